package com.brivilio.nms.client.common.swing.wizard;

import javax.swing.JPanel;

/**
 * Contract for one wizard page: updateData copies the panel's input into the data and returns
 * false to stay on the page.
 */
public interface WizPhaseI {

    public boolean updateData(WizDataI data);

    public void updateView(WizDataI data);

    JPanel getPanel();

    String getPhaseId();

    String getPhaseTitle();
}
