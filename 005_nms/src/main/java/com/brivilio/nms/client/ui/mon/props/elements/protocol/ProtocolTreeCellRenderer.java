/*
 * Draws each node of the protocol tree with an icon, tooltip, colour and font chosen from the
 * node's user object and its ServiceTreeNode state. Every non-root node must be a ServiceTreeNode
 * and every user object a TreeUserObject, because both are cast without checks. Bold text is
 * applied only while the owning selection panel's tree model has its filter active.
 */
package com.brivilio.nms.client.ui.mon.props.elements.protocol;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.catalogs.table.TreeUserObjectType;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ProtocolTreeCellRenderer extends DefaultTreeCellRenderer {
   
	private ProtocolAvailSelSmallPanel selectionPanel = null;
    
	/**
	 * Foreground for present nodes that cannot be selected; absent nodes use light gray instead.
	 */
	private Color notAllowedColor =  new Color(111,146,141); 
	
	private Font regFont, boldFont;
	
    public ProtocolTreeCellRenderer(ProtocolAvailSelSmallPanel selectionPanel){
        super();
        this.selectionPanel = selectionPanel;
    }
    
    public Component getTreeCellRendererComponent(
    		JTree tree, Object value,
    		boolean sel, boolean expanded,
    		boolean leaf, int row,
    		boolean hasFocus) {

       	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode node=(DefaultMutableTreeNode)value;
        
        // Fonts are captured once from the first rendered cell, so the bold variant always derives
        // from that same regular font.
        if (regFont == null)
        	regFont = this.getFont();
        if (boldFont == null)
        	boldFont = regFont.deriveFont(Font.BOLD);
        
    	
        TreeUserObject userObject = (TreeUserObject)node.getUserObject();
    	String sIcon = userObject.getIconIdentifier();
    	// Starts empty so that non-protocol nodes clear any tooltip left from the previous cell,
    	// since the same renderer component is reused for every row.
    	String tt="";
    	ImageIcon icon = null;
    	if(node.isRoot()){
    		icon = Images.getImageIcon("policy/serviceroot16.png");
    	}else if(sIcon != null && sIcon.endsWith("content") && userObject.getType() == TreeUserObjectType.SHORTCUT){
    		icon = Images.getImageIcon("policy/contentshortcut16.png");
    	}else if (sIcon != null){
    		  		
    		if (sIcon.endsWith("protocol")){
    			ImageIcon tmpIcon = Images.getImageIcon("policy/protocol16.png");
    			// Draws the base protocol icon into a new ARGB image. For identifiers starting
    			// with "uc" or "uo" it overlays a marker at offset 4 and sets the matching
    			// tooltip.
    			BufferedImage bi = new BufferedImage(tmpIcon.getIconWidth(), tmpIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
    			GuiUtils.addImage(bi, tmpIcon.getImage(), 0, this);
    			if (sIcon.startsWith("uc")){
    				GuiUtils.addImage(bi, Images.getImageIcon("policy/uc.png").getImage(), 4, this);
    				tt = "User Controlled Service";
    			}
    			else if (sIcon.startsWith("uo")){
    				GuiUtils.addImage(bi, Images.getImageIcon("policy/uo.png").getImage(), 4, this);
    				tt = "User Defined Service";
    			}else{
    				tt = "Protocol Pack Controlled Service";
    			}
    			icon =  new ImageIcon(bi.getScaledInstance(bi.getWidth(), bi.getHeight(), Image.SCALE_DEFAULT));	
    		}
    		else if (sIcon.endsWith("service") || sIcon.endsWith("protocolsGroup") 
    				|| sIcon.endsWith("monGroup") || sIcon.endsWith("content") || sIcon.endsWith("uds")){
    			icon =  Images.getImageIcon("policy/" + sIcon + "16.png");
    		}else{
    			icon =  Images.getImageIcon("policy/" + sIcon + "16.gif");
    		}
    	}
    	setText(userObject.getName());
    	setIcon(icon);
    	setToolTipText(tt);
    	// The root is never absent; other nodes are cast to ServiceTreeNode to read their state.
    	boolean isAbsent = node.isRoot() ? false : ((ServiceTreeNode) node).isAbsent();
    	if (isAbsent){
    		setForeground(Color.lightGray);
    	}else{
    		if (! node.isRoot() && !((ServiceTreeNode) node).isSelectable()){
    			setForeground(notAllowedColor );
    		}
    	}
    	
    	     	
    	if (selectionPanel.getAvailTreeModel().filterIsActive){
    		if ( ((ServiceTreeNode)node).isVisible()){
        		if (((ServiceTreeNode)node).isBold()){
        			setFont(boldFont);
      		    } else{
            	    setFont(regFont);
                }
    		} else {
    			setFont(regFont);
    		}
  		
    	}
    	else{
    		// A font is set on every path because the reused component would otherwise keep the
    		// bold font from an earlier row.
    		setFont(regFont);  //restore tree font name if no filter switched on. 
    	}
    	
        return this;
    	}


}
