/*
 * Pairs a tube path with one of its filters and a filter index as a single policy-table row.
 * Identity rests on one hash built in the constructor from the tube path's hash and the filter's
 * id, and both equals and hashCode use it, so rows behave consistently as map keys. The filter
 * index plays no part in identity.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.Tube;

import java.util.Comparator;

public final class Row
{
	private final static Comparator ROW_ID_COMPARATOR = new RowIdComparator();
	private final TubePath tubePath;
	private final Filter filter;
	private final int hashcode;
	private final int iFilterIdx;

	public Row(TubePath tubePath, Filter filter, int iFilterIdx)
	{
		this.tubePath = tubePath;
		this.filter = filter;
		this.iFilterIdx = iFilterIdx;
		// For example, a tube path hash of 17 and filter id 5 gives the string "17_5", whose
		// String hash becomes the row hash.
		String hashcodeS = tubePath.hashCode() + "_" + filter.getCmsObjId();
		hashcode = hashcodeS.hashCode();
	}

	public Tube getTube()
	{
		return tubePath.getLastPathComponent();
	}

	public Filter getFilter()
	{
		return filter;
	}

	public int getFilterIdx()
	{
		return iFilterIdx;
	}

	public TubePath getTubePath()
	{
		return tubePath;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append('<');
		buffer.append("tubePath=");
		buffer.append(tubePath.toString());
		buffer.append(',');
		buffer.append("filter=");
		buffer.append(filter.toString());
		buffer.append('>');
		return buffer.toString();
	}

	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof Row))
		{
			return false;
		}
		// Two rows are equal exactly when their stored hashes match, so the filter index is not
		// compared.
		return ROW_ID_COMPARATOR.compare(this, o) == 0;
	}

	public int hashCode()
	{
		return hashcode;
	}
	
	
	private static class RowIdComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			Row row1 = (Row) o1;
			Row row2 = (Row) o2;
			// Yields zero only for equal hashes, which is all equals relies on.
			return row1.hashcode - row2.hashcode;
		}
	}
}
