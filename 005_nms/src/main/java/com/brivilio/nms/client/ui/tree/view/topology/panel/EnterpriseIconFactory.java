/*
 * Composes the topology-tree icon for an enterprise node in a new 20×20 transparent image on each
 * call. The enterprise picture is drawn first, then a badge for the node's own alarm, then an
 * acknowledgement badge chosen from the severest unacknowledged alarm among its descendants. Each
 * layer is drawn through GuiUtils.addImage with a different offset argument, and a badge is left
 * out when its alarm is missing or does not qualify.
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

final class EnterpriseIconFactory implements TopologyIconFactoryI
{
	/**
	 * Loaded once for the class and shared by every icon that is built.
	 */
	private static final ImageIcon topologyImage = Images.getImageIcon("policy/enterprise16.png");
	public static final int IMG_WIDTH = 20;
    public static final int IMG_HEIGHT = 20;

    @Override
    public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver)
    {
        int width = IMG_WIDTH;
        int height = IMG_HEIGHT;
        ImageIcon imageIcon = null;
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        GuiUtils.addImage(bufferedImage, topologyImage.getImage(), 0, imageObserver);

        // The badges are drawn in this order, after the base picture, so any overlap resolves in
        // favour of the later image.
        addAlarmIcon(topologyTreeNodeI, bufferedImage, imageObserver);
        addAckIcon(topologyTreeNodeI, bufferedImage, imageObserver);

        // The scaled copy has the same width and height as the buffer, so the image keeps its
        // size.
        imageIcon = new ImageIcon(bufferedImage.getScaledInstance(bufferedImage.getWidth(), bufferedImage.getHeight(), Image.SCALE_DEFAULT));
        return imageIcon;
    }

    private void addAckIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage,
        ImageObserver imageObserver)
    {
        // Add an ack badge for the severest unacknowledged descendant alarm
        Alarm severest = topologyTreeNodeI.getDescendentSeverestUnackedAlarm();
        if (severest != null)
        {
            Severity severity = severest.getSeverity();
            // A badge is added only when the severity compares at or above WARNING in Severity's
            // ordering; lower severities get none.
            if (Severity.WARNING.compareTo(severity) <= 0)
            {
                // The file name is built from the severity's icon identifier plus "Ack.png" under
                // the policy folder.
                ImageIcon ackIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Ack.png");
                GuiUtils.addImage(bufferedImage, ackIcon.getImage(), 8, imageObserver);
            }
        }
    }

    private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage,
        ImageObserver imageObserver)
    {
        Alarm alarm = topologyTreeNodeI.getAlarm();
        if (alarm != null)
        {
            // TopologyImages may have no badge for this alarm, in which case nothing is drawn.
            ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
            if (alarmIcon != null)
            {
                GuiUtils.addImage(bufferedImage, alarmIcon.getImage(), 4, imageObserver);
            }
        }
    }

}
