/*
 * Gives internal frames a look-and-feel delegate that installs its own title pane, a layout that
 * fits parts inside the frame insets, and a border mouse listener whose click handler does
 * nothing. The constructor casts the frame to MoInternalFrameObj and keeps it so the title pane
 * can be built with it; a frame of any other type fails with ClassCastException.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class MyInternalFrameUI extends BasicInternalFrameUI {

	MoInternalFrameObj myInternalFrame = null;
	
	
	public MyInternalFrameUI(JInternalFrame b) {
		super(b);
		
		myInternalFrame = (MoInternalFrameObj)b;
	}

	
	protected JComponent createNorthPane(JInternalFrame w) {
		return new MyInternalFrameTitlePane(w, myInternalFrame);
	}

	
	protected LayoutManager createLayoutManager() {
		return new MyInternalFrameLayout();
	}

	
	protected MouseInputAdapter createBorderListener(JInternalFrame w) {
		return new MyBorderListener();
	}

	/**
	 * Keeps the inherited drag and resize handling of BorderListener and replaces only the click
	 * handler.
	 */
	protected class MyBorderListener extends BasicInternalFrameUI.BorderListener {
		protected MyBorderListener() {
		}

		// clicks on the border are ignored
		public void mouseClicked(MouseEvent e) {
		}
	}

	public class MyInternalFrameLayout extends BasicInternalFrameUI.InternalFrameLayout {
		public MyInternalFrameLayout() {
			super();
		}

		/**
		 * Parts are placed inside the insets in the order north, south, west, east, each shrinking
		 * the space left for the root pane. Example: a 400x300 frame with insets of 2 and only a
		 * north pane of preferred height 20 puts the north pane at (2,2,396,20) and the root pane
		 * at (2,22,396,276).
		 */
		public void layoutContainer(Container c) {
			Insets i = frame.getInsets();
			int cx = i.left;
			int cy = i.top;
			int cw = frame.getWidth() - i.left - i.right;
			int ch = frame.getHeight() - i.top - i.bottom;

			if(getNorthPane() != null) {
				Dimension d = getNorthPane().getPreferredSize();
				getNorthPane().setBounds(cx, cy, cw, d.height);
				cy += d.height;
				ch -= d.height;
			}
			if(getSouthPane() != null) {
				Dimension d = getSouthPane().getPreferredSize();
				getSouthPane().setBounds(cx, frame.getHeight() - i.bottom - d.height, cw, d.height);
				ch -= d.height;     
			}
			if(getWestPane() != null) {
				Dimension d = getWestPane().getPreferredSize();
				getWestPane().setBounds(cx, cy, d.width, ch);
				cw -= d.width;
				cx += d.width;
			}
			if(getEastPane() != null) {
				Dimension d = getEastPane().getPreferredSize();
				getEastPane().setBounds(cw - d.width, cy, d.width, ch);
				cw -= d.width;
			}

			if(frame.getRootPane() != null) {
				frame.getRootPane().setBounds(cx, cy, cw, ch);
			}
		}
	}	


}
