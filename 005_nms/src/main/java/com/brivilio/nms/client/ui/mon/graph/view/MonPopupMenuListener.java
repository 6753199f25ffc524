/*
 * Popup listener whose callbacks do nothing; its working method is clean, which unregisters the
 * popup's menu items and their actions from the shared AppContext.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MonPopupMenuListener implements PopupMenuListener {

	JPopupMenu popup = null;
	public MonPopupMenuListener(JPopupMenu popup){
		super();
		this.popup = popup;
	}
	public void clean(){
		int count = popup.getComponentCount();
		for (int i = 0; i < count; i++){
			// Only direct children of the popup are visited. An item and its Action are checked
			// separately because either may be registered as an AppContextListener.
			if (popup.getComponent(i) instanceof JMenuItem){
				JMenuItem item = (JMenuItem)popup.getComponent(i);
				if (item instanceof AppContextListener){
					AppContext.getInstance().removeAppContextListener((AppContextListener)item);
				}
				if (item.getAction() instanceof AppContextListener){
					AppContext.getInstance().removeAppContextListener((AppContextListener)item.getAction());
				}
			}
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent arg0) {

	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {

	}

}
