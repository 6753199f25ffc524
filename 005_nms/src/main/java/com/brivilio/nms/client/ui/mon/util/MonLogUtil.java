package com.brivilio.nms.client.ui.mon.util;

import com.brivilio.nms.common.logging.LogUtils;

/**
 * This class is used for error logging in the product.<br>
 * Messages shown to the user are displayed with:<BR>
 * <code>AppUtils.showWarningWithDetails(this, "Error", "Exception was thrown trying...")</code><br>
 * <br>
 * and are written to the log file through this class, e.g.:<BR>
 * <br>
 * <code>MonLogUtil.log(MonLogUtil.ERROR, getClass(), "Error was thrown trying to get the flow...");</code><br>
 */


public class MonLogUtil
{
    /**
     * Levels run from 1 to 6, and their numbers do not follow severity: FATAL is 6 and WARN is 1.
     */
    public static final int WARN             = 1;
    public static final int ERROR            = 2;
    public static final int INFO             = 3;
    public static final int DEBUG            = 4;
    public static final int TRACE            = 5;
    public static final int FATAL            = 6;

    /**
     * Logs the message at the given level; other levels (including TRACE) are logged as info.
     */
    public static void log (int logLevel,Class callingClass,String msg)
    {
        // TRACE has no case of its own, so it is logged at info like any unknown level.
        switch (logLevel)
        {
        case WARN:
            LogUtils.warn(callingClass,msg);
            break;
        case ERROR:
            LogUtils.error(callingClass,msg);
            break;
        case INFO:
            LogUtils.info(callingClass,msg);
            break;
        case DEBUG:
            LogUtils.debug(callingClass,msg);
            break;
        case FATAL:
            LogUtils.fatal(callingClass,msg);
            break;
        // Any value outside the cases, including 0 or a negative, goes to info and is not
        // rejected.
        default:            
            LogUtils.info(callingClass,msg);
            break;
        }
    }
    /**
     * Logs the message and throwable at the given level; other levels (including TRACE) are logged as info.
     */
    public static void log (int logLevel,Class callingClass,String msg,Throwable errorExp)
    {
        // This switch matches the one without a throwable; a new level must be added to both
        // methods.
        switch (logLevel)
        {
        case WARN:
            LogUtils.warn(callingClass,msg,errorExp);
            break;
        case ERROR:
            LogUtils.error(callingClass,msg,errorExp);
            break;
        case INFO:
            LogUtils.info(callingClass,msg,errorExp);
            break;
        case DEBUG:
            LogUtils.debug(callingClass,msg,errorExp);
            break;
        case FATAL:
            LogUtils.fatal(callingClass,msg,errorExp);
            break;
        default:            
            LogUtils.info(callingClass,msg,errorExp);
            break;
        }
    }

}
