/*
 * Static helpers that format values for inline SQL text: quoted string literals, and java.sql.Time
 * built from hour and minute parts.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

import java.sql.Time;

final class MediatorUtils {
    private static final String NULL = "null";

    private MediatorUtils() {
    }

    /**
     * Null becomes an unquoted null keyword, and anything else becomes quoted text, so "it's"
     * turns into 'it''s'.
     */
    static String strForSql(Object obj) {
        if (obj == null) {
            return NULL;
        } else {
            StringBuilder strForSql = new StringBuilder("'");
            // Embedded single quotes are doubled so the value stays a single SQL literal
            strForSql.append(String.valueOf(obj).replace("'", "''"));
            strForSql.append("'");
            return strForSql.toString();
        }
    }

    /**
     * Returns null unless both parts are given. Seconds are always zero.
     */
    static Time getTime(Integer hour, Integer minutes) {
        if (hour != null && minutes != null) {
            return Time.valueOf(hour + ":" + minutes + ":00");
        }
        return null;
    }

}
