package com.brivilio.nms.client.ui.actions.favorite;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.favorite.FavoritePane;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;

/**
 * DefaultView action for showing the Favorite view at its default layout.
 */
public class DefaultView extends AppAbstractAction {

	/**
	 * The favorite pane.
	 */
	FavoritePane pane;
	
	/**
	 * Creates an action to show the action at it's default layout.  Creates the
	 * action to show the favorite view at it's default layout by setting it's
	 * default action name and icon.  Associates the action with an image.  Disables
	 * the action.
	 */
	public DefaultView() {
		
		// The constructor leaves the action disabled because actionPerformed dereferences the
		// pane, so clicking before setFavoritePane would throw a NullPointerException.
		super(Msgi18n.getString("FavoriteView.DEFAULT_LAYOUT"), Images.getImageIcon("favorite/defaultView16.png"));
		
		// action is disabled on construction, it gets enabled once the favorite pane is set
		setEnabled(false);
		
	}

	
	/**
	 * Sets the favorite pane.
	 */
	public void setFavoritePane(FavoritePane pane) {
		
		// The pane is not checked for null, so passing null enables an action that then fails when
		// it is clicked.
		this.pane = pane;
		setEnabled(true);
		
	}
	
	
	/**
	 * @see AppAbstractAction#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		
		// Passing 4 always switches to that view, whatever the current view is; unlike RegularView
		// and FullScreen, this action does not look at the current view first.
		pane.setView(4);
		
	}

	  
	/**
	 * This method is to be called when selection has changed .
	 */
	public void selectionChanged(com.brivilio.nms.client.ui.app.ModuleMgrI moduleMgr) {}
	
	
	/**
	 * @see AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {}
	
	
	/**
	 * Returns and sets the tooltips of the actions.  
	 * @return The tooltip text.
	 */
	public String getTooltip() {
		
		return Msgi18n.getString("FavoriteView.Tooltip.DEFAULT_LAYOUT");
		
	}

}
