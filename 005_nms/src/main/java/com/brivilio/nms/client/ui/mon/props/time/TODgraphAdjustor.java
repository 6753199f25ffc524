package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

import java.util.Calendar;

/**
 * Time adjustor of time-of-day (typical) graphs: whole days are chosen, with the typical type
 * and the days and hours the graph sums up.
 */
public class TODgraphAdjustor extends TimeAdjustor
{
	protected final GraphDef graphDef;
	protected final TimeGraphdefPanel parent;
	protected MonDateRangePanel dateRangePanel = null;

	public TODgraphAdjustor(GraphDef graphDef, TimeGraphdefPanel parent)
	{
		this.graphDef = graphDef;
		this.parent = parent;
	}

	@Override
	protected void init(MonDateRangePanel dateRangePanel)
	{
		this.dateRangePanel = dateRangePanel;
		dateRangePanel.setTypicalGraphPanel(true, graphDef.isPeriodGraphDef());
		dateRangePanel.setTODgraphType(graphDef.getTypicalType());
		// A scope is set only when the graph has day definitions; otherwise the panel keeps what
		// it had.
		if (graphDef.getDayDefVec() != null && !graphDef.getDayDefVec().isEmpty())
		{
			dateRangePanel.setTODgraphScope(graphDef.getDayDefVec());
		}
	}

	/**
	 * Commits the chosen dates: from the start of the first day to the end of the last.
	 */
	@Override
	protected void doFinalAdjust()
	{
		dateRangePanel.forceCalendarUpdate();
		// Commits the start as 00:00:00.000 of the first day and the end as 23:59:59.000 of the
		// last.
		setDayStart(dateRangePanel.getSpecificStartTimeCalendar());
		setDayEnd(dateRangePanel.getSpecificEndTimeCalendar());
	}

	@Override
	protected void setDateRange(MonDateRange dateRange, Calendar startCal, Calendar endCal)
	{
		// Unlike resolution graphs, the calendars are squared to whole days before they are
		// stored.
		setDayStart(startCal);
		setDayEnd(endCal);
		dateRange.setAbsoluteStartCalendar(startCal);
		dateRange.setAbsoluteEndCalendar(endCal);
	}

	protected static void setDayStart(Calendar cal)
	{
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	protected static void setDayEnd(Calendar cal)
	{
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);
	}
}
