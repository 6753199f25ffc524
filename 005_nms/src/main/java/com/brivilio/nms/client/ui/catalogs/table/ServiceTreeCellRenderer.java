/*
 * Renders service tree nodes with an icon and tooltip chosen from the node's TreeUserObject icon
 * identifier, and its name as the text. The root always gets the service-root icon; protocol nodes
 * get a composed image with a "uc" or "uo" overlay matching the prefix TreeUserObject adds. Other
 * identifiers map to a PNG or GIF under "policy/" by suffix.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The cell renderer deploys different icon according to the tree user object type
 */
public class ServiceTreeCellRenderer extends DefaultTreeCellRenderer {
    public ServiceTreeCellRenderer() {
        super();
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {

        // The same component is reused for every cell, so text, icon and tooltip are all set on
        // each call, with an empty tooltip when none applies.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        TreeUserObject userObject = (TreeUserObject) node.getUserObject();

        String sIcon = userObject.getIconIdentifier();
        String tt = "";
        ImageIcon icon = null;

        // Chosen by tree position, before the identifier is looked at.
        if (node.isRoot()) {
            icon = Images.getImageIcon("policy/serviceroot16.png");
        } else if (sIcon != null && sIcon.endsWith("content") && userObject.getType() == TreeUserObjectType.SHORTCUT) {
            icon = Images.getImageIcon("policy/contentshortcut16.png");
        } else if (sIcon != null) {
            // Example: "ucprotocol" ends with "protocol" and starts with "uc", so the uc overlay
            // is drawn over the protocol icon at offset 4.
            if (sIcon.endsWith("protocol")) {
                ImageIcon tmpIcon = Images.getImageIcon("policy/protocol16.png");
                BufferedImage bi = new BufferedImage(tmpIcon.getIconWidth(),
                        tmpIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
                // paint the protocol icon into the image
                GuiUtils.addImage(bi, tmpIcon.getImage(), 0, this);

                if (sIcon.startsWith(TreeUserObject.USER_CONTROLLED)) {
                    GuiUtils.addImage(bi, Images.getImageIcon("policy/uc.png").getImage(), 4, this);
                    tt = "User Controlled Service";
                } else if (sIcon.startsWith(TreeUserObject.USER_ONLY)) {
                    GuiUtils.addImage(bi, Images.getImageIcon("policy/uo.png").getImage(), 4, this);
                    tt = "User Defined Service";
                } else {
                    tt = "Protocol Pack Controlled Service";
                }

                icon = new ImageIcon(bi.getScaledInstance(bi.getWidth(), bi.getHeight(),
                        Image.SCALE_DEFAULT));
            } else if (sIcon.endsWith("service") || sIcon.endsWith("protocolsGroup") || sIcon.endsWith("content") || sIcon.endsWith("monGroup") || sIcon.endsWith("uds")) {
                icon = Images.getImageIcon("policy/" + sIcon + "16.png");
            } else {
                icon = Images.getImageIcon("policy/" + sIcon + "16.gif");
            }
        }

        // text
        setText(userObject.getName());
        // icon
        setIcon(icon);
        // tooltip text
        this.setToolTipText(tt);
        return this;
    }

}
