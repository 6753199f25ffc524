/*
 * Wizard panel that lets the user pick a traffic direction for the alert type already chosen.
 * updateView fills the combo with the directions the shared counter manager offers for that type
 * and preselects the data's current direction. updateData writes the selection back and fills in a
 * unit type when the data holds UNKNOWN.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class DirectionPhase extends GridbagPanel implements WizPhaseI {
    private AlertCountersMgr alertCountersMgr;
    private JComboBox directionsCombo;

    public DirectionPhase(AlertCountersMgr alertCountersMgr) {
        this.alertCountersMgr = alertCountersMgr;

        JLabel directionLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.DIRECTION"));
        directionsCombo = new JComboBox();

        add(directionLabel, 0, 0, 1, 1);
        add(directionsCombo, 1, 0, 1, 1, 100, 100);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return AlertWizPhaseId.DIRECTIONS.toString();
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SELECT_DIRECTION");
    }

    public boolean updateData(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;
        Direction direction = (Direction) directionsCombo.getSelectedItem();
        alertWizData.setDirection(direction);
        UnitType[] unitTypes = alertCountersMgr.getUnitTypes(alertWizData.getAlertTypeId(),
                                                                     direction);
        // Only an UNKNOWN unit is replaced, with the first unit the manager lists for this type
        // and direction; a known unit is kept as it is.
        if(alertWizData.getUnitType().equals(UnitType.UNKNOWN)){
        	alertWizData.setUnitType(unitTypes[0]);
        }
        return true;
    }

    public void updateView(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;

        Direction[] directions = alertCountersMgr.getDirections(alertWizData.getAlertTypeId());

        // A new model on each visit picks up a change of alert type made since the last one. If
        // the data's direction is not among the choices, Swing keeps the model's first entry
        // selected.
        ComboBoxModel comboBoxModel = new DefaultComboBoxModel(directions);
        directionsCombo.setModel(comboBoxModel);

        Direction direction = alertWizData.getDirection();
        directionsCombo.setSelectedItem(direction);
    }


}
