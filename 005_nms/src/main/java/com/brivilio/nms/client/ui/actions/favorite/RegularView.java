package com.brivilio.nms.client.ui.actions.favorite;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.favorite.FavoritePane;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;

/**
 * Regular View action for showing the Favorite view in the regular layout.
 */
public class RegularView extends AppAbstractAction {

	/**
	 * The favorite pane.
	 */
	private FavoritePane pane;
	
	
	/**
	 * Creates an action to show the action at a regular layout.  Creates the
	 * action to show the favorite view at a regular layout view by setting it's
	 * action name and icon.  Associates the action with an image.
	 */
	public RegularView() {
		
		// Unlike the other favorite actions, this one starts enabled, so clicking before
		// setFavoritePane throws a NullPointerException.
		super(Msgi18n.getString("FavoriteView.Action.REGULAR_VIEW"), Images.getImageIcon("favorite/regularView16.png"));
		
	}

	
	/**
	 * Sets the favorite pane.
	 */
	public void setFavoritePane(FavoritePane pane) {
		
		this.pane = pane;
		setEnabled(true);
		
	}
	
	
	/**
	 * Sets the Favorite View to a regular view.
	 * @see AppAbstractAction#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		
		// Full-screen views 1 and 3 go back to 0 and 2; any other view is left unchanged.
		if (pane.getView() == 1)
			pane.setView(0);
		else if (pane.getView() == 3)
			pane.setView(2);
		
	}
	

	/**
	 * This method is to be called when selection has changed.
	 */
	public void selectionChanged(com.brivilio.nms.client.ui.app.ModuleMgrI moduleMgr){}

	
	/**
	 * @see AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {}

	
	/**
	 * Sets the tooltip text.
	 * @return The tooltip text.
	 */
	public String getTooltip() {
		
		return Msgi18n.getString("FavoriteView.Action.Tooltip.REGULAR_VIEW");
		
	}

}
