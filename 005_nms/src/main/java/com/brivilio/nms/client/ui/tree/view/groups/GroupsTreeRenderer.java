package com.brivilio.nms.client.ui.tree.view.groups;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each node of the monitoring groups tree by the name of its object, with the icon of its kind.
 */
class GroupsTreeRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The superclass call sets colours, border and default text from the selection flags; it
        // must come first so setText and setIcon below override it.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
        // Nodes whose user object is not a CmsObjI keep the default text and icon.
        if (userObject instanceof CmsObjI) {
            CmsObjI obj = (CmsObjI) userObject;
            setText(obj.getName());
            setIcon(Images.getImageIcon("groups/group16.png"));
        }
        return this;
    }
}
