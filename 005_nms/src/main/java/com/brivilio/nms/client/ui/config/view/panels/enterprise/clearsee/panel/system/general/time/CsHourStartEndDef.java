/*
 * Holds one hour range as a start and an end hour of day, ordered by start hour alone; the range
 * checks read an end hour of 0 as midnight at the end of the day.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

public class CsHourStartEndDef implements Comparable<CsHourStartEndDef>{
    int startHour = -1;
    int endHour = -1;

    public CsHourStartEndDef(int start, int end){
        startHour = start;
        endHour= end;
    }

    public int getStartHour()
    {
        return startHour;
    }

    public int getEndHour()
    {
        return endHour;
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        try {
            CsHourStartEndDef cloned = new CsHourStartEndDef(startHour, endHour);
            return cloned;
        } catch(Throwable t) {
            throw new CloneNotSupportedException(t.getMessage());
        }
    }

    public String toString() {
        // Hours are not zero-padded, so a range ending at midnight prints as 22:00 - 0:00.
        return startHour + ":00 - " + endHour + ":00";
    }

    public int compareTo(CsHourStartEndDef other) {
        return new Integer(startHour).compareTo(new Integer(other.startHour));
    }

}
