/*
 * A button that opens its popup menu just below itself when clicked and hides it when clicked
 * while it is showing. Every constructor goes through addPopupMenu, which stores the menu, fixes
 * the button at 30x25 and attaches the toggling listener, so each instance carries one such
 * listener.
 */
package com.brivilio.nms.client.common.swing.button;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class PopupButton extends JButton {
	
	private final static Dimension POPUP_BUTTON_SIZE = new Dimension(30, 25);

	private JPopupMenu popupMenu;

	/**
	 * Creates the button with an empty popup menu.
	 */
	public PopupButton() {
		super();
		addPopupMenu(new JPopupMenu());
	}
	
	public PopupButton(Action a, JPopupMenu popupMenu) {
        super(a);
		addPopupMenu(popupMenu);
		setPreferredSize(POPUP_BUTTON_SIZE);
		setMaximumSize(POPUP_BUTTON_SIZE);
		setMinimumSize(POPUP_BUTTON_SIZE);
    }

	
	public PopupButton(Icon icon, JPopupMenu popupMenu) {
        super(icon);
		addPopupMenu(popupMenu);
		setPreferredSize(POPUP_BUTTON_SIZE);
		setMaximumSize(POPUP_BUTTON_SIZE);
		setMinimumSize(POPUP_BUTTON_SIZE);
    }

	
	public PopupButton(String text, JPopupMenu popupMenu) {
		super(text);
		addPopupMenu(popupMenu);
		setPreferredSize(POPUP_BUTTON_SIZE);
		setMaximumSize(POPUP_BUTTON_SIZE);
		setMinimumSize(POPUP_BUTTON_SIZE);
	}
	
	public PopupButton(String text, Icon icon, JPopupMenu popupMenu) {
		super(text, icon);
		addPopupMenu(popupMenu);
		setPreferredSize(POPUP_BUTTON_SIZE);
		setMaximumSize(POPUP_BUTTON_SIZE);
		setMinimumSize(POPUP_BUTTON_SIZE);
	}
	
	private void addPopupMenu(JPopupMenu popupMenu) {
		// A null menu makes the constructor throw, so popupMenu is never null once the button
		// exists.
		if (popupMenu == null) {
			throw new NullPointerException("popupMenu");
		}
		this.popupMenu = popupMenu;
		setPreferredSize(POPUP_BUTTON_SIZE);
		setMaximumSize(POPUP_BUTTON_SIZE);
		setMinimumSize(POPUP_BUTTON_SIZE);
		addActionListener(new PopupActionListener());
	}
	
	
	private class PopupActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// A click while the menu is open closes it instead of showing it again.
			if (popupMenu.isVisible()) {
				popupMenu.setVisible(false);
			}
			else {
                // Places the menu's top-left corner at the button's bottom-left: x 0 and y equal
                // to the button's height.
                popupMenu.show(PopupButton.this, 0, getHeight());
			}
		}
		
	}

}
