/*
 * Table model of the hour grid: column 0 gives day names and columns 1 to 24 give TODtableCell
 * objects for hours 00 to 23, with 7 rows for a week or a single row otherwise. The cells are
 * built once in the constructor and then marked from the pre-selected cells by day and hour, so
 * the passed cell objects are not stored. getSelectedTODcells reads the selected flags back in
 * row-major order.
 */
package com.brivilio.nms.client.ui.mon.props.time.timeOfDay;

import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TODtableModel extends AbstractTableModel {

	final static String[] days = new String[] {
		MonLabels.DAY_NAME_SUNDAY, 
		MonLabels.DAY_NAME_MONDAY, 
		MonLabels.DAY_NAME_TUESDAY, 
		MonLabels.DAY_NAME_WEDNESDAY,
		MonLabels.DAY_NAME_THURSDAY, 
		MonLabels.DAY_NAME_FRIDAY, 
		MonLabels.DAY_NAME_SATURDAY
	};

    final static String[] hours = new String[] {
        "00",
        "01",
        "02",
        "03",
        "04",
        "05",
        "06",
        "07",
        "08",
        "09",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
        "18",
        "19",
        "20",
        "21",
        "22",
        "23"        
    };

    boolean sevenDaysTable = true;
	TODtableCell[][] dataCells = null;
	

	public TODtableModel(boolean sevenDays, Vector<TODtableCell> preSelectedVec) {
		sevenDaysTable = sevenDays;
		// buildData sizes the grid from getRowCount, so sevenDaysTable has to be set first.
		buildData();
		setPreSelectedCells(preSelectedVec);
	}
	
	private void buildData () {

		int rowsNum = getRowCount(); 
		dataCells = new TODtableCell[rowsNum][24]; 

        for (int row=0; row<rowsNum; row++) {
            for (int col=0; col<24; col++) {
            	// The table column is shifted by one for the day-name column: row 1 and index 14
            	// give day 2, hour 14, at table column 15.
            	dataCells[row][col] = new TODtableCell(row+1, col, row, col+1); // day: 1-7
            }
         }
	}

	private void setPreSelectedCells(Vector<TODtableCell> preSelectedVec) {
		int num = preSelectedVec.size();
		for (int i=0; i<num; i++) {			
			 TODtableCell preSelected = preSelectedVec.elementAt(i);
			 // Indexing follows buildData: a pre-selected cell for day 3, hour 0 marks
			 // dataCells[2][0].
			 dataCells[preSelected.day-1][preSelected.hour].setSelected(true);
		}

	}
	
    public String getColumnName(int column) {
    	if (column == 0)
    		return MonLabels.DAY + " / " + MonLabels.HOUR;
        return hours[column-1];
    }
    
    public int getRowCount() { 
    	if (sevenDaysTable)
    		return 7;
    	else
    		return 1;
    }
    
    public int getColumnCount() {
    	return 25;
    }
    
	public Object getValueAt(int row, int col) {
		if (col == 0)
			return days[row];
		TODtableCell val = dataCells[row][col-1];
		return val;
	}

    public Class getColumnClass(int c) {
        // Row 0 decides the class: String for column 0 and TODtableCell elsewhere, so the panel's
        // TODtableCell renderer applies only to the hour columns.
        return getValueAt(0, c).getClass();
    }	
    
    public ArrayList getSelectedTODcells() {
    	ArrayList timeCells = new ArrayList();
		int rowsNum = getRowCount();
		int colsNum = getColumnCount();
		
		for (int row=0; row<rowsNum; row++) {
			// Starting at 1 skips the day-name column; rows in the outer loop return the cells
			// sorted by day and then by hour.
			for (int col=1; col<colsNum; col++) {
		        Object cell = getValueAt(row, col);
		        if (cell instanceof TODtableCell) {
		        	TODtableCell timeCell = (TODtableCell)cell;
		        	if (timeCell.isSelected)
		        		timeCells.add(timeCell);
		        }
			}
		}        
    	return timeCells;
    }
    
    public static TODtableCell createTableCellByDayAndHour (int day, int hour) {
    	// Uses the same day/hour to row/column mapping as buildData.
    	return new TODtableCell(day, hour, day-1, hour+1);
    }


}
