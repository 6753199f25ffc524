/*
 * Shows and edits the retention and delay values of a system definition's aggregation buckets, one
 * bucket type at a time. setDataInPanel indexes the definitions by id and by type and applies the
 * current BI's capabilities. It then fills the type combo and renders one row per definition of
 * the selected type; choosing another type re-renders the grid. Text fields are created on first
 * display and cached per definition id, so values typed under one type survive switching to
 * another. validateTab and commitTab read only those cached fields, and every public method except
 * the constructor needs setDataInPanel to have run first, because they read the maps it builds.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.aggregation;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsAggrBucketDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsAggrBucketTypeKey;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabIfc;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabbedPane;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.CsGeneralTabPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class CsAggretationsTabPanel extends JPanel implements CsSystemTabIfc {

	/**
	 * Stored by setDataInPanel and read by commitTab, which writes values back into its definition
	 * list.
	 */
	CsSystemDef systemDef = null;
	boolean isAddMode = true;

	GridbagPanel utilPanel;
	ArrayList<CsAggrBucketTypeKey> bucketTypeArr;

	/**
	 * Retention fields keyed by definition id, holding every field created so far across all types
	 * viewed; a definition never displayed has no entry, so it is skipped by validation and
	 * commit.
	 */
	Map<Integer, JTextField> retentionMap;
	Map<Integer, JTextField> delayMap;
	/**
	 * Definition lookup by id, rebuilt on each setDataInPanel call.
	 */
	Map<Integer, CsAggrBucketDef> fullAgrrMap;
	/**
	 * Definition ids grouped by bucket type; being a TreeMap, the combo lists types in the key
	 * class's sort order, while each id list keeps input order.
	 */
	SortedMap<CsAggrBucketTypeKey, ArrayList<Integer>> aggrByTypeMap;
	JComboBox<CsAggrBucketTypeKey> bucketTypeCombo;
	DefaultComboBoxModel bucketTypeModel;

	JLabel dataRetentionLabel;
	JLabel delayLabel;
	
	/**
	 * Size taken once from an unfiltered render in setDataInPanel and then forced on utilPanel at
	 * every redisplay, so switching types does not resize the grid.
	 */
	int maxWidth = 0;
	int maxHeight = 0;
	/**
	 * Widest range label recorded during the measuring pass (width argument -1), later applied as
	 * a fixed width so range labels line up across types.
	 */
	int maxRetentionDefaultWidth = 0;

	/**
	 * Source of the BI capability flags that decide which types and resolutions are shown.
	 */
	CsGeneralTabPanel generalPanel = null;

	/**
	 * Constructor.
	 * 
	 * @param isAddMode
	 *            boolean
	 * @param generalPanel
	 *            CsGeneralTabPanel
	 */
	public CsAggretationsTabPanel(final boolean isAddMode, final CsGeneralTabPanel generalPanel) {
		super();
		this.isAddMode = isAddMode;
		this.generalPanel = generalPanel;
		// Only the empty containers and header labels are built here; rows appear once
		// setDataInPanel supplies data.
		buildPanel();
	}

	/**
	 * Builds the panel.
	 */
	private void buildPanel() {
		// utilPanel holds the per-definition grid and is cleared and refilled on every display.
		utilPanel = new GridbagPanel();
		utilPanel.setNoneFill();
		utilPanel.setHorizontalFill();
		utilPanel.setInsets(new Insets(30, 10, 7, 10));
		final Border utilOutBorder = BorderFactory.createEmptyBorder(0, 15, 0, 0);
		final Border etchdBorder = BorderFactory.createEtchedBorder();
		utilPanel.setBorder(BorderFactory.createCompoundBorder(utilOutBorder, etchdBorder));
		// Both header labels are created once and re-added at row 0 on every render.
		dataRetentionLabel = new JLabel(Msgi18n.getString("ClearSee.CsAggretationsTabPanel.DATA_RETENTION")); //$NON-NLS-1$
		dataRetentionLabel.setForeground(Color.blue);

		delayLabel = new JLabel(Msgi18n.getString("ClearSee.CsAggretationsTabPanel.DELAY")); //$NON-NLS-1$
		delayLabel.setForeground(Color.blue);

		// Created once here and not reset by setDataInPanel, so fields already cached for an id
		// are reused on a later call.
		retentionMap = new HashMap<Integer, JTextField>();
		delayMap = new HashMap<Integer, JTextField>();

		final JPanel westUtilPanel = new JPanel();
		westUtilPanel.setLayout(new BorderLayout(10, 20));
		westUtilPanel.add(utilPanel, BorderLayout.WEST);

		final GridbagPanel comboPanel = new GridbagPanel();
		comboPanel.setNoneFill();
		comboPanel.setInsets(new Insets(30, 10, 7, 10));
		final JLabel explainLbl = new JLabel("Select the type in order to edit the aggregations values:");
		comboPanel.add(explainLbl, 0, 0, 2, 1, 2, 1);

		comboPanel.setInsets(new Insets(10, 10, 7, 30));
		final JLabel typeLbl = new JLabel("Bucket Type:");
		comboPanel.add(typeLbl, 0, 1, 1, 1);

		bucketTypeCombo = new JComboBox<CsAggrBucketTypeKey>();
		// A selection change fires DESELECTED for the old item and SELECTED for the new one;
		// ignoring DESELECTED re-renders once per change. setModel and setSelectedIndex in
		// adjustAggrTypeCombo also trigger this listener.
		bucketTypeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() != ItemEvent.DESELECTED) {
					displayBucketAggrs();
				}
			}
		});
		comboPanel.add(bucketTypeCombo, 1, 1, 1, 1);
		westUtilPanel.add(comboPanel, BorderLayout.NORTH);

		final Border emptyBorder = BorderFactory.createEmptyBorder(10, 15, 10, 15);
		westUtilPanel.setBorder(emptyBorder);

		setLayout(new BorderLayout(10, 10));
		add(westUtilPanel, BorderLayout.NORTH);

		final Border outBorder = BorderFactory.createEmptyBorder(15, 15, 15, 15);
		final TitledBorder titledBorder = BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsAggretationsTabPanel.AGGREGATION_CONFIGURATION")); //$NON-NLS-1$
		setBorder(BorderFactory.createCompoundBorder(outBorder, titledBorder));
	}

	/*
	 * (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabIfc#
	 * setDataInPanel(com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef)
	 */
	public void setDataInPanel(final CsSystemDef systemDef) {
		this.systemDef = systemDef;
		// Both indexes are rebuilt from scratch, so a new system definition fully replaces the
		// previous grouping.
		fullAgrrMap = new HashMap<Integer, CsAggrBucketDef>();
		aggrByTypeMap = new TreeMap<CsAggrBucketTypeKey, ArrayList<Integer>>();

		final ArrayList<CsAggrBucketDef> aggrArr = systemDef.getCsAggrArr();
		// With no definitions a warning replaces the grid and the method returns early, leaving
		// the combo model as it was and both indexes empty.
		if (aggrArr.isEmpty()) {
			utilPanel.removeAll();
			final JLabel noFileLbl = new JLabel(Msgi18n.getString("ClearSee.CsAggretationsTabPanel.NO_AGGR_DEFINITIONS_FOUND")); //$NON-NLS-1$
			noFileLbl.setForeground(Color.red);
			utilPanel.setInsets(new Insets(30, 10, 7, 10));
			utilPanel.add(noFileLbl, 0, 2, 1, 1);
			return;
		}

		ArrayList<Integer> relevantAggrIds;
		CsAggrBucketDef def;
		// Example: ids 1 (HTTP), 2 (HDR), 3 (HTTP) yield HTTP -> [1, 3] and HDR -> [2]. A repeated
		// id overwrites its fullAgrrMap entry but is listed twice in its type group.
		for (int i = 0; i < aggrArr.size(); i++) {
			def = aggrArr.get(i);
			fullAgrrMap.put(def.getId(), def);
			relevantAggrIds = aggrByTypeMap.get(def.getAggrBucketType());
			if (relevantAggrIds == null) {
				relevantAggrIds = new ArrayList<Integer>();
				aggrByTypeMap.put(def.getAggrBucketType(), relevantAggrIds);
			}
			relevantAggrIds.add(def.getId());
		}

		// Availability must be set before the combo is built, because adjustAggrTypeCombo keeps
		// only available types. On the first call the combo has no selection yet, so this returns
		// before touching the combo.
		adjustAggreations2SelectedBi();
		adjustAggrTypeCombo(null);

		// Measuring pass: renders WSPInternal, or HDR when no WSPInternal group is found, with
		// every row regardless of availability and range labels at natural width. The lookup by a
		// fresh key succeeds only if the key class compares it equal to the stored one.
		if (bucketTypeModel.getSize() > 0) {
			bucketTypeCombo.setSelectedIndex(0);
			CsAggrBucketTypeKey testKey = new CsAggrBucketTypeKey("WSPInternal");
			final ArrayList<Integer> typeAggrIds = aggrByTypeMap.get(testKey);
			if (typeAggrIds == null){
				testKey = new CsAggrBucketTypeKey("HDR");
			}
			final boolean considerAvailableState = false;
			displayBucketAggrs(testKey,-1,considerAvailableState);
			
			// The reset forces the new preferred size to be taken even when it is smaller than a
			// previous system's; the closing displayBucketAggrs then shows the selected type at
			// that fixed size.
			maxWidth = 0; maxHeight = 0;
			int width = utilPanel.getPreferredSize().width;
			int height = utilPanel.getPreferredSize().height;
			if (width > maxWidth){ maxWidth = width; }
			if (height > maxHeight){ maxHeight = height; }
			displayBucketAggrs();
		}
	}

	/**
	 * Performs the adjustment.
	 * 
	 * @param keyToSelect
	 *            CsAggrBucketTypeKey
	 */
	private void adjustAggrTypeCombo(final CsAggrBucketTypeKey keyToSelect) {
		// A fresh model each call; types marked unavailable by adjustAggreations2SelectedBi are
		// left out.
		bucketTypeModel = new DefaultComboBoxModel<CsAggrBucketTypeKey>();
		final Iterator<CsAggrBucketTypeKey> keyIter = aggrByTypeMap.keySet().iterator();
		while (keyIter.hasNext()) {
			final CsAggrBucketTypeKey bucketType = keyIter.next();
			if (bucketType.isAvailable()) {
				bucketTypeModel.addElement(bucketType);
			}
		}
		bucketTypeCombo.setModel(bucketTypeModel);
		// The first entry is selected only when at least one available type exists.
		if (bucketTypeModel.getSize() > 0) {
			bucketTypeCombo.setSelectedIndex(0);
		}
		if (keyToSelect == null) {
			return;
		}
		// JComboBox ignores a non-editable selection that is not in its model, so a previously
		// chosen type that became unavailable leaves the first entry selected.
		bucketTypeCombo.setSelectedItem(keyToSelect);
	}

	/**
	 * Gets the value of the text field.
	 * 
	 * @param tfStr
	 *            String
	 * @return val
	 */
	private int getTfVal(final String tfStr) {
		// Throws NumberFormatException on empty or non-numeric text; validateTF tests for empty
		// text before calling it, and commitTab relies on validateTab having passed.
		String valStr = tfStr.trim();
		return Integer.valueOf(valStr).intValue();
	}

	/**
	 * Validates the input field.
	 * 
	 * @param aggrName
	 *            String
	 * @param aggrType
	 *            String
	 * @param tfValStr
	 *            String
	 * @param min
	 *            int
	 * @param max
	 *            int
	 * @return true if valid else false
	 */
	private boolean validateTF(final String aggrName, final String aggrType, final String tfValStr, final int min, final int max) {
		// The enclosing tabbed pane is switched to this tab so the message appears next to the
		// offending field.
		if (tfValStr.trim().isEmpty()) {
			if (getParent() instanceof CsSystemTabbedPane) {
				((CsSystemTabbedPane) getParent()).setSelectedComponent(this);
			}
			AppUtils
					.showInfoMessage(this, Msgi18n.getString("ClearSee.CsAggretationsTabPanel.VALUE_CANNOT_BE_EMPTY") + ". (" + aggrName + ", " + aggrType + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}

		// Bounds are inclusive: with min 1 and max 30, values 0 and 31 fail while 1 and 30 pass.
		int tfVal = getTfVal(tfValStr);
		if ( ((tfVal < min) || (tfVal > max))) {
			if (getParent() instanceof CsSystemTabbedPane) {
				((CsSystemTabbedPane) getParent()).setSelectedComponent(this);
			}
			StringBuilder sb = new StringBuilder();
			sb.append(Msgi18n.getString("ClearSee.CsAggretationsTabPanel.INVALID_VALUE") + "Valid range for '" + aggrName + "' and '" + aggrType + "' is:  ");
			sb.append(min + " - " + max + "\n");
			sb.append(Msgi18n.getString("AppMsg.PLEASE_ADJUST_THEN_TRY_AGAIN"));
			AppUtils.showInfoMessage(this, sb.toString());
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabIfc#validateTab()
	 */
	public boolean validateTab() {

		// All retention fields are checked before any delay field, in HashMap order, and the first
		// failure ends validation so only one message is shown.
		String aggrType = Msgi18n.getString("ClearSee.CsAggretationsTabPanel.DATA_RETENTION");
		Iterator retentionIter = fullAgrrMap.entrySet().iterator();
		while (retentionIter.hasNext()) {
			Map.Entry entry = (Map.Entry) retentionIter.next();
			final CsAggrBucketDef def = (CsAggrBucketDef) entry.getValue();
			final JTextField tf = retentionMap.get(def.getId());
			if (tf != null) {
				if (!validateTF(def.getName(), aggrType, tf.getText(), def.getRetentionMin(), def.getRetentionMax())) {
					return false;
				}
			}
		}

		aggrType = Msgi18n.getString("ClearSee.CsAggretationsTabPanel.DELAY");
		Iterator delayIter = fullAgrrMap.entrySet().iterator();
		while (delayIter.hasNext()) {
			Map.Entry entry = (Map.Entry) delayIter.next();
			final CsAggrBucketDef def = (CsAggrBucketDef) entry.getValue();
			final JTextField tf = delayMap.get(def.getId());
			if (tf != null) {
				if (!validateTF(def.getName(), aggrType, tf.getText(), def.getDelayMin(), def.getDelayMax())) {
					return false;
				}
			}
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabIfc#commitTab()
	 */
	public void commitTab() throws ValidationException {
		
		// Re-applies the current BI's capabilities so the availability tested below matches what
		// the user sees now.
		adjustAggreations2SelectedBi();
		// Changes are tracked only for systems that already exist; a new system's definitions are
		// not marked dirty.
		final boolean isChangeRelevant = !systemDef.getState().isNew();

		final ArrayList<CsAggrBucketDef> aggrArr = systemDef.getCsAggrArr();

		CsAggrBucketDef def;
		JTextField tf;

		boolean available = true;
		for (int i = 0; i < aggrArr.size(); i++) {
			def = aggrArr.get(i);

			available = true;
			// A definition counts as unavailable when either its bucket type or its time
			// resolution is unavailable.
			if (!def.getAggrBucketType().isAvailable() || !def.getAggrBucketTimeRes().isAvailable()) {
				available = false;
			}

			// update retention
			if (!available) {
				// Unavailable definitions fall back to their default and are marked dirty even
				// when the value is unchanged.
				def.setRetention(def.getRetentionDef());
				if (isChangeRelevant) {
					def.toDirty();
				}
			}
			// Captured after any reset above, so a field value is compared against what the
			// definition currently holds.
			final Integer previousRetentionVal = def.getRetention();
			tf = retentionMap.get(def.getId());
			if ((tf != null) && (available)) {
				def.setRetention(getTfVal(tf.getText()));
				if (isChangeRelevant) {
					// Dirty when the value appears, disappears or differs: previous 7 with field
					// "14" marks dirty, field "7" does not.
					if ((previousRetentionVal == null) && (def.getRetention() != null)) {
						def.toDirty();
					} else if ((previousRetentionVal != null) && (def.getRetention() == null)) {
						def.toDirty();
					} else if (previousRetentionVal.intValue() != def.getRetention().intValue()) {
						def.toDirty();
					}
				}
			}

			// update delay
			if (!available) {
				// Same reset-to-default rule as retention, applied to the delay.
				def.setDelay(def.getDelayDef());
				if (isChangeRelevant) {
					def.toDirty();
				}
			}
			final Integer previousDelayVal = def.getDelay();
			tf = delayMap.get(def.getId());
			if ((tf != null) && (available)) {
				// Same compare-and-mark rule as retention: the field value is written only for
				// available definitions that have a field.
				def.setDelay(getTfVal(tf.getText()));
				if (isChangeRelevant) {
					if ((previousDelayVal == null) && (def.getDelay() != null)) {
						def.toDirty();
					} else if ((previousDelayVal != null) && (def.getDelay() == null)) {
						def.toDirty();
					} else if (previousDelayVal.intValue() != def.getDelay().intValue()) {
						def.toDirty();
					}
				}
			}
		}
	}

	/**
	 * Adjusts the aggregations to the selected BI.
	 */
	public void adjustAggreations2SelectedBi() {

		// The three flags come from the BI currently chosen on the general tab.
		final boolean isBiSupportHttpAggr = generalPanel.isComboSelectedBiSupportHttpAggr();
		final boolean isBiSupportMonthAggr = generalPanel.isComboSelectedBiSupportMonthAggr();
		final boolean isBiSupportWspAggr = generalPanel.isComboSelectedBiSupportWspAggr();

		// Handle http
		ArrayList<Integer> httpIds = null;
		CsAggrBucketDef def;
		// Only the first key named exactly "HTTP" is handled. The key is the type object of the
		// group's first definition, so that definition's setAvailable call below overrides the
		// false set here.
		Iterator httpIter = aggrByTypeMap.keySet().iterator();
		//iterate on all types
		while (httpIter.hasNext()) {
			httpIds = null;
			final CsAggrBucketTypeKey bucketType = (CsAggrBucketTypeKey) httpIter.next();
			if (bucketType.getAggrBucketTypeName().equals("HTTP")) {
				bucketType.setAvailable(false);
				httpIds = aggrByTypeMap.get(bucketType);
				for (int el = 0; el < httpIds.size(); el++) {
					def = fullAgrrMap.get(httpIds.get(el));
					def.getAggrBucketType().setAvailable(isBiSupportHttpAggr);
				}
				break;
			}
		}

		// Handle wsp
		ArrayList<Integer> wspIds = null;
		// Unlike HTTP there is no break: every type whose name starts with "WSP" follows the WSP
		// flag.
		Iterator wspIter = aggrByTypeMap.keySet().iterator();
		while (wspIter.hasNext()) {
			wspIds = null;
			final CsAggrBucketTypeKey bucketType = (CsAggrBucketTypeKey) wspIter.next();
			if (bucketType.getAggrBucketTypeName().startsWith("WSP")) {
				bucketType.setAvailable(false);
				wspIds = aggrByTypeMap.get(bucketType);
				for (int el = 0; el < wspIds.size(); el++) {
					def = fullAgrrMap.get(wspIds.get(el));
					def.getAggrBucketType().setAvailable(isBiSupportWspAggr);
				}
			}
		}

		// now iterate on all defs and handle BI change
		Iterator entryIter = fullAgrrMap.entrySet().iterator();
		while (entryIter.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIter.next();
			def = (CsAggrBucketDef) entry.getValue();
			if (def.getAggrBucketTimeRes().isMonthResolution()) {
				def.getAggrBucketTimeRes().setAvailable(isBiSupportMonthAggr);
			}
		}
		
		// True during the first setDataInPanel call, before any type is selected; there the caller
		// builds the combo itself.
		if (bucketTypeCombo == null || bucketTypeCombo.getSelectedItem() == null){
			return;
		}
		// adjust combo
		final CsAggrBucketTypeKey currentSelectedType = (CsAggrBucketTypeKey) bucketTypeCombo.getSelectedItem();
		// Rebuilds the combo with the new availability, keeping the current type when it is still
		// offered.
		adjustAggrTypeCombo(currentSelectedType);

		// display again
		displayBucketAggrs();
	}

	/**
	 * Displays the bucket aggregators.
	 */
	private void displayBucketAggrs() {
		// Null when the model is empty, for example when the BI supports none of the grouped
		// types.
		final CsAggrBucketTypeKey selectedBucket = (CsAggrBucketTypeKey) bucketTypeCombo.getSelectedItem();
		if (selectedBucket == null){
			return;
		}
		final boolean considerAvailableState = true;
		// Normal display: range labels use the measured fixed width, and rows whose time
		// resolution is unavailable are hidden.
		displayBucketAggrs(selectedBucket, maxRetentionDefaultWidth,considerAvailableState);
		// Pinning every size to the measured maximum keeps the grid steady; a type with fewer or
		// hidden rows leaves blank space instead of shrinking.
		utilPanel.setSize(new Dimension(maxWidth, maxHeight));
		utilPanel.setMaximumSize(new Dimension(maxWidth, maxHeight));
		utilPanel.setMinimumSize(new Dimension(maxWidth, maxHeight));
		utilPanel.setPreferredSize(new Dimension(maxWidth, maxHeight));
	}

	/**
	 * Displays the bucket aggregations.
	 */
	private void displayBucketAggrs(final CsAggrBucketTypeKey selectedBucketType,final int maxForRetentionDefault,final boolean considerAvailableState) {
		// The grid is rebuilt on each call, but text fields come from the caches, so unsaved input
		// is kept.
		utilPanel.removeAll();
		utilPanel.repaint();
		utilPanel.setNoneFill();
		utilPanel.setHorizontalFill();
		final ArrayList<Integer> typeAggrIds = aggrByTypeMap.get(selectedBucketType);
		
		if ((typeAggrIds == null) || (typeAggrIds.isEmpty())) {
			utilPanel.removeAll();
			final JLabel noFileLbl = new JLabel(Msgi18n.getString("ClearSee.CsAggretationsTabPanel.NO_AGGR_DEFINITIONS_FOUND")); //$NON-NLS-1$
			noFileLbl.setForeground(Color.red);
			utilPanel.setInsets(new Insets(30, 10, 7, 10));
			utilPanel.add(noFileLbl, 0, 2, 1, 1);
			return;
		}

		// prepare arr by order
		final ArrayList<CsAggrBucketDef> relevantAggrsArr = new ArrayList<CsAggrBucketDef>();
		for (int i = 0; i < typeAggrIds.size(); i++) {
			relevantAggrsArr.add(fullAgrrMap.get(typeAggrIds.get(i)));
		}
		// Rows follow the natural ordering of CsAggrBucketDef.
		Collections.sort(relevantAggrsArr);
		
		
		// set labels
		// jlabels
		utilPanel.setInsets(new Insets(15, 50, 10, 10));
		// Headers sit at row 0: retention spans columns 1-2 and delay spans columns 3-4, above
		// each field and its range label.
		utilPanel.add(dataRetentionLabel, 1, 0, 2, 1);
		utilPanel.setInsets(new Insets(15, 70, 10, 10));
		utilPanel.add(delayLabel, 3, 0, 2, 1);

		int row = 1;
		CsAggrBucketDef def;
		for (int i = 0; i < relevantAggrsArr.size(); i++) {
			def = relevantAggrsArr.get(i);
			// The measuring pass turns this check off, so the measured size covers every row of
			// the type.
			if (considerAvailableState) {
				if (!def.getAggrBucketTimeRes().isAvailable()){
					continue;
				}
			}

			utilPanel.setInsets(new Insets(10, 10, 7, 10));
			final JLabel nameLabel = new JLabel(def.getAggrBucketTimeRes().getBucketTimeResStr() + " Aggregation:");
			utilPanel.add(nameLabel, 0, row, 1, 1, 1, 0);

			// retention
			utilPanel.setInsets(new Insets(10, 50, 7, 10));
			JTextField retentionTF = retentionMap.get(def.getId());
			// Created on first display only, with the integer document bounded by the definition's
			// retention maximum and seeded with its current value.
			if (retentionTF == null) {
				retentionTF = new JTextField();
				retentionTF.setMinimumSize(new Dimension(60, 20));
				retentionTF.setPreferredSize(new Dimension(60, 20));
				retentionTF.setEditable(true);
				retentionTF.setDocument(DocumentsFactory.createIntDocument(def.getRetentionMax().intValue()));
				retentionTF.setText(String.valueOf(def.getRetention()));
				retentionMap.put(def.getId(), retentionTF);
			}
			utilPanel.add(retentionTF, 1, row, 1, 1);

			utilPanel.setInsets(new Insets(10, 5, 7, 10));
			final JLabel retentionLbl = new JLabel();
			// A width of -1 means measuring: the label keeps its natural width, and the widest one
			// is recorded below.
			if (maxForRetentionDefault > -1){
				retentionLbl.setPreferredSize(new Dimension(maxForRetentionDefault, 15));
			}
			final String retentionUnits = def.getAggrBucketTimeRes().getRetentionUnits();
			retentionLbl.setText("(" + retentionUnits + ", " + def.getRetentionMin() + " - " + def.getRetentionMax() + ")");
			if (maxForRetentionDefault == -1){
				int retentionDefaultWidth = retentionLbl.getPreferredSize().width;
				if (retentionDefaultWidth > maxRetentionDefaultWidth){
					maxRetentionDefaultWidth = retentionDefaultWidth;
				}
			}
			// Disabled to render the units and range as a grey hint rather than as input.
			retentionLbl.setEnabled(false);
			utilPanel.add(retentionLbl, 2, row, 1, 1);

			// delay
			utilPanel.setInsets(new Insets(10, 70, 7, 10));
			JTextField delayTF = delayMap.get(def.getId());
			// Created on first display only, with the document bounded by the delay maximum,
			// mirroring the retention field.
			if (delayTF == null) {
				delayTF = new JTextField();
				delayTF.setMinimumSize(new Dimension(60, 20));
				delayTF.setPreferredSize(new Dimension(60, 20));
				delayTF.setEditable(true);
				delayTF.setDocument(DocumentsFactory.createIntDocument(def.getDelayMax().intValue()));
				delayTF.setText(String.valueOf(def.getDelay()));
				delayMap.put(def.getId(), delayTF);
			}
			utilPanel.add(delayTF, 3, row, 1, 1);

			utilPanel.setInsets(new Insets(10, 5, 7, 20));
			final JLabel delayLbl = new JLabel();
			final String delayUnits = def.getAggrBucketTimeRes().getDelayUnits();
			delayLbl.setText("(" + delayUnits + ", " + def.getDelayMin() + " - " + def.getDelayMax() + ")");
			delayLbl.setEnabled(false);
			utilPanel.add(delayLbl, 4, row, 1, 1);

			row++;
		}

		// fill the panel
		row++;
		utilPanel.setInsets(new Insets(3, 5, 3, 10));
		utilPanel.add(new JLabel(""), 0, row, 1, 1, 1, 1);
		utilPanel.revalidate();
	}
}
