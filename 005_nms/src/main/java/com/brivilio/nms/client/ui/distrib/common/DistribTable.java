package com.brivilio.nms.client.ui.distrib.common;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Distribution target table that listens to its own mouse and key events and installs the popup
 * and a status-column renderer.
 */
public class DistribTable extends JTable implements MouseListener, KeyListener {

	private DistribMgr distribMgr = null;

	private DistribTableModel model = null;

	public DistribTable(DistribMgr distribMgr, DistribTableModel dmodel) {
		super(dmodel);
		this.distribMgr = distribMgr;
		model = dmodel;
		addMouseListener(this);
		addKeyListener(this);
		setColumnWidths();
		setColRenderers();
		setSorter();
		DistribPopupMenu distribPopupMenu = new DistribPopupMenu(distribMgr);
		setComponentPopupMenu(distribPopupMenu);
		// Rows whose device is unreachable can never be selected
		setSelectionModel (
				new DefaultListSelectionModel () {
				 public boolean isSelectedIndex (int index) {
					boolean isSelected;
					// The view index is converted, so with sorting active the row shown at that
					// position is checked.
					if ("Device unreachable".equals(model.getDistribObj(convertRowIndexToModel(index)).getStatusMessage())){
						isSelected = false;
					} else {
						isSelected = super.isSelectedIndex(index);
					}
					return isSelected;
				}}
				);
	}

	private void setSorter() {
		TableRowSorter<DistribTableModel> sorter = new TableRowSorter<DistribTableModel>(
				model);
		// Selected view rows are handed to the model unconverted when sorted, so up and down moves
		// may act on different rows than those shown.
		setRowSorter(sorter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		return;
	}

	public void keyPressed(KeyEvent e) {
		return;
	}

	public void keyReleased(KeyEvent e) {
		int iKeyCode = e.getKeyCode();
		if (iKeyCode == KeyEvent.VK_DELETE) {
			// Delete key removes the selected rows, the same as the popup Remove item.
			distribMgr.removeDevices();
		}
	}

	public void keyTyped(KeyEvent e) {
		return;
	}

	private void setColRenderers() {
		StatusColCellRenderer statusColCellRenderer = new StatusColCellRenderer();
		// column 3 holds the status
		TableColumn col = getColumnModel().getColumn(3);
		col.setCellRenderer(statusColCellRenderer);
	}

	private void setColumnWidths() {
		TableColumn column = null;

		// Assumes the model has at least four columns; fewer would make getColumn throw.
		for (int i = 0; i < 4; i++) {
			column = getColumnModel().getColumn(i);
			switch (i) {
			case 0:
				column.setPreferredWidth(105);
				break;

			case 1:
				column.setPreferredWidth(200);
				break;

			case 2:
				column.setPreferredWidth(105);
				break;

			case 3:
				column.setPreferredWidth(500);
				break;
			}
		}
	}

	/**
	 * Scroll to visible - sets the view to make the cell at coordinates
	 * [rowIndex, vColIndex] visible
	 * 
	 * @param rowIndex
	 * @param vColIndex
	 */
	public void scrollToVisible(int rowIndex, int vColIndex) {

		Component parent = getParent();
		if (parent == null) {
			return;
		}
		if (!(parent instanceof JViewport)) {
			return;
		}
		JViewport viewport = (JViewport) parent;
		Rectangle rect = getCellRect(rowIndex, vColIndex, true);
		Point pt = viewport.getViewPosition();
		// Converts the cell rectangle into viewport coordinates, e.g. a cell at y=400 with the
		// view at y=300 gives y=100.
		rect.setLocation(rect.x - pt.x, rect.y - pt.y);

		// Hiding the viewport during the scroll avoids repainting partway through.
		viewport.setVisible(false);
		viewport.scrollRectToVisible(rect);
		viewport.setVisible(true);
	}
}
