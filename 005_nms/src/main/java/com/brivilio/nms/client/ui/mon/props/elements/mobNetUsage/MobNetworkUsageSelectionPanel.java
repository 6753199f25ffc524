/*
 * Lets the user choose between the whole network and the top N most active subjects of a chosen
 * type (device category or device model), together with a sorting criterion. The constructor reads
 * the starting state from the manager: buildPanel places every component at absolute coordinates
 * derived from Label.font text widths, and then initState attaches the listeners and sets the
 * radio buttons. Changing the spinner, typing in it or picking a subject type switches to "most"
 * mode and enables the sort controls. The getters turn the widget state into graph settings, with
 * fixed values in whole-network mode.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobNetUsage;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.InfoTypeDisplayObject;
import com.brivilio.nms.client.ui.mon.props.view.NameLabelPair;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class MobNetworkUsageSelectionPanel extends ItemsSelectionPanel{

	MobNetworkUsageSelectionPanelMgr panelMgr;
	private TitledBorder panelTitleBorder = null;
	protected JRadioButton isSpecificRB = null;
	protected JLabel networkStackedByLbl = null;
	protected JRadioButton isMostRB = null;
	protected JSpinner numberOfTopSpinner = null;
	protected JLabel mostActiveLbl = null;
	protected JComboBox subjectTypeComboBox = null;
	protected JLabel sortByLabel = null;
	protected JComboBox sortByComboBox = null;
	private MyAL myActionListener;
	private MyCL mySpinnerChangeListner;


	/**
	 * buildPanel must run before initState, because initState attaches listeners to components
	 * that buildPanel creates.
	 */
	public MobNetworkUsageSelectionPanel(MobNetworkUsageSelectionPanelMgr panelMgr) throws MonClientException {
		this.panelMgr = panelMgr;
		setLayout(null);
		setSize(522, 402);
		setupBorder();
		buildPanel();
		initState();
	}

	private void initState() {
		boolean isMost = panelMgr.isMost();
		// JRadioButton.setSelected does not fire ActionEvents, so the listener stays silent for
		// the selections set below and setEnableState is called directly.
		myActionListener = new MyAL();
		isSpecificRB.addActionListener(myActionListener);
		isMostRB.addActionListener(myActionListener);
		subjectTypeComboBox.addActionListener(myActionListener);
		isSpecificRB.setSelected(!isMost);
		isMostRB.setSelected(isMost);
		setEnableState(isMost);
		mySpinnerChangeListner = new MyCL();
		// The spinner's model was already set in addNumOfTop, so adding the listener now means the
		// initial value fires no change event.
		numberOfTopSpinner.addChangeListener(mySpinnerChangeListner);
		((JSpinner.NumberEditor)numberOfTopSpinner.getEditor()).getTextField().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				try{
					handleCapacitySpinnerAction();
				}catch(Throwable t) {
					t.printStackTrace();
				}
				
			}
		});
	}

	/**
	 * Only the sort label and sort combo change; the spinner and subject combo stay enabled in
	 * both modes, and using them switches the mode.
	 */
	private void setEnableState(boolean isMost) {
		sortByLabel.setEnabled(isMost);
		sortByComboBox.setEnabled(isMost);
	}

	/**
	 * Because both radio buttons share a ButtonGroup, selecting the most button clears the
	 * whole-network button.
	 */
	private void handleCapacitySpinnerAction() {
		if(!isMostRB.isSelected()) {
			isMostRB.setSelected(true);
		}
		setEnableState(true);
	}

	/**
	 * Rows are laid out top to bottom: whole network at y=32, the most-active row at y=82 and the
	 * sort row at y=122. Each x position is chained from the right edge of the component before
	 * it.
	 */
	private void buildPanel() throws MonClientException {
		///Radio Buttons
		{
			isSpecificRB = new JRadioButton();
			isSpecificRB.setText(MonLabels.WHOLE_NETWORK);
			isSpecificRB.setLocation(12, 32);
			isSpecificRB.setSize(400, 22);
			

			isMostRB = new JRadioButton();
			isMostRB.setText(MonLabels.NETWORK_STACKED_BY);
			isMostRB.setLocation(12, 82);
			// The width adds 25 pixels to the text width to leave room for the radio indicator.
			int isMostWidth = 25 + getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(isMostRB.getText());
			isMostRB.setSize(isMostWidth, 22);
			
			int x = isMostRB.getX() + isMostRB.getWidth() + 4;
			int y = 82;
	        addNumOfTop(x, y);
	        
	        mostActiveLbl = new JLabel(MonLabels.MOST_ACTIVE);
			int maWidth = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(mostActiveLbl.getText());
			x = numberOfTopSpinner.getX() + numberOfTopSpinner.getWidth() + 8;
	        mostActiveLbl.setBounds(x ,82,maWidth,22);
	        add(mostActiveLbl);
	        
	        subjectTypeComboBox = new JComboBox();
	        subjectTypeComboBox.setBackground(Color.white);
	        x = mostActiveLbl.getX() + mostActiveLbl.getWidth();
	        String catName = SubjectType.MOBILE_DEVICE_CATERGORY.getName();
	        String catLabel = MonUtil.getLabelForTypeName(catName);
	        int subjectTypeWidth = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(catLabel);
			// The combo's width comes from the category label only, plus 40 pixels for the arrow
			// and padding.
			subjectTypeComboBox.setBounds(x + 8 ,82, subjectTypeWidth + 40,22);
			add(subjectTypeComboBox);
			
			// Items are added in a fixed order, category first and then model. A
			// DefaultComboBoxModel selects the first item added, so the category is the fallback
			// selection.
			subjectTypeComboBox.setModel(new DefaultComboBoxModel(new Vector()));
	        subjectTypeComboBox.addItem(new NameLabelPair(catName, catLabel));
	        String modelName = SubjectType.MOBILE_DEVICE_MODEL.getName();
	        String modelLabel = MonUtil.getLabelForTypeName(modelName);
	        subjectTypeComboBox.addItem(new NameLabelPair(modelName, modelLabel));
	        SubjectType selSubject = panelMgr.getSelSubjectType();
	        // An enterprise subject means whole-network mode, so the category is shown. Otherwise
	        // the matching item is selected through a new pair; JComboBox only changes the
	        // selection if an existing item equals that pair, and if none does the category stays
	        // selected.
	        if(selSubject.getValue()==SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
	        	subjectTypeComboBox.setSelectedItem(new NameLabelPair(catName, catLabel));
	        }else {
	        	String selName = selSubject.getName();
	        	String selLabel = MonUtil.getLabelForTypeName(selName);
	        	subjectTypeComboBox.setSelectedItem(new NameLabelPair(selName, selLabel));
	        }
	        
	        
			ButtonGroup mainRadioButtGroup = new ButtonGroup();
			mainRadioButtGroup.add(isMostRB);
			mainRadioButtGroup.add(isSpecificRB);

			add(isMostRB);
			add(isSpecificRB);
			


			sortByLabel = new JLabel(MonLabels.SORTING_BY + ": ");
			int sortByWidth = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(sortByLabel.getText());
			sortByLabel.setBounds(35 ,122,sortByWidth,22);
			add(sortByLabel);

			sortByComboBox = new JComboBox();
			x = sortByLabel.getX() + sortByWidth + 5;
			sortByComboBox.setBackground(Color.white);
			sortByComboBox.setBounds(x ,122, 165, 22);
			add(sortByComboBox);

			// The list must hold at least one criterion, because get(0) on an empty list throws
			// IndexOutOfBoundsException.
			ArrayList<UserInfoType> sortList = panelMgr.getAvailSortingCriteriaTypes();
			String maxString = MonUtil.getLabelForUserInfoTypeName(sortList.get(0).getName());
			for (int i = 0; i < sortList.size(); i++) {
				UserInfoType infoType = sortList.get(i);
				String simpleTypeLabel = MonUtil.getLabelForUserInfoTypeName(infoType.getName());
				// Keeps the label with the most characters, whose pixel width then sets the
				// combo's width in place of the 165 set earlier.
				maxString = simpleTypeLabel.length() > maxString.length() ? simpleTypeLabel : maxString;
				sortByComboBox.addItem(new InfoTypeDisplayObject(infoType, simpleTypeLabel));
			}
			int sortbyWidth = getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(maxString);
			sortByComboBox.setSize(sortbyWidth + 40, 22);
			UserInfoType selSortItem = panelMgr.getSelectedSortingCriteria();
			// These selections happen before initState attaches listeners, so they trigger no mode
			// change.
			if(selSubject.getValue()==SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
				sortByComboBox.setSelectedIndex(0);
			}else {
				String selSortLabel = MonUtil.getLabelForUserInfoTypeName(selSortItem.getName());
				sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem, selSortLabel));
			}

		}
	}



	/**
	 * Builds the spinner with step 1, minimum 1 and a maximum of at least 50. For example, a
	 * capacity of 10 gives the range 1..50 and a capacity of 80 gives 1..80. A capacity below 1
	 * makes SpinnerNumberModel throw IllegalArgumentException.
	 */
	protected void addNumOfTop(int x, int y) {
		numberOfTopSpinner = new JSpinner();
		numberOfTopSpinner.setBounds(x, y, 45, 22);
		numberOfTopSpinner.setBackground(Color.lightGray);
		numberOfTopSpinner.setFont(getFont());
		int currNumOfTop = panelMgr.getCapacity();
		int max = (currNumOfTop > 50) ? currNumOfTop : 50;
		numberOfTopSpinner.setModel(new SpinnerNumberModel(currNumOfTop, 1, max, 1));
		JFormattedTextField relativeValueFormattedText = ((JSpinner.DefaultEditor)numberOfTopSpinner.getEditor()).getTextField();
	    DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory)relativeValueFormattedText.getFormatterFactory();
	    NumberFormatter numberFormatter = (NumberFormatter)numberFormatFactory.getDefaultFormatter();
	    // Edits the formatter cannot accept are refused while typing, rather than being reverted
	    // on commit.
	    numberFormatter.setAllowsInvalid(false);
		add(numberOfTopSpinner);
	}

	private void setupBorder() {
		panelTitleBorder = new TitledBorder(MonLabels.DATA_LEVEL);
		panelTitleBorder.setBorder(new EtchedBorder());
		setBorder(panelTitleBorder);
	}


	public boolean isMost() {
		return (isMostRB.isSelected());
	}

	/**
	 * In whole-network mode, the result is 5 whatever the spinner shows.
	 */
	public int getCapacity() {
		if (isSpecificRB.isSelected())
			return 5;
		Integer val = (Integer)numberOfTopSpinner.getValue();
		return val.intValue();
	}

	/**
	 * Null in whole-network mode. Otherwise, the criterion wrapped by the selected sort item.
	 */
	public UserInfoType getSortingCriteriaInfoType() {
		if (isSpecificRB.isSelected())
			return null;
		else
			return ((InfoTypeDisplayObject)
					sortByComboBox.getSelectedItem()).getInfoType();
	}
	
	/**
	 * ENTERPRISE stands for whole-network mode. Otherwise, the type is looked up by the name
	 * stored in the selected pair.
	 */
	public SubjectType getSelectedSubjectType() {
		if(isSpecificRB.isSelected())
			return SubjectType.ENTERPRISE;
		else {
			NameLabelPair selectedPair = (NameLabelPair)subjectTypeComboBox.getSelectedItem();
			String typeName = selectedPair.getName();
			return SubjectType.findByName(typeName);
			
		}
	}
	


	public ItemsSelectionPanelMgr getPanelMgr() {
		return panelMgr;
	}

	public boolean validatePanel(boolean bMuteError) {
		return true;
	}

	/**
	 * Works the opposite way to the other getters: "most" mode yields null, and whole-network mode
	 * yields a single LinkDefiner labelled "Network".
	 */
	public ArrayList getSelectedItems() {
		if (isMostRB.isSelected())
			return null;
		else {
			ArrayList items = new ArrayList();
			items.add(new LinkDefiner(0,0,0,0,"Network"));
			return items;
		}
	}

	public void setSpecificMode(boolean val) {

	}

	/**
	 * Selecting the most button or a subject type enables the sort controls, and selecting the
	 * whole-network button disables them. Choosing a subject type also selects the most button.
	 */
	private class MyAL implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == isMostRB || e.getSource() == subjectTypeComboBox)
				MobNetworkUsageSelectionPanel.this.setEnableState(true);
			else
				MobNetworkUsageSelectionPanel.this.setEnableState(false);
			if(e.getSource() ==subjectTypeComboBox && !isMostRB.isSelected()) {
				isMostRB.setSelected(true);
			}
		}
	}
	
	/**
	 * Any change to the spinner's value switches to "most" mode.
	 */
	private class MyCL implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			if (e.getSource() == numberOfTopSpinner)
				handleCapacitySpinnerAction();
		}
	}


}
