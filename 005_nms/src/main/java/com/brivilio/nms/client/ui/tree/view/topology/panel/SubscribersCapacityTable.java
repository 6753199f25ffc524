package com.brivilio.nms.client.ui.tree.view.topology.panel;

import javax.swing.JTable;

/**
 * The table of the mediator groups' subscriber capacities.
 */
class SubscribersCapacityTable extends JTable
{
	SubscribersCapacityTable(SubscribersCapacityTableModel model)
	{
		// Columns, rows and values all come from the model.
		super(model);
	}
}
