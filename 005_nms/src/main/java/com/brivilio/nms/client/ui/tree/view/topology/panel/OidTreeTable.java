/*
 * Tree table for tube OIDs that draws its nodes with OidTreeTableCellRenderer. On the popup
 * trigger it shows a menu holding a single copy-OID action. A popup click outside any row first
 * clears the row selection, and SelectionUtils then adjusts the selection before the menu appears.
 * Tooltip text and placement come from GuiUtils.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Tree table of tube OIDs with a popup menu for copying the OID.
 */
public class OidTreeTable extends JXTreeTable
{
	public OidTreeTable(TreeTableModel treeTableModel)
	{
		super(treeTableModel);
		setTreeCellRenderer(new OidTreeTableCellRenderer());
		addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// Only mouseReleased is handled, so the menu opens only where the popup trigger is
				// reported on release.
				if (e.isPopupTrigger())
				{
					if (e.getSource() instanceof JTable)
					{
						JTable table = (JTable) e.getSource();
						int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
						// rowAtPoint returns -1 when the click lands below the last row. The
						// selection is then cleared, but only when the table has rows.
						if (row == -1 && table.getRowCount() > 0)
						{
							table.removeRowSelectionInterval(0, table.getRowCount() - 1);
						}
						SelectionUtils.adjustSelectionsForPopup(e);
					}
					doPopup(e);
				}
			}
		});
	}

	private void doPopup(MouseEvent event)
	{
		JPopupMenu popupMenu = new JPopupMenu();
		// A new menu is built for each trigger, and the table is passed to the copy action.
		popupMenu.add(new CopyOidAction(this));
		popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
	}
	
	public String getToolTipText(MouseEvent e)
	{
		return GuiUtils.getTableCellToolTipText(e);
	}

	public Point getToolTipLocation(MouseEvent event)
	{
		return GuiUtils.getDataTipLocation(event);
	}
}
