/*
 * Wizard panel for choosing the alert severity from a fixed list. updateView rebuilds the combo
 * with four severities and preselects the data's current one, and updateData stores the selection
 * back. Unlike the other phases, it does not query the counter manager.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class SeverityPhase extends GridbagPanel implements WizPhaseI {

    private JComboBox severityCombo;

    public SeverityPhase(AlertCountersMgr alertCountersMgr) {

        JLabel severityLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SEVERITY"));
        severityCombo = new JComboBox();

        add(severityLabel, 0, 0, 1, 1);
        add(severityCombo, 1, 0, 1, 1, 100, 100);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return AlertWizPhaseId.SEVERITY.toString();
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SELECT_SEVERITY");
    }

    public boolean updateData(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;
        Severity severity = (Severity) severityCombo.getSelectedItem();
        alertWizData.setSeverity(severity);
        return true;
    }

    public void updateView(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;

        // The same four choices appear on every visit, in this order, whatever counter was chosen.
        Severity[] severities = new Severity[]{Severity.CRITICAL,
                                                     Severity.MAJOR,
                                                     Severity.MINOR,
                                                     Severity.WARNING};

        ComboBoxModel comboBoxModel = new DefaultComboBoxModel(severities);
        severityCombo.setModel(comboBoxModel);

        // A fresh renderer is installed on every updateView call.
        severityCombo.setRenderer(new SeverityListCellRenderer());

        Severity severity = alertWizData.getSeverity();
        // The data starts at MAJOR, so the first visit shows MAJOR selected. A severity outside
        // these four leaves CRITICAL, the model's first entry, selected, and updateData would then
        // store CRITICAL.
        severityCombo.setSelectedItem(severity);
    }
}
