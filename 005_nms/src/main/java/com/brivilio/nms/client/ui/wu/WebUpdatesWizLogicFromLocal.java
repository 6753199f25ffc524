package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * Wizard logic of an update from a local package: choose the package directory, confirm and
 * install its updates to the server, last page.
 */
public class WebUpdatesWizLogicFromLocal extends WebUpdatesWizLogicBase {

    public WebUpdatesWizLogicFromLocal() {
        // wizard is still null here; the pages get it when setWizard is called.
        pages = new WizPhaseI[]{
                new WebUpdatesLocalStartPage(wizard),
                new WebUpdatesConfirmPage(wizard),
                new WebUpdatesLastPage(wizard),
        };
    }

    public WizPhaseI getNextPhase(WizPhaseI phase) {
        WizPhaseI next = super.getNextPhase(phase);
        if (next != null && next.getPhaseId().equals(WebUpdatesConfirmPage.ID)) {
            // From the confirm page on, Next carries the translated install now label instead of
            // its usual one.
            wizard.setNextButtonLabel(Msgi18n.getString("Frame.Tools.WebUpdates.INSTALL_NOW"));
        }
        return next;
    }
}
