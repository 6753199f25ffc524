/*
 * Tree cell renderer for the available-services tree. It lets DefaultTreeCellRenderer set the
 * selection colours and font first. It then replaces the text and icon from the node's
 * TreeUserObject and recolours taken and unselectable services. It reads the filter flag of the
 * panel's tree model to decide on bold text.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

import com.brivilio.nms.client.ui.catalogs.table.TreeUserObject;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the available-services tree: taken services grey, unselectable ones muted, and, while the
 * text filter is active, the matching services bold.
 */
public class AppServiceTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final Color NOT_ALLOWED_COLOR = new Color(111, 146, 141);

    private final AppServicesPanel selectionPanel;
    private Font regFont, boldFont;

    public AppServiceTreeCellRenderer(AppServicesPanel selectionPanel)
    {
        this.selectionPanel = selectionPanel;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        AppServiceTreeNode node = (AppServiceTreeNode) value;
        // The fonts are taken from the first rendered cell and cached, so later font changes of
        // the tree are not picked up.
        if (regFont == null)
        {
            regFont = getFont();
            boldFont = regFont.deriveFont(Font.BOLD);
        }
        TreeUserObject userObject = (TreeUserObject) node.getUserObject();
        ImageIcon icon = null;
        if (node.isRoot())
        {
            icon = Images.getImageIcon("policy/serviceroot16.png", false);
        }
        else if (userObject.getIconIdentifier() != null)
        {
            icon = Images.getImageIcon("policy/" + userObject.getIconIdentifier() + "16.png", false);
            // A missing PNG falls back to a GIF of the same name. With neither, or with no icon
            // identifier, the cell has no icon.
            if (icon == null) icon = Images.getImageIcon("policy/" + userObject.getIconIdentifier() + "16.gif", false);
        }
        setText(userObject.getName());
        setIcon(icon);
        // Absent wins over unselectable, and the root keeps the colour the superclass chose.
        if (!node.isRoot() && node.isAbsent())
        {
            setForeground(Color.lightGray);
        }
        else if (!node.isRoot() && !node.isSelectable())
        {
            setForeground(NOT_ALLOWED_COLOR);
        }
        // Bold needs all three: the filter on, the node visible and the node marked bold.
        boolean bold = selectionPanel.getAvailTreeModel().filterIsActive && node.isVisible() && node.isBold();
        setFont(bold ? boldFont : regFont);
        return this;
    }
}
