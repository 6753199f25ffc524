/*
 * Builds an absolutely positioned orientation panel for percentile graphs: a sort-by row always,
 * and, for the Percentile_Protocols template, a second row with a top-count spinner, a most-active
 * label and a percentile-group combo. The constructor computes the template flag before
 * initDetails and buildPanel, which both branch on it. initDetails fills the six group labels that
 * buildPanel loads into the combo; getSelectedPercnetileType maps the selected label back to a
 * PercentileType and getCapacity reports either the spinner value or a fixed number.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.UIManager;

public class PercentileOrientationPanel extends GraphOrientationPanel {

	private boolean isPercentileProtocols = false;
	private JLabel choosePercentileLbl = null;
	private JComboBox choosePercentileComboBox = null;
	/**
	 * Labels of the form prefix plus group label; built only for the protocols template, so it
	 * stays null otherwise.
	 */
	private String[] availPercentileStrArr = null; 

	public PercentileOrientationPanel(ElementsGraphdefPanelMgr mgr) throws MonClientException {

		super();
		
		graphdefPanelMgr = mgr;
		
		// Set before initDetails, because both initDetails and buildPanel skip the percentile row
		// when it is false.
		isPercentileProtocols = mgr.getGraphDef().getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Percentile_Protocols.getName());
		
		setLayout(null);
		setSize(500, 95);
		
		initDetails();		
			
		buildPanel();
		
	} // end of constructor

	
	protected void initDetails() throws MonClientException {

		super.initDetails();

		if (!isPercentileProtocols) {
			
			return;
			
		}
		
		// The prefix added here must match the one rebuilt in buildPanel and stripped in
		// getSelectedPercnetileType, or selection and lookup fail to match.
		availPercentileStrArr = new String[6];
		
		availPercentileStrArr[0] = MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(PercentileType.GROUP_5_100);
		availPercentileStrArr[1] = MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(PercentileType.GROUP_10_100);
		availPercentileStrArr[2] = MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(PercentileType.GROUP_50_100);
		availPercentileStrArr[3] = MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(PercentileType.GROUP_75_100);
		availPercentileStrArr[4] = MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(PercentileType.GROUP_90_100);
		availPercentileStrArr[5] = MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(PercentileType.GROUP_95_100);
				
		
	} // end of initDetails
	

	private void buildPanel() throws MonClientException {
		
		sortByLabel = new JLabel();
		
		sortByLabel.setText(MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonLabels.BASED_ON + " ");
		
		add(sortByLabel);
		
		// Label width comes from the Look-and-Feel label font so the combo starts five pixels past
		// the text.
		int width = getFontMetrics(((Font)UIManager.get("Label.font"))).stringWidth(sortByLabel.getText());
		
		sortByLabel.setBounds(10, 15, width + 3, 22);
		
		sortByComboBox = new JComboBox();
		
		int newWidth = sortByLabel.getX()+sortByLabel.getWidth();
		sortByComboBox.setBackground(java.awt.Color.white);
		sortByComboBox.setBounds(newWidth+5, 15, 170, 22);
		
		add(sortByComboBox);
		
		// As in the multiple-policy panel, packet counts are excluded from the sort criteria.
		ArrayList sortList  = getAvailSortingCriteriaTypes();

		for (int i = 0; i < sortList.size(); i++) {
			
			UserInfoType infoType = (UserInfoType) sortList.get(i);

			if (UserInfoType.PACKETS_IN.equals(infoType)) {
				
				continue;
			
			} else if (UserInfoType.PACKETS_OUT.equals(infoType)) {
				
				continue;
			}
			
			sortByComboBox.addItem(new InfoTypeDisplayObject(infoType, MonUtil.getLabelForUserInfoTypeName(infoType.getName())));

		} // end of loop over sortList

		
			UserInfoType selSortItem = selectedSortingCriteriaType;
			
			sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem, MonUtil.getLabelForUserInfoTypeName(selSortItem.getName())));
		
		// Non-protocol templates end here, leaving the spinner, most-active label and percentile
		// combo null.
		if (!isPercentileProtocols) {
			
			return;
			
		}
				
		numberOfTopSpinner = new JSpinner();

		addNumOfTop();
		
		numberOfTopSpinner.setLocation(10,50);
				
		String mostLblStr = MonLabels.MOST_ACTIVE + " " + graphdefPanelMgr.getSubjectTypeLabel_many();

		width = getFontMetrics(((Font)UIManager.get("Label.font"))).stringWidth(mostLblStr);
		
		// Caps the label width at 245 pixels; e.g. text measuring 300 gives a label from x 66 to
		// 314, and the "for" label at 317.
		width = (width > 245) ? 245 : width;
		
		isMostLbl = new JLabel(mostLblStr);
		
		isMostLbl.setBounds(66, 50, width + 3, 22);
		
		add(isMostLbl);		
		
		choosePercentileLbl = new JLabel();
		choosePercentileLbl.setText(MonLabels.FOR);
		
		int chooseWidth = getFontMetrics(((Font)UIManager.get("Label.font"))).stringWidth(choosePercentileLbl.getText());

		choosePercentileLbl.setBounds(isMostLbl.getX()+isMostLbl.getWidth() + 3, 50, chooseWidth, 22);
		
		add(choosePercentileLbl);
		
		choosePercentileComboBox = new JComboBox();
		choosePercentileComboBox.setBackground(java.awt.Color.white);
		choosePercentileComboBox.setBounds(choosePercentileLbl.getX()+choosePercentileLbl.getWidth()+5, 50, 170, 22);
		
		add(choosePercentileComboBox);				
		
		// Adding to an empty combo selects the first item, so a selection exists before the
		// explicit choice below.
		for (int i = 0; i < availPercentileStrArr.length; i++) {
			
			choosePercentileComboBox.addItem(availPercentileStrArr[i]);			
			
		}
		
		// Only a PercentileDefiner carries a stored group; otherwise the first group is chosen.
		MonitorDefiner targetDefiner = graphdefPanelMgr.workGraphDef.getGraphTreeSelectedItem().getSingleTargetDefiner();
		
		if (targetDefiner instanceof PercentileDefiner) {
			
			PercentileType selectedPercentileType = ((PercentileDefiner)graphdefPanelMgr.workGraphDef.getGraphTreeSelectedItem().getSingleTargetDefiner()).getPercentileType();
				
			// The label is rebuilt in the same format as initDetails; if no item equals it,
			// JComboBox leaves the current selection in place.
			choosePercentileComboBox.setSelectedItem(MonLabels.SIMPLE_PERCENTILES_LBL + " " + MonUtil.getLabelForPercentileGroup(selectedPercentileType));
			
		} else {
			
			choosePercentileComboBox.setSelectedIndex(0);			
			
		}
		
	} // end of buildPanel

	
	/**
	 * Returns null when the percentile combo was never built, i.e. for non-protocol templates.
	 */
	public PercentileType getSelectedPercnetileType() {
		
		if (choosePercentileComboBox == null) {
			
			return null;
			
		}
		
		String selectedStr = (String) choosePercentileComboBox.getSelectedItem();
		
		String offStr = MonLabels.SIMPLE_PERCENTILES_LBL + " ";
		
		// Strips the shared prefix so MonUtil can map the remaining group label back to its
		// PercentileType; replaceAll treats the prefix as a regular expression.
		String percentileStr = selectedStr.replaceAll(offStr, "");
		
	    return MonUtil.getPercentileTypeForLabel(percentileStr);
		
	} // end of getSelectedPercnetileType
	
	
/**
 * For the protocols template the spinner's current value is used; all other templates report a
 * fixed 6.
 */
public int getCapacity() {
		
		if (isPercentileProtocols) {
			
			return (Integer)getNumberOfTopSpinner().getValue();
			
		} else {
			
			return 6;
			
		}
		
	} // end of getCapacity
	
} // end of class definition
