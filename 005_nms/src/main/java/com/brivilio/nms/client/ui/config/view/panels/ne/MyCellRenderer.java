/*
 * Draws each tree node, which must be a ServiceGatewayCardNode. Card nodes show their slot name
 * with a main-board or card icon and appear disabled when empty. Every other node shows "type :
 * value" with the sensor icon.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Class to display the information about tree nodes.<br>
 * 
 */
class MyCellRenderer extends DefaultTreeCellRenderer {
	ImageIcon cardIcon = Images.getImageIcon("policy/wupack.gif");
    ImageIcon sensorIcon = Images.getImageIcon("policy/pr16.png");
    ImageIcon mainBoardIcon = Images.getImageIcon("policy/device16.png");

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The default renderer runs first to set selection colours and the focus border; the icon
        // and text set below replace its defaults.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        ServiceGatewayCardNode node = (ServiceGatewayCardNode) value;
        if (node.isCard()) {
		    setEnabled(!node.isEmpty());
	        setIcon(node.getCardType().equals("Main Board") ? mainBoardIcon : cardIcon);
	        setText(node.getSlotName());
		
		} else {
	        setIcon(sensorIcon);
	        setText(node.getSensorType() + " : " + node.getSensorValue());
		}
        
        return this;
    }
}
