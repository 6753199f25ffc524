/*
 * Wraps a Swing DefaultTableModel together with the target label and the time strings of one
 * report table, and serves the table's headers and cells as strings for export. getValueAt turns
 * each cell into text, getRowValues and getColumnNames build one array per line, and toString
 * joins these into comma-terminated lines. The model is held by reference, so every getter reads
 * its current contents. A null model makes every table getter throw NullPointerException.
 */
package com.brivilio.nms.reporting.common.export;

import javax.swing.table.DefaultTableModel;

public class TableExportData {
	
	private DefaultTableModel model;
	private String tableTimeSample;
	private String tableTargetStr;
	private String tableTimeStart;
	private String tableTimeEnd;
	
	/**
	 * The arguments come in the order timeSample, timeStart, timeEnd, with the target label last,
	 * which differs from the field order.
	 */
	public TableExportData(DefaultTableModel model, String timeSample, String timeStart, String timeEnd, String tableTargetStr){
		this.model = model;
		tableTimeSample = timeSample;
		tableTimeStart = timeStart;
		tableTimeEnd = timeEnd;
		this.tableTargetStr = tableTargetStr;
	}
	
	public int getRowCount(){
		return model.getRowCount();
	}
	
	public int getColumnCount(){
		return model.getColumnCount();
	}
	
	public String getColumnName(int col){
		return model.getColumnName(col);
	}
	
	public String getValueAt(int row, int col){
		// Every cell is rendered with toString; a null cell is rendered as an empty string.
		Object value = model.getValueAt(row, col);
		return value == null ? "" : value.toString();
	}
	
	/**
	 * row must lie in 0..getRowCount()-1. The array always has getColumnCount() entries, and null
	 * cells are already turned into empty strings.
	 */
	public String[] getRowValues(int row){
		int colCount = model.getColumnCount();
		String[] rowVals = new String[colCount];
		for(int i = 0; i < colCount; i++){
			rowVals[i] = getValueAt(row, i);
		}
		return rowVals;
	}
	
	public String[] getColumnNames(){
		int colCount = model.getColumnCount();
		String[] rowVals = new String[colCount];
		for(int i = 0; i < colCount; i++){
			rowVals[i] = model.getColumnName(i);
		}
		return rowVals;
	}
	
	/**
	 * Only the target and the sample time are written above the table; start and end times are
	 * not. Each header and row line ends with a comma after its last value, so columns A, B and a
	 * row of 1 and null give "A,B," and "1,,".
	 */
	public String toString(){
		StringBuffer allBuff = new StringBuffer();
		allBuff.append("Table for: " + tableTargetStr).append("\n");
		String date = "Table time: " + getTableTimeSample();
		allBuff.append(date).append("\n");
		String[] colNames = getColumnNames();
		StringBuffer lineBuff = new StringBuffer();
		for(int i = 0; i < colNames.length; i++){
			lineBuff.append(colNames[i]).append(",");
		}
		allBuff.append(lineBuff.toString()).append("\n");
		int rowNum = model.getRowCount();
		for(int i = 0; i < rowNum; i++){
			String[] rowVals = getRowValues(i);
			lineBuff = new StringBuffer();
			for(int j = 0; j < rowVals.length; j++){
				lineBuff.append(rowVals[j]).append(",");
			}
			allBuff.append(lineBuff.toString()).append("\n");
		}
		
		return allBuff.toString();
	}

	public String getTableTimeSample() {
		return tableTimeSample;
	}

	public String getTableTargetStr() {
		return tableTargetStr;
	}

	public String getTableTimeEnd() {
		return tableTimeEnd;
	}

	public String getTableTimeStart() {
		return tableTimeStart;
	}

}
