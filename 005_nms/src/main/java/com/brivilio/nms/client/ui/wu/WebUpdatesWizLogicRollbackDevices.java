package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;

/**
 * Wizard logic of a rollback of devices to their previous update version: choice of the devices,
 * the changes and the problems the rollback would cause, the rollback, last page.
 */
public class WebUpdatesWizLogicRollbackDevices extends WebUpdatesWizLogicBase {

    public WebUpdatesWizLogicRollbackDevices() {
        // Set on the shared data so the confirm page acts on the devices chosen on the start page.
        data.setRollbackType(WebUpdatesWizData.RollbackType.DEVICES);
        // wizard is still null here; setWizard hands it to the pages later.
        pages = new WizPhaseI[]{
                new WebUpdatesRollbackDevicesStartPage(wizard),
                new WebUpdatesRollbackConfirmPage(wizard),
                new WebUpdatesLastPage(wizard),
        };
    }
}
