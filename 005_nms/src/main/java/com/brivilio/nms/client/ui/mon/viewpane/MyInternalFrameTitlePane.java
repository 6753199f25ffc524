/*
 * Custom title bar for report internal frames. It is a short bar whose close, maximize and iconify
 * buttons take their icons and background color from the frame's selection state each time the
 * background is painted. A press on an iconified frame restores it, and a double click toggles
 * maximize, or runs the shared full screen action when the manager is already in full screen. Any
 * other press makes the report the current MonContext selection, and dragging the bar clears the
 * manager's tile mode. MyDesktopIconUI reuses this pane for iconified frames and hides two of the
 * buttons with adjustIconifiedState.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class MyInternalFrameTitlePane extends BasicInternalFrameTitlePane {

	MouseListener myMouseListener=null;
	MouseMotionListener myMouseMotionListener=null;
	
	MoInternalFrameObj myInternalFrame=null;
	
	JButton closeButt=null;
	JButton maxButt=null;
	JButton iconifyButt=null;
	
	
	private javax.swing.border.Border inactiveBorder=BorderFactory.createEmptyBorder(3,3,4,4);
	
	
	/**
	 * Starts as the unselected color, is updated on each background paint and is returned by
	 * getBackground.
	 */
	Color presentTitleColor=notSelectedTitleColor;
	
	
	
	boolean isMouseInButton=false;
	
	
	
	public MyInternalFrameTitlePane(JInternalFrame f, MoInternalFrameObj myInternalFrame) {
		super(f);
		
		// Only the height is forced, to 11 pixels; the width chosen by the base class is kept.
		setPreferredSize(new Dimension(getPreferredSize().width, 11));
		
		this.myInternalFrame=myInternalFrame;
		
		
		 myMouseListener=new MyML();
		 
		 addMouseListener(myMouseListener);
		 
		 // menuBar and windowMenu are built by the superclass constructor, so this removal has to
		 // come after super(f).
		 menuBar.remove(windowMenu);
		 
	   // These calls copy the superclass buttons into this pane's own fields, which
	   // paintTitleBackground and adjustIconifiedState then use.
	   setCloseButton();
	   setMaxButton();
	   
	     myInternalFrame.setMaximizable(true);
	     
	   setIconifyButton();
	   
	    myInternalFrame.setIconifiable(true);
	 
	       
	   myMouseMotionListener=new MyMML();    
	       
	       
	   addMouseMotionListener(myMouseMotionListener);
	   
	   
	   addFocusListener(new FocusAdapter(){
		   public void focusGained(FocusEvent e){
		   }
	   });
      
	}
	
	 
	/**
	 * Title pane layout that sizes the close and maximize buttons
	 * to their icons.
	 */
	
	public class MyTitlePaneLayout extends TitlePaneLayout {
		

	
		public MyTitlePaneLayout() {
			super();
		}
		
		
	   //the close and maximize buttons get the size of their icon plus a margin
	    public void layoutContainer(Container c) {
	    	
	        // The base layout runs first, then the close and maximize buttons are resized to their
	        // icon plus 5 pixels and moved to the top edge; a 16x16 icon gives a 21x21 button. The
	        // iconify button keeps the base layout's bounds.
	        super.layoutContainer(c);
	        
	        //buttons
	        int buttHeight;
	        int buttWidth;
	        
	        //close
	        JButton closeButt=MyInternalFrameTitlePane.this.closeButton;
	        
	        buttHeight=closeButt.getIcon().getIconHeight();
	        buttWidth=closeButt.getIcon().getIconWidth();
	        closeButt.setBounds(closeButt.getX(),0,buttWidth+5,buttHeight+5);
	        
	        
	        //max
	        JButton maxButt=MyInternalFrameTitlePane.this.maxButton;
	        
	        buttHeight=maxButt.getIcon().getIconHeight();
	        buttWidth=maxButt.getIcon().getIconWidth();
	        
	        maxButt.setBounds(maxButt.getX(),0,buttWidth+5,buttHeight+5);
	        
	    }
	    
	}
	
	/**
	 * Paints the background and sets the icons and background color
	 * of the buttons by the selection state of the frame.
	 */
	@Override
	protected void paintTitleBackground(Graphics g){
		super.paintTitleBackground( g);
		
		// Selected frames get the SELECTED_WORKPANE icons and unselected frames get the
		// INTERNAL_FRAME icons; in both cases a maximized frame shows the minimize icon on its
		// maximize button.
		boolean isSelected=frame.isSelected();
		
		if (isSelected){
			
			presentTitleColor=selectedTitleColor;
			closeButt.setIcon(AppLookAndFeel.SELECTED_WORKPANE_CLOSE_ICON);
			
			iconButton.setIcon(AppLookAndFeel.SELECTED_WORKPANE_ICONIFY_ICON);
			
			if (frame.isMaximum())
				maxButt.setIcon(AppLookAndFeel.SELECTED_WORKPANE_MINIMIZE_ICON);
			else
				maxButt.setIcon(AppLookAndFeel.SELECTED_WORKPANE_MAXIMIZE_ICON);
			
		}
		else{
		
			presentTitleColor=notSelectedTitleColor;
			closeButt.setIcon(AppLookAndFeel.INTERNAL_FRAME_CLOSE_ICON);
			
			iconButton.setIcon(AppLookAndFeel.INTERNAL_FRAME_ICONIFY_ICON);
			
			if (frame.isMaximum())
				maxButt.setIcon(AppLookAndFeel.INTERNAL_FRAME_MINIMIZE_ICON);
			else
				maxButt.setIcon(AppLookAndFeel.INTERNAL_FRAME_MAXIMIZE_ICON);
		
		}
		
		// The buttons have their content area unfilled but are opaque, so this color is painted as
		// their flat background.
		closeButt.setBackground(presentTitleColor);
		maxButt.setBackground(presentTitleColor);
		iconifyButt.setBackground(presentTitleColor);
		
		
	}
	
	
	@Override
	public Color getBackground(){
		
		// Reports the selection-dependent color chosen during painting instead of the component's
		// own background.
		return presentTitleColor;
	}
	
	
	
	   @Override
	protected LayoutManager createLayout() {
	        return new MyTitlePaneLayout();
	    }
	
	
	
	public void setCloseButton(){
		closeButt=closeButton;
		// Each button is drawn without a filled content area but as opaque, and gets the 3,3,4,4
		// empty border; the maximize and iconify setters below do the same.
		closeButt.setContentAreaFilled(false);
		
	        closeButt.setBorder(inactiveBorder);
	        closeButt.setOpaque(true);
	   
	}
	
	
