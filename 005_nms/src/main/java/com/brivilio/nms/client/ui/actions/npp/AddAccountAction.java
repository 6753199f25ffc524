package com.brivilio.nms.client.ui.actions.npp;

import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.npp.NppAvailability;
import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.npp.view.AccountPropertiesDlg;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.npp.exception.NppException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Toolbar and menu action that opens the account properties dialog and saves a confirmed new
 * account on a background thread.
 */
public class AddAccountAction extends AppAbstractAction {
	
	/**
	 * Taken once when the action is built, so later account adds and count checks use this same
	 * controller.
	 */
	private AccountsDataController accountsDataController = Controller.getInstance().getAccountsController(); 

	
	//----------------------------------------------------------------------------------------------------------
	public AddAccountAction() {
		
		super(Msgi18n.getString("Npp.Action.NEW_ACCOUNT"), Images.getImageIcon("account/addaccount16.png"));
		
		//Call to set correct state for Action , regarding Enabled or Disable state 
		setEditableState();
	}//End of Method --------------------------------------------------------------------------------------		
	
	
	//----------------------------------------------------------------------------------------------------------	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		LogUtils.info(getClass(), "Entered user request to create new account");


		// The limit is checked before the dialog opens, so a user at the limit never fills in a
		// form that could not be saved.
		if (!additionalAccountsAllowed()){
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.ACC_017_MAX_NUM_OF_ACCOUNTS_REACHED);
			return;
		}
		
		// The dialog starts from an empty Account; the entered values come back through getAccount
		// only when the dialog reports OK.
		AccountPropertiesDlg dlg = new AccountPropertiesDlg(Controller.getInstance().getFrame(), new Account());
		dlg.setVisible(true);
		
		if (dlg.isOK()){
			Account accountToAdd = dlg.getAccount();
			
			// The save runs off the event thread so the UI stays responsive while the status line
			// shows the saving message.
			Thread thread = new Thread(new AddAccount(accountToAdd));
			thread.start();
			
		}
		LogUtils.info(getClass(), "Exiting user request to create new account");
	}//End of Method  ------------------------------------------------------------------------------------
	
	
	//----------------------------------------------------------------------------------------------------------
	@Override
	public void applicationBusy(boolean bBusy) {
	}//End of Method  ------------------------------------------------------------------------------------
	
	
	//----------------------------------------------------------------------------------------------------------
	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		//Call for method that detarmine if NewAccount Menu Item (and Button of course) can be enabled or disabled.  
		setEditableState();
	}//End of Method  ------------------------------------------------------------------------------------
	

	//----------------------------------------------------------------------------------------------------------
	@Override
	public String getTooltip() {
		return Msgi18n.getString("Npp.Tooltip.NEW_ACCOUNT");
	}//End of Method  ------------------------------------------------------------------------------------
	
	
	//----------------------------------------------------------------------------------------------------------
	private void setEditableState(){
		//Update Toolbar Button Enabled or Disabled, and also MenuItem will be enable or disable according to the status of the Button.
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		
		//User cannot edit, irrelevant to NPP enable/disable state
		if(!bCanEdit){
			setEnabled(false);
			return;
		}
		
		//Check for NPP NONE_AVAILABLE state
		if(!NppAvailability.getInstance().isNppAvailable()){
			setEnabled(false);
			return;
		}
		
		// User can edit , and NPP is available		
		setEnabled(true);
	}//End of Method  ------------------------------------------------------------------------------------
	

    //----------------------------------------------------------------------------------------------------------
	/**
	 * Check if another account may be added,
	 * according to number of allowed account.
	 * @return - false - if the definedAcctsNum is equal to or greater than allowedAcctsNum
	 * 			- true - if the definedAcctsNum is smaller than allowedAcctsNum
	 */
	private boolean additionalAccountsAllowed(){
		
		// A null account list counts as zero defined accounts, so the check still compares against
		// the allowed maximum.
		int definedAcctsNum = 0; 
		
		ArrayList<Account> accounts = accountsDataController.getLoadedAccounts();
		
		//If accounts is not null, retrieve account amount		
		if(accounts != null){
			definedAcctsNum = accounts.size();
		}
		
		int allowedAccountsNum = NppAvailability.getInstance().getMaxNumberOfAllowedAccounts();
		
		// Equal counts also block adding, e.g. 5 defined with 5 allowed returns false; an allowed
		// maximum of 0 or less blocks every add.
		if (definedAcctsNum >= allowedAccountsNum){
			return false;
		}
		
		return true;
	}
	
	
	//--------------------------------------------------------------------------------------------------------
	//    Class:  AddAccount
	//--------------------------------------------------------------------------------------------------------	
	private class AddAccount implements Runnable{
		
		/**
		 * Runnable that saves one account and keeps the busy flag raised only while the save runs.
		 */
		private Account accountToAdd = null;
		
		public AddAccount(Account accountToAdd){
			this.accountToAdd = accountToAdd;
		}

		@Override
		public void run() {
			
			//Displays the writing to statusLine that current account is in saving
			Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Npp.Statusline.SAVING_ACCOUNT"), "", 
					Images.getImageIcon("common/aniwait16.gif"));
			// Busy is raised after the status message is written and is always lowered in the
			// finally block, even when the save throws.
			AppContext.getInstance().setBusy(true);			
			
			try{
				accountsDataController.addAccount(accountToAdd);
				// The status line is cleared only on success; on failure the saving message stays
				// and a warning with the exception message is shown.
				Controller.getInstance().writeStatusMessage("");
			}catch(NppException e1){ 
				LogUtils.error(getClass(), "Error adding account", e1);
	    		AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ACC_003_FAILED_TO_ADD, e1.getMessage());
	    		return;
			}finally{
				AppContext.getInstance().setBusy(false);
			}			
		}// End of Method ----------------------------------------------------------------------------
		
	}//End of Class   --------------------------------------------------------------------------------		

}//End of class
