/*
 * Holds the chosen subjects in two parallel lists: the subjects, and one path string per subject,
 * shown as the name and path columns. Both lists are created together and are null while the table
 * is empty, so getRowCount reports 0. Each added subject gets its path from LinkTreeBuilderUtil,
 * and a comma-separated form of that path is written back into the subject's definer.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.Subject;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SelTableModel extends AbstractTableModel
{
	private ArrayList selItems = null;
	private ArrayList paths = null;
	LinkTreeBuilderUtil linkBuilder = null;

	/**
	 * Null or empty input leaves both lists null. Unlike addSelSubjects, this constructor does not
	 * skip duplicates.
	 */
	public SelTableModel(Subject[] items)
	{
		linkBuilder = new LinkTreeBuilderUtil();
		int iLen = 0;
		if (items != null)
		{
			iLen = items.length;
		}
		if (iLen > 0)
		{
			selItems = new ArrayList();
			paths = new ArrayList();
			for (int i = 0; i < items.length; i++)
			{
				String path = linkBuilder.getPathForItem(items[i]);
				paths.add(path);
				// Every " /" becomes ",", so "Net /Link" becomes "Net,Link". The table keeps the
				// original path, while the definer receives the comma form.
				String linkPath = path.replace(" /", ",");
				items[i].getDefiner().setPathName(linkPath);
				selItems.add(items[i]);
			}
		}
		fireTableDataChanged();
	}
	
	public ArrayList getSelSubjects()
	{
		return selItems;
	}
	
	public int getRowCount()
	{
		if (selItems != null)
		{
			return selItems.size();
		}
		return 0;
	}

	public int getColumnCount()
	{
		return 2;
	}

	/**
	 * Column 1 reads paths at the same index as the subject, which depends on the two lists
	 * staying parallel.
	 */
	public Object getValueAt(int row, int column)
	{
		if (selItems == null)
		{
			return null;
		}
		if (column == 0)
		{
			Subject subject = (Subject) selItems.get(row);
			return subject.getDefiner().getName();
		}
		else if (column == 1)	
		{
			return paths.get(row);
		}
		return null;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return MonLabels.ITEM;
			case 1:
				return MonLabels.TYPE;
			default:
				return "";
		}
	}

	/**
	 * addSelList must not be null. Duplicates inside addSelList are skipped too, because each
	 * check sees the subjects added earlier in the same loop.
	 */
	public void addSelSubjects(ArrayList addSelList)
	{
		if (selItems == null)
		{
			selItems = new ArrayList();
			paths = new ArrayList();
		}
		for (int i = 0; i < addSelList.size(); i++)
		{
			if (isSubjectInTable((Subject) addSelList.get(i)) == false)
			{				
				String path = linkBuilder.getPathForItem((Subject) addSelList.get(i));
				paths.add(path);
				String linkPath = path.replace(" /", ",");
				((Subject) (addSelList.get(i))).getDefiner().setPathName(linkPath);
				selItems.add(addSelList.get(i));
			}
		}
		fireTableDataChanged();
	}

	public boolean isSubjectInTable(Subject subject)
	{
		if (selItems == null)
		{
			return false;
		}
		int num = selItems.size();
		for (int i = 0; i < num; i++)
		{
			if (((Subject) selItems.get(i)).getDefiner().isSameAs(subject.getDefiner()))
			{
				return true;
			}
		}
		return false;
	}

	public void delSelSubjects(int[] iSelRows)
	{

		// Removes from the last index to the first, so with ascending rows such as those from
		// getSelectedRows, earlier removals do not shift the later ones. For rows {1,3}, row 3
		// goes first and row 1 keeps its place.
		for (int i = iSelRows.length - 1; i >= 0; i--)
		{
			selItems.remove(iSelRows[i]);
			paths.remove(iSelRows[i]);
		}

		fireTableDataChanged();
	}

	/**
	 * Both lists are set back to null rather than cleared, which returns the model to its empty
	 * starting state. After this, getSelSubjects returns null.
	 */
	public void delAllSubjects()
	{
		if (selItems != null)
		{
			selItems = null;
			paths = null;		
		}
		fireTableDataChanged();
	}
}
