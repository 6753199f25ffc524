/*
 * Builds a 20-by-20 icon for a topology tree node whose object is a device. A new transparent ARGB
 * canvas first gets the device image, then the node's alarm badge, then the device status badge,
 * so each later image is painted over the earlier ones. The finished canvas is then wrapped in an
 * ImageIcon.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Builds the composite tree icon for a device node: the device image, with the alarm badge and
 * the device status badge drawn over it.
 */
final class DeviceIconFactory implements TopologyIconFactoryI
{
	/**
	 * Loaded once when the class is initialised, and shared by every icon this factory builds.
	 */
	private static final ImageIcon deviceImage = Images.getImageIcon("policy/device16.png");

	public static final int IMG_WIDTH = 20;

	@Override
	public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver)
	{
		// A fresh canvas is made on each call, so the icons of different nodes never share pixels.
		BufferedImage treePathImg = new BufferedImage(IMG_WIDTH, IMG_WIDTH, BufferedImage.TYPE_INT_ARGB);
		GuiUtils.addImage(treePathImg, deviceImage.getImage(), 0, imageObserver);
		// The alarm badge is drawn before the status badge, so where the two overlap the status
		// badge lies on top.
		addAlarmIcon(topologyTreeNodeI, treePathImg, imageObserver);
		addDeviceStatusIcon(topologyTreeNodeI, treePathImg, imageObserver);
		return new ImageIcon(treePathImg.getScaledInstance(treePathImg.getWidth(), treePathImg.getHeight(), Image.SCALE_DEFAULT));
	}

	private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage treePathImg, ImageObserver imageObserver)
	{
		Alarm alarm = topologyTreeNodeI.getAlarm();
		if (null != alarm)
		{
			// A null badge leaves the canvas unchanged; otherwise 4 (20 - 16) is passed as the
			// position argument.
			ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
			if (alarmIcon != null)
				GuiUtils.addImage(treePathImg, alarmIcon.getImage(), IMG_WIDTH - 16, imageObserver);
		}
	}

	/**
	 * A status without an image (such as "empty" for an active device) draws no badge.
	 */
	private void addDeviceStatusIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage treePathImg, ImageObserver imageObserver)
	{
		// The cast requires the node's object to be a Device; any other object throws
		// ClassCastException.
		Device device = (Device) topologyTreeNodeI.getTopologyObj();
		String iconIdentifier = device.getDeviceStatus().getIconIdentifier();
		// For an identifier x the looked-up image is policy/x8.png; this badge is passed 2 (20 -
		// 18) as its position.
		ImageIcon statusIcon = Images.getImageIcon("policy/" + iconIdentifier + "8.png");
		if (null != statusIcon)
			GuiUtils.addImage(treePathImg, statusIcon.getImage(), IMG_WIDTH - 18, imageObserver);
	}
}
