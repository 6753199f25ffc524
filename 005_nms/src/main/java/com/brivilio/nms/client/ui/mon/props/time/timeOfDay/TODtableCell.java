/*
 * Holds one hour slot of the week grid: its day (1 to 7), its hour (0 to 23), its table row and
 * column, and a selected flag that selectionChanged toggles.
 */
package com.brivilio.nms.client.ui.mon.props.time.timeOfDay;

public class TODtableCell {

	int row=0, col=0;
	int day=0, hour=0; // hour: from 0 to 23
	boolean isSelected = false;

	public TODtableCell(int day, int hour, int rowIndex, int colIndex) {
		this.day = day;
		this.hour = hour;		
		row = rowIndex;
		col = colIndex;
	}	
	
	public int getRow() {
		return row;
	}
	
	public int getCol() {
		return col;
	}
	
	public String toString() {
		// A selected cell prints "yes"; any other cell prints its day and hour, for example
		// "2,14".
		return (isSelected ? "yes" : "" + day + "," + hour);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public int getDay() {
		return day;
	}
	
	public int getHour() {
		return hour;
	}
	
	protected void selectionChanged() {
		if (isSelected)//mark as unselected
			setSelected(false);
		else
			setSelected(true);
	}



}
