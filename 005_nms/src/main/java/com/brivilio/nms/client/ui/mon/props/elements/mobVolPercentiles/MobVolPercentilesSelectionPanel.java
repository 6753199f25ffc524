/*
 * Builds a fixed-layout Swing panel where the user picks which volume statistic the percentiles
 * are based on and how wide each percentile group is. The manager passed to the constructor
 * supplies the border title, the preselected criterion, the starting interval and the criteria to
 * list. buildPanel reads the fields that initDetails fills, so initDetails must run first.
 * getSelectedItems turns the chosen interval into percentile definers through PercentilesUtil.
 * getSelectedPercentileCriteriaType reads the chosen criterion from the sort combo box.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.InfoTypeDisplayObject;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileSubsPercentileDefiner;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MobVolPercentilesSelectionPanel extends ItemsSelectionPanel {

	/**
	 * Owning manager, read throughout construction, so it is assigned before setupBorder and
	 * initDetails run.
	 */
	MobVolPercentilesSelectionPanelMgr panelMgr = null;
	
	// components
	private javax.swing.border.TitledBorder panelTitleBorder = null;
    protected JLabel sortByLabel = null;
    protected JComboBox sortByComboBox = null;        

    protected JLabel groupIntervalLabel = null;
    protected JComboBox groupIntervalComboBox = null;        

    //	 details
    UserInfoType selectedPercentileCriteriaType = null;    
    /**
     * Starts at 10 and is overwritten by initDetails. After getSelectedItems it holds the interval
     * last read from the combo box.
     */
    int selectedGroupInterval = 10;
		
    public MobVolPercentilesSelectionPanel(MobVolPercentilesSelectionPanelMgr panelMgr) throws MonClientException 
	{
		super();
		this.panelMgr = panelMgr;
		// With a null layout, every child gets explicit bounds in buildPanel, inside this fixed
		// 522 by 402 size.
		setLayout(null);
    	setSize(522, 402); 
    	// The border needs panelMgr for its title, and the details must be loaded before
    	// buildPanel reads them.
    	setupBorder();
    	initDetails();
    	buildPanel();
	}		
	
    protected void initDetails() throws MonClientException
    {
    	selectedPercentileCriteriaType = panelMgr.getPreSelectedPercentileCriteriaType();
    	selectedGroupInterval = panelMgr.getSelectedGroupInterval();
    }  

    private void buildPanel() throws MonClientException
    {
    	sortByComboBox = new JComboBox<InfoTypeDisplayObject>();
    	   	
    	// sort by block
    	sortByLabel = new JLabel("Percentils Based on: ");		
		add(sortByLabel);		    		
	    // The label is measured in the default label font, so its bounds match the text exactly
	    // and its width can align the combo boxes.
	    int sortWidth = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(sortByLabel.getText());
		sortByLabel.setBounds(12, 32, sortWidth, 22);   
		
		// group interval block
		
		groupIntervalComboBox = new JComboBox<PercentileGroupIntervalDisplayObject>();
		
    	groupIntervalLabel =  new JLabel("Percentile Group Interval: ");		
		add(groupIntervalLabel);		    		
	    int intervalWidth = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(groupIntervalLabel.getText());
	    groupIntervalLabel.setBounds(12, 72, intervalWidth, 22);   

	    
	    
		// sorting block now
		add(sortByComboBox);  
		// Both combo boxes start 5 pixels right of the wider label, so they line up in one column.
		// For example, labels at x 12 with the widest 150 pixels wide put both boxes at x 167.
		int maxLabelWidth = (sortWidth > intervalWidth) ? sortWidth : intervalWidth;
		
		int newWidth = sortByLabel.getX() + maxLabelWidth;		
        sortByComboBox.setBackground(Color.white);
        sortByComboBox.setBounds(newWidth + 5, 32, 165, 22);     
        
    	// Each available criterion becomes an item shown under the simple label of its volume
    	// type.
    	ArrayList<UserInfoType> sortList = panelMgr.getAvailableSortingCriteriaTypes();       	
        for (int i =0; i<sortList.size(); i++)
        {
        	UserInfoType infoType = sortList.get(i);
        	String simpleTypeLabel = getSimpleLabelForPercentageType(infoType);
        	sortByComboBox.addItem(new InfoTypeDisplayObject(infoType, simpleTypeLabel));
        }
        
        UserInfoType selSortItem = selectedPercentileCriteriaType; 
        // The preselected type must be non-null, because its value is read to build the label.
        String selectedSimpleTypeLabel = getSimpleLabelForPercentageType(selSortItem);
        sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem,  selectedSimpleTypeLabel) );		        

		// group intervals items
        add(groupIntervalComboBox);	
		newWidth = sortByLabel.getX() + maxLabelWidth;		
        groupIntervalComboBox.setBackground(Color.white);
        groupIntervalComboBox.setBounds(newWidth + 5, 72, 165, 22);     
        
        // init items
        for(int i=0; i < PercentilesUtil.LEGITIMATE_INTERVALS.length; i++)
        {        		
        	// Each legitimate interval is shown with a percent sign, for example 10 becomes "10%".
        	int interval = PercentilesUtil.LEGITIMATE_INTERVALS[i];
        	String intervalStr = interval + "%"; 
        	groupIntervalComboBox.addItem(new PercentileGroupIntervalDisplayObject(interval,intervalStr));        	
        }
        
        int selectedInterval = selectedGroupInterval;        
        // JComboBox selects the list entry that equals this new object. Equality compares the
        // interval only, so the matching entry is picked. The manager yields only legitimate
        // intervals or throws, so a match exists.
        groupIntervalComboBox.setSelectedItem(new PercentileGroupIntervalDisplayObject(selectedInterval, selectedInterval + "%"));		        
	        
    }
    
    
	private void setupBorder()
    {
    	panelTitleBorder = new javax.swing.border.TitledBorder(panelMgr.getItemsTypeLbl());
 	    panelTitleBorder.setBorder(new EtchedBorder());
 	    setBorder(panelTitleBorder);
    }           
	    
	public ItemsSelectionPanelMgr getPanelMgr()
	{
		return panelMgr;
	}
	
	/**
	 * Returns one definer per group for the chosen interval. For example, 20 gives five ranges,
	 * 1-20 through 81-100. Any failure is logged and null is returned, so callers must expect
	 * null.
	 */
	public ArrayList getSelectedItems() 
	{
		try
		{
			adjustSelectedGroupInterval();
			
			MobileSubsPercentileDefiner[] definers = PercentilesUtil.getPercentileDefiners(selectedGroupInterval);
			return new ArrayList(Arrays.asList(definers));
		} 
		catch (Throwable t)
		{
			LogUtils.error(getClass(), "Error trying to get percentiles definers from 'Objects' tab", t);
			return null;
		}
	}

	private void adjustSelectedGroupInterval() 
	{
		// Refreshes the field from the combo box before it is used. An empty selection throws
		// here, and getSelectedItems then returns null.
		selectedGroupInterval = ((PercentileGroupIntervalDisplayObject)groupIntervalComboBox.getSelectedItem()).interval;	
	}

	public void setSpecificMode(boolean val)
	{
		;	
	}

	public boolean validatePanel(boolean muteError) 
	{
		return true;
	}
	
	public boolean isMost()
	{   
		return false;
	}	
	
	/**
	 * Returns null when nothing is selected. Otherwise it caches the selection in the field as
	 * well as returning it.
	 */
	public UserInfoType getSelectedPercentileCriteriaType()
	{
		if (sortByComboBox.getSelectedItem() == null)
			return null;
		
		selectedPercentileCriteriaType = ((InfoTypeDisplayObject)sortByComboBox.getSelectedItem()).getInfoType();
		return selectedPercentileCriteriaType;
	}

	/**
	 * Maps each of the three percentage types to the display label of the matching volume type.
	 * Any other type gives a null label.
	 */
	private String getSimpleLabelForPercentageType(UserInfoType type) 
	{
		if (type.getValue()==UserInfoType.UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_PERCENTAGE_TOTAL_VOL_VALUE)
			return MonUtil.getLabelForUserInfoTypeName(UserInfoType.MOBILE_PERCENTILE_GROUP_TOTAL_VOL.getName());
		
		if (type.getValue()==UserInfoType.UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_PERCENTAGE_DOWNLINK_VOL_VALUE)
			return MonUtil.getLabelForUserInfoTypeName(UserInfoType.MOBILE_PERCENTILE_GROUP_DOWNLINK_VOL.getName());

		if (type.getValue()==UserInfoType.UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_PERCENTAGE_UPLINK_VOL_VALUE)
			return MonUtil.getLabelForUserInfoTypeName(UserInfoType.MOBILE_PERCENTILE_GROUP_UPLINK_VOL.getName());
		return null;
	}
	
	public UserInfoType getSortingCriteriaInfoType()
	{
		return getSelectedPercentileCriteriaType();
	}
	
	/**
	 * Combo box item pairing an interval with its display text. toString supplies the text the
	 * combo box shows.
	 */
	private class PercentileGroupIntervalDisplayObject
	{
		int interval;
		String intervalStr;
		public PercentileGroupIntervalDisplayObject(int interval, String intervalStr)
		{
			this.interval = interval;
			this.intervalStr = intervalStr;
		}

		public String toString()
		{
			return intervalStr;
		}
		/**
		 * Equality ignores the text and compares intervals only. The cast assumes the other object
		 * is also an interval item.
		 */
		public boolean equals(Object other)
		{
			if (other == null)
				return false;
			return interval == ((PercentileGroupIntervalDisplayObject)other).interval;
		}
 	}
}
