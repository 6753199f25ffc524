/*
 * A wizard step that wraps a ValuesPanel. updateView loads the wizard's alert values into the
 * panel, then fetches the matching AlertCounter from alertCountersMgr to set labels and units.
 * updateData copies the normal value, threshold and relation back into the AlertWizData. Both
 * methods expect the wizard data to be an AlertWizData.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.JPanel;

final class ValuesPhase extends GridbagPanel  implements WizPhaseI  {

    private AlertCountersMgr alertCountersMgr;
    private ValuesPanel valuesPanel;

    public ValuesPhase(AlertCountersMgr alertCountersMgr) {
        this.alertCountersMgr = alertCountersMgr;
        valuesPanel = new ValuesPanel();

        add(valuesPanel, 0,0,1,1, 100, 100);
    }
    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return AlertWizPhaseId.VALUES.toString();
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SELECT_VALUES");
    }

    /**
     * Always returns true, so the wizard is never held on this step by this method.
     */
    public boolean updateData(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;
        alertWizData.setNormal( valuesPanel.getNormal());
        alertWizData.setThreshold(valuesPanel.getThreshold());
        alertWizData.setRelationType(valuesPanel.getRelationType());
        return true;
    }

    public void updateView(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;
        // This call switches the panel into edit mode. The counter lookup then uses the wizard's
        // type, direction, unit type and object level, in that argument order.
        valuesPanel.updateView(alertWizData.getAlertData());

        AlertCounter alertCounter = alertCountersMgr.getCounter(alertWizData.getAlertTypeId(),
            alertWizData.getDirection(),
            alertWizData.getUnitType(),
            alertWizData.getObjectLevel()
        );

        // The panel's updateView for counters changes only label texts, so passing READ_WRITE here
        // does not enable or disable anything.
        valuesPanel.updateView(alertCounter, AccessRights.READ_WRITE);

    }

}
