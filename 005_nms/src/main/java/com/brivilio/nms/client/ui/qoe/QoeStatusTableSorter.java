package com.brivilio.nms.client.ui.qoe;

import com.brivilio.nms.client.common.swing.table.TableSorter;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorter of the QoE net units status table; the column classes given by QoeStatusType (String,
 * Integer, Float) sort by their natural order.
 */
public class QoeStatusTableSorter extends TableSorter {

	/**
	 * Each constructor only hands its arguments to TableSorter, which does all the sorting.
	 */
	public QoeStatusTableSorter() {
	}

	public QoeStatusTableSorter(TableModel tableModel) {
		super(tableModel);
	}

	public QoeStatusTableSorter(TableModel tableModel, JTableHeader tableHeader) {
		super(tableModel, tableHeader);
	}
}
