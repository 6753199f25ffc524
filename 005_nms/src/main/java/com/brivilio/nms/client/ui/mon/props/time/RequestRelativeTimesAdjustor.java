package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sets the times of a request for a graph with a relative time frame: the frame ends now (for
 * mobile graphs at the end of the previous hour), or at midnight a given number of days ago.
 */
public class RequestRelativeTimesAdjustor {

	public void adjustRequestTimesForRelativeMode(GraphDef def, MonitorRequestDTO request, long deltaToServerTime) throws MonClientException {
		TimeUtil timeUtil = TimeUtil.getInstance();
		long serverNow = timeUtil.getRequestEndTimeForRelRequest(deltaToServerTime);
		long endTime;
		// The frame ends at the end of the day that lies getRelativeXdaysAgoVal days before the
		// server's current day.
		if (def.isRelativeMidnightEnding()) {
			long dayOfEnd = timeUtil.getRelativeTime(serverNow, Calendar.DAY_OF_YEAR, def.getRelativeXdaysAgoVal(), TimeUtil.SUBTRACT);
			endTime = timeUtil.getGivenDayEndOfDay(dayOfEnd);
		} else if (def.getGraphTemplate().isMobileGraph()) {
			// mobile data is complete per hour: the frame ends at the last second of the previous hour
			Calendar utilCal = timeUtil.getOrgDefaultTzCalendar();
			utilCal.setTimeInMillis(serverNow);
			// Calendar.add rolls back over the day boundary, e.g. 14:20 gives 13:59:59, and 00:20
			// gives 23:59:59 of the day before.
			utilCal.add(Calendar.HOUR_OF_DAY, -1);
			utilCal.set(Calendar.MINUTE, 59);
			utilCal.set(Calendar.SECOND, 59);
			utilCal.set(Calendar.MILLISECOND, 0);
			endTime = utilCal.getTimeInMillis();
		} else {
			endTime = serverNow;
		}
		request.setEndUTCTime(endTime);

		long calculatedStart = new GraphDefUtil().calculateRequestStartTime(endTime, def);
		// The start is one second after the computed start, e.g. a computed 12:00:00 gives
		// 12:00:01.
		long startTime = calculatedStart + 1000;
		if (def.getIsQuotaGraph()) {
			// Quota graphs instead shift the computed start by the client zone's offset, e.g. +2
			// hours for a client at UTC+2, with no extra second.
			startTime = calculatedStart + TimeZone.getDefault().getOffset(startTime);
		}
		request.setStartUTCTime(startTime);
		request.setRelativeTimeUnit(def.getRelativeTimeUnit());
		request.setRelativeTimeVal(def.getRelativeTimeVal());
		// Days-ago only applies when the frame ends at midnight, so otherwise 0 is sent.
		request.setRelativeXdaysAgo(def.isRelativeMidnightEnding() ? def.getRelativeXdaysAgoVal() : 0);
	}
}
