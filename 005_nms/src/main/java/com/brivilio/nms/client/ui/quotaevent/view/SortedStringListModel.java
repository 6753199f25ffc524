/*
 * List model that keeps SubscriberName entries sorted by name, ignoring case, and drops any name
 * already present whatever its type.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.monitor.common.SubscriberName;

import javax.swing.DefaultListModel;

public class SortedStringListModel extends DefaultListModel {
	
	@Override
	public void addElement(Object obj) {
		SubscriberName s = (SubscriberName)obj;
	
		for (int i=0; i<size(); i++)
		{
			SubscriberName cur = (SubscriberName)getElementAt(i);
			int res = s.getName().compareToIgnoreCase(cur.getName());
		
			if (res == 0) // string is already in list, ignore
				return;
		
			// Inserts before the first larger name: "bob" into [Al, Carl] lands at index 1.
			if (res < 0)
			{
				insertElementAt(s, i);
				return;
			}
		}
		
		super.addElement(obj);
	}
	
	public SubscriberName[] getAll()
	{
		SubscriberName[] res = new SubscriberName[getSize()];
		
		for (int i=0; i<res.length; i++)
			res[i] = (SubscriberName)getElementAt(i);
				
		return res;
	}
}
