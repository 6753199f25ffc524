/*
 * Shows a borderless window the size of a splash image, centred on the screen, and makes it look
 * see-through by painting a Robot screenshot of the area behind it under the splash. `init` picks
 * and loads the image, takes a full-screen capture before the window appears, then wires up the
 * handlers. The capture is shared by all painting: `paint` composes the backdrop, splash, close
 * box and version text into an off-screen buffer. A background thread repaints every second while
 * the window is visible. A mouse press, Escape or Ctrl+W hides the window.
 */
package com.brivilio.nms.client.ui.common.utils;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.config.ConfigManager;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

public class AboutDialog extends JWindow
{
	/**
	 * Full-screen screenshot that is indexed by screen coordinates; `capture` refreshes it whole
	 * and `captureX` patches only the window's rectangle.
	 */
	private Image screenCapture = null;
	private Image aboutImage = null;
	private Image splashImage = null;
	private Image closeImage = null;
	private Graphics graphics = null;
	private Robot robot = null;
	/**
	 * Repaint thread; its loop ends by itself once the window is hidden.
	 */
	Thread t ;
 
	public AboutDialog()
	{
		init();
	}
 
	public AboutDialog(Frame parent)
	{
		super(parent);
		init();
	}
 
	private void init()
	{
		try
		{
			robot = new Robot();
		}
		catch (AWTException awe)
		{
			System.out.println("robot excepton occurred");
		}
 
		MediaTracker mediaTracker = new MediaTracker(this);
		// White-label replacement wins over plain white labelling; if neither is enabled the
		// default splash is used.
		if (ParamCacheMGR.getInstance().isWhiteLabelingReplacementEnable()) 
		{
			splashImage = Images.getImageIcon("splash/splashwlr.png").getImage();
		}
		else
		{
			if (ParamCacheMGR.getInstance().isWhiteLabelingEnable())
			{
				splashImage = Images.getImageIcon("splash/splashwl.png").getImage();
			} 
			else {
				splashImage = Images.getImageIcon("splash/splash.png").getImage();
			}
		}
		closeImage = Images.getImageIcon("common/close.png").getImage();
		mediaTracker.addImage(splashImage, 0);
		try
		{
			// Blocks until the splash has loaded, because `getWidth`/`getHeight` return -1 for an
			// image that is not yet loaded.
			mediaTracker.waitForID(0);
		}
		catch (InterruptedException e1)
		{
		}
		int w = splashImage.getWidth(null);
		int h = splashImage.getHeight(null);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring example: on a 1920x1080 screen with a 600x300 image, x = 960-300 = 660 and y =
		// 540-150 = 390.
		int x = (screen.width / 2) - (w / 2);
		int y = (screen.height / 2) - (h / 2);
		setBounds(x, y, w, h);
		// Captured before `setVisible`, so the screenshot shows what lies behind the window and
		// not the window itself.
		capture();
		setVisible(true);
		requestFocusInWindow();
 
		t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (AboutDialog.this.isVisible())
				{
					AboutDialog.this.repaint();
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		});
 
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				setVisible(false);
				t = null;
				e.consume();
			}
		});
 
		Action escape = new EscapeAction();
		// Escape and Ctrl+W both map to the same action instance, which also serves as its own
		// action-map key.
		getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escape);
		getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK), escape);
		getRootPane().getActionMap().put(escape, escape);
 
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent fe)
			{
				// Collapses the window to 0x0 while the screen is re-captured, then restores the
				// saved size.
				Dimension size = getSize();
				setSize(0, 0);
				capture();
				setSize(size);
			}
		});
 
		t.start();
	}
	
	/**
	 * Builds the localized "version … build …" line from the product section of the configuration,
	 * in the GUI font at plain 14 pt.
	 */
	private AttributedString getCopyrightAndVersion()
	{
		String productVersion = ConfigManager.getProperty("version", "product");
		String productBuild = ConfigManager.getProperty("build", "product");		
		
		Map attr = new HashMap();
		String fontName = AppLookAndFeel.getGuiFontNameStr();
		attr.put(TextAttribute.FONT, new Font( fontName, Font.PLAIN,14));			
		
		return new AttributedString(Msgi18n.getString("Common.AboutDlg.VERSION") + productVersion 
																								+ Msgi18n.getString("Common.AboutDlg.BUILD") + productBuild, attr );
	}	
 
	public void capture()
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		screenCapture = robot.createScreenCapture(new Rectangle(0, 0, d.width, d.height));
	}
 
	/**
	 * Hides the window, yields, grabs only the window's bounds and pastes them into the full
	 * capture at the same screen position; showing the window again triggers a new paint.
	 */
	public void captureX()
	{
		Rectangle rect = getBounds();
		setVisible(false);
		Thread.yield();
		Image image = robot.createScreenCapture(rect);
		screenCapture.getGraphics().drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
		setVisible(true);
	}
 
	@Override
	public void paint(Graphics g)
	{
		Rectangle rect = g.getClipBounds();
		// The off-screen buffer is created on the first paint at the window's size at that moment
		// and is reused afterwards.
		if (aboutImage == null)
		{
			aboutImage = createImage(getWidth(), getHeight());
			graphics = aboutImage.getGraphics();
		}
 
		// A clip smaller than the window means a partial repaint, so the backdrop is refreshed
		// instead of drawn; only a full-window clip composes the image.
		if (!rect.getSize().equals(getSize()))
		{
			captureX();
		}
		else
		{
			paintP(g);
		}
	}
 
	public void paintP(Graphics g)
	{
		// Copies the screenshot region that lies under the window (source rectangle in screen
		// coordinates) to the buffer origin; the finished buffer then reaches the screen in one
		// drawImage.
		graphics.drawImage(screenCapture, 0, 0, getWidth(), getHeight(), getX(), getY(),
				getX() + getWidth(), getY() + getHeight(), null);
		graphics.drawImage(splashImage, 0, 0, null);
		graphics.draw3DRect(566, 10, 12, 12, false);
		graphics.drawImage(closeImage,569,13,null);
		graphics.drawString(getCopyrightAndVersion().getIterator(), 380, 200);
		g.drawImage(aboutImage, 0, 0, null);
	}
 
	@Override
	public void update(Graphics g)
	{
		// Skips the default background clear so the composed image is not overdrawn.
		paint(g);
	}
 
	/**
	 * Keyboard counterpart of the mouse handler; hiding the window ends the repaint loop.
	 */
	class EscapeAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
			t = null;
		}
	}
}
