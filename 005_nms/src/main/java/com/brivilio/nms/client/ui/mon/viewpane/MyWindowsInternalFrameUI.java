/*
 * Installs, for MoInternalFrameObj frames only, the custom title pane and a border listener whose
 * click handler does nothing, keeping the base layout.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import javax.swing.plaf.basic.BasicInternalFrameUI;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.MouseInputAdapter;

public class MyWindowsInternalFrameUI extends BasicInternalFrameUI {
	
	MoInternalFrameObj myInternalFrame = null;
	
	public MyWindowsInternalFrameUI(JInternalFrame b) {
		super(b);
		myInternalFrame = (MoInternalFrameObj)b;
	}

	protected JComponent createNorthPane(JInternalFrame w) {
		// Assigning to the inherited titlePane field lets base class code that uses that field
		// reach this pane.
		titlePane = new MyWindowsInternalFrameTitlePane(w, myInternalFrame);
		return titlePane;
	}

		protected MouseInputAdapter createBorderListener(JInternalFrame w) {
		return new MyBorderListener();
	}
	
	protected class MyBorderListener extends BasicInternalFrameUI.BorderListener {
		protected MyBorderListener() {}

// clicks on the border are ignored
public void mouseClicked(MouseEvent e) {
}
	}

	
	
}
