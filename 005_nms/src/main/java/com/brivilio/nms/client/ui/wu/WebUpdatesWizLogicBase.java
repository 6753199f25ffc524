package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizLogicI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.common.swing.wizard.Wizard;

/**
 * Logic of a web updates wizard whose pages follow each other in order and end with a
 * WebUpdatesLastPage: only the last page can finish, and the Back / Next buttons are hidden there.
 */
public abstract class WebUpdatesWizLogicBase implements WizLogicI {

    protected WebUpdatesWizard wizard;
    /**
     * One data object for the whole run of the wizard; subclass constructors set its rollback type
     * before any page uses it.
     */
    protected WebUpdatesWizData data = new WebUpdatesWizData();
    /**
     * Set by the subclass constructor; the last entry must be WebUpdatesLastPage, or no phase can
     * finish.
     */
    protected WizPhaseI[] pages;

    public Wizard getWizard() {
        return wizard;
    }

    /**
     * The pages are built before the wizard; each page that drives the wizard gets it here.
     */
    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
        // The pages were built while wizard was still null and get it here; pages that are not
        // WebUpdatesPageI are skipped.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] instanceof WebUpdatesPageI) {
                ((WebUpdatesPageI) pages[i]).setWizard(wizard);
            }
        }
    }

    public boolean canDoFinish(WizPhaseI currentPhase) {
        return isLastPhase(currentPhase);
    }

    public boolean canDoNext(WizPhaseI currentPhase) {
        return !isLastPhase(currentPhase);
    }

    public WizDataI getData() {
        return data;
    }

    public WizPhaseI getFirstPhase() {
        // An empty pages array throws here.
        return pages[0];
    }

    public WizPhaseI getNextPhase(WizPhaseI phase) {
        // Stops one short of the end so that pages[i + 1] exists; the last page, or a phase not in
        // the array, gives null.
        for (int i = 0; i < pages.length - 1; i++) {
            if (phase.getPhaseId().equals(pages[i].getPhaseId())) {
                if (pages[i + 1].getPhaseId().equals(WebUpdatesLastPage.ID)) {
                    // Reaching the last page hides Back and Next, so the user can only finish.
                    wizard.setBackNextVisible(false, false);
                }
                return pages[i + 1];
            }
        }
        return null;
    }

    public WizPhaseI[] getPhases() {
        return pages;
    }

    public boolean isLastPhase(WizPhaseI currentPhase) {
        return currentPhase.getPhaseId().equals(WebUpdatesLastPage.ID);
    }
}
