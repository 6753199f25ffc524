package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

/**
 * A JPanel that displays only an image.<br>
 * 
 */
public class ImagePanel extends GridbagPanel {
	private static final long serialVersionUID = 638569930374296616L;

    private Image img;
	
    private static final String ICON_PREFIX = "config/";

    /**
	 * Create a JPanel that displays only an image.
	 * 
	 * @param img The image to be displayed.
	 * @param isHoriz Is the image placed horizontally?.
	 */
	public ImagePanel(String img, boolean isHoriz) {
		// Images are looked up under "config/", so a name "x.png" loads "config/x.png".
		this(Images.getImageIcon(ICON_PREFIX + img, false).getImage(), isHoriz);
	}
	
    /**
     * Create a JPanel that displays only an image.
     * 
     * @param img The image to be displayed.
     * @param isHoriz Is the image placed horizontally?.
     */
	public ImagePanel(Image img, boolean isHoriz) {
        this.img = img;

		// The panel size is fixed to the image's pixel size. If the image is not yet loaded,
		// getWidth and getHeight return -1.
		Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setSize(size);
        
        if (isHoriz)
            setInsets(new Insets(2, 2, 2, 0));
        else
            setInsets(new Insets(0, 2, 0, 2));
		
    	// Anchored north-west so extra grid space never shifts the image, which is always drawn at
    	// 0,0 with no scaling.
    	constraints.anchor = GridBagConstraints.NORTHWEST;
	}

    @Override
    public void paintComponent(Graphics g) {
        // draw the image
        g.drawImage(img, 0, 0, null);
    }
}
