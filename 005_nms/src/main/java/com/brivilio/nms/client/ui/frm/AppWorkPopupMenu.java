package com.brivilio.nms.client.ui.frm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 
 * AppWorkPopupMenu
 * 
 *  The popup menu shown for a tab in the working area
 * 
 */
public class AppWorkPopupMenu extends JPopupMenu implements ActionListener{

	private final static String CLOSE_TAB = "Close";
	private final static String CLOSE_ALL_TABS = "Close All";
	
	public AppWorkPopupMenu(){
		makeMenu();
	}
	
	
	/**
	 * Make the menu
	 */
	private void makeMenu()
	{
		//Add item to the menu
		JMenuItem menuItem = new JMenuItem();
		menuItem.setText(CLOSE_TAB);
		menuItem.setActionCommand(CLOSE_TAB);
		menuItem.addActionListener(this);
        // Add menu items into the menu.
        add(menuItem);
        
        menuItem = new JMenuItem();
		menuItem.setText(CLOSE_ALL_TABS);
		menuItem.setActionCommand(CLOSE_ALL_TABS);
		menuItem.addActionListener(this);
		// Add menu items into the menu.
        add(menuItem);
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// "Close All" contains "Close", so it is checked first
		if (e.getActionCommand().indexOf(CLOSE_ALL_TABS) != -1) {
			Controller.getInstance().closeAllWorkPanes();
			return;
		}

		if (e.getActionCommand().indexOf(CLOSE_TAB) != -1) {
			Controller.getInstance().closeSelectedWorkPane();
			return;
		}

	}
}
