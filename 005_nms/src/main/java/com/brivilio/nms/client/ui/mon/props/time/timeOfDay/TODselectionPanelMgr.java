/*
 * Owns the time-of-day selection panel and converts between DayDefinition lists and table cells in
 * both directions. The constructor stores the pre-selected days before creating the panel, because
 * the panel's constructor calls back into getPreSelectedCells, which reads them.
 * getPreSelectedCells expands each day's hour ranges into one cell per hour. getSelectedItems
 * folds the panel's selected cells back into one DayDefinition per day, with runs of consecutive
 * hours merged into ranges, and logs the result.
 */
package com.brivilio.nms.client.ui.mon.props.time.timeOfDay;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.DayDefinition;

import java.util.ArrayList;
import java.util.Vector;

public class TODselectionPanelMgr extends ItemsSelectionPanelMgr {

	ItemsSelectionPanel TODpanel = null;
	Vector preSelectedItems = null;
	
	public TODselectionPanelMgr(Vector preSelectedItems) throws MonClientException {
		this.preSelectedItems = preSelectedItems;
		createItemsSelectionPanel();
	}

	@Override
	protected void createItemsSelectionPanel() throws MonClientException {
		TODpanel = new TODselectionPanel(this);
	}

	protected Vector<TODtableCell> getPreSelectedCells(){

		// Ranges are inclusive at both ends: a day with start 8 and end 10 yields cells for hours
		// 8, 9 and 10, each placed at row day-1 and column hour+1.
		Vector<TODtableCell> preSelectedCells = new Vector<TODtableCell>();
		
		DayDefinition day;
		int rangesNum;
		int hour;
		int endHour;
		int daysNum = preSelectedItems.size();

		for (int i=0; i<daysNum; i++) {
			day = (DayDefinition)preSelectedItems.elementAt(i);
			rangesNum = day.rangeSize();
			for (int j=0; j<rangesNum; j++) {
				hour = day.getStartRange(j);
				endHour = day.getEndRange(j);
				for (; hour<=endHour; hour++) {
					preSelectedCells.addElement(TODtableModel.createTableCellByDayAndHour(day.getWeekDay(), hour));
				}
			}
		}
		return preSelectedCells;
	}

	@Override
	public ItemsSelectionPanel getItemsPanel() {
		return TODpanel;
	}

	@Override
	public ArrayList getSelectedItems() {

		ArrayList daysList = new ArrayList();	
		ArrayList timeCells = TODpanel.getSelectedItems();
		// Days run from 1 to 7, so starting at 0 makes the first cell always open a new
		// DayDefinition.
		int currentDay = 0;
		DayDefinition currentDayDef = null;
		int startHour = -1;
		int previousHour = -1;
		
		int num = timeCells.size();
		for (int i=0; i<num; i++) {			
			 Object obj = timeCells.get(i);
			 if (obj instanceof TODtableCell) {
				 int day = ((TODtableCell)obj).getDay();
				 int hour = ((TODtableCell)obj).getHour();
				 
				 // On a day change the previous day's open run is closed before a new
				 // DayDefinition starts; this grouping assumes the cells arrive sorted by day and
				 // then by hour.
				 if (currentDay != day) {
					 if (previousHour != -1)
					 	currentDayDef.addRange(startHour, previousHour);						 
					 
					 currentDayDef = new DayDefinition();
					 currentDayDef.setWeekDay(day);
					 daysList.add(currentDayDef);
					 currentDay = day;
					 startHour = hour;
					 previousHour = hour;					
				 } 
				 
				  // consecutive?
				 if (previousHour != hour && hour != previousHour+1) {
					 currentDayDef.addRange(startHour, previousHour);						 
					 startHour = hour;		
				 }
				 
				 previousHour = hour;
			 }
		}
		// Closes the last open run, which gives 14-14 in the example above.
		currentDayDef.addRange(startHour, previousHour);
		
		LogUtils.info(getClass(), "User has indicated the following scope for Typical graph:");		
		for (int i=0; i<daysList.size(); i++)
			LogUtils.info(getClass(), "DayDefinition is: " + ((DayDefinition)daysList.get(i)).toString());
		
		return daysList;
	}

	@Override
	public boolean isAllInScope() {
		return false;
	}

	@Override
	public String getItemsTypeLbl() {
		return MonLabels.TIME_SCOPE;
	}

	@Override
	public String getMgrValidationStr() {
		return null;
	}



}
