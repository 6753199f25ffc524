/*
 * Composes the tree icon for an SG group node by layering images on a transparent 20 by 20 ARGB
 * canvas. The group picture goes at offset 0, the node's own alarm badge at offset 4, and an
 * acknowledgement overlay for the severest unacknowledged descendant alarm at offset 8. Later
 * layers are drawn over earlier ones. Nodes whose object is not an SgGroup get null.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

public class SgGroupIconFactory implements TopologyIconFactoryI {
	private static final ImageIcon sgGroupImage = Images.getImageIcon("policy/groupDevice16.png");
	/**
	 * Used as both width and height of the canvas.
	 */
	public static final int IMG_WIDTH = 20;

	SgGroupIconFactory() {
	}

	@Override
	public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver) {

		BufferedImage bufferedImage = new BufferedImage(IMG_WIDTH, IMG_WIDTH, BufferedImage.TYPE_INT_ARGB);

		// Non-group nodes return before any drawing, so callers must handle a null icon.
		ImageIcon icon = (topologyTreeNodeI.getTopologyObj() instanceof SgGroup) ? sgGroupImage : null;
		if (icon == null) {
			return null;
		} else {
			GuiUtils.addImage(bufferedImage, icon.getImage(), 0, imageObserver);
		}

		addAlarmIcon(topologyTreeNodeI, bufferedImage, imageObserver);

		addAckIcon(topologyTreeNodeI, bufferedImage, imageObserver);

		// Wraps a scaled copy of the canvas at its own size.
		return new ImageIcon(bufferedImage.getScaledInstance(bufferedImage.getWidth(), bufferedImage.getHeight(), Image.SCALE_DEFAULT));
	}

	private void addAckIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
		Alarm severest = topologyTreeNodeI.getDescendentSeverestUnackedAlarm();
		if (severest != null) {
			Severity severity = severest.getSeverity();
			// The overlay is drawn only for severities declared at or after WARNING in the enum;
			// earlier ones add nothing.
			if (Severity.WARNING.compareTo(severity) <= 0) {
				// The file name is built from the severity's icon identifier plus an Ack suffix.
				ImageIcon ackIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Ack.png");
				GuiUtils.addImage(bufferedImage, ackIcon.getImage(), 8, imageObserver);
			}
		}
	}

	private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
		Alarm alarm = topologyTreeNodeI.getAlarm();
		if (alarm != null) {
			ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
			if (alarmIcon != null) {
				GuiUtils.addImage(bufferedImage, alarmIcon.getImage(), 4, imageObserver);
			}
		}
	}
}
