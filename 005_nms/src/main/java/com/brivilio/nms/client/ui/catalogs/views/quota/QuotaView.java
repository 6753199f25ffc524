/*
 * Builds the quota editor. A radio pair chooses a volume-based or time-based quota, a
 * time-coverage panel sits in the center, and a card layout below swaps between the bytes panel
 * and the time-limit panel. updateView copies a QuotaData into the radios and panels and locks the
 * type choice in update mode. getData reads them back into a new QuotaData, filling only the
 * fields of the selected type and leaving the others null. setParentDialog must be called before
 * updateView, because updateView reads the parent's edit mode.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.quota.CapacityType;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaTimeData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaType;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class QuotaView extends JPanel implements EntryViewI {
	private QuotaTimePanel quotaTimePanel;
	private QuotaBytesPanel quotaBytesPanel;
	private QuotaTimeBasedPanel quotaTimeBasedPanel;
	private JPanel cardPanel;
	/**
	 * The card names VOLUME and TIME choose which sub-panel cardPanel shows.
	 */
	private CardLayout cl = new CardLayout();
	private static final String VOLUME = "volume";
	private static final String TIME = "time";
	private JRadioButton volumeRadio = new JRadioButton();
	private JRadioButton timeRadio = new JRadioButton();
	private EntryEditorDialog parent;
	
	public QuotaView() {
		super();
		setLayout(new BorderLayout());

		quotaTimePanel = new QuotaTimePanel(this);
		quotaTimePanel.setBorder(BorderFactory.createTitledBorder(Msgi18n
				.getString("Catalog.Quota.PropertiesDlg.TIME_COVERAGE")));
		quotaBytesPanel = new QuotaBytesPanel();
		quotaBytesPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n
				.getString("Catalog.Quota.PropertiesDlg.CAPACITY")));
		quotaTimeBasedPanel = new QuotaTimeBasedPanel();
		quotaTimeBasedPanel.setBorder(BorderFactory.createTitledBorder("Time Limit"));
		cardPanel = new JPanel(cl);
		cardPanel.add(quotaBytesPanel, VOLUME);
		cardPanel.add(quotaTimeBasedPanel, TIME);
		// The volume card is shown first, matching the volume radio that is selected initially.
		cl.show(cardPanel, VOLUME);

		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 0));
		volumeRadio.setText("Volume Based");
		timeRadio.setText("Time Based");
		typePanel.add(volumeRadio);
		typePanel.add(timeRadio);
		// The group keeps the two radios mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(volumeRadio);
		bg.add(timeRadio);
		volumeRadio.setSelected(true);
		

		// Action listeners fire on user clicks, but not on setSelected calls, which is why
		// updateView calls showType itself for the time type.
		volumeRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (volumeRadio.isSelected())
					showType(VOLUME);
			}
		});
		timeRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (timeRadio.isSelected())
					showType(TIME);
			}
		});
		typePanel.setBorder(BorderFactory.createTitledBorder("Quota Type"));
		add(typePanel, BorderLayout.NORTH);
		add(quotaTimePanel, BorderLayout.CENTER);
		add(cardPanel, BorderLayout.SOUTH);
	}

	private void showType(String type) {
		// Any other name is ignored and the current card stays.
		if (type.equals(VOLUME) || type.equals(TIME))
			cl.show(cardPanel, type);
	}

	// ******************************************
	// EntryViewI interface - start
	// ******************************************

	public void updateView(EntryDataI data) {

		// The cast assumes the entry is a QuotaData; any other type throws ClassCastException.
		QuotaData qd = (QuotaData) data;
		QuotaType type = qd.getType();

		// set quota type
		if (type.equals(QuotaType.Volume)) {
			// Only the panel for the stored type is filled; the other panel keeps whatever it
			// showed before.
			volumeRadio.setSelected(true);
			quotaBytesPanel.updateView(qd);
		} else if (type.equals(QuotaType.Timely)) {
			timeRadio.setSelected(true);
			showType(TIME);
			quotaTimeBasedPanel.updateView(qd);
		}
		// Time coverage is filled for both quota types.
		quotaTimePanel.updateView(qd);
		// Throws if setParentDialog was not called first. In update mode the type radios are
		// disabled, so an existing quota cannot change type.
		if (parent.getEditMode().equals(EditMode.UPDATE)) {
			volumeRadio.setEnabled(false);
			timeRadio.setEnabled(false);
		}

	}

	public EntryDataI getData() throws ValidationException {
		// determinate the type and its relative data
		// take time type and its relative data
		QuotaType type = (volumeRadio.isSelected() ? QuotaType.Volume : QuotaType.Timely);

		TimeType timeType = quotaTimePanel.getSelectedTimeType();

		CapacityType capacityType = null;
		QuotaTimeData timeData = quotaTimePanel.getTimeData();

		BigDecimal capacityValue = null;
		Integer timeLimit = null;

		if (type.equals(QuotaType.Volume)) {
			// take bytes data
			capacityValue = quotaBytesPanel.getCapacityValue();
			capacityType = quotaBytesPanel.getCapacityType();
		} else if (type.equals(QuotaType.Timely)) {
			timeLimit = quotaTimeBasedPanel.getTimeLimitValue();
		}

		// Example: a volume quota of 5 GB with the default base gives capacityValue 5,000,000, a
		// capacity type, and a null timeLimit.
		return new QuotaData(type, timeType, capacityType, capacityValue,
				timeLimit, timeData);
	}

	public void setEntryId(int entryId) {
	}

	public JComponent getView() {
		return this;
	}

	public CatalogType getCatalogType() {
		return CatalogType.QUOTA;
	}

	public void setAccessRights(AccessRights accessRights) {
	}

	public void init(DataController dataController, EditorContext editorContext) {
	}

	public void setParentDialog(EntryEditorDialog d) {
		// Must happen before updateView, which dereferences parent.
		parent = d;
	}

	// ******************************************
	// EntryViewI interface - end
	// ******************************************


	public void applyDailyMonthlyForTimeBased(boolean isMonthly)
	{
		// The field is still null while the constructor builds quotaTimePanel, which receives this
		// before quotaTimeBasedPanel exists.
		if(quotaTimeBasedPanel != null ){
			quotaTimeBasedPanel.setTimeType(isMonthly);
		}
	}
}
