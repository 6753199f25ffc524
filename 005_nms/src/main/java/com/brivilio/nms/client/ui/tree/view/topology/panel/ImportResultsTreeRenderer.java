/*
 * Cell renderer for the import-results tree that takes each row's text and icon from the node's
 * user object, which may be a plain string, a CmsObjI or an ImportTreeTubeItem. Icon identifiers
 * are turned into image paths of the form policy/<id>16.png.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.ImportTreeTubeItem;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ImportResultsTreeRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass call sets selection colours and the default state; the text and icon set
		// at the end then replace its defaults.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object obj = node.getUserObject();

		String sIcon = null;
		String text = "";
		if (obj instanceof String) {
			String s = (String) obj;
			// Only these two exact heading strings get the catalogs icon; any other string row
			// shows its text with no icon.
			if (s.equals("New Catalog Entries") || s.equals("Changed / Replaced Catalog Entries")) {
				sIcon = CmsObjType.CATALOGS.getIconIdentifier();
			}
			text = s;
		} else if (obj instanceof CmsObjI) {
			CmsObjI objI = (CmsObjI) obj;
			sIcon = objI.getIconIdentifier();
			text = objI.getName();
		} else if (obj instanceof ImportTreeTubeItem) {
			ImportTreeTubeItem item = (ImportTreeTubeItem) obj;
			text = item.getText();
			sIcon = item.getIcon();
		}
		// A user object of any other type leaves the text empty and the icon null.
		ImageIcon icon = null;
		if (sIcon != null) {
			if (node.isRoot()) {
				icon = Images.getImageIcon("policy/" + sIcon + "16.png");
			} else {
				icon = Images.getImageIcon("policy/" + sIcon + "16.png");
			}
		}
		setText(text);
		setIcon(icon);
		return this;
	}
}
