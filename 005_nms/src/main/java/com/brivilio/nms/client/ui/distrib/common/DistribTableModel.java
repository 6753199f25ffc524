/*
 * Backs a four-column Swing table of Distrib entries: a distribute checkbox, a name, a formatted
 * status time, and the status message wrapped in a JLabel. The model keeps the caller's ArrayList
 * as its row store, so every read and edit goes straight to that shared list. Each mutating method
 * fires the matching table event so that attached views repaint. The concrete type of the parent
 * dialog only selects the heading of the checkbox column. Rows change either through the checkbox
 * cell via setValueAt or through the dialog via checkRow, checkAll and the status-clearing
 * methods.
 */
package com.brivilio.nms.client.ui.distrib.common;

import com.brivilio.nms.client.data.distrib.Distrib;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.distrib.catalog.FullExportDistribDlg;
import com.brivilio.nms.client.ui.distrib.policy.PolicyDistribDlg;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * Table-model for the distribution dialog
 */
public class DistribTableModel extends AbstractTableModel
{
	// Column definitions
	public static final int COL_DISTRIB 		= 0;
	public static final int COL_NAME       		= 1;
	public static final int COL_STATUS_TIME		= 2;
	public static final int COL_STATUS_MESSAGE	= 3;
    public static final int COLUMN_COUNT = 4;

   /**
    * Replaced by the constructor argument, so the list instance passed there becomes the row store
    * itself rather than a copy.
    */
   private ArrayList	distribList 	= new ArrayList();
   /**
    * Uses the medium time style in the default locale, so the time column shows only the time of
    * day and no date.
    */
   private DateFormat	timeFormat 		= DateFormat.getTimeInstance(DateFormat.MEDIUM);
   private DistribDlg	parentDlg		= null;

   public DistribTableModel(ArrayList distribList, DistribDlg dlg)
   {
   	this.distribList	= distribList;
   	this.parentDlg 		= dlg;
   }

   public int getColumnCount() {
       return COLUMN_COUNT;
   }

   public Class getColumnClass(int iColumn)
   {
       switch(iColumn)
       {
           case COL_DISTRIB: 		return Boolean.class;
           case COL_NAME:    		return String.class;
           // The time column gives String and the message column gives JLabel, without reading
           // any row, so an empty table works; other columns take their class from row 0.
           case COL_STATUS_TIME:    return String.class;
           case COL_STATUS_MESSAGE: return JLabel.class;
           default:                 return getValueAt(0, iColumn).getClass();
       }
   }

   public String getColumnName(int iCol)
   {
   	switch (iCol)
   	{
   		case COL_DISTRIB:
   			// The checkbox heading depends on which dialog subclass owns the model; any other
   			// dialog type gets an empty heading.
   			if (parentDlg instanceof PolicyDistribDlg)
   				return Msgi18n.getString("DistributionDialog.Table.DISTRIBUTION");
   			else if (parentDlg instanceof FullExportDistribDlg)
   				return Msgi18n.getString("DistributionDialog.Table.RESTORE");
   			else
   				return "";
   		case COL_NAME:
   			return Msgi18n.getString("DistributionDialog.Table.NET_ENFORCER");
   		case COL_STATUS_TIME:
   			return Msgi18n.getString("DistributionDialog.Table.TIME");
   		case COL_STATUS_MESSAGE:
   			return Msgi18n.getString("DistributionDialog.Table.MESSAGE");
   		default:
   			return "";
   	}
   }

   public int getRowCount()
   {
       return distribList.size();
   }

   public Distrib getDistribObj(int i)
   {
   	return (Distrib)distribList.get(i);
   }

   public void updateDistribObj(int i, Distrib distribObj)
   {
   	distribList.set(i, distribObj);
		fireTableRowsUpdated(i, i);
   }

   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
   	// Unreachable devices cannot be selected for distribution
   	if ("Device unreachable".equals(getDistribObj(rowIndex).getStatusMessage())) {
   		return false;
   	}
   	
       // Among reachable rows only the checkbox column can be edited; the name, time and message
       // cells are read-only.
       if (columnIndex == COL_DISTRIB)
           return true ;

