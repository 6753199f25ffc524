package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;

/**
 * Wizard logic of a rollback of the server to its previous update version: the changes and the
 * problems the rollback would cause, the rollback, last page.
 */
public class WebUpdatesWizLogicRollback extends WebUpdatesWizLogicBase {

    public WebUpdatesWizLogicRollback() {
        // Set on the data object the pages share, so they act as a rollback of the server.
        data.setRollbackType(WebUpdatesWizData.RollbackType.SERVER);
        // No start page: the wizard opens on the confirm page.
        pages = new WizPhaseI[]{
                new WebUpdatesRollbackConfirmPage(wizard),
                new WebUpdatesLastPage(wizard),
        };
    }
}
