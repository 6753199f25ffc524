/*
 * Orders filter types by their position in a fixed list, from internal host first to service plan
 * last. A TreeMap built with this comparator therefore keeps its keys in that display order.
 */
package com.brivilio.nms.client.ui.mon.props.scope;

import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;
import java.util.Comparator;

//comparator compares by looking up predefined index. 
public class ScopeFilterComparator implements Comparator
{
	private static ArrayList<FilterType> sortingOrderArr = new ArrayList<FilterType>();
	
	static 
	{
		sortingOrderArr.add(FilterType.INTERNAL_HOST);
		sortingOrderArr.add(FilterType.EXTERNAL_HOST);
		sortingOrderArr.add(FilterType.PROTOCOL);
		sortingOrderArr.add(FilterType.SUBSCRIBER);
		sortingOrderArr.add(FilterType.SECTOR);
		sortingOrderArr.add(FilterType.CELL);
		sortingOrderArr.add(FilterType.SERVICE_PLAN);
	}
	
	public int compare(Object o1, Object o2)
	{
		// indexOf gives -1 for a type that is not in the list, so such a type sorts before every
		// listed one. For example, PROTOCOL (index 2) against INTERNAL_HOST (index 0) returns 1.
		int o1SortVal = sortingOrderArr.indexOf(o1);
		int o2SortVal = sortingOrderArr.indexOf(o2);
		if (o1SortVal > o2SortVal)
			return 1;
		else
			return -1;
	}
}
