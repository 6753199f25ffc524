/*
 * Prepares the state the percentile selection panel reads, then creates that panel. The
 * constructor order matters: the criterion, the preselected items and the available criteria are
 * all stored before createItemsSelectionPanel runs. The panel's constructor calls back into
 * getPreSelectedPercentileCriteriaType, getSelectedGroupInterval and
 * getAvailableSortingCriteriaTypes. getSelectedItems is delegated to the panel. A static helper
 * pulls the volume statistic out of a percentile monitor request.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.IssueMapperUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileSubsPercentileDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;

import java.util.ArrayList;

public class MobVolPercentilesSelectionPanelMgr extends ItemsSelectionPanelMgr
{
	/**
	 * Created as the last step of the constructor and null before that.
	 */
	ItemsSelectionPanel locPanel = null;
	/**
	 * Stored exactly as passed in. Because the parameter is a raw list, the element type is not
	 * checked here.
	 */
	ArrayList<MobileSubsPercentileDefiner> preSelectedItems;
	UserInfoType preSelectedPercentileCriteriaType = null;
	ArrayList<UserInfoType> availableCriteriaTypes = null;
	

	public MobVolPercentilesSelectionPanelMgr(ArrayList preSelectedItems,  StatisticType sortingCriteria, GraphTemplate graphTemplate) throws MonClientException 
	{
		super();
		initPreSelectedPercentileCriteriaType(sortingCriteria, graphTemplate);		
        initPreSelectedItems(preSelectedItems);
		initAvailableCriteriaTypes(graphTemplate);
		createItemsSelectionPanel();
	}

	private void initPreSelectedItems(ArrayList preSelectedItems) throws MonClientException 
	{
		try
		{
			this.preSelectedItems 			= preSelectedItems;
		}
		catch (Throwable t)
		{
			throw new MonClientException("Problem with preseleced subscriber volume percentiles, because " + t.getMessage());
		}
		
	}

	protected void initPreSelectedPercentileCriteriaType(StatisticType sortingCriteria, GraphTemplate graphTemplate) throws MonClientException 	
	{
		StatisticType selectedType = null;
		// A null criterion falls back to the template's default sorting criterion.
		if (sortingCriteria == null)
			sortingCriteria = graphTemplate.getDefaultSortingCriteria();
		
		selectedType = sortingCriteria;					
		// The statistic is converted through the template into the user info type that the panel
		// labels and preselects.
		preSelectedPercentileCriteriaType = UserInfoType.getUserInfoTypeForStatisticType(selectedType, graphTemplate);
		return;		
	}
	
	protected void createItemsSelectionPanel() throws MonClientException 
	{
		locPanel = new MobVolPercentilesSelectionPanel(this);
	}

	public com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel getItemsPanel()
	{
		return locPanel;
	}
	
	public String getItemsTypeLbl() 
	{
		return MonLabels.MOBILE_SUBSCRIBER_VOLUME_PERCENTILE_SUBJECT_TYPE_many;
	}

	public String getMgrValidationStr() 
	{
		return null;
	}	
	
	public ArrayList getSelectedItems() 
	{
		return locPanel.getSelectedItems();
	}

	public boolean isAllInScope()
	{
		return false;
	}

	public ArrayList getPreSelectedItems() 
	{
		return preSelectedItems;
	}
	
	protected UserInfoType getPreSelectedPercentileCriteriaType()
	{
		return preSelectedPercentileCriteriaType;
	}
	
	/**
	 * Derives the interval from the number of preselected groups. An empty or null list gives 10,
	 * and 20 groups gives 5. Counts that do not divide 100, or that give an interval not in the
	 * legitimate list, throw.
	 */
	protected int getSelectedGroupInterval() throws MonClientException
	{
		if (preSelectedItems == null || preSelectedItems.isEmpty())
			return 10;
		return PercentilesUtil.getPercentileInterval(preSelectedItems);
	}

	
	protected ArrayList<UserInfoType> getAvailableSortingCriteriaTypes() throws MonClientException 	
	{
		return availableCriteriaTypes;
	}

	/**
	 * Converts each statistic the template offers and skips duplicates by equals, so the combo box
	 * lists each type once, in first-seen order.
	 */
	private void initAvailableCriteriaTypes(GraphTemplate graphTemplate) throws MonClientException 	
	{
		StatisticType[] availableSortingCriteriaArr = graphTemplate.getAvailableSortingCriterias();
    	ArrayList<UserInfoType> list = new ArrayList();
    	
		for (int i=0; i<availableSortingCriteriaArr.length; i++)
		{
        	StatisticType statisticType = availableSortingCriteriaArr[i];
        	UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStatisticType(statisticType, graphTemplate);
        	if (!list.contains(userInfoType))
        	{
        		list.add(userInfoType);
        	}
        }		
    	availableCriteriaTypes = list;
	}
	
	/**
	 * Returns null unless the request's issue maps to Mobile_Subs_Volume_percentiles. It then
	 * returns the first statistic that is total, downlink or uplink volume. No match, or any
	 * throwable, gives null, and a throwable also has its stack trace printed.
	 */
	public static StatisticType getPercentileCriteriaFromPercentileRequest(MonitorRequestDTO request) 
	{
		try
		{
			GraphIssueName graphIssueName = IssueMapperUtil.getGraphIssueNameForIssueType(request.getIssueType());
			if (!(graphIssueName.getValue() == GraphIssueName.Mobile_Subs_Volume_percentiles.getValue()))
				return null;
			
			StatisticType[] types = request.getStatisticTypeArray();
			for(int i=0; i<types.length; i++)
			{
				if (types[i].getValue() == StatisticType.StatisticTypeConstants.MOBILE_TOTAL_VOLUME_VALUE || types[i].getValue() == StatisticType.StatisticTypeConstants.MOBILE_DOWNLINK_VOLUME_VALUE ||types[i].getValue() == StatisticType.StatisticTypeConstants.MOBILE_UPLINK_VOLUME_VALUE)
					return types[i];		
			}
		
			return null;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}
	}
	
}
