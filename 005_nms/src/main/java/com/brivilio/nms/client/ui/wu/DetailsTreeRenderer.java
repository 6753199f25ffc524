/*
 * Renders nodes of the web-update details tree using the text and icon taken from the NodeObj
 * stored in each node. For each cell it first lets DefaultTreeCellRenderer apply selection colours
 * and defaults. It then maps the node's DetailsNodeType to an image path and loads that image
 * through Images. Application, service, service-group and user-specific-service icons are built
 * from catalog icon identifiers with a "16.png" suffix, while the other types use the fixed paths
 * declared here.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer for details tree 
 */
public class DetailsTreeRenderer extends DefaultTreeCellRenderer {
	
	public static final String PACK_ICON = "policy/wupack.gif";
    public static final String CREATE_ICON = "policy/wucreate.gif";
    public static final String UPDATE_ICON = "policy/wuupdate.gif";
    public static final String DELETE_ICON = "policy/wudelete.gif";
    public static final String SUCCESSED_ICON = "policy/succeeded.png";
    public static final String FAILED_ICON = "policy/failed.png";


    public Component getTreeCellRendererComponent(JTree tree, Object value,
    		boolean sel, boolean expanded, boolean leaf, int row,
    		boolean hasFocus) {
    	// Called first so that selection, focus and default colours are applied before the text
    	// and icon are overridden.
    	super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    	// Nodes carrying any other user object keep the default text and icon chosen by the
    	// superclass.
    	if(!(node.getUserObject() instanceof NodeObj)) {
            return this;
        }
    	NodeObj obj = (NodeObj) node.getUserObject();
    	String sIcon = null;
    	String text = obj.getName();
    	DetailsNodeType type = obj.getType();
    	
    	if (type.equals(DetailsNodeType.Application)) {
            sIcon = "policy"+ "/"+ ViewType.APP_TYPE.getIconIdentifier()+ "16.png";
            
        }
    	if (type.equals(DetailsNodeType.Service)) {
            sIcon = "policy"+ "/"+ ViewType.PRIMARY_SERVICE.getIconIdentifier()+ "16.png";
        }
    	if (type.equals(DetailsNodeType.Service_Group)) {
            sIcon = "policy"+ "/"+ ViewType.SERVICE_GROUP.getIconIdentifier()+ "16.png";
        }
    	if (type.equals(DetailsNodeType.Uss)) {
            sIcon = "policy"+ "/"+ CatalogType.USER_SPECIFIC_SERVICE.getIconIdentifier()+ "16.png";
        }
    	if (type.equals(DetailsNodeType.Pack)) {
            sIcon = PACK_ICON;
        }
    	if (type.equals(DetailsNodeType.Create)) {
            sIcon = CREATE_ICON;
        }
    	if (type.equals(DetailsNodeType.Update)) {
            sIcon = UPDATE_ICON;
        }
    	if (type.equals(DetailsNodeType.Delete)) {
            sIcon = DELETE_ICON;
        }
    	if (type.equals(DetailsNodeType.Device)){
    		sIcon = "policy/device16.png";
    	}
    	if (type.equals(DetailsNodeType.Success)) {
            sIcon = SUCCESSED_ICON;
        }
    	if (type.equals(DetailsNodeType.Failure)) {
            sIcon = FAILED_ICON;
        }
    	// The same component is reused for every cell, so both text and icon are set on each call.
    	// setIcon replaces the default leaf or folder icon.
    	ImageIcon icon = null;
        if (sIcon != null) {
            icon = Images.getImageIcon(sIcon);
        }
    	setText(text);
    	setIcon(icon);
    	
    	return this;
    }
}
