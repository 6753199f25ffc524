package com.brivilio.nms.client.common.swing.combo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box whose popup is as wide as the box and at most 200 pixels high, scrolling in both
 * directions through ScrollComboUI.
 */
public class ScrollComboBox extends JComboBox {

	public ScrollComboBox(){
		super();
		setUI(new ScrollComboUI());
		addPopupMenuListener(
			new PopupMenuListener() {
			    // no-op
				public void popupMenuCanceled(PopupMenuEvent noop) {}
			    // no-op
				public void popupMenuWillBecomeInvisible(PopupMenuEvent noop) {}
			    
				// Runs before every opening, so the size follows the current width and item count.
				public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {
			        // Get the combo box.
					JComboBox cb = (JComboBox)pme.getSource();
			        // Get the combo box'es accessible child (the popup menu).
			        // The popup menu should be the only child (index = 0).
					Object popup = cb.getUI().getAccessibleChild(cb, 0);
			        // Make sure we have a valid popup.
					Dimension d = null;
			        // The instanceof checks skip resizing for a look and feel whose popup is not a
			        // ComboPopup container whose first child is a JScrollPane.
			        if (popup instanceof ComboPopup){
			            // The child should be an instance of ComboPopup
						d = ((ComboPopup)popup).getList().getPreferredSize();
					}
			        // Make sure we have a valid size.
				 	if (d != null) {
						if (popup instanceof Container){
				            // The first component of the ComboPopup Container should be the JScrollBane.
				            Component c = ((Container)popup).getComponent(0);
				            if (c instanceof JScrollPane){
				                // Set the dimension's width to that of the JComboBox
								d.width = cb.getWidth();
								// Get the scrollpane's height
								int realHeight = d.height + new JScrollBar(JScrollBar.HORIZONTAL).getPreferredSize().height;
								// Let the combo box' height be the smallest of the two.
								d.height = Math.min(realHeight, 200);
								((JComponent)c).setPreferredSize(d);
								((JComponent)c).setMaximumSize(d);
							}
						}
					}
			    }
			}
		);
	}
	
}
