/*
 * Builds the 20x20 tree icon for one collector node by drawing layers onto a transparent ARGB
 * image. The layers are a base picture chosen from the collector's type and MD type, then an alarm
 * badge if the node has an alarm, then a small picture named after the collector's status.
 * getImageIcon runs the sequence, and both private helpers draw onto the same BufferedImage, so
 * each later layer covers earlier ones where they overlap. The node's topology object must be a
 * Collector, because both getImageIcon and addCollectorStatusIcon cast it.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

final class CollectorIconFactory implements TopologyIconFactoryI
{
	
	/**
	 * Base pictures are loaded once, when the class initializes, and are shared by every call, so
	 * each node does not reload them from Images.
	 */
	private static final ImageIcon collectorStmImage = Images.getImageIcon("policy/stmDevice16.png");
	private static final ImageIcon collectorLtmImage = Images.getImageIcon("policy/ltmDevice16.png");
	private static final ImageIcon exCollectorStmImage = Images.getImageIcon("policy/ex2stmDevice16.png");
	private static final ImageIcon fullCollectorStmImage = Images.getImageIcon("policy/ftc2stmDevice16.png");
	private static final ImageIcon dataMediationImage = Images.getImageIcon("policy/dataMediation16.png");
	private static final ImageIcon vdcImage = Images.getImageIcon("policy/vdc16.png");
	private static final ImageIcon csBiImage = Images.getImageIcon("policy/csBi16.png");
	private static final ImageIcon csBiDwImage = Images.getImageIcon("policy/csBiDw16.png");
	private static final ImageIcon csDwImage = Images.getImageIcon("policy/csDw16.png");
	private static final ImageIcon cdcImage = Images.getImageIcon("policy/cdc.png");
	private static final ImageIcon ddosImage = Images.getImageIcon("policy/ddos.png");
		
	/**
	 * This is the side of the square canvas, and the badge offsets come from it: 20 - 16 = 4 for
	 * the alarm badge and 20 - 18 = 2 for the status picture.
	 */
	public static final int IMG_WIDTH = 20;

	@Override
    public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver)
	{
		int width = IMG_WIDTH;
		int height = IMG_WIDTH;
		ImageIcon imageIcon = null;
		// A TYPE_INT_ARGB image starts fully transparent, so pixels that no layer covers stay
		// see-through in the tree.
		BufferedImage treePathImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		ImageIcon icon=null;
		// Type 1 is checked first, so it wins over any MD type. Any MD type not listed (not 7
		// through 15) falls through to collectorStmImage, so icon is never left null.
		Collector collector = (Collector)(topologyTreeNodeI.getTopologyObj());
		// base icon chosen by collector type, then by mediation type
		if (collector.getType().intValue() == 1)
			icon = collectorLtmImage;
		else if (collector.getMDType().intValue() == 7)	
			icon = exCollectorStmImage;	
		else if (collector.getMDType().intValue() == 10)	
			icon = fullCollectorStmImage;
                
                else if (collector.getMDType().intValue() == 8)
			icon = dataMediationImage;    
		else if (collector.getMDType().intValue() == 9)	
			icon = vdcImage;
		else if (collector.getMDType().intValue() == 11)
			icon = csBiImage;
		else if (collector.getMDType().intValue() == 12)
			icon = csBiDwImage;                
		else if (collector.getMDType().intValue() == 13)
			icon = csDwImage;	
		else if (collector.getMDType().intValue() == 14)
			icon = cdcImage;                
		else if (collector.getMDType().intValue() == 15)
			icon = ddosImage;                 
		else	
			icon = collectorStmImage;
		
		// The base picture is drawn first at offset 0, and the badges drawn after it sit over it.
		GuiUtils.addImage(treePathImg, icon.getImage(), 0, imageObserver);
		
		// The alarm badge is drawn before the status picture, so the status picture lands on top
		// wherever the two overlap.
		addAlarmIcon(topologyTreeNodeI, treePathImg, imageObserver);
		addCollectorStatusIcon(topologyTreeNodeI, treePathImg, imageObserver);
		// Scaling to the image's own width and height keeps it at 20x20. A new ImageIcon is built
		// on every call.
		imageIcon = new ImageIcon(treePathImg.getScaledInstance(treePathImg.getWidth(), treePathImg.getHeight(), Image.SCALE_DEFAULT));
		return (imageIcon);
	}

	private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage treePathImg, ImageObserver imageObserver)
	{
		Alarm alarm = topologyTreeNodeI.getAlarm();
		if (null != alarm)
		{
			// getAlarmBadge may return null, and in that case no badge is drawn even though an
			// alarm exists.
			ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
			if (alarmIcon != null)
				GuiUtils.addImage(treePathImg, alarmIcon.getImage(), IMG_WIDTH - 16, imageObserver);
		}
	}

	private void addCollectorStatusIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage treePathImg, ImageObserver imageObserver)
	{
		Collector collector = (Collector)topologyTreeNodeI.getTopologyObj();
		String iconIdentifier = collector.getCollectorStatus().getIconIdentifier();
		// The file name is the status identifier plus "8.png", for example identifier "abc" gives
		// "policy/abc8.png". A missing picture (null) is skipped.
		ImageIcon statusIcon = Images.getImageIcon("policy/" + iconIdentifier + "8.png");
		if (null != statusIcon)
			GuiUtils.addImage(treePathImg, statusIcon.getImage(), IMG_WIDTH - 18, imageObserver);
	}

}
