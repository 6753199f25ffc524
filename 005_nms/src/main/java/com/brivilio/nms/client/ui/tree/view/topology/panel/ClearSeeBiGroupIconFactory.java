/*
 * Builds the 20×20 tree icon for a ClearSee BI group node by stacking image layers onto one
 * transparent ARGB canvas. The fixed group image goes down first. Then the node's own alarm badge
 * is added, if it has one. Last comes an acknowledge marker for the severest unacknowledged alarm
 * among the node's descendants. A new icon is built on every getImageIcon call, so changes in
 * alarm state show up the next time the node is rendered.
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

public class ClearSeeBiGroupIconFactory implements TopologyIconFactoryI
	{
		private static final ImageIcon csBiGroupImage = Images.getImageIcon("policy/csBiHaGroup16.png");

		public static final int IMG_WIDTH = 20;

		/**
		 * The constructor is package-private, so only classes in this package can create the
		 * factory.
		 */
		ClearSeeBiGroupIconFactory()
		{
		}

		public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver)
		{

			int width  = IMG_WIDTH;
			int height = IMG_WIDTH;
			ImageIcon imageIcon = null;

			// TYPE_INT_ARGB starts fully transparent, so any part that no layer covers stays
			// see-through.
			BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);


			ImageIcon icon = csBiGroupImage;
			GuiUtils.addImage(bufferedImage, icon.getImage(), 0, imageObserver);

			// The order matters: base image, then alarm badge, then ack marker, each drawn with
			// its own third argument (0, 4, 8).
			addAlarmIcon(topologyTreeNodeI, bufferedImage, imageObserver);
			addAckIcon(topologyTreeNodeI, bufferedImage, imageObserver);

			imageIcon = new ImageIcon(bufferedImage.getScaledInstance(
					bufferedImage.getWidth(),
					bufferedImage.getHeight(),
					Image.SCALE_DEFAULT));

			return imageIcon;
		}

		private void addAckIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver)
		{
			Alarm severest = topologyTreeNodeI.getDescendentSeverestUnackedAlarm();

			if (severest != null)
			{
				Severity severity = severest.getSeverity();

				// This branch is taken only when the severity compares at or above WARNING, so
				// lower severities get no ack marker.
				if (Severity.WARNING.compareTo(severity) <= 0)
				{
					// The file name is built from the severity's icon identifier plus the suffix
					// "Ack.png" under policy/.
					ImageIcon ackIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Ack.png");
					GuiUtils.addImage(bufferedImage, ackIcon.getImage(), 8, imageObserver);
				}
			}
		}

		private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver)
		{
			Alarm alarm = topologyTreeNodeI.getAlarm();

			if (alarm != null)
			{
				// The badge lookup may return null, for example when there is no image for the
				// alarm; in that case the layer is skipped.
				ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);

				if (alarmIcon != null)
				{
					GuiUtils.addImage(bufferedImage, alarmIcon.getImage(), 4, imageObserver);
				}

			}

		}

	}
