package com.brivilio.nms.client.ui.wu;

/**
 * A page of a web updates wizard that drives the wizard's buttons, so it is given the wizard
 * once the wizard exists (the pages are built before it).
 */
public interface WebUpdatesPageI {

    /**
     * Called once the wizard exists. Some pages also refresh the wizard's Next button here.
     */
    public void setWizard(WebUpdatesWizard wizard);
}
