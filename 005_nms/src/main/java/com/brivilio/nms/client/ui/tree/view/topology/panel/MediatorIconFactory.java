package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Builds a 20x20 tree icon for a mediator node: base image, alarm badge, then collector status
 * badge.
 */
public class MediatorIconFactory implements TopologyIconFactoryI {

	private static final ImageIcon mediatorImage;
	private static final ImageIcon smpRouterImage;
    static {
        mediatorImage = Images.getImageIcon("policy/mediator16.png");
        smpRouterImage = Images.getImageIcon("policy/smpRouter16.png");
    }
	
	public static final int IMG_WIDTH = 20;

	MediatorIconFactory() {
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
		// Picks the router image when the node's icon identifier starts with the SMP router
		// identifier; getIconIdentifier() must not return null.
		if (topologyTreeNodeI.getIconIdentifier().startsWith(CmsObjType.SMP_ROUTER.getIconIdentifier())) {
		    icon = smpRouterImage;
		}
		else {
	        icon = mediatorImage;
		}
		
		// The base image is drawn first so that both badges appear over it.
		GuiUtils.addImage(bufferedImage, icon.getImage(), 0, imageObserver);

		// Adds an alarm icon.
		addAlarmIcon(topologyTreeNodeI, bufferedImage, imageObserver);

        // Drawn last, so its badge ends up on top of the alarm badge.
        addCollectorStatusIcon(topologyTreeNodeI, bufferedImage, imageObserver);

		// Creates an icon with the bufferedImage.
		imageIcon = new ImageIcon(bufferedImage.getScaledInstance(
												bufferedImage.getWidth(), 
												bufferedImage.getHeight(), 
												Image.SCALE_DEFAULT));

		return imageIcon;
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
		
		if (null != alarm) {
		    ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
		    if (alarmIcon != null) 
		        GuiUtils.addImage(bufferedImage, alarmIcon.getImage(), 4, imageObserver);
		}
	}

    private void addCollectorStatusIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
        // Assumes every node handled by this factory holds a Collector; any other object throws
        // ClassCastException.
        Collector collector = (Collector) topologyTreeNodeI.getTopologyObj();
        
        String iconIdentifier = collector.getCollectorStatus().getIconIdentifier();
        // The file name comes from the status identifier plus "8.png", so each collector status
        // needs its own image.
        ImageIcon statusIcon = Images.getImageIcon("policy/" + iconIdentifier + "8.png");
        if(null != statusIcon) 
            GuiUtils.addImage(bufferedImage, statusIcon.getImage(), 2, imageObserver);
    }
    
}
