/*
 * Desktop icon UI for report frames that puts a MyInternalFrameTitlePane in place of the default
 * icon pane, so an iconified report keeps the custom title bar with its maximize and iconify
 * buttons hidden.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import javax.swing.plaf.basic.BasicDesktopIconUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;

public class MyDesktopIconUI extends BasicDesktopIconUI {

    public static ComponentUI createUI(JComponent c) {
        return new MyDesktopIconUI();
    }

    /**
     * Uninstalls the UI and the listeners of the custom title pane.
     *
     * @param c the JDesktopIcon
     */
    @Override
    public void uninstallUI(JComponent c) {
      // The pane is read before super.uninstallUI, which uninstalls the icon's components, so that
      // its listeners can still be removed afterwards.
      MyInternalFrameTitlePane thePane=(MyInternalFrameTitlePane)iconPane;
        super.uninstallUI(c);
        
        thePane.uninstallListeners();
    }

    
    /**
     * Replaces the default title pane of the icon with a
     * <code>MyInternalFrameTitlePane</code>.
     */
    @Override
    protected void installComponents() {
    	super.installComponents();
        // An existing border is kept; a raised bevel is set only when none exists.
        if (desktopIcon.getBorder() == null) {
        	desktopIcon.setBorder(BorderFactory.createRaisedBevelBorder());
        }
        desktopIcon.remove(iconPane);
        // The cast requires the iconified frame to be a MoInternalFrameObj.
        iconPane = new MyInternalFrameTitlePane(frame,(MoInternalFrameObj)frame);
        
        ((MyInternalFrameTitlePane)iconPane).adjustIconifiedState();
        
        
        desktopIcon.add(iconPane, BorderLayout.CENTER);
    }

    
    public void addTitle(){
    	iconPane.add(new JLabel("test"));
    }
    
}
