package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Builds a 20x20 tree icon for a mediator group: base image, then an alarm badge, then an
 * acknowledgement badge drawn over it in that order.
 */
public class MediatorGroupIconFactory implements TopologyIconFactoryI {

	private static final ImageIcon mediatorGroupImage;
	private static final ImageIcon mediatorClusterImage;
	static {
		mediatorGroupImage = Images.getImageIcon("policy/mediatorGroup16.png");
		mediatorClusterImage = Images.getImageIcon("policy/clusterGroup16.png");
	}

	public static final int IMG_WIDTH = 20;

	MediatorGroupIconFactory() {
	}
	
	@Override
	public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver) {
		
		int width = IMG_WIDTH;
		int height = IMG_WIDTH;
		ImageIcon imageIcon = null;
		
		// Creates a new 20 x 20 buffered image.
		BufferedImage bufferedImage = new BufferedImage(width, height, 
													BufferedImage.TYPE_INT_ARGB);

		// Draws an image with the appropriate icon in the zero position 
		// and a badge version of the appropriate icon in the right bottom area.
		

		ImageIcon icon = null;
		// A group with a VIP network address is drawn as a cluster; any other node, including one
		// whose object is not a MediatorGroup, gets the plain group image.
		if( (topologyTreeNodeI.getTopologyObj() instanceof MediatorGroup) && 
		        (((MediatorGroup)topologyTreeNodeI.getTopologyObj()).getVipNetAddr() != null) ) {
		    icon = mediatorClusterImage;
		}
		else {
	        icon = mediatorGroupImage;
		}
		
		// The base image goes in position 0 first so that the badges added after it are painted on
		// top.
		GuiUtils.addImage(bufferedImage, icon.getImage(), 0, imageObserver);

		// Adds an alarm icon.
		addAlarmIcon(topologyTreeNodeI, bufferedImage, imageObserver);

		// Runs after the alarm badge, so where the two overlap the acknowledgement badge is the
		// one left visible.
		addAckIcon(topologyTreeNodeI, bufferedImage, imageObserver);

		// Creates an icon with the bufferedImage.
		imageIcon = new ImageIcon(bufferedImage.getScaledInstance(
												bufferedImage.getWidth(), 
												bufferedImage.getHeight(), 
												Image.SCALE_DEFAULT));

		return imageIcon;
	}
	

	private void addAckIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
	    
	    // Looks at unacknowledged alarms of descendants, not the node's own alarm used for the
	    // badge at position 4.
	    Alarm severestAlarm = topologyTreeNodeI.getDescendentSeverestUnackedAlarm();
	    if (severestAlarm != null) {
	        Severity severity = severestAlarm.getSeverity();
	        
	        // Only severities that compare equal to or above WARNING get a badge; a null severity
	        // here would throw.
	        if (Severity.WARNING.compareTo(severity) <= 0) {
	            // The file name is built from the severity's icon identifier plus "Ack.png", so
	            // every such severity needs a matching image.
	            ImageIcon severityAckIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Ack.png");
	            GuiUtils.addImage(bufferedImage, severityAckIcon.getImage(), 8, imageObserver);
	        }
	    }
	    
	}

	/**
	 * Adds appropriate alarm icon according to the given topology tree node.
	 * @param topologyTreeNodeI - the relevant topology tree node.
	 * @param bufferedImage - the buffered image that is used to build the image icon.
	 * @param imageObserver - the image observer.
	 */
	private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, 
							  ImageObserver imageObserver) {
		
		Alarm alarm = topologyTreeNodeI.getAlarm();
		if (alarm != null) {
		    ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
		    if (alarmIcon != null) {
				GuiUtils.addImage(bufferedImage, alarmIcon.getImage(), 4, 
						  		  imageObserver);
		    }
		}
	}

}
