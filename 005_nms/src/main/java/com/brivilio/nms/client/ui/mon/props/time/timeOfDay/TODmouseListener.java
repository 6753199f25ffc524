package com.brivilio.nms.client.ui.mon.props.time.timeOfDay;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects hour cells of a TODtable by dragging: pressing on a cell starts a rectangle, and every
 * cell of the rectangle takes the opposite of the state the pressed cell had, so a drag either
 * selects or clears.
 */
public class TODmouseListener extends MouseAdapter {

	private final TODtable table;
	private int anchorRow = -1;
	private int anchorCol = -1;
	private boolean selecting = true;

	public TODmouseListener(TODtable table) {
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		anchorRow = table.rowAtPoint(e.getPoint());
		anchorCol = table.columnAtPoint(e.getPoint());
		TODtableCell cell = table.getTODcellAt(anchorRow, anchorCol);
		// A press that is not on an hour cell disarms dragging until the next press.
		if (cell == null) {
			anchorRow = -1;
			return;
		}
		// The pressed cell flips at once, and that flip decides the mode of the whole drag.
		selecting = !cell.isSelected();
		table.setRectSelected(anchorRow, anchorCol, anchorRow, anchorCol, selecting);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (anchorRow == -1) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		int col = table.columnAtPoint(e.getPoint());
		// Dragging outside the table leaves the last rectangle as it is.
		if (row == -1 || col == -1) {
			return;
		}
		table.setRectSelected(anchorRow, anchorCol, row, col, selecting);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Only anchorRow is checked by mouseDragged, so resetting it ends the drag.
		anchorRow = -1;
	}
}
