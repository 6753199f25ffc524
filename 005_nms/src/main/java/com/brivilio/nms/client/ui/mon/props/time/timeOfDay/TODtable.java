package com.brivilio.nms.client.ui.mon.props.time.timeOfDay;

import javax.swing.JTable;

/**
 * The days-by-hours table of a time-of-day graph scope. Hour cells are selected by dragging a
 * rectangle over them (see TODmouseListener); the last rectangle can be cleared, or all cells.
 */
public class TODtable extends JTable {

	/** corners of the rectangle last dragged, -1 when there is none */
	private int rectRow1 = -1;
	private int rectCol1 = -1;
	private int rectRow2 = -1;
	private int rectCol2 = -1;

	public TODtable(TODtableModel model) {
		super(model);
	}

	/**
	 * Sets the selection of the hour cells in the rectangle between the two given cells, and
	 * remembers it as the last rectangle.
	 */
	public void setRectSelected(int row1, int col1, int row2, int col2, boolean selected) {
		rectRow1 = Math.min(row1, row2);
		rectRow2 = Math.max(row1, row2);
		// The rectangle never starts before column 1, so the day-names column is left out.
		rectCol1 = Math.max(1, Math.min(col1, col2));
		rectCol2 = Math.max(col1, col2);
		setCellsSelected(rectRow1, rectCol1, rectRow2, rectCol2, selected);
	}

	/**
	 * Clears the hour cells of the rectangle last dragged.
	 */
	public void clearSelectionRect() {
		// Does nothing until a rectangle has been dragged.
		if (rectRow1 == -1) {
			return;
		}
		// The remembered rectangle is kept, so a second call clears the same cells again.
		setCellsSelected(rectRow1, rectCol1, rectRow2, rectCol2, false);
	}

	/**
	 * Clears every hour cell.
	 */
	public void clearAll() {
		setCellsSelected(0, 1, getRowCount() - 1, getColumnCount() - 1, false);
	}

	/**
	 * The hour cell at the given place, or null for the day-names column.
	 */
	public TODtableCell getTODcellAt(int row, int col) {
		if (row < 0 || col < 0) {
			return null;
		}
		// col is a view index and is converted to the model's index; row is used as is.
		Object value = getModel().getValueAt(row, convertColumnIndexToModel(col));
		return (value instanceof TODtableCell) ? (TODtableCell)value : null;
	}

	private void setCellsSelected(int row1, int col1, int row2, int col2, boolean selected) {
		for (int row = row1; row <= row2; row++) {
			for (int col = col1; col <= col2; col++) {
				TODtableCell cell = getTODcellAt(row, col);
				if (cell != null) {
					cell.setSelected(selected);
				}
			}
		}
		// Cells are changed directly, with no model event, so the table repaints itself here.
		repaint();
	}
}
