/*
 * Backs a Swing table of SectorDefiner rows. The layout is fixed at construction by
 * isFirstLayerOnly: either a single sector-name column, or a cell-name column followed by a
 * sector-name column. Rows are added through addSelSubjects, which skips any entry that areTheSame
 * matches against an existing row. Rows are removed by index or all at once. Each change fires a
 * full table-data-changed event so the view reloads every row.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector.list;

import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.SectorDefiner;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SectorTableModel extends AbstractTableModel
{
	private ArrayList<SectorDefiner> sectorDefiners = null;
	/**
	 * When true the table has one column showing the sector's own name; otherwise column 0 shows
	 * the owning cell's name and column 1 the sector name.
	 */
	boolean isFirstLayerOnly = false;

	public SectorTableModel()
	{
	}
	public SectorTableModel(boolean isFirstLayerOnly)
	{
		this.isFirstLayerOnly = isFirstLayerOnly;
	}

	public SectorTableModel(ArrayList<SectorDefiner> sectorDefiners)
	{
		this.sectorDefiners = sectorDefiners;
		fireTableDataChanged();
	}
	public ArrayList<SectorDefiner> getSectors()
	{
		return sectorDefiners;
	}
	public int getRowCount()
	{
		if (sectorDefiners != null)
			return sectorDefiners.size();
		else
			return 0;
	}

	public int getColumnCount()
	{
		return isFirstLayerOnly?1:2;
	}

	public Object getValueAt(int row, int column)
	{
		if (sectorDefiners == null) {
			return null;
		}
		// In two-column mode a row yields its cell definer's name at column 0 and the sector name
		// at column 1; any other column index returns null.
		if (column == 0)
		{
			SectorDefiner sector = sectorDefiners.get(row);
			if (isFirstLayerOnly)
				return sector.getName();
			else
				return sector.getCellDefiner().getName();
		}
		else if (column == 1)
		{
			SectorDefiner sector = sectorDefiners.get(row);
			return sector.getName();
		}
		return null;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				if (isFirstLayerOnly)
					return MonLabels.SECTOR_SUBJECT_TYPE;
				else
					return MonLabels.CELL_SUBJECT_TYPE;
			case 1:
				return MonLabels.SECTOR_SUBJECT_TYPE;
			default:
				return "";
		}
	}
	/**
	 * Elements are cast one by one to SectorDefiner. Duplicates are dropped against existing rows
	 * and against earlier items of the same call, since each added item is seen by the next
	 * isSectorInTable check.
	 */
	public void addSelSubjects(ArrayList selDefiners)
	{
		if (sectorDefiners == null)
		{
			sectorDefiners = new ArrayList<>();
		}

		for (int i = 0; i < selDefiners.size(); i++)
		{
			if (!isSectorInTable ((SectorDefiner) selDefiners.get(i)))
				sectorDefiners.add ((SectorDefiner) selDefiners.get(i));
		}

		fireTableDataChanged();
	}

	public boolean isSectorInTable(SectorDefiner sector)
	{
		if (sectorDefiners == null)
			return false;

		int num = sectorDefiners.size();
		for (int i=0; i<num; i++)
		{
			if (areTheSame(sectorDefiners.get(i),sector))
				return true;
		}
		return false;
	}

	/**
	 * In single-column mode rows match by sector name only. In two-column mode both sector name
	 * and cell name must match, so equal sector names under different cells stay as separate rows.
	 */
	private boolean areTheSame(SectorDefiner one, SectorDefiner other)
	{
		if (isFirstLayerOnly)
			return ((one.getName().equals(other.getName()))) ;
		else
			if ((one.getName().equals(other.getName())) && (one.getCellDefiner().getName().equals(other.getCellDefiner().getName())))
				return true;
		return false;
	}

	public void delSectors(int[] iSelRows)
	{			
			// Removing from the end of the array first keeps smaller indices pointing at the same
			// rows; for ascending rows {1, 3}, index 3 goes first and index 1 is still correct.
			for (int i = iSelRows.length - 1;i >= 0; i--)
			{
				sectorDefiners.remove(iSelRows[i]);
			}
			fireTableDataChanged();				
	}
	
	/**
	 * With the list dropped, getRowCount returns 0 and getValueAt returns null until
	 * addSelSubjects creates a fresh list.
	 */
	public void delAllSectors()
	{
		if (sectorDefiners != null)
			sectorDefiners = null;
		fireTableDataChanged();
	}
}
