/*
 * Backs a two-column Swing table listing the reports inside a compound report: each report's name
 * and a localized text of its schedule. setData takes report names and matches each one against
 * the non-compound reports from ReportsTreePanel; the matching ReportDef objects become the rows.
 * The model is also its own Comparator. sortOnColumn updates the sort state, and sortTable
 * reorders the rows and restores the selection of the JTable given through setParentTable. The
 * schedule text is built from each report's RptScheduleDef by getScheduleMode and
 * getScheduleDetails.
 */
package com.brivilio.nms.client.ui.report.view.compound;

import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.report.view.wiz.panels.ReportTimeSpinner;
import com.brivilio.nms.client.ui.report.view.wiz.panels.WeekdayUtils;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class CompoundRptTableModel extends AbstractTableModel implements Comparator {

    /**
     * Report names as passed to setData; rows are drawn from this list only while reportDefList is
     * null.
     */
    private ArrayList<String> reportList=null;
    /**
     * ReportDef rows resolved from reportList; this is the list that sorting reorders and that
     * getReportAt and column 1 read.
     */
    private ArrayList<ReportDef> reportDefList=null;
    private static final int columnCount = 2;
    /**
     * Sort direction and column, read by compare and reset by setData to column 0 ascending.
     */
    private boolean bAscending = true;
    /**
     * Only stored and returned through isBInSort and setBInSort here.
     */
    private boolean bInSort = false;
    private int iSortCol = 0;
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");   
    /**
     * Table whose selection is read before a sort and restored after it; while null, sortTable
     * reorders without touching any selection.
     */
    private JTable parentTable=null;
    
    
    public void setParentTable(JTable parentTable)
    {
    	this.parentTable = parentTable;
    }
  
    /**
     * Returns the ReportDef in the table's selected row, or null when no table is set or no row is
     * selected (getSelectedRow gives -1).
     */
    private ReportDef getFirstSelectedReportElement() {
		ReportDef element=null;
    	if(parentTable != null) {
    		 int iVisSelRow = parentTable.getSelectedRow();
			if( iVisSelRow != -1 && iVisSelRow < reportList.size()) {
	    		element = reportDefList.get(iVisSelRow);	    
			}
	    }
		return element;
	}
	
	public int getColumnCount() {
        return columnCount;
    }

    /**
     * Counts resolved ReportDefs first; after setData this list is non-null, so names that matched
     * no report add no rows.
     */
    public int getRowCount() {
        if (reportDefList != null)
            return reportDefList.size();
        else if (reportList != null)
            return reportList.size();
        else
            return 0;
    }

    /**
     * Sorting again on the current column toggles direction, while another column becomes the sort
     * column with direction kept. Example: column 0 ascending, sortOnColumn(0) gives descending,
     * then sortOnColumn(1) sorts column 1 still descending.
     */
    public void sortOnColumn(int iColumn) {
        if (iSortCol == iColumn)
            bAscending = !bAscending;
        else
            iSortCol = iColumn;
        sortTable();
    }

    /**
     * The selected report is captured before sorting because Collections.sort can move it to
     * another index; setSelectedElement then selects that same object at its new row.
     */
    public void sortTable() { 
    	ReportDef selElement=null;
    	selElement=getFirstSelectedReportElement();

    	Collections.sort(reportDefList,this);
    	if(selElement!=null) {
    		setSelectedElement(selElement);
    	}    		
    }
    
    private void setSelectedElement(ReportDef selElement) {
    	if(selElement==null) {
    		return;
    	}
    	// indexOf finds the first equal element, so if a report appears twice the first copy is
    	// selected.
    	int ndx=reportDefList.indexOf(selElement);
		if(ndx!=-1) {
			if ((ndx < reportDefList.size() )){
				parentTable.setRowSelectionInterval(ndx, ndx);
			}
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
        
        if(columnIndex == 0) {
            String reportName="";
            if(reportDefList!=null) {
            	reportName=reportDefList.get(rowIndex).getName();
            }
            else {
            	reportName = (reportList.get(rowIndex));
            }
            return reportName;
        }
        else {
            
        	// Column 1 joins the mode and the details with ". "; for an unscheduled report the
        	// details are empty, so the text ends with ". ".
        	ReportDef reportDef = reportDefList.get(rowIndex);
        	StringBuffer buff = new StringBuffer();       		
        	buff.append(getScheduleMode(reportDef)+ ". "+getScheduleDetails(reportDef));        	      	   	
            return buff.toString(); 
        }
    }
    
    public ReportDef getReportAt(int index){
    	return reportDefList.get(index);
    }

    public String getColumnName(int column) {

        if(column == 0)
            return Msgi18n.getString("Report.CompoundReport.Table.REPORT_ITEM");
        else
            return Msgi18n.getString("Report.CompoundReport.Table.SCHEDULE_DETAILS");
    }

    /**
     * Replaces the rows and resets sort state to column 0 ascending without sorting, so rows keep
     * the order of entries; fireTableDataChanged makes the JTable reread every row.
     */
    public void setData(ArrayList<String> entries)  {
      reportList = entries;
      setReportDefList();
      iSortCol = 0;
      bAscending = true;
      fireTableDataChanged();
    }
    
    /**
     * Returns all reports except the compound ones.
     */
    private ArrayList<ReportDef> getAvailableItems() throws MonClientException {
    	ArrayList<ReportDef> availableItems = new ArrayList<ReportDef>();  	     	
    	ArrayList<ReportDef> allReports = ReportsTreePanel.getReports();
		int size = allReports.size();
		for(int i= 0;i<size;i++) {
			ReportDef reportDef = allReports.get(i);
			if(!(reportDef instanceof CompoundReportDef)) {
				availableItems.add(reportDef);		
			}
		}
		return availableItems;
	}
    
    /**
     * Resolves each name in reportList to the first non-compound report with that name; names with
     * no match are dropped, and a repeated name yields a repeated row. Any failure is logged and
     * leaves whatever rows were added so far.
     */
    private void setReportDefList() {
    	try {
	    	// Created before anything else can fail, so getRowCount and sorting see an empty list
	    	// rather than the previous rows.
	    	reportDefList = new ArrayList<ReportDef>();
	    	ArrayList availReports = getAvailableItems();
	    	if(reportList==null || availReports==null) {
	    		return;
	    	}
	    	int size = reportList.size();
	    	for(int i =0;i<size;i++) {
	    		String selReport = reportList.get(i);
	    		ReportDef exist = existInAvail(availReports, selReport);
	    		if(exist!=null) {
	    			reportDefList.add(exist);
	    		}
	    	}
    	}
		catch (Throwable t) {
			LogUtils.error(getClass(), "problem is setting the list of reportDef.", t);
		} 
	}

	private ReportDef existInAvail(ArrayList<ReportDef> availReports,String selReport) {
		int size= availReports.size();
		for(int i=0;i<size;i++) {
			if(availReports.get(i).getName().equals(selReport)) {
				return availReports.get(i);
			}
		}
		return null;
	}

	/**
	 * Names are read for both columns. Column 0 compares them with null shown as "(null)", so
	 * compareTo never gets null. Any other column sets both values to "a", so every pair compares
	 * equal and the stable Collections.sort keeps the current order.
	 */
	public int compare(Object obj1, Object obj2) {
        
    	String s1=((ReportDef)obj1).getName();
    	String s2=((ReportDef)obj2).getName();
        if (iSortCol == 0) {
            if (s1 == null)
                s1 = "(null)";
            if (s2 == null)
                s2 = "(null)";
        } else {
             s1="a";
             s2="a";
        }
        if (bAscending)
            return s1.compareTo(s2);
        else
            return s2.compareTo(s1);
    }

    public int getSortIndex() {
        return iSortCol;
    }

    public boolean isSortAscending() {
        return bAscending;
    }
    
    /**
     * Maps the schedule mode to a localized label; a mode that matches none of the three constants
     * keeps the NA text.
     */
    private String getScheduleMode(ReportDef reportDef) {
		
		int iVal = reportDef.getRptScheduleDef().getScheduleMode();
		String sVal = Msgi18n.getString("Report.CompoundReport.Table.NA");
		switch (iVal)		{
			case RptScheduleDef.PERIODIC_SCHEDULE_MODE:
				sVal = Msgi18n.getString("Report.CompoundReport.Table.PERIODIC");
				break;
			case RptScheduleDef.SPECIFIC_SCHEDULE_MODE:
				sVal = Msgi18n.getString("Report.CompoundReport.Table.SPECIFIC_DATE_AND_TIME");
				break;
			case RptScheduleDef.NO_SCHEDULE_MODE:
				sVal = Msgi18n.getString("Report.CompoundReport.Table.NOT_SCHEDULED");
				break;
		}
		
		return sVal;
	}
	
	/**
	 * Builds the detail text for each periodic unit: hourly shows the minute into the hour, daily
	 * a formatted hour and minute, weekly adds the weekday from getDayOfWeek, and monthly the day
	 * of the month. A periodic unit matching no case keeps the NA text.
	 */
	private String getScheduleDetails(ReportDef reportDef) {
		
		int iVal = reportDef.getRptScheduleDef().getScheduleMode();
		String sVal = Msgi18n.getString("Report.CompoundReport.Table.NA");
		switch (iVal)		{
			case RptScheduleDef.PERIODIC_SCHEDULE_MODE:
				iVal = reportDef.getRptScheduleDef().getPeriodicUnit();
				switch(iVal) {
					case RptScheduleDef.HOURLY_UNIT:
						sVal = "Hourly";
						sVal += Msgi18n.getString("Report.CompoundReport.Table.AT")+reportDef.getRptScheduleDef().getMinute()+Msgi18n.getString("Report.CompoundReport.Table.MINUTES_INTO_HOUR");
						break;
					case RptScheduleDef.DAILY_UNIT:
						sVal = "Daily";
						sVal += Msgi18n.getString("Report.CompoundReport.Table.AT")+ReportTimeSpinner.formatTime(reportDef.getRptScheduleDef().getHour(), reportDef.getRptScheduleDef().getMinute());
						break;
					case RptScheduleDef.WEEKLY_UNIT:
						sVal = "Weekly";
						sVal += Msgi18n.getString("Report.CompoundReport.Table.ON")+WeekdayUtils.getWeekDayFromNum(reportDef.getRptScheduleDef().getDayOfWeek())+Msgi18n.getString("Report.CompoundReport.Table.AT")+ReportTimeSpinner.formatTime(reportDef.getRptScheduleDef().getHour(), reportDef.getRptScheduleDef().getMinute());
						break;
					case RptScheduleDef.MONTHLY_UNIT:
						sVal = "Monthly";
						// This branch appends no time, unlike the numbered-day branch below.
						if(reportDef.getRptScheduleDef().getDay()==100) {// stands for last day of month
							sVal += Msgi18n.getString("Report.CompoundReport.Table.ON_LAST_DAY_OF_MONTH");
						}
						else {
							sVal += Msgi18n.getString("Report.CompoundReport.Table.ON_DAY")+reportDef.getRptScheduleDef().getDay()+Msgi18n.getString("Report.CompoundReport.Table.OF_MONTH")+ Msgi18n.getString("Report.CompoundReport.Table.AT")+ReportTimeSpinner.formatTime(reportDef.getRptScheduleDef().getHour(), reportDef.getRptScheduleDef().getMinute());
						}
						break;
				}
				break;
			case RptScheduleDef.SPECIFIC_SCHEDULE_MODE: // specific date and time
				// Day, month and year are joined with "-" in that order, followed by the formatted
				// time.
				sVal = Msgi18n.getString("Report.CompoundReport.Table.UPPER_ON") +reportDef.getRptScheduleDef().getDay()+"-"+reportDef.getRptScheduleDef().getMonth()+"-"+reportDef.getRptScheduleDef().getYear()+ Msgi18n.getString("Report.CompoundReport.Table.AT")+ReportTimeSpinner.formatTime(reportDef.getRptScheduleDef().getHour(), reportDef.getRptScheduleDef().getMinute());
				break;
			case RptScheduleDef.NO_SCHEDULE_MODE: // not scheduled
				sVal = "";
				break;
		}
		return sVal;
	}

	public boolean isBInSort() {
		return bInSort;
	}

	public void setBInSort(boolean inSort) {
		bInSort = inSort;
	}
    
	
}
