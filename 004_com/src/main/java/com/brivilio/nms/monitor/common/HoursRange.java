/*
 * Holds a start hour and an end hour, each validated by its setter to lie within 0-23, and tests
 * hours against the pair. The constructor with arguments goes through the setters, so it throws on
 * an out-of-range hour. Neither the setters nor the constructor require start to be no later than
 * end.
 */
package com.brivilio.nms.monitor.common;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

/**
 * HoursRange specifies a hour range of which the day definition should apply to
 */
public class HoursRange implements Serializable , Cloneable {
    
    public static final int MAX_HOUR = 23;
    public static final int MIN_HOUR = 0;
    
    /**
     * Both hours stay 0, so only hour 0 is in range.
     */
    public HoursRange() {
    }
    
    public HoursRange(int startHour, int endHour) {
        setStartHour(startHour);
        setEndHour(endHour);
    }
    
    private int endHour;
    private int startHour;
    
    public int getEndHour() {
        return endHour;
    }
    
    public void setEndHour(int endHour) {
        if (endHour < MIN_HOUR || endHour > MAX_HOUR) {
            throw new IllegalArgumentException("Specified endHour must be between " + MIN_HOUR + " - " + MAX_HOUR);
        }
        this.endHour = endHour;
    }
    
    public int getStartHour() {
        return startHour;
    }
    
    public void setStartHour(int startHour) {
        if (startHour < MIN_HOUR || startHour > MAX_HOUR) {
            throw new IllegalArgumentException("Specified startHour must be between " + MIN_HOUR + " - " + MAX_HOUR);
        }
        this.startHour = startHour;
    }
    
    public boolean isInRange(int hour) {
        // Inclusive on both ends: with 8-17, hours 8 and 17 are in range and 18 is not. There is
        // no wrap past midnight, so start 22 with end 2 excludes every hour.
        return !(hour < startHour || hour > endHour);
    }
    
    public String toString( ) {
    	StringBuffer sb = new StringBuffer("");
    	sb.append(ClassUtils.getShortClassName(getClass()));
    	sb.append("{startHour=" +getStartHour()+ " endHour=" +getEndHour()+ "}");
		return sb.toString();
    }
    
    public boolean equals(Object obj) {
    	if (this == obj) {
    		return true;
    	}
    	else if (obj instanceof HoursRange) {
    		HoursRange other = (HoursRange)obj;
            boolean lEquals = true;
            lEquals &= this.startHour == other.startHour;
            lEquals &= this.endHour == other.endHour;
    		return lEquals;
    	} else {
    		return false;
    	}
    }

	@Override
	public Object clone() throws CloneNotSupportedException {
        try {
        	// Rebuilds through the validating constructor rather than Object.clone.
        	return new HoursRange(startHour,endHour);
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
	}

}
