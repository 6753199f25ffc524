package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizLogicI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.common.swing.wizard.Wizard;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * Wizard logic for the four-page flow: patch location, device choice, install summary, last page.
 */
public class WebUpdatesWizLogicSignToDevices implements WizLogicI {
    WebUpdatesWizard wizard;
    WebUpdatesWizData data;
    WizPhaseI[] pages;

    public WebUpdatesWizLogicSignToDevices() {
        data = new WebUpdatesWizData();
        // pages are created before the wizard is known; setWizard() attaches it later
        pages = new WizPhaseI[]{
                new WebUpdatesChoosePatchLocationPage(wizard),
                new WebUpdatesPatchChooseDevicesPage(wizard),
                new WebUpdatesInstallToDevicesSummaryPage(wizard),
                new WebUpdatesLastPage(wizard),
        };
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(WebUpdatesWizard wizard) {
        // Pages hold their own wizard reference, so each one must be given it here before
        // navigation uses it.
        this.wizard = wizard;
        for (int i = 0; i < pages.length; i++)
            ((WebUpdatesPageI) pages[i]).setWizard(wizard);
    }

    /**
     * validate if the wizard supports finish button during
     * the specified phase.
     *
     * @param currentPhase current phase
     * @return true if the wizard supports the finish button
     * during the phase otherwise false
     */
    public boolean canDoFinish(WizPhaseI currentPhase) {
        // Finish is offered only on the page whose id is this exact string; canDoNext and
        // isLastPhase test the same id.
        if (currentPhase.getPhaseId().equals("Web Updates Last Page"))
            return true;
        return false;
    }

    /**
     * validate if the wizard supports next button during
     * the specified phase.
     *
     * @param currentPhase current phase
     * @return true if the wizard supports the next button
     * during the phase otherwise false
     */
    public boolean canDoNext(WizPhaseI currentPhase) {
        if (currentPhase.getPhaseId().equals("Web Updates Last Page"))
            return false;
        return true;
    }

    /*
    * get wizard data.
    */
    public WizDataI getData() {
        return data;
    }

    /**
     * get first wizard page.
     *
     * @return the first wizard page
     */
    public WizPhaseI getFirstPhase() {
        // The first phase is always the patch location page.
        return pages[0];
    }

    /**
     * get the next wizard page.
     *
     * @param phase current page
     * @return the next page
     */
    public WizPhaseI getNextPhase(WizPhaseI phase) {

        // Walks only to the second-to-last page, so the last page never matches here and a phase
        // that matches no page id yields null.
        for (int i = 0; i < pages.length - 1; i++) {
            if (phase.getPhaseId().equals(pages[i].getPhaseId())) {
                // The summary page is reached in two passes keyed on the Next button label: the
                // first pass relabels Next and stays on the summary, the second jumps past it.
                if (pages[i + 1].getPhaseId().equals("Web Updates Devices Install summary Page")) {
                    // if next button already shows NEXT then just goto last page
                    if (wizard.getNextButtonLabel()
                            .equals(Msgi18n.getString("WebUpdates.WebUpdatesWizLogicToDevices.NEXT"))) {
                        // after this page goto last page (skip the summary page)
                        // set the summary text (message)
                        ((WebUpdatesLastPage) pages[pages.length - 1]).setSummaryText(WebUpdatesLastPage.NOTHING_TO_UPDATE);
                        // The summary page is always followed by the last page here, so i + 2 is
                        // the last page and stays within bounds.
                        return pages[i + 2];
                    } else {
                        // set Next button to say NEXT
                        wizard.setNextButtonLabel(Msgi18n.getString("WebUpdates.WebUpdatesWizLogicToDevices.NEXT"));
                        // update buttons visibility
                        wizard.setBackNextVisible(false, true);
                    }
                }
                // This also runs after the relabel branch above, but only when the next page is
                // the last page.
                if (pages[i + 1].getPhaseId().equals("Web Updates Last Page")) {
                    // remove next button from last page
                    wizard.setBackNextVisible(false, false);
                }
                return pages[i + 1];
            }
        }

        return null;
    }

    /**
     * get all wizard pages.
     *
     * @return all wizard pages
     */
    public WizPhaseI[] getPhases() {
        // Returns the live array, so changes by a caller alter the navigation order.
        return pages;
    }

    /**
     * validate if the page is the last one.
     *
     * @param currentPhase current phase
     * @return true if it's the last page other-wise false
     */
    public boolean isLastPhase(WizPhaseI currentPhase) {
        if (currentPhase.getPhaseId().equals("Web Updates Last Page"))
            return true;
        return false;
    }
}
