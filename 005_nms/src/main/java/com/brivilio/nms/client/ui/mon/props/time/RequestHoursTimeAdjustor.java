package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;

import java.util.Calendar;

/**
 * Sets the times of a request for a graph shown in hours mode: a window from a start hour to an
 * end hour of one day, either the last day whose window is over ("ending now") or a given number
 * of days ago. A window whose end hour is not after its start hour begins the day before.
 */
public class RequestHoursTimeAdjustor {

	/**
	 * 3,600,000 ms.
	 */
	private static final long HOUR_MILLIS = 60L * 60L * 1000L;

	public void adjustRequestTimesForHoursMode(GraphDef def, MonitorRequestDTO request, long deltaToServerTime) throws MonClientException {
		TimeUtil timeUtil = TimeUtil.getInstance();
		long serverNow = timeUtil.getRequestEndTimeForRelRequest(deltaToServerTime);
		int startHour = def.getShowInHoursStart();
		int endHour = def.getShowInHoursEnd();

		// A value of 0 means "ending now": if the server's hour is still before the end hour,
		// today's window is not over, so yesterday's is used. Example: end hour 18 at 14:05 gives
		// 1; at 18:00 or later it gives 0.
		int daysAgo = def.getHoursModeXdaysAgoVal();
		if (daysAgo == 0) {
			Calendar serverCal = timeUtil.getOrgDefaultTzCalendar();
			serverCal.setTimeInMillis(serverNow);
			daysAgo = (serverCal.get(Calendar.HOUR_OF_DAY) < endHour) ? 1 : 0;
		}
		long day = timeUtil.getRelativeTime(serverNow, Calendar.DAY_OF_YEAR, daysAgo, TimeUtil.SUBTRACT);
		long windowEnd = timeUtil.getGivenDayRequiredHour(day, endHour);
		// The start is counted back from the end, so a window that wraps past midnight starts on
		// the previous day. Example: end 18:00 with a 10-hour difference gives a start of 08:00.
		long windowStart = windowEnd - timeUtil.get2HoursOfDayDif(startHour, endHour) * HOUR_MILLIS;

		request.setStartUTCTime(windowStart);
		// The request ends one second before the end hour, e.g. 17:59:59 for an end hour of 18.
		request.setEndUTCTime(windowEnd - 1000);
		request.setShowInHoursMode(true);
		request.setShowInHoursStart(startHour);
		request.setShowInHoursEnd(endHour);
		// The definition's own value is passed on, not the resolved daysAgo, so 0 still marks
		// "ending now" in the request.
		request.setHoursModeXdaysAgoVal(def.getHoursModeXdaysAgoVal());
	}

	/**
	 * Whether a window ending at 'endHour' is not over yet on the server's current day, so a
	 * report generated now has to show the previous day's window.
	 */
	public boolean isMustPreviousDayForHoursMode(GraphDef def, int endHour, CurrentTimeDTO serverTime) {
		// The hour is taken in the server's own zone, as given by the DTO.
		Calendar serverCal = Calendar.getInstance(serverTime.getLocalTimezoneObj());
		serverCal.setTimeInMillis(serverTime.getCurrentLongUtc());
		return serverCal.get(Calendar.HOUR_OF_DAY) < endHour;
	}
}