       return false;
   }

   public void setValueAt(Object aValue, int i, int j)
   {
       // Only a Boolean written to the checkbox column changes a row. Values for other columns,
       // and non-Boolean values, are dropped without firing any event.
       switch (j)
       {
           case COL_DISTRIB:
               if (aValue instanceof Boolean)
               {
                   Distrib entry = (Distrib)distribList.get(i);
       		    	if (((Boolean)aValue).booleanValue())
       		        	entry.setDistribution(true);
       		    	else
       		        	entry.setDistribution(false);
       		    	fireTableRowsUpdated(i, i);
               }
               break;
           default:
               break;
       }
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
   	Object	val = null;

       Distrib distribObj = ((Distrib)distribList.get(rowIndex));

       switch (columnIndex) 
       {
       	case COL_DISTRIB:
       		val = new Boolean(distribObj.getDistribution());
       		break;
       	case COL_NAME:
       		val = distribObj.getName();
       		break;
       	case COL_STATUS_TIME:
       	{
       		Date time = distribObj.getStatusTime();
       		// A row with no status time yet shows an empty cell rather than a formatted time.
       		if (time == null)
       			val = "";
       		else
       			val = timeFormat.format(time);
       		break;
       	}
       	case COL_STATUS_MESSAGE:
       		// A new JLabel is built on every read; StatusColCellRenderer casts the value back to
       		// JLabel and colours it.
       		val = new JLabel(distribObj.getStatusMessage());
       		break;
       }
       return val;
   }

	/**
	 * Returns the live row list, so changes made through it fire no table events.
	 */
	public ArrayList getAll() {
		return distribList;
	}

	public void removeAll() {
		distribList.clear();
		fireTableDataChanged();
	}
	
	/**
	 * Swaps a row with the one above it. For example, removing index 3 and inserting at 2 shifts
	 * the old row 2 down to 3, so rows 2 and 3 are reported as updated. iRowIndex must be at least
	 * 1.
	 */
	public void upOne(int iRowIndex) {
		Distrib	distribObj = (Distrib)distribList.remove(iRowIndex);
		distribList.add(iRowIndex - 1, distribObj);
		fireTableRowsUpdated(iRowIndex - 1, iRowIndex);
	}

	/**
	 * Mirror of upOne: the row moves to iRowIndex + 1, so iRowIndex must be below the last index.
	 */
	public void downOne(int iRowIndex) {
		Distrib	distribObj = (Distrib)distribList.remove(iRowIndex);
		distribList.add(iRowIndex + 1, distribObj);
		fireTableRowsUpdated(iRowIndex, iRowIndex + 1);
	}

	/**
	 * Deletes from the end of the array backwards. With rows sorted ascending, each removal then
	 * leaves the lower indices still to be deleted pointing at the same entries; for example, {1,
	 * 4} removes 4 first, then 1.
	 */
	public void removeRows(int[] rows) {
		int	iLen = rows.length;
		for (int i = iLen - 1; i >= 0; i--) {
			int iRow = rows[i];
			distribList.remove(iRow);
			fireTableRowsDeleted(iRow, iRow);
		}
	}
	
	public void appendList(ArrayList list) {
		distribList.addAll(list);
		fireTableDataChanged();
	}

	/**
	 * Clears the status of every entry, then fires a single full data-changed event instead of one
	 * event per row.
	 */
	public void clearAllStatus() {
		int			iLen = distribList.size();
		for (int i = 0; i < iLen; i++) {
			Distrib distribObj = (Distrib)distribList.get(i);
			distribObj.clearStatus();
		}
		
		fireTableDataChanged();
	}

	public void clearStatusForRow(int iRow) {
		Distrib distribObj = (Distrib)distribList.get(iRow);
		distribObj.clearStatus();
		fireTableRowsUpdated(iRow, iRow);
	}

	public void checkRow(int iRow, boolean bCheck) {
		Distrib distribObj = (Distrib)distribList.get(iRow);
		distribObj.setDistribution(bCheck);
		fireTableRowsUpdated(iRow, iRow);
	}

	public void checkAll(boolean bCheck) {
		int			iLen = distribList.size();
		for (int i = 0; i < iLen; i++) {
			Distrib distribObj = (Distrib)distribList.get(i);
			distribObj.setDistribution(bCheck);
		}

		fireTableDataChanged();
	}
}
