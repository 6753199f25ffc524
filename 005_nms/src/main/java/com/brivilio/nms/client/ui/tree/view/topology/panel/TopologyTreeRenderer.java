package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each node of the topology tree by the name of its object, with the icon TopologyImages
 * builds for the object's kind and alarm state.
 */
class TopologyTreeRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		// The superclass sets the colors and the default icon; topology nodes then get their own
		// text and icon, other values keep the defaults.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof TopologyTreeNodeI)
		{
			TopologyTreeNodeI node = (TopologyTreeNodeI) value;
			setText(node.getTopologyObj().getName());
			// The tree serves as the image observer of the composite icon.
			setIcon(TopologyImages.getImageIcon(node, tree));
		}
		return this;
	}
}
