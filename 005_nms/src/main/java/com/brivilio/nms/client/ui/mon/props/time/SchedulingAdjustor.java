package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Recommends when to schedule a report whose period ends on the server at a fixed hour: at
 * midnight for a relative period ending at midnight, at the end hour of the window in hours mode.
 * The recommendation is that hour of the server's day, told in the client's time.
 */
public class SchedulingAdjustor {

	public String getSchedulingRecommendations(GraphDef graphDef, CurrentTimeDTO serverTime) {
		// Relative mode recommends the server's midnight (hour 0), and hours mode recommends the
		// window's end hour.
		int serverEndHour = graphDef.isShowInHoursMode() ? graphDef.getShowInHoursEnd() : 0;

		TimeZone serverZone = serverTime.getLocalTimezoneObj();
		Calendar serverCal = Calendar.getInstance(serverZone);
		serverCal.setTimeInMillis(serverTime.getCurrentLongUtc());
		// The hour is set on the server's current date in the server's zone.
		serverCal.set(Calendar.HOUR_OF_DAY, serverEndHour);
		serverCal.set(Calendar.MINUTE, 0);
		serverCal.set(Calendar.SECOND, 0);
		serverCal.set(Calendar.MILLISECOND, 0);

		SimpleDateFormat clientFormat = new SimpleDateFormat("HH:mm");
		// The same instant is then told in the client's zone, e.g. 18:00 on a UTC server shows as
		// "20:00" to a client at UTC+2.
		clientFormat.setTimeZone(TimeZone.getDefault());
		return clientFormat.format(serverCal.getTime());
	}
}
