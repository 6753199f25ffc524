/*
 * Wizard panel for choosing the unit type. updateView lists the units the shared manager has for
 * the data's current type and direction and preselects the data's unit, and updateData stores the
 * selection back. The list is rebuilt on each visit, so it follows a direction changed in an
 * earlier phase.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class UnitsPhase extends GridbagPanel implements WizPhaseI {
    private AlertCountersMgr alertCountersMgr;
    private JComboBox unitsCombo;

    public UnitsPhase(AlertCountersMgr alertCountersMgr) {
        this.alertCountersMgr = alertCountersMgr;

        JLabel unitsLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.UNITS"));
        unitsCombo = new JComboBox();

        add(unitsLabel, 0, 0, 1, 1);
        add(unitsCombo, 1, 0, 1, 1, 100, 100);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return AlertWizPhaseId.UNITS.toString();
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SELECT_UNITS");
    }

    public boolean updateData(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;
        UnitType unitType = (UnitType) unitsCombo.getSelectedItem();
        alertWizData.setUnitType(unitType);
        return true;
    }

    public void updateView(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;

        AlertTypeId alertTypeId = alertWizData.getAlertTypeId();
        Direction direction = alertWizData.getDirection();
        // Direction must already be settled, by DirectionPhase or by AlertWizLogic's auto-fill,
        // because the list is filtered by it.
        UnitType[] unitTypes = alertCountersMgr.getUnitTypes(alertTypeId,
                                                                     direction);

        ComboBoxModel comboBoxModel = new DefaultComboBoxModel(unitTypes);
        unitsCombo.setModel(comboBoxModel);

        UnitType unitType = alertWizData.getUnitType();
        // If the data's unit is not among those listed, Swing keeps the model's first unit
        // selected, and updateData then stores that one. Example: the default Kbps on a type
        // counted in other units shows the first listed unit.
        unitsCombo.setSelectedItem(unitType);
    }
}
