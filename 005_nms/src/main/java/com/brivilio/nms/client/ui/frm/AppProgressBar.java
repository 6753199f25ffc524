package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.images.Images;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * 
 * AppProgressBar
 * 
 * This class will make changes at the look and feel of the progress bar
 * 
 */
public class AppProgressBar extends BasicProgressBarUI  {
	
	/**
	 * Path of the image drawn on the bar while it is indeterminate.
	 */
	private String image = "common/toolbar.gif";
	
	//Image will be used to implement the background,to place a bitmap image
	//on the progressBar
	private Image myImage;
	public AppProgressBar(){
		myImage = Images.getImageIcon(image).getImage();
	}
	
	/**
	 * When the progressBar is indeterminate, paintIndeterminate
	 * method puts the Image on the progressBar
	 */
	@Override
	protected void paintIndeterminate(Graphics g, JComponent c) {
		
		// If the component is not a JProgressBar, both sizes stay 0 and box stays null.
		int imageWidth = 0;
		int imageHeight = 0;
		Rectangle box = null;
		try{
			
			 JProgressBar pb = (JProgressBar) c;
			 imageHeight =  pb.getHeight();
			 // The image is drawn three times as wide as the bar is tall, for example 60 px wide
			 // on a 20 px bar.
			 imageWidth = imageHeight*3;
			 //get the coordinates and size of the bouncing box
			 box = getBox(box);
		}
		catch ( ClassCastException e) {
		}
		if (myImage != null) {
			// Drawn at the bouncing box's x and stretched to the bar height, on a white
			// background.
			g.drawImage(myImage,box.x,0,imageWidth,imageHeight, Color.WHITE, null);
			
		}
	}
}
