/*
 * Wizard panel for choosing the object level of the alert counter. updateView lists the levels the
 * shared manager has for the data's current type, direction and unit type, and preselects the
 * data's level. updateData stores the selected level back. The combo shows levels by name through
 * the inner renderer, which the constructor installs once.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.ObjectLevel;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

final class ObjectLevelPhase extends GridbagPanel implements WizPhaseI {
    private AlertCountersMgr alertCountersMgr;
    private JComboBox objectLevelComboBox;

    public ObjectLevelPhase(AlertCountersMgr alertCountersMgr) {
        this.alertCountersMgr = alertCountersMgr;

        JLabel objectTypeLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.OBJECT_TYPE"));
        objectLevelComboBox = new JComboBox();
        objectLevelComboBox.setRenderer(new ObjectLevelListCellRenderer());

        add(objectTypeLabel, 0, 0, 1, 1);
        add(objectLevelComboBox, 1, 0, 1, 1, 100, 100);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return AlertWizPhaseId.OBJECT_LEVEL.toString();
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SELECT_OBJECT_TYPE");
    }

    public boolean updateData(WizDataI data) {
    	AlertWizData alertWizData = (AlertWizData) data;
    	// With an empty model the selected item is null, and that null is stored unchanged.
    	ObjectLevel objectLevel = (ObjectLevel) objectLevelComboBox.getSelectedItem();
    	alertWizData.setObjectLevel(objectLevel);
        return true;
    }

    public void updateView(WizDataI data) {
        AlertWizData alertWizData = (AlertWizData) data;

        AlertTypeId alertTypeId = alertWizData.getAlertTypeId();
        Direction direction = alertWizData.getDirection();
        UnitType unitType = alertWizData.getUnitType();
        // Depends on direction and unit type being settled first, by earlier phases or by
        // AlertWizLogic's auto-fill, so the list matches the path taken.
        ObjectLevel[] objectLevels = alertCountersMgr.getObjectLevels(alertTypeId,
                                                                 direction,
                unitType);

        // DefaultComboBoxModel preselects its first entry, and setSelectedItem below replaces it
        // only when the data's level is one of the listed entries. So a level that is not offered
        // leaves the first entry selected.
        ComboBoxModel comboBoxModel = new DefaultComboBoxModel(objectLevels);
        objectLevelComboBox.setModel(comboBoxModel);

        ObjectLevel objectLevel = alertWizData.getObjectLevel();
        objectLevelComboBox.setSelectedItem(objectLevel);
    }

    /**
     * Shows each level by its getName rather than its toString. A null value, such as an empty
     * combo's display cell, is shown blank.
     */
    class ObjectLevelListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            // The super call sets colours, font and border for the selection and focus state.
            // setText then replaces the toString-based text it chose.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            ObjectLevel level = (ObjectLevel) value;
            setText(level == null ? "" : level.getName());

            return this;
        }
    }
}
