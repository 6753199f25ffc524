/*
 * Draws a monitoring frame's title bar with flat, borderless buttons whose icons follow the
 * frame's selection and maximized state, and turns mouse input on the bar into frame commands. A
 * press on an iconified frame only restores it. Otherwise a double press toggles maximize, or in
 * full-screen mode runs the full/regular screen action, and then the bar takes focus and the
 * frame's report panel becomes the MonContext selection. Dragging the bar turns tile mode off.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.common.logging.LogUtils;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.border.Border;

public class MyWindowsInternalFrameTitlePane extends BasicInternalFrameTitlePane {

	MouseListener myMouseListener = null;
	MouseMotionListener myMouseMotionListener = null;
	MoInternalFrameObj myInternalFrame = null ;
	JButton closeButt = null;
	JButton maxButt = null;
	JButton iconifyButt = null;
	
	/**
	 * Field initializers run after the base constructor returns but before the constructor body,
	 * so this border exists when setButtons uses it and presentTitleColor picks up the base
	 * class's notSelectedTitleColor.
	 */
	private Border inactiveBorder = BorderFactory.createEmptyBorder(1,1,1,1);   

	Color presentTitleColor = notSelectedTitleColor;

	public MyWindowsInternalFrameTitlePane(JInternalFrame f, MoInternalFrameObj internalFrame) {

		super(f);
		myInternalFrame = internalFrame;
		myMouseListener = new MyML();
		addMouseListener(myMouseListener);
		// setButtons has to follow super(f), since it styles the close, maximize and iconify
		// buttons that the base constructor creates.
		setButtons();
		myMouseMotionListener = new MyMML();
		addMouseMotionListener(myMouseMotionListener);

	}
	
	/**
	 * Moves the three buttons to the top edge, keeping each one's x, width and height;
	 * paintComponent calls this on every repaint so the alignment survives relayout.
	 */
	public void changeAllButtonsY(){
		
		closeButton.setBounds(closeButton.getX(),0,closeButton.getWidth(),closeButton.getHeight());
		maxButton.setBounds(maxButton.getX(),0,maxButton.getWidth(),maxButton.getHeight());
		iconButton.setBounds(iconButton.getX(),0,iconButton.getWidth(),iconButton.getHeight());
		
	}
	

	public void paintComponent(Graphics g) {
		changeAllButtonsY();
		super.paintComponent(g);

	}
	
	
	

	/**
	 * Keeps the base minimum width but fixes the minimum height at 15 pixels.
	 */
	public Dimension getMinimumSize() {
		Dimension d = super.getMinimumSize();
		d.height = 15;
		return d;
	}

	
	
	/**
	 * After the base background is painted, switches the buttons to the selected or unselected
	 * icon set; while the frame is maximized, the maximize button shows the minimize icon.
	 */
	protected void paintTitleBackground(Graphics g) {
		super.paintTitleBackground(g);
		boolean isSelected = frame.isSelected();
		if (isSelected) {
			presentTitleColor = selectedTitleColor;
			closeButt.setIcon(AppLookAndFeel.SELECTED_WORKPANE_CLOSE_ICON);
			iconButton.setIcon(AppLookAndFeel.SELECTED_WORKPANE_ICONIFY_ICON);
			if (frame.isMaximum()) {
				maxButt.setIcon(
					AppLookAndFeel.SELECTED_WORKPANE_MINIMIZE_ICON
				);
			} else {
				maxButt.setIcon(
					AppLookAndFeel.SELECTED_WORKPANE_MAXIMIZE_ICON
				);
			}
		} else {
			presentTitleColor = notSelectedTitleColor;
			closeButt.setIcon(AppLookAndFeel.INTERNAL_FRAME_CLOSE_ICON);
			iconButton.setIcon(AppLookAndFeel.INTERNAL_FRAME_ICONIFY_ICON);
			if (frame.isMaximum()) {
				maxButt.setIcon(
					AppLookAndFeel.INTERNAL_FRAME_MINIMIZE_ICON
				);
			} else {
				maxButt.setIcon(
					AppLookAndFeel.INTERNAL_FRAME_MAXIMIZE_ICON
				);
			}
		}
	}

	
	public void setButtons() {
		closeButt = closeButton;
		maxButt = maxButton;
		iconifyButt = iconButton;
		closeButt.setContentAreaFilled(false);
		closeButt.setBorder(inactiveBorder);

		maxButt.setContentAreaFilled(false);
		maxButt.setBorder(inactiveBorder);

		iconifyButt.setContentAreaFilled(false);
		iconifyButt.setBorder(inactiveBorder);
	}




	private class MyML extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			MoInternalFrameObj monFrame=myInternalFrame;
			// An iconified frame is only restored: the method returns before any focus or
			// selection change, and a veto or other failure is logged.
			if(monFrame.isIcon()){//in case the frame is iconified 
				try {
					monFrame.setIcon(false);
				} catch (Throwable e1) {
					LogUtils.error(getClass(), e1.getMessage(), e1);
				}
				return;
			}

			if(e.getClickCount() == 2){
				try {
					if(!monFrame.getMonViewMgr().isFullScreenMode()){
						if(monFrame.isMaximum()){
							monFrame.setMaximum(false);
						}
						else{
							monFrame.setMaximum(true);
						}
					}
					else{
						// In full-screen mode the double press is wrapped in an ActionEvent with
						// the mouse event's source and id and handed to the FULL_REG_SCREEN
						// action.
						ActionEvent actionEvent = new ActionEvent(e.getSource(), e.getID(), e.toString());
						MonActionsRepository.getInstance().getAction(MonActionType.FULL_REG_SCREEN).actionPerformed(actionEvent);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}


			}
			MyWindowsInternalFrameTitlePane.this.requestFocusInWindow(true);
			MonContext.getInstance().setSelection(myInternalFrame.parentTab, myInternalFrame.myReportPanel);
		}


}



	private class MyMML extends MouseMotionAdapter {
		
			public void mouseDragged(MouseEvent e) {
				myInternalFrame.monViewMgr.setTileMode(false);
			}
		}


}
