/*
 * Orders ElementSample objects by where their end time falls within a typical day (hour only) or a
 * typical week (day of week plus hour), after shifting each time by a time-zone difference. The
 * graph definition fixes day or week mode and the typical graph's offset at construction.
 * setTzOffsetDif, given a sample time, sets the shift from the offset in effect then; until it is
 * called, the shift is zero.
 */
package com.brivilio.nms.client.ui.mon.graph.models.comparators;

import com.brivilio.nms.client.ui.mon.graph.data.ElementSample;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.TypicalType;

import java.util.Calendar;
import java.util.Comparator;

public class TODcomparator implements Comparator{

    private boolean isTypicalDay = true; //False == Typical week 
    /**
     * One calendar is reused for both samples, so each comparison overwrites its time, and each
     * field is read right after its set.
     */
    Calendar utilCal;
    static final int Day = 1440;
    static final int Hour = 60; 
    long tzOffsetForTypicalGraph = 0;
    long tzOffsetDif = 0;
	
    public TODcomparator(GraphDef graphDef){
        TypicalType typicalType = graphDef.getTypicalType();
		
        if(typicalType.getValue() == TypicalType.TypicalTypeConstants.WEEK_VALUE) // typical week
            isTypicalDay = false;
        tzOffsetForTypicalGraph = graphDef.getTzOffsetForTypicalGraph();
        utilCal = TimeUtil.getInstance().getOrgDefaultTzCalendar();
    }


    public void setTzOffsetDif(long sampleTime) {
        long currentOffset = TimeUtil.getInstance().getTzOffsetInDate(sampleTime);
        // Positive when the typical graph's offset exceeds the one in effect at sampleTime; added
        // to every sample time before its fields are read.
        tzOffsetDif = tzOffsetForTypicalGraph - currentOffset;
    }

    public int compare(Object obj1, Object obj2) {
		
        long timeSample1 = ((ElementSample)obj1).getSampleEndTime();
        long timeSample2 = ((ElementSample)obj2).getSampleEndTime();
		
        if(isTypicalDay)
            return compareForDay(timeSample1, timeSample2);
		
        return compareForWeek(timeSample1, timeSample2);
    }
	
	
    // one of this methods is chosen by call in method compare(obj1 obj2)
    private int compareForDay(long timeSample1, long timeSample2) {

        // 1st time
        utilCal.setTimeInMillis(timeSample1+tzOffsetDif);
        // HOUR_OF_DAY ranges 0 to 23 and minutes are ignored, so two samples ending in the same
        // hour compare equal.
        int time1 = utilCal.get(Calendar.HOUR_OF_DAY); // hours
		
        // 2nd time
        utilCal.setTimeInMillis(timeSample2+tzOffsetDif);
        int time2 = utilCal.get(Calendar.HOUR_OF_DAY); // hours
		
        return (new Integer(time1).compareTo(new Integer(time2)));
    }


    private int compareForWeek(long timeSample1, long timeSample2) {
        // 1st time
        utilCal.setTimeInMillis(timeSample1+tzOffsetDif);
        // Calendar numbers days from SUNDAY = 1, so Monday 14:30 gives 1440*2 + 60*14 = 3720;
        // minutes are dropped here too.
        int time1 = Day*utilCal.get(Calendar.DAY_OF_WEEK) + Hour*utilCal.get(Calendar.HOUR_OF_DAY); // minutes
		
        // 2nd time
        utilCal.setTimeInMillis(timeSample2+tzOffsetDif);
        int time2 = Day*utilCal.get(Calendar.DAY_OF_WEEK) + Hour*utilCal.get(Calendar.HOUR_OF_DAY); // minutes
		
        return (new Integer(time1).compareTo(new Integer(time2)));
    }
}
