package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the OIDs of the rows selected in the OID tree table to the system clipboard, one a line.
 * Disabled when no row is selected.
 */
class CopyOidAction extends AbstractAction
{
	/**
	 * A view column index, as used by getValueAt below, so reordering the columns changes which
	 * value is copied.
	 */
	private static final int OID_COLUMN = 1;

	private final OidTreeTable table;

	CopyOidAction(OidTreeTable table)
	{
		super(Msgi18n.getString("Common.Action.COPY"), Images.getImageIcon("common/copy16.png"));
		this.table = table;
		// The enabled state is read once, from the selection when the action is built.
		setEnabled(table.getSelectedRowCount() > 0);
	}

	public void actionPerformed(ActionEvent e)
	{
		StringBuilder oids = new StringBuilder();
		for (int row : table.getSelectedRows())
		{
			// A newline goes only between entries, so rows "a" and "b" give "a\nb" with no
			// trailing newline.
			if (oids.length() > 0)
			{
				oids.append('\n');
			}
			oids.append(table.getValueAt(row, OID_COLUMN));
		}
		StringSelection selection = new StringSelection(oids.toString());
		// The selection is passed as its own clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
