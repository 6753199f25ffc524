/*
 * Draws the tree icon for a collector group as a 20-by-20 transparent image. The group picture
 * goes down first, then the node's own alarm badge, then an acknowledgement emblem for its
 * severest unacknowledged descendant alarm, each drawn over the one before. Each call builds a
 * fresh image from the node's current alarms.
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

public class CollectorGroupIconFactory implements TopologyIconFactoryI{
	private static final ImageIcon collectorGroupImage = Images.getImageIcon("policy/collectorGroup16.png");
	/**
	 * Width and height of the square image that getImageIcon composes.
	 */
	public static final int IMG_WIDTH = 20;

	CollectorGroupIconFactory(){
		
	}

	@Override
	public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver) {
		// create BufferedImage object
		int width = IMG_WIDTH;
		int height = IMG_WIDTH;
		ImageIcon imageIcon = null;

		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		ImageIcon icon = null;
		icon = collectorGroupImage;
				
		// draw emblem
		GuiUtils.addImage(bufferedImage, icon.getImage(), 0, imageObserver);
		addAlarmIcon(topologyTreeNodeI, bufferedImage, imageObserver);
		
		addAckIcon(topologyTreeNodeI, bufferedImage, imageObserver );
		

		imageIcon = new ImageIcon(bufferedImage.getScaledInstance(bufferedImage.getWidth(), bufferedImage.getHeight(), 
				Image.SCALE_DEFAULT));
		
		return imageIcon;
	}


	private void addAckIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver){
		Alarm severest = topologyTreeNodeI.getDescendentSeverestUnackedAlarm();
		if (severest != null){
			Severity severity = severest.getSeverity();
			// Only descendant alarms at WARNING or later in Severity's ordering get an emblem; its
			// image name is the severity's icon identifier followed by Ack.png, so each such
			// severity needs a matching resource.
			if (Severity.WARNING.compareTo(severity) <= 0){
				ImageIcon ackIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Ack.png");
				GuiUtils.addImage(bufferedImage, ackIcon.getImage() , 8, imageObserver);
			}
		}
	}
	
	
	private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
		// Draws nothing when the node has no alarm or TopologyImages has no badge for it.
		Alarm alarm = topologyTreeNodeI.getAlarm();
		if (alarm != null){
			ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
			if (alarmIcon != null){
				GuiUtils.addImage(bufferedImage, alarmIcon.getImage(),4, imageObserver);
			}
		}
	}	
}
