package com.brivilio.nms.client.ui.actions.favorite;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.favorite.FavoritePane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * This action is reponsible for bringing up the Favorite View.
 * <p>The Favorite View offers customers a way to view their own, customized 
 * assemblage of monitoring information in a single window.
 * <p><b><u>CSMONITOR NOTE</u></b>: If CS Monitor is detected on startup,
 * the action is disabled.
 */
public class FavoriteLaunchAction extends AppAbstractAction  {

	/**
	 * Creates the action.  Sets the name of the action and associates the action
	 * with an image.  If on start up we are running CS Monitor, then the
	 * action is disabled.
	 */
	public FavoriteLaunchAction() {
		
		super(Msgi18n.getString("FavoriteView.Action.FAVORITE_VIEW"),  Images.getImageIcon("favorite/favorite16.png"));
		
		// CSMONITOR NOTE: if CS Monitor is detected at start up the action is disabled
		if (MonUtil.isCsMonitorCollection())
		  setEnabled(false);
		
	}

	
	/**
	 * This method is invoked when the actions is clicked.  Launches the module
	 * with the app property ID for Favorite View.
	 * The value of the iD is assigned to the object of type AppProperties.  The AppProperties
	 * object property is then added to the method that launches the Favortie view module.
	 */
	public void actionPerformed(ActionEvent event) {
		
		AppProperties props = new AppProperties();
		// The launch request is identified only by the PROP_APP_ID entry; Controller.launchApp
		// reads it from these properties, so the key and value must match what Controller expects.
		props.put("PROP_APP_ID", new Integer(AppConsts.APP_MON_FAVORITE));
		launchFV(props);
		
	}
	
	
	/**
	 * Sets the favorite pane.
	 * @param pane
	 */
	public void setFavoritePane(FavoritePane pane) {}

	

	/**
	 * This method is to be called when selection has changed.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {}

	
	/**
	 * @see AppAbstractAction#applicationBusy(boolean) 
	 */
	public void applicationBusy(boolean bBusy) {}
	
	
	/**
	 * Returns the tooltips for the action buttons.
	 */
	public String getTooltip() {
		
		return Msgi18n.getString("FavoriteView.Action.Tooltip.FAVORITE_VIEW");
	}
	
	
	/**
	 * Launch the Favorite View module.
	 * <p>The module is launched in its own thread.  An "opening" message is
	 * written to the status line and the application is marked busy.  Then,
	 * the favorite view module is launched using the <code>Controller.launchApp</code>
	 * method.  Finally the status lines are cleared, "Ready" is written and the
	 * application is no longer busy.
	 * <p>If during this process an error occurs, it is logged.
	 * @param propertiesObj 
	 */
	private void launchFV(AppProperties propertiesObj) {

		final AppProperties props = propertiesObj;
		
		// The launch runs on a new thread so the event thread that fired the action stays free
		// while the module opens.
		Thread thread = new Thread(new Runnable() {
      
			public void run() {

				try
				{

					// The status line and busy flag are set from this worker thread, not from the
					// Swing event thread.
					Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("FavoriteView.Statusline.OPENING_FAVORITE_VIEW"), "", Images.getImageIcon("common/aniwait16.gif")); 
				

					AppContext.getInstance().setBusy(true);

					Controller.getInstance().launchApp(props);

				}
				catch (Throwable e)
				{
                    // Any Throwable, including Errors, is only logged; the user sees the Ready
                    // status and no error dialog.
                    LogUtils.error(getClass(), "Error attempting to open Favorite View, because " + e, e);

					// This return still runs the finally block, so the busy flag is cleared on
					// both success and failure.
					return;
				}

				finally {

					// Cleanup runs even if writeCell or setBusy throws, so the busy state cannot
					// stay set.
					Controller.getInstance().clearAllStatusLines();
					Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("FavoriteView.Statusline.READY"), "", null); 
				  AppContext.getInstance().setBusy(false);

				}

			} // run
		
		}); // Runnable

		thread.start();


	}
	
}
