/*
 * Builds the 20x20 icon for the collectors root node on a transparent ARGB image. It first draws
 * the root picture, then the node's own alarm badge at offset 4 (20 - 16). Last comes an
 * acknowledgement overlay at offset 8, chosen from the most severe unacknowledged alarm among the
 * node's descendants. The helpers run in that order on the same image, so the acknowledgement
 * overlay covers the badge where they overlap.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

final class CollectorsIconFactory implements TopologyIconFactoryI
{
	
	private static final ImageIcon collectorsImage = Images.getImageIcon("policy/collectorRoot16.png");
	
	public static final int IMG_WIDTH = 20;
	public static final int IMG_HEIGHT = 20;

	@Override
    public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver)
	{
		int width = IMG_WIDTH;
		int height = IMG_HEIGHT;
		ImageIcon imageIcon = null;
		BufferedImage treePathImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		GuiUtils.addImage(treePathImg, collectorsImage.getImage(), 0, imageObserver);
		addAlarmIcon(topologyTreeNodeI, treePathImg, imageObserver);
		addAckIcon(topologyTreeNodeI, treePathImg, imageObserver);
		// Scaling to the image's own 20x20 size keeps its dimensions. A new ImageIcon is returned
		// on each call.
		imageIcon = new ImageIcon(treePathImg.getScaledInstance(treePathImg.getWidth(), treePathImg.getHeight(), Image.SCALE_DEFAULT));
		return (imageIcon);
	}

	private void addAckIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage treePathImg, ImageObserver imageObserver) {
		// This looks at descendants, not the node itself, so the overlay shows unacknowledged
		// alarms anywhere below the root.
		Alarm severest = topologyTreeNodeI.getDescendentSeverestUnackedAlarm();
		if (severest != null)
		{
			Severity severity = severest.getSeverity();
			// WARNING.compareTo(severity) <= 0 holds when the severity equals WARNING or sorts
			// after it. Severities that sort before WARNING add no overlay.
			if (Severity.WARNING.compareTo(severity) <= 0)
			{
				// The file name is the severity's icon identifier plus "Ack.png", so each
				// qualifying severity has its own overlay picture.
				ImageIcon ackIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Ack.png");
				GuiUtils.addImage(treePathImg, ackIcon.getImage(), 8, imageObserver);
			}
		}
	}

	private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage treePathImg, ImageObserver imageObserver)
	{
		Alarm alarm = topologyTreeNodeI.getAlarm();
		if (alarm != null)
		{
			// getAlarmBadge may return null, and then the node shows no badge.
			ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
			if (alarmIcon != null)
				GuiUtils.addImage(treePathImg, alarmIcon.getImage(), IMG_WIDTH - 16, imageObserver);
		}
	}
}
