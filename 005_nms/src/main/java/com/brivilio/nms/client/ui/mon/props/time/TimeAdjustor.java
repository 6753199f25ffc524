package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base for the per-graph-kind strategies that set up, adjust and finalize the date range panel;
 * TimeGraphdefPanel picks one in createTimeAdjustor.
 */
public abstract class TimeAdjustor 
{
	
	protected abstract void init(MonDateRangePanel dateRangePanel) ;
	
	protected abstract void doFinalAdjust();
	
	protected abstract void setDateRange(MonDateRange dateRange, Calendar startCal,	Calendar endCal);
	

	// set both calendars from the graph definition times
	protected void setCalsFromGraphDef(Calendar startCal, Calendar endCal, GraphDef graphDef) {
		

			startCal.setTimeInMillis(graphDef.getStartUTCTime());
			endCal.setTimeInMillis(graphDef.getEndUTCTime());
			
	}

	
	// adjust the calendar to the right utc time expected in the graph settings(after the init of the panel) 
	// while in calendar itself - the utc time is of the current timezone in the os 
	
	protected Calendar adjustStartCalToIndicateGivenUtc(
			Calendar startCalendar) 
	{
		
		
		// The offset is taken at the calendar's own instant, so daylight saving is honoured; e.g.
		// an offset of +2h moves 10:00 UTC to 12:00 in millis, making the local fields read the
		// given UTC time.
		long offset = TimeZone.getDefault().getOffset(startCalendar.getTimeInMillis());
		long startTime = startCalendar.getTimeInMillis() + offset;
		
		Calendar fixStartCal = TimeUtil.getInstance().getCurrentLocalCalendar();
		fixStartCal.setTimeInMillis(startTime);
		
		return fixStartCal;
	}

	// same adjustment for the end calendar, limited to the current utc time
	public Calendar adjustEndCalToIndicateGivenUtc(Calendar endCalendar) 
	{
		
		// Works on a fresh calendar, so the caller's endCalendar is never changed.
		Calendar fixEndCal = TimeUtil.getInstance().getCurrentLocalCalendar();
		fixEndCal.setTimeInMillis(endCalendar.getTimeInMillis());
		
		
		long endOffset = TimeZone.getDefault().getOffset(fixEndCal.getTimeInMillis());
		long endTime = fixEndCal.getTimeInMillis() + endOffset;
		// The shifted end is clamped so it never lies past the current UTC time; the smaller of
		// the two is kept.
		long currentTime = TimeUtil.getInstance().getCorrectUtcCurrentTime();
		
		if (currentTime < endTime)
		{
			fixEndCal.setTimeInMillis(currentTime);		
			
		}
		else
		{
			fixEndCal.setTimeInMillis(endTime);		
			
		}
		return fixEndCal;
	}

	
}
