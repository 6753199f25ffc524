/*
 * Static helpers over alarm arrays: picking the most severe alarm, either from all alarms or only
 * from acknowledged or unacknowledged ones, and an equality check that tolerates nulls. The
 * private constructor keeps the class from being instantiated.
 */
package com.brivilio.nms.client.data.alarms;

public class Alarms {
    private Alarms() {
    }

    /**
     * Returns null for a null or empty array. The highest severity weight wins; among equal
     * severities the later date wins, and on equal dates the alarm earlier in the array is kept.
     * For example, MAJOR at 100, CRITICAL at 50 and CRITICAL at 80 gives the CRITICAL at 80. Index
     * 0 is first compared with itself, which changes nothing; a null element throws
     * NullPointerException.
     */
    public static Alarm getSeverestAlarm(Alarm[] alarms) {
        if (alarms == null) {
            return null;
        }

        if (alarms.length == 0) {
            return null;
        }

        Alarm severest = alarms[0];

        for (int i = 0; i < alarms.length; i++) {
            final Alarm alarm = alarms[i];
            if (severest.compareTo(alarm) < 0) {
                severest = alarm;
            } else if (severest.compareTo(alarm) == 0) {
                if (alarm.getDate() > severest.getDate()) {//get the most recent alarm
                    severest = alarm;
                }
            }
        }

        return severest;
    }

    /**
     * Applies the same rule, but only to alarms whose acknowledged flag equals bAcknowledged:
     * starting from null, the first match is taken and later matches compete with it. Returns null
     * when nothing matches, for example when unacknowledged alarms are requested and every alarm
     * is acknowledged.
     */
    public static Alarm getSeverestAlarm(Alarm[] alarms, boolean bAcknowledged) {
        if (alarms == null) {
            return null;
        }

        if (alarms.length == 0) {
            return null;
        }

        Alarm severest = null;

        for (int i = 0; i < alarms.length; i++) {
            final Alarm alarm = alarms[i];
            if (!bAcknowledged) {
                if (!alarm.isAcknowledged()) {
                    if (severest == null) {
                        severest = alarm;
                    } else {
                        if (severest.compareTo(alarm) < 0) {
                            severest = alarm;
                        } else if (severest.compareTo(alarm) == 0) {
                            if (alarm.getDate() > severest.getDate()) {//get the most recent alarm
                                severest = alarm;
                            }
                        }
                    }
                }
            } else {
                if (alarm.isAcknowledged()) {
                    if (severest == null) {
                        severest = alarm;
                    } else {
                        if (severest.compareTo(alarm) < 0) {
                            severest = alarm;
                        } else if (severest.compareTo(alarm) == 0) {
                            if (alarm.getDate() > severest.getDate()) {//get the most recent alarm
                                severest = alarm;
                            }
                        }
                    }
                }
            }
        }

        return severest;
    }

    /**
     * Identical references, including two nulls, are equal, and a null first argument with a
     * non-null second is not; otherwise Alarm.equals decides, and its instanceof check returns
     * false for a null second argument.
     */
    public static boolean isEqual(Alarm alarm1, Alarm alarm2) {
        if (alarm1 == alarm2) {
            return true;
        }

        if (alarm1 == null && alarm2 != null) {
            return false;
        }

        return alarm1.equals(alarm2);
    }
}
