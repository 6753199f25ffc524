/*
 * Swing panel with absolute layout where the user picks the bandwidth criterion, a maximal bitrate
 * in Mbps and a number of ranges for the bitrate-ranges graph. Its manager supplies the initial
 * values and the criterion list. The constructor reads them in initDetails before buildPanel lays
 * out the controls, and that order must stay. getSelectedItems and validatePanel both first copy
 * the controls into the selected* fields, then pass those fields to BitrateUtil to build the
 * definers or to check the interval.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.InfoTypeDisplayObject;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class MobBitrateGroupSelectionPanel extends ItemsSelectionPanel {
	
	MobBitrateGroupSelectionPanelMgr panelMgr = null;
	private TitledBorder panelTitleBorder = null;
	protected JLabel sortByLabel = null;
	protected JComboBox sortByComboBox = null;
	protected JLabel maxBitrateLabel = null;
	protected JTextField maxBitrateTF = null;
	protected JLabel numOfRangesLabel = null;
	protected JSpinner numOfRangesSpinner = null;
	
	UserInfoType selectedBitrateCriteriaType = null;
	/**
	 * Held in base units, that is the displayed Mbps value times the manager's bandKiloValue;
	 * initDetails replaces these initial values.
	 */
	int selectedMaxBitrate = -1;
	int selectedNumberOfRanges = 20;
	
	public MobBitrateGroupSelectionPanel(MobBitrateGroupSelectionPanelMgr panelMgr) throws MonClientException {
		this.panelMgr = panelMgr;
		setLayout(null);
		setSize(522, 402);
		setupBorder();
		initDetails();
		buildPanel();
	}

	protected void initDetails() throws MonClientException {
		selectedBitrateCriteriaType = panelMgr.getPreSelectedBitrateCriteriaType();
		selectedMaxBitrate = panelMgr.getSelectedMaxBitrate();
		selectedNumberOfRanges = panelMgr.getSelectedNumOfGroups();
	}
	
	private void buildPanel() throws MonClientException {
		sortByLabel = new JLabel("Bitrate ranges Based on: ");
		add(sortByLabel);
		
		// Each label is measured in the look-and-feel label font, so it is exactly as wide as its
		// text.
		int sortWidth = getFontMetrics((Font)(UIManager.get("Label.font"))).stringWidth(sortByLabel.getText());
		sortByLabel.setBounds(12, 32, sortWidth, 22);
		
		maxBitrateLabel = new JLabel("Maximal Bitrate: ");
		add(maxBitrateLabel);
		int maxBitrateLabelWidth = getFontMetrics((Font)(UIManager.get("Label.font"))).stringWidth(maxBitrateLabel.getText());
		maxBitrateLabel.setBounds(12, 72, maxBitrateLabelWidth, 22);
		
		numOfRangesLabel = new JLabel("Number of Ranges: ");
		add(numOfRangesLabel);
		int numOfRangesLabelWidth = getFontMetrics((Font)(UIManager.get("Label.font"))).stringWidth(numOfRangesLabel.getText());
		numOfRangesLabel.setBounds(12, 112, numOfRangesLabelWidth, 22);
		
		// Controls start to the right of the widest of the three labels, so all the inputs line up
		// in one column.
		int maxLabelWidth = sortWidth > maxBitrateLabelWidth ? sortWidth : maxBitrateLabelWidth;
		maxLabelWidth = maxLabelWidth > numOfRangesLabelWidth ? maxLabelWidth : numOfRangesLabelWidth;
		
		sortByComboBox = new JComboBox();
		add(sortByComboBox);
		int newWidth = sortByLabel.getX() + maxLabelWidth;
		sortByComboBox.setBackground(Color.white);
		sortByComboBox.setBounds(newWidth + 5, 32, 165, 22);
		
		ArrayList<UserInfoType> sortList = panelMgr.getAvailableSortingCriteriaTypes();
		for (int i=0;i<sortList.size();i++) {
			UserInfoType infoType = sortList.get(i);
			String simpleTypeLabel = MonUtil.getLabelForUserInfoTypeName(infoType.getName());
			sortByComboBox.addItem(new InfoTypeDisplayObject(infoType, simpleTypeLabel));
		}
		UserInfoType selSortItem = selectedBitrateCriteriaType;
		String selectedSimpleTypeLabel = MonUtil.getLabelForUserInfoTypeName(selSortItem.getName());
		// JComboBox selects only an item in its list that equals this new object, so the
		// preselection depends on InfoTypeDisplayObject equality.
		sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem, selectedSimpleTypeLabel));

		maxBitrateTF = new JTextField();
		maxBitrateTF.setDocument(DocumentsFactory.createIntDocument(10000));
		// Shown in Mbps: a stored value of 10 × bandKiloValue appears as 10, and
		// adjustSelectedMaxBitrate multiplies back.
		int displayedMax = selectedMaxBitrate / panelMgr.getBandKiloValue();
		maxBitrateTF.setText("" + displayedMax);
		maxBitrateTF.setBounds(sortByComboBox.getX() , 72, 80, 22);
		add(maxBitrateTF);
		

		JLabel mbpsLabel = new JLabel(MonLabels.MBPS_UNIT);
		mbpsLabel.setBounds(sortByComboBox.getX() + maxBitrateTF.getWidth() + 5, 72, 60, 22);
		add(mbpsLabel);

		numOfRangesSpinner = new JSpinner();
		numOfRangesSpinner.setFont(getFont());
		// SpinnerNumberModel throws IllegalArgumentException for an initial value outside 1 to 50,
		// so a preselected list with more than 50 ranges cannot be shown.
		numOfRangesSpinner.setModel(new SpinnerNumberModel(selectedNumberOfRanges,1,50,1));
		JFormattedTextField relativeValueFormattedText = ((JSpinner.DefaultEditor)numOfRangesSpinner.getEditor()).getTextField();
		DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory)relativeValueFormattedText.getFormatterFactory();
		NumberFormatter numberFormatter = (NumberFormatter)numberFormatFactory.getDefaultFormatter();
		// With invalid edits disallowed, keystrokes that would not form a number within the
		// model's range are refused.
		numberFormatter.setAllowsInvalid(false);
		numOfRangesSpinner.setBounds(sortByComboBox.getX(), 112, 45, 22);
		add(numOfRangesSpinner);
	}
	
	private void setupBorder()  {
		panelTitleBorder =  new TitledBorder(panelMgr.getItemsTypeLbl());
		panelTitleBorder.setBorder(new EtchedBorder());
		setBorder(panelTitleBorder);
	}

	public ItemsSelectionPanelMgr getPanelMgr() {
		return panelMgr;
	}

	/**
	 * Returns null instead of throwing when any field is invalid or building fails; the cause goes
	 * only to the log.
	 */
	public ArrayList getSelectedItems() {
		try {
			// All three reads must run before building, because getBitrateDefiners uses the fields
			// they set.
			adjustSelectedCriteriaType();
			adjustSelectedMaxBitrate();
			adjustSelectedNumOfRanges();
			ArrayList<MobileBitrateGroupDefiner> bitrateGroups = BitrateUtil.getBitrateDefiners(selectedBitrateCriteriaType, selectedMaxBitrate, selectedNumberOfRanges);
			return bitrateGroups;
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error trying to get bitrate ranges from 'Objects' tab", t);
			return null;
		}
	}

	/**
	 * Empty text raises the message that validatePanel shows; text that parseInt cannot read also
	 * throws.
	 */
	protected void adjustSelectedMaxBitrate() throws MonClientException {
		String maxBitrateStr = maxBitrateTF.getText();
		if (maxBitrateStr.equals("")) {
			throw new MonClientException("Maximal bitrate has not been indicated");
		}
		Integer maxBitrageInteger = Integer.parseInt(maxBitrateStr);
		selectedMaxBitrate = maxBitrageInteger * panelMgr.getBandKiloValue();
	}

	/**
	 * commitEdit pushes text still being edited into the model; if that fails, the previous
	 * spinner value is kept.
	 */
	private void adjustSelectedNumOfRanges() {
		try {
			numOfRangesSpinner.commitEdit();
			selectedNumberOfRanges = (Integer)numOfRangesSpinner.getValue();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}


	public void setSpecificMode(boolean val) {
		// do nothing
	}

	/**
	 * The first failing read supplies the message, and the interval is checked only when both
	 * reads succeed. When the error is not muted and the panel is hidden, the manager makes the
	 * panel visible before the warning opens.
	 */
	public boolean validatePanel(boolean muteError) {
		String errorMsg = null;
		try {
			adjustSelectedMaxBitrate();
			adjustSelectedNumOfRanges();
		} catch (Throwable t) {
			errorMsg = t.getMessage();
		}
		if (errorMsg == null) {
			errorMsg = BitrateUtil.checkResultingGroupInterval(selectedMaxBitrate, selectedNumberOfRanges);
		}
		if (errorMsg != null) {
			if (!muteError) {
				if (!isShowing()) {
					panelMgr.setItemsPanelVisible(true);
				}
				AppUtils.showWarningMessage(this, errorMsg);
			}
			return false;
		} 
		return true;
	}

	public boolean isMost() {
		return false;
	}

	/**
	 * Expects an item to be selected; getSelectedBitrateCriteriaType guards against the empty case
	 * by returning null.
	 */
	public void adjustSelectedCriteriaType() {
		selectedBitrateCriteriaType = ((InfoTypeDisplayObject)sortByComboBox.getSelectedItem()).getInfoType();
	}

	public UserInfoType getSelectedBitrateCriteriaType() {
		if (sortByComboBox.getSelectedItem() == null) {
			return null;
		}
		
		adjustSelectedCriteriaType();
		return selectedBitrateCriteriaType;
	}

	public UserInfoType getSortingCriteriaInfoType() {
		return null;
	}

}
