package com.brivilio.nms.client.ui.npp.factory;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

/**
 * This is the implementation of the <I>getWorkObj(..)</I> abstract method, used
 * for retrieving an AccountWorkObj that encapsulates an AccountsPanel - the main
 * workpane (JComponent) for the NPP application.
 */
public class AccountFactory extends AppFactory {
    private  ActionsRepositoryI actionsRepositoryI;

    public AccountFactory(ActionsRepositoryI actionsRepositoryI) {
        this.actionsRepositoryI = actionsRepositoryI;
    }

   @Override
    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj) {
        if (workObj == null) {
            workObj = new AccountWorkObj(appProps, actionsRepositoryI);
            return workObj;
        } else {
            ((AccountWorkObj) workObj).updateWorkObj(appProps);
        }
        return workObj;
    }


}
