/*
 * Lets the user view and change traffic control settings kept on the server. actionPerformed
 * fetches the settings through ConfigurationHelper, requires a non-empty vendor ID, and shows them
 * in a dialog that returns the edited settings or null on cancel. A failure in either step is
 * logged, shown as a warning with the exception message, and ends the request. Accepted settings
 * are saved on a new thread by the inner runnable, and the application is marked busy from just
 * before that thread starts until the save finishes or fails.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.facebook.FacebookTrafficControlDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

import java.awt.event.ActionEvent;

/**
 * Enables the user to define facebook traffic control Settings
 *
 */
public class FacebookTrafficControlAction extends AppAbstractAction {
	
	/**
	 * 
	 * Creates a new instance of FacebookTrafficControlAction 
	 */
	public FacebookTrafficControlAction() {
		super(Msgi18n.getString("Frame.ToolsMenu.FacebookTrafficControlAction.FACEBOOK_TRAFFIC_CONTROL"));
		setEditableState();
	}

	
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass() ,"Entered user request to set Facebook Traffic Control");
		
		
		FacebookTrafficControlDTO facebookTrafficControlSettings = null ;
		//get Facebook traffic control Settings from server
		
		try {
			ConfigurationHelper configfHelper = new ConfigurationHelper();
			facebookTrafficControlSettings = configfHelper.getFacebookTrafficControlDTO();
			
			// A null result is turned into an exception so it takes the same warning path as a
			// server error.
			if (facebookTrafficControlSettings ==null) {
				throw new ConfigurationException("Facebook Traffic Control configuration returned null from server");
			}
			
		} catch (Throwable t) {
			LogUtils.error(getClass() ,"Error fetching FacebookTrafficControl settings" , t);
			// A null exception message is shown as an empty detail string.
			String detailedMessage = t.getMessage() == null ? "" : t.getMessage();
			AppUtils.showWarningWithDetails(
					Controller.getInstance().getFrame(),
					AppMsgs.FCB_001_FACEBOOK_GET_SETTINGS_FAILED,
					detailedMessage);
			return;
		}
		
		
		/**
		 * Verify that a Vendor ID exists
		 */
		try {
			
			// A missing or empty vendor ID is thrown inside this second try, so it gets the
			// display-failure warning, not the fetch one.
			if ((facebookTrafficControlSettings.getVendorID() == null) || (facebookTrafficControlSettings.getVendorID().isEmpty()))
				throw new ConfigurationException("There is no Vendor id");
		
			// display settings, user presses set
				facebookTrafficControlSettings = FacebookTrafficControlDlg.getFacebookTrafficControlSettings(   
						                                                             Controller.getInstance().getFrame(),
						                                                             facebookTrafficControlSettings);
			
		} catch (Throwable t ){
			LogUtils.error(getClass() ,"Error displaying FacebookTrafficControl settings" , t);
			String detailedMessage = t.getMessage() == null ? "" : t.getMessage();
			AppUtils.showWarningWithDetails(
					Controller.getInstance().getFrame(),
					AppMsgs.FCB_002_FACEBOOK_DISPLAY_SETTINGS_FAILED,
					detailedMessage);
			return;
			
		}
		
		// user presses Cancel to close dialog. no changes were made
		if (facebookTrafficControlSettings == null){
			// close window, do nothing
			return;
		}
		

		// The save runs off the caller's thread; busy is set before start, and the runnable's
		// finally clears it.
		Runnable runnable = new FacebookTrafficControlRunnable(facebookTrafficControlSettings);
		Thread thread = new Thread(runnable);
		AppContext.getInstance().setBusy(true);
		thread.start();
		LogUtils.info(getClass() ,"FacebookTrafficControlRunnable triggered... Exiting user request to set Facebook Traffic Control");
		
	}



	/**
	 * Invoked when the selection changes
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		//nothing to do
	}

	
	
	/**
	 * Sets the state of the menu item
	 */
	private void setEditableState() {
		// Always enabled; nothing else in this class changes the state.
		setEnabled(true);
	}

	
	/**
	 * Invoked when application busy state changes
	 */
	public void applicationBusy(boolean bBusy) {};

	
	/**
	 * Returns the action's tooltip
	 */
	public String getTooltip(){
		return Msgi18n.getString("Frame.ToolsMenu.FacebookTrafficControlAction.Tooltip_SET_FACEBOOK_TRAFFIC_CONTROL");
	}
	
	
	/**
	 * Facebook traffic control settings save runnable
	 * this class saves Facebook traffic control settings into the backend
	 * during the data save - provides the appropriate feedback to the user
	 * 
	 */
	private class FacebookTrafficControlRunnable implements Runnable {
		/**
		 * Settings returned by the dialog, saved as given.
		 */
		FacebookTrafficControlDTO faceBookTrafficControlSettings;


		public FacebookTrafficControlRunnable(FacebookTrafficControlDTO faceBookTrafficControlSettings){
			this.faceBookTrafficControlSettings = faceBookTrafficControlSettings;
		}

		/**
		 * Shows a saving message with an animated icon in cell 0 of the system module's status
		 * line, then saves. On success it clears all status lines and writes a success message; on
		 * failure it shows a warning with details.
		 */
		public void run() {
			SystemModuleMgrI moduleMgr = AppContext.getInstance().getSystemModuleMgr();
			StatusLine statusLine = moduleMgr.getStatusLine();

			//------------------------------------------------------------------------
			//Save the Facebook Traffic Control Settings
			//------------------------------------------------------------------------

			//Status Line
			statusLine.writeCell(0,Msgi18n.getString("Facebook.Statusline.SAVING_FACEBOOK_SETTINGS"),
			                     "", 
			                     Images.getImageIcon("common/aniwait16.gif"));

			try {
					// save facebook data to backend
					ConfigurationHelper configHelper = new ConfigurationHelper();
					configHelper.updateFacebookTrafficControlDTO(
							faceBookTrafficControlSettings);

					LogUtils.info(getClass() ,"saving Facebook Traffic Control settings at server completed successfully.");

					//Status Line
					Controller.getInstance().clearAllStatusLines();
					Controller.getInstance().writeStatusMessage(Msgi18n.getString("Facebook.Statusline.FACEBOOK_SETTINGS_SAVED_SUCCESSFULLY"));
                   
					AppContext.getInstance().setBusy(false);

			} catch (Throwable t) {

				String detailedMsg = t.getMessage();
				// For a DataModelException, the detailed message replaces the plain one in the
				// warning.
				if (t instanceof DataModelException){
					detailedMsg = ((DataModelException)t).getDetailedMessage();
				}
				LogUtils.error(getClass(), "Error while saving Facebook Traffic Control settings", t);
				AppUtils.showWarningWithDetails(
					Controller.getInstance().getFrame(),
					AppMsgs.FCB_003_FACEBOOK_SAVE_SETTINGS_FAILED,
					detailedMsg);

				AppContext.getInstance().setBusy(false);

                return;

            }finally{
                // Runs on every path out of the try, including the return in the catch, so busy is
                // always cleared once the save ends.
                AppContext.getInstance().setBusy(false);
            }




		}



		
	}

}
