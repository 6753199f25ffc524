/*
 * Manager behind the bitrate-range panel. It works out the initial criterion, maximal bitrate and
 * number of ranges from a saved definer list, or uses defaults when there is none, and then
 * creates the panel. The constructor's order matters, because the panel's constructor calls back
 * getPreSelectedBitrateCriteriaType, getSelectedMaxBitrate, getSelectedNumOfGroups and
 * getAvailableSortingCriteriaTypes at once. These need the kilo value, the criterion list and the
 * preselected items already set.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;
import com.brivilio.nms.monitor.common.StatisticType;

import java.util.ArrayList;

public class MobBitrateGroupSelectionPanelMgr extends ItemsSelectionPanelMgr {
	
	ItemsSelectionPanel locPanel = null;
	ArrayList<MobileBitrateGroupDefiner> preSelectedItems;
	UserInfoType preSelectedBitrateCriteriaType = null;	// the user criteria selected in the bitrate ranges pop-up
	ArrayList<UserInfoType> availableCriteriaTypes = null;
	/**
	 * Read from the monitor templates; the panel uses it to convert between Mbps on screen and
	 * stored base units.
	 */
	private int bandKiloValue = -1; 

	public MobBitrateGroupSelectionPanelMgr(ArrayList preSelectedItems, StatisticType sortingCriteria, GraphTemplate graphTemplate) 
		throws MonClientException 
	{
		this.initKiloValue();
		this.initAvailableCriteriaTypes(graphTemplate);
		initPreSelectedBitrateCriteriaType(preSelectedItems, graphTemplate);
		initPreSelectedItems(preSelectedItems);
		createItemsSelectionPanel();
	}

	private void initKiloValue() {
		bandKiloValue = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
	}

	private void initPreSelectedItems(ArrayList preSelectedItems)
			throws MonClientException {
		try {
			this.preSelectedItems = preSelectedItems;
		} catch (Throwable t) {
			throw new MonClientException("Problem with preseleced bitrate groups, because " + t.getMessage());
		}
	}

	/**
	 * With no saved list, total bandwidth is the default; otherwise the first definer's statistic
	 * type is mapped back to its UserInfoType. A statistic type outside the three bandwidth ones
	 * gives null here, and the panel expects a non-null criterion.
	 */
	protected void initPreSelectedBitrateCriteriaType(ArrayList preSelectedItems, GraphTemplate graphTemplate) throws MonClientException {
		StatisticType selectedType = null;
		if (preSelectedItems == null) {
			selectedType = StatisticType.TOTAL_BANDWIDTH;	// initial default
		}
		else {
			MobileBitrateGroupDefiner definer= (MobileBitrateGroupDefiner)preSelectedItems.get(0);
			selectedType = definer.getStatisticType();
		}
		
		preSelectedBitrateCriteriaType = BitrateUtil.getBitrateCriteriaInfoTypeForStatisticType(selectedType);
		
	}

	protected void createItemsSelectionPanel() throws MonClientException {
		this.locPanel = new MobBitrateGroupSelectionPanel(this);
	}

	public ItemsSelectionPanel getItemsPanel() {
		return locPanel;
	}

	public String getItemsTypeLbl() {
		return MonLabels.MOBILE_SESSION_BITRATE_RANGE_SUBJECT_TYPE_many;
	}

	public String getMgrValidationStr() {
		return null;
	}

	public ArrayList getSelectedItems() {
		return locPanel.getSelectedItems();
	}

	public boolean isAllInScope() {
		return false;
	}

	public ArrayList getPreSelectedItems() {
		return preSelectedItems;
	}

	protected UserInfoType getPreSelectedBitrateCriteriaType() {
		return preSelectedBitrateCriteriaType;
	}

	/**
	 * Without a saved list, 20 ranges are offered; a saved list is measured by
	 * BitrateUtil.getNumOfGroups, which also rejects an uneven interval.
	 */
	protected int getSelectedNumOfGroups() throws MonClientException {
		if (preSelectedItems == null) {
			return 20;
		}
		return BitrateUtil.getNumOfGroups(preSelectedItems);
	}

	/**
	 * Without a saved list the default is 10 × bandKiloValue, which appears as 10 in the panel's
	 * Mbps field; otherwise the last entry's above value is used.
	 */
	protected int getSelectedMaxBitrate()  throws MonClientException {
		if (preSelectedItems == null) {
			return 10 * bandKiloValue;
		}
		return BitrateUtil.getMaxBitrate(preSelectedItems);
	}

	protected ArrayList<UserInfoType> getAvailableSortingCriteriaTypes() throws MonClientException {
		return availableCriteriaTypes;
	}
	
	/**
	 * Offers the same three bandwidth criteria whatever the template.
	 */
	private void initAvailableCriteriaTypes(GraphTemplate graphTemplate) throws MonClientException {

		availableCriteriaTypes = new ArrayList<UserInfoType>();
		availableCriteriaTypes.add(UserInfoType.TOTAL_BANDWIDTH);
		availableCriteriaTypes.add(UserInfoType.IN_BANDWIDTH);
		availableCriteriaTypes.add(UserInfoType.OUT_BANDWIDTH);
	}


	public int getBandKiloValue() {
		return bandKiloValue;
	}
}
