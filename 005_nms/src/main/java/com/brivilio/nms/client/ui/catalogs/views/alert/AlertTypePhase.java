/*
 * Shows the catalog's alert types in a combo box as one step of the alert wizard, and moves the
 * chosen type between that combo and the shared wizard data. The list is fixed when the phase is
 * built, from the manager's sorted, duplicate-free list of alert types. The wizard calls
 * updateView to show the type already held in the data and updateData to write the current choice
 * back.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard phase for selecting the alert type.
 */
final class AlertTypePhase 
extends GridbagPanel 
implements WizPhaseI {

	private AlertCountersMgr alertCountersMgr;

	private JComboBox typesCombo;

	/**
	 * Ctor.
	 * @param alertCountersMgr the alert counters manager
     *        which controls the view.
	 */
	public AlertTypePhase(AlertCountersMgr alertCountersMgr) {

		this.alertCountersMgr = alertCountersMgr;

		// getAlertTypeIds builds its result through a TreeSet, so the combo lists each type once,
		// in sorted order.
		AlertTypeId[] alertTypeIds = this.alertCountersMgr.getAlertTypeIds();

		JLabel alertTypeLabel = new JLabel(
			Msgi18n.getString("Catalog.Alarm.PropertiesDlg.ALARM_TYPE"));

		typesCombo = new JComboBox(alertTypeIds);

		add(alertTypeLabel, 0, 0, 1, 1);
		add(typesCombo, 1, 0, 1, 1, 100, 100);
	}

	/**
	 * @see com.brivilio.nms.client.common.swing.wizard.WizPhaseI#getPanel()
	 */
	public JPanel getPanel() {

		return this;
	}

	/**
	 * @see com.brivilio.nms.client.common.swing.wizard.WizPhaseI#getPhaseId()
	 */
	public String getPhaseId() {

		// AlertView's wizard loop compares this string with the requested phase id to stop on this
		// phase when the type button is pressed.
		return AlertWizPhaseId.TYPE.toString();
	}

	/**
	 * @see com.brivilio.nms.client.common.swing.wizard.WizPhaseI#getPhaseTitle()
	 */
	public String getPhaseTitle() {

		return Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SELECT_ALARM_TYPE");
	}

	/**
	 * @see com.brivilio.nms.client.common.swing.wizard.WizPhaseI#updateData(
	 *      com.brivilio.nms.client.common.swing.wizard.WizDataI)
	 */
	public boolean updateData(WizDataI data) {

		// The data must be an AlertWizData, or the cast throws ClassCastException.
		AlertWizData alertWizData = (AlertWizData) data;

		AlertTypeId alertTypeId = (AlertTypeId) typesCombo.getSelectedItem();

		alertWizData.setAlertTypeId(alertTypeId);

		// Reports success every time, even if the combo has no selection.
		return true;
	}

	/**
	 * @see com.brivilio.nms.client.common.swing.wizard.WizPhaseI#updateView(
	 *      com.brivilio.nms.client.common.swing.wizard.WizDataI)
	 */
	public void updateView(WizDataI data) {
		
		AlertWizData alertWizData = (AlertWizData) data;
		
		AlertTypeId alertTypeId = alertWizData.getAlertTypeId();

		// On a non-editable JComboBox, a type that is not in the list leaves the current selection
		// unchanged.
		typesCombo.setSelectedItem(alertTypeId);
	}
}
