/*
 * Swing table model over an ordered list of subscriber DTOs, one row each; columns show external
 * ID, IP address and host-group name, but only the first is shown unless the model is built in add
 * mode. Each mutator changes the list and then fires the matching table event so attached tables
 * repaint.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.sms.subscriber.dto.IpasSubscriberDTO;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SubscribersTableModel extends AbstractTableModel
{
	/**
	 * Row order equals insertion order; getSubscribers hands out this same list, so edits made
	 * through it fire no table event.
	 */
	private ArrayList<IpasSubscriberDTO>	subscribers	= new ArrayList<IpasSubscriberDTO>();
	private final String					NAME_COLUMN_TITLE	= Msgi18n
																.getString("SubscribersTableModel.EXTERNAL_ID");
	private final String					IP_COLUMN_TITLE		= Msgi18n.getString("SubscribersTableModel.IP");
	private final String					SERVICE_PLAN_COLUMN_TITLE = Msgi18n.getString("SubscribersTableModel.SERVICE_PLAN");
	private final int					NAME_COLUMN_INDEX	= 0;
	private final int					IP_COLUMN_INDEX		= 1;
	private final int					SERVICE_PLAN_COLUMN_INDEX = 2;
	private boolean							addMode;

	public SubscribersTableModel(boolean isAddMode)
	{
		addMode = isAddMode;
	}

	@Override
	public String getColumnName(int iCol)
	{
		switch (iCol)
		{
		case NAME_COLUMN_INDEX:
			return NAME_COLUMN_TITLE;
		case IP_COLUMN_INDEX:
			return IP_COLUMN_TITLE;
		case SERVICE_PLAN_COLUMN_INDEX:
			return SERVICE_PLAN_COLUMN_TITLE;
		default:
			return "";
		}
	}

	/**
	 * Add mode shows all three columns; otherwise only column 0, the external ID, is visible.
	 */
	public int getColumnCount()
	{
		if (addMode)
			return 3;
		else
			return 1;
	}

	public int getRowCount()
	{
		return subscribers.size();
	}

	public Object getValueAt(int iRow, int iCol)
	{
		IpasSubscriberDTO s = subscribers.get(iRow);
		switch (iCol)
		{
		case NAME_COLUMN_INDEX:
			return s.getExternalID();
		case IP_COLUMN_INDEX:
			return s.getIpAddress();
		case SERVICE_PLAN_COLUMN_INDEX:
			return s.getHostGroupName();
		default:
			return "";
		}
	}

	public IpasSubscriberDTO getSubscriber(int index)
	{
		return subscribers.get(index);
	}

	public void removeSubscriber(int index)
	{
		subscribers.remove(index);
		// Fires after removal so listeners see the row already gone; an index outside 0..size-1
		// throws before anything is fired.
		fireTableRowsDeleted(index, index);
	}

	public void removeAll()
	{
		subscribers.clear();
		fireTableDataChanged();
	}
	
	public boolean addSubscriber(IpasSubscriberDTO subscriber)
	{
		// Linear scan by external ID; on a match it returns false and leaves the list and table
		// unchanged.
		for (IpasSubscriberDTO cur : subscribers) {
			if(cur.getExternalID().equals(subscriber.getExternalID())) {
				return false;
			}
		}
		subscribers.add(subscriber);
		// The new row is always the last one: with three rows after adding, rows 2 to 2 are
		// reported inserted.
		fireTableRowsInserted(subscribers.size() - 1, subscribers.size() - 1);
		return true;
	}

	public void addSubscribers(ArrayList<IpasSubscriberDTO> subscribersToAdd)
	{
		// No external-ID check is made here, and one full data-changed event is fired instead of a
		// row range.
		subscribers.addAll(subscribersToAdd);
		fireTableDataChanged();
	}

	public ArrayList<IpasSubscriberDTO> getSubscribers()
	{
		return subscribers;
	}

}
