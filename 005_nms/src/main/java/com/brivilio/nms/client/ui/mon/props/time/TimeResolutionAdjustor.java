package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

import java.util.Calendar;

/**
 * Time adjustor of graphs whose resolution the user chooses: the specific range is taken to the
 * minute, and mobile graphs also offer filtering by time of day.
 */
public class TimeResolutionAdjustor extends TimeAdjustor
{
	protected final GraphDef graphDef;
	protected final TimeGraphdefPanel parent;
	protected MonDateRangePanel dateRangePanel = null;

	public TimeResolutionAdjustor(GraphDef graphDef, TimeGraphdefPanel parent)
	{
		this.graphDef = graphDef;
		this.parent = parent;
	}

	@Override
	protected void init(MonDateRangePanel dateRangePanel)
	{
		this.dateRangePanel = dateRangePanel;
		boolean isMobileGraph = graphDef.getGraphTemplate().isMobileGraph();
		dateRangePanel.setTimeFilterPanel(isMobileGraph);
		// A time filter is loaded only for mobile graphs with a non-empty day definition list.
		if (isMobileGraph && graphDef.getDayDefVec() != null && !graphDef.getDayDefVec().isEmpty())
		{
			dateRangePanel.setTimeFilter(graphDef.getDayDefVec());
		}
	}

	/**
	 * Commits the chosen dates and puts the chosen times of day into them.
	 */
	@Override
	protected void doFinalAdjust()
	{
		dateRangePanel.forceCalendarUpdate();
		// "Start" and "End" pick the panel's hour and minute fields. Seconds are zeroed, so 09:30
		// becomes 09:30:00.000 for the end as well.
		setTimeOfDay(dateRangePanel.getSpecificStartTimeCalendar(), dateRangePanel.getHour("Start"), dateRangePanel.getMinutes("Start"));
		setTimeOfDay(dateRangePanel.getSpecificEndTimeCalendar(), dateRangePanel.getHour("End"), dateRangePanel.getMinutes("End"));
	}

	@Override
	protected void setDateRange(MonDateRange dateRange, Calendar startCal, Calendar endCal)
	{
		// The range is stored as given, with no squaring to days.
		dateRange.setAbsoluteStartCalendar(startCal);
		dateRange.setAbsoluteEndCalendar(endCal);
	}

	protected static void setTimeOfDay(Calendar cal, int hour, int minute)
	{
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}
}
