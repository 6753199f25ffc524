/*
 * Makes sure a right-clicked tree path or table row is selected before a popup menu acts on the
 * selection, while keeping an existing multi-selection that already contains the clicked item.
 * When the clicked item is outside the multi-selection, or at most one item is selected, the
 * selection is replaced by that single item. The table variants take the table from either the
 * mouse event or the popup's invoker.
 */
package com.brivilio.nms.client.ui.common.utils;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.tree.TreePath;

public class SelectionUtils
{
	public static void adjustSelectionPath(MouseEvent e, JTree tree)
	{
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		// Multi-selection example: with three paths selected, right-clicking one of them keeps all
		// three; clicking any other path selects that path alone.
		if (tree.getSelectionCount() > 1) 
		{
			TreePath[] paths = tree.getSelectionPaths();
			boolean contains = false;
			for (int i=0; i < paths.length; i++) 
			{
				if (paths[i].equals(path)) 
				{
					contains = true;
					break;
				}
			}
			if (!contains) 
			{
				tree.setSelectionPath(path);
			}
		} 
		else 
		{
	      // simply make the selection
		 	tree.setSelectionPath(path);
		}
	}
	
	public static void adjustSelectionsForPopup(MouseEvent e)
	{
		if ( !(e.getSource() instanceof JTable) )
		{
			return;
		}
		
		JTable table = (JTable)e.getSource();
		// `rowAtPoint` returns -1 below the last row or outside the table, which ends the method
		// with the selection unchanged.
		int row = table.rowAtPoint(e.getPoint());
		
		// if we didn't hit a row we simply punch out
		if (row == -1) {return;}
	    // With rows 2, 3 and 5 selected, a click on row 3 keeps all three rows, while a click on
	    // row 7 selects row 7 only.
	    if (table.getSelectedRowCount() > 1) 
	    {
	    	int[] rows = table.getSelectedRows();
	    	boolean contains = false;
	    	for (int i=0; i < rows.length; i++) 
	    	{
	    		if (rows[i] == row) 
	    		{
	    			contains = true;
	    			break;
	    		}
	    	}
	    	if (!contains) 
	    	{
	    		table.setRowSelectionInterval(row, row);
	    	}
	    }
	    else 
	    {
	    	table.setRowSelectionInterval(row, row);
	    }		
	}
	
	
	public static void adjustSelectionsForPopup(PopupMenuEvent e)
	{
		// Works only for popups whose invoker is a JTable; any other popup source leaves the
		// selection alone.
		if ( !(e.getSource() instanceof JPopupMenu) || !(((JPopupMenu)e.getSource()).getInvoker() instanceof JTable) )
		{
			return;
		}
		
		JTable table = (JTable)((JPopupMenu)e.getSource()).getInvoker();
		// the mouse may be outside the table, e.g. when the popup is opened from the keyboard
		Point mousePosition = table.getMousePosition();
		if (mousePosition == null) {return;}
		int row = table.rowAtPoint(mousePosition);
		
		// if we didn't hit a row we simply punch out
		if (row == -1) {return;}
	    if (table.getSelectedRowCount() > 1) 
	    {
	    	int[] rows = table.getSelectedRows();
	    	boolean contains = false;
	    	for (int i=0; i < rows.length; i++) 
	    	{
	    		if (rows[i] == row) 
	    		{
	    			contains = true;
	    			break;
	    		}
	    	}
	    	if (!contains) 
	    	{
	    		table.setRowSelectionInterval(row, row);
	    	}
	    }
	    else 
	    {
	    	table.setRowSelectionInterval(row, row);
	    }		
	}
	
	
	
}
