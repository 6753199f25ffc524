/*
 * Builds the NPP accounts workpane from application properties. The constructor reads the accounts
 * model, the data controller and the selected account id under fixed keys. It creates an
 * AccountsPanel from them and selects that account. updateWorkObj reuses the existing panel: it
 * replaces the stored properties and reselects only the account id, so the model and controller
 * stay the ones given at construction. The title comes from the i18n bundle.
 */
package com.brivilio.nms.client.ui.npp.factory;

import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.model.npp.AccountsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.npp.view.AccountsPanel;

/**
 * This object encapsulates the main component of the NPP application, the
 * AccountsPanel component - which is considered the application's workpane
 * (under the name WorkPane), and builds it inside.
 */
public class AccountWorkObj extends AbstractWorkObj {
    private AccountsModel accountsModel;
    private AccountsDataController accountsDataController;
    private Integer selectedAccountID;

    public AccountWorkObj(AppProperties props, ActionsRepositoryI actionsRepositoryI) {
        super();
        properties = props;

        // Each cast throws ClassCastException if its key maps to a value of another type.
        accountsModel = (AccountsModel) props.get("ACCOUNTS_MODEL");
        accountsDataController = (AccountsDataController) props.get("DATA_CONTROLLER");
        selectedAccountID = (Integer) props.get("SELECTED_ACCOUNT_ID");

        workPane = new AccountsPanel(actionsRepositoryI, accountsModel, accountsDataController);
        ((AccountsPanel) workPane).setSelectedAccount(selectedAccountID);
    }

    public AppProperties getAppProperties() {
        return null;
    }

    public WorkPane getWorkPane() {
        return workPane;
    }
    
    public void updateWorkObj(AppProperties p){
      this.properties = p;
      // Only the selection changes here; workPane must still be the AccountsPanel built by the
      // constructor for the cast below to succeed.
      selectedAccountID = (Integer) properties.get("SELECTED_ACCOUNT_ID");        
      ((AccountsPanel) workPane).setSelectedAccount(selectedAccountID);
     
    }
       
    public String getTitle() {
        return Msgi18n.getString("Npp.AccountWorkObj.ACCOUNTS");
    }

} // end class AccountWorkObj
