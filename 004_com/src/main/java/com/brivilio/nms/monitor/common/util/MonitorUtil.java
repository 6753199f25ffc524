package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.common.util.time.CurrentTimeDTO;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public class MonitorUtil {

    public static Class forceInit(Class klass) {
        try {
            // Loading the class with initialize=true runs its static initializers now rather than
            // on first use.
            Class.forName(klass.getName(), true, klass.getClassLoader());
        } catch (ClassNotFoundException e) {
            // The class is already loaded, so failing to find it again is treated as impossible.
            throw new AssertionError(e);
        }
        return klass;
    }


    /**
     * Return the Number of Milliseconds : (System Time - Server Time), rounded to whole seconds
     * @return delta time
     */
    public static long getDeltaToServerTime() {

        CurrentTimeDTO localDto = new CurrentTimeDTO();
        long localCurrentUtc = localDto.getCurrentLongUtc();

        long serverCurrentUtc;
        try {
            serverCurrentUtc = TimeUtil.getInstance().getServerUtcCurrentTime();
        } catch (Throwable e) {
            // Any failure reading the server time, including errors, is rethrown as a
            // MonitorException carrying only the original message.
            throw new MonitorException("Cannot find out the server time " + e.getMessage());
        }
        // Rounded to whole seconds: a delta of 1499 ms becomes 1000, 1500 ms becomes 2000, and
        // -1600 ms becomes -2000.
        return (Math.round((localCurrentUtc - serverCurrentUtc) / 1000.0)) * 1000;

    }

    /**
     * Deletes all whitespaces from a String as defined by
     * {@link Character#isWhitespace(char)}.
     *
     * <pre>
     * StringUtils.deleteWhitespace(null)         = null
     * StringUtils.deleteWhitespace(&quot;&quot;)           = &quot;&quot;
     * StringUtils.deleteWhitespace(&quot;abc&quot;)        = &quot;abc&quot;
     * StringUtils.deleteWhitespace(&quot;   ab  c  &quot;) = &quot;abc&quot;
     * </pre>
     *
     * @param str the String to delete whitespace from, may be null
     * @return the String without whitespaces, <code>null</code> if null String input
     */
    public static String deleteWhitespace(String str) {
        return StringUtils.deleteWhitespace(str);
    }

    /**
     * Deletes all whitespaces from a String as defined by
     * {@link Character#isWhitespace(char)}.
     *
     * <pre>
     * StringUtils.deleteWhitespace(null)         = null
     * StringUtils.deleteWhitespace(&quot;&quot;)           = &quot;&quot;
     * StringUtils.deleteWhitespace(&quot;abc&quot;)        = &quot;abc&quot;
     * StringUtils.deleteWhitespace(&quot;   ab  c  &quot;) = &quot;abc&quot;
     * </pre>
     *
     * @param str the String to delete whitespace from, may be null
     * @param from replace from this String
     * @param to replace to this String
     * @return the String without whitespaces, <code>null</code> if null String input
     */
    public static String deleteWhitespace(String str, String from, String to) {
        // Whitespace is removed before the replacement, so a "from" that contains whitespace never
        // matches.
        return StringUtils.replace(StringUtils.deleteWhitespace(str), from, to);
    }

    /**
     * Adds whitespaces to a String before upper case, title case and digit characters
     * which are not preceded by a whitespace.
     *
     * <pre>
     * MonitorUtil.addWhitespace(null)         = null
     * MonitorUtil.addWhitespace(&quot;&quot;)           = &quot;&quot;
     * MonitorUtil.addWhitespace(&quot;abc&quot;)        = &quot;abc&quot;
     * MonitorUtil.addWhitespace(&quot;AbcDef&quot;)     = &quot;Abc Def&quot;
     * </pre>
     *
     * @param str the String to add whitespace to, may be null
     * @return the String with whitespaces, <code>null</code> if null String input
     */
    public static String addWhitespace(String str) {

        if (str == null) return str;

        int strLen = str.length();

        if (strLen == 0) return str;

        StringBuffer result = new StringBuffer(strLen);
        char c = '\0';
        boolean lastWhitespace = false;

        for (int i = 0; i < strLen; i++) {
            c = str.charAt(i);
            // A space is inserted only when the previous character was not whitespace, so "Abc
            // Def" stays unchanged and "A1" becomes "A 1".
            if((Character.isUpperCase(c) || Character.isTitleCase(c) || Character.isDigit(c)) &&
                    !lastWhitespace) {
                    result.append(' ');
            }
            lastWhitespace = Character.isWhitespace(c);
            result.append(c);
        }

        // Trim drops the space added before a leading capital, e.g. "Abc" gives " Abc" before
        // trimming.
        return result.toString().trim();
    }


    /**
     * If str contains any of the excepted substrings it is returned unchanged; a null except array
     * throws.
     */
    public static String addWhitespace(String str, String[] except) {

        for (String s : except) {
            if (StringUtils.contains(str, s)) return str;
        }

        return addWhitespace(str);
    }

    /**
     * Throws MonitorException for any unit value outside 1 to 7.
     */
    public static int toCalendarUnit (RelativeTimeUnit timeUnit) throws MonitorException {

        int value = 0;

        // maps the RelativeTimeUnit value to a Calendar field
        switch (timeUnit.getValue()) {
            case RelativeTimeUnit.RelativeTimeUnitConstants.HOUR_VALUE:
                value = Calendar.HOUR;
                break;

            case RelativeTimeUnit.RelativeTimeUnitConstants.DAY_VALUE:
                value = Calendar.DAY_OF_YEAR;
                break;

            case RelativeTimeUnit.RelativeTimeUnitConstants.WEEK_VALUE:
                // WEEK_OF_MONTH is returned for a week rather than a week-of-year field.
                value = Calendar.WEEK_OF_MONTH;
                break;

            case RelativeTimeUnit.RelativeTimeUnitConstants.MONTH_VALUE:
                value = Calendar.MONTH;
                break;

            case RelativeTimeUnit.RelativeTimeUnitConstants.YEAR_VALUE:
                value = Calendar.YEAR;
                break;

            case RelativeTimeUnit.RelativeTimeUnitConstants.MIN_VALUE:
                value = Calendar.MINUTE;
                break;

            case RelativeTimeUnit.RelativeTimeUnitConstants.SEC_VALUE:
                value = Calendar.SECOND;
                break;

            default:
                throw new MonitorException("cannot find a Calendar constant for this timeUnit: " + timeUnit.getName());
        }

        return value;
    }

    /**
     * return a deep copy Collection of <code>MonitorDefiner</code>'s src Collection
     * if there is an entry in the collection which cannot be 'cloned' the return value is NULL
     *
     * @param src <code>MonitorDefiner</code>'s Collection
     * @return <code>MonitorDefiner</code>'s cloned Collection
     */
    static public Collection<? super MonitorDefiner> cloneMonitorDefiners(Collection<? extends MonitorDefiner> src) {

        // Null src gives null; null entries are skipped, so the copy can be shorter than src.
        Collection<? super MonitorDefiner> dst = null;

        try {
            if (src != null) {

                dst = new ArrayList<MonitorDefiner>();

                for (MonitorDefiner monitorDefiner : src) {
                    if (monitorDefiner != null) {
                        MonitorDefiner clonedDefiner = (MonitorDefiner)monitorDefiner.clone();
                        dst.add(clonedDefiner);
                    }
                }
            }
        } catch (CloneNotSupportedException ex) {
            // One entry that cannot be cloned discards the whole copy and returns null.
            dst = null;
        }

        return dst;
    }

    /**
     * return a deep copy Collection of <code>FilterDefiner</code>'s src Collection
     * if there is an entry in the collection which cannot be 'cloned' the return value is NULL
     *
     * @param src <code>FilterDefiner</code>'s Collection
     * @return <code>FilterDefiner</code>'s cloned Collection
     */
    static public Collection<FilterDefiner> cloneFilterDefiners(Collection<FilterDefiner> src) {
        // Same rules as cloneMonitorDefiners: null src or any clone failure gives null, null
        // entries are skipped.
        Collection<FilterDefiner> dst = null;

        try {
            if (src != null) {

                dst = new ArrayList<FilterDefiner>();
                for (FilterDefiner filterDefiner : src) {
                    if (filterDefiner != null) {
                        FilterDefiner clonedDefiner = (FilterDefiner)filterDefiner.clone();
                        dst.add(clonedDefiner);
                    }
                }
            }
        } catch (CloneNotSupportedException ex) {
            dst = null;
        }

        return dst;
    }

}
