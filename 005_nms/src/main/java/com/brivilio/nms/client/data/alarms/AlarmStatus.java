/*
 * Three status constants with no state, told apart only by reference identity, since the class
 * keeps the default equals.
 */
package com.brivilio.nms.client.data.alarms;

public class AlarmStatus {
    public static final AlarmStatus OPEN = new AlarmStatus();
    public static final AlarmStatus ACKNOWLEDGED = new AlarmStatus();
    public static final AlarmStatus CLOSED = new AlarmStatus();
}