public void setMaxButton(){
	maxButt=maxButton;
	 maxButt.setContentAreaFilled(false);
	 
     maxButt.setBorder(inactiveBorder);
     maxButt.setOpaque(true);
	
}

public void setIconifyButton(){
	iconifyButt=iconButton;
	 iconifyButt.setContentAreaFilled(false);
	 
     iconifyButt.setBorder(inactiveBorder);
     iconifyButt.setOpaque(true);
	
}

 
 @Override
 protected void uninstallListeners(){
	 // MyDesktopIconUI, which is in the same package, calls this when its UI is uninstalled.
	 super.uninstallListeners();
 }
 
 
 
 
 
 private class MyML extends MouseAdapter
		{
			
			public void mousePressed(MouseEvent event){
				
				MoInternalFrameObj monFrame=myInternalFrame;
				
				//a press on the iconified frame only restores it
				if(monFrame.isIcon()){
		             
				   // setIcon can be vetoed; any failure is logged, and the early return skips
				   // focus and selection for this press.
				   try {
					monFrame.setIcon(false);
					
				} catch (Throwable e) {
					LogUtils.error(this.getClass(), e.getMessage(), e);
				}
				   return;
					
		        }
				else{
					
					  if (event.getClickCount() == 2) {
				        	
				            try {
				            	
				            	// Outside full screen, a double click toggles maximize; inside
				            	// full screen, it runs the shared full screen action with an event
				            	// built from the mouse event.
				            	if (monFrame.getMonViewMgr().isFullScreenMode()==false){
				            		if (monFrame.isMaximum()){
						            	monFrame.setMaximum(false);
						            }
						            else{
						            	monFrame.setMaximum(true);
						            }
				            	}
				            	else{
				            		
				            		ActionEvent action= new ActionEvent(event.getSource(), event.getID(), event.toString());
				                   MonActionsRepository.getInstance().getAction(MonActionType.FULL_REG_SCREEN).
				                        actionPerformed(action);
				            		
				            	}
				            } catch (Exception e1) {
				                e1.printStackTrace();
				            }
				        }
				}
				
				// Reached for every press on a non-iconified frame, single or double, so the
				// report becomes the MonContext selection each time.
				MyInternalFrameTitlePane.this.requestFocusInWindow(true);
				
				MonContext.getInstance().setSelection(myInternalFrame.parentTab, myInternalFrame.myReportPanel);
				
			}
			
		}
		
		
		 private class MyMML extends MouseMotionAdapter
		{
			 
			 
			 	@Override
		        public void mouseDragged(MouseEvent e) {
			 		
		         // Any drag on a title bar ends tile mode.
		         myInternalFrame.monViewMgr.setTileMode(false);
				}
			
		}
		
 
 protected void adjustIconifiedState(){
	 // Leaves the close button as the only visible button on an iconified frame's bar.
	 maxButt.setVisible(false);
	 iconifyButt.setVisible(false);
	 
 }
	
}
