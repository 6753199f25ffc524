package com.brivilio.nms.client.ui.config.view.panels.ne;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Tree table that moves the row selection to any node as it expands or collapses.
 */
public class ServiceGatewayTreeTable extends JXTreeTable implements
		TreeWillExpandListener {

	/**
	 * Default constructor which takes a TreeTableModel a source of data
	 * 
	 * @param treeTableModel
	 */
	public ServiceGatewayTreeTable(TreeTableModel treeTableModel) {
		super(treeTableModel);

		setTreeCellRenderer(new MyCellRenderer());
		addTreeWillExpandListener(this);
	}

	/**
	 * Throws no veto, so collapsing always goes ahead after the row is selected.
	 */
	public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {

		// To get normal selection behaviour you need to select the row that's
		// going to be collapsed
		select(getRowForPath(event.getPath()));
	}

	public void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException {

		// To get normal selection behaviour you need to select the row that's
		// going to be expanded
		select(getRowForPath(event.getPath()));
	}

	/**
	 * Selects the specified row
	 * 
	 * @param row
	 *            row number
	 */
	private void select(int row) {
		getSelectionModel().setSelectionInterval(row, row);
	}
}
