/*
 * Declares the one operation every icon factory provides: return the icon to draw for a topology
 * tree node, given an image observer.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * provide the appropriate icon per policy components
 *
 */
interface TopologyIconFactoryI
{

   ImageIcon getImageIcon(TopologyTreeNodeI treeUserObject, ImageObserver target);

}
