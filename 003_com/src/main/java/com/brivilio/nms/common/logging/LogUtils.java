/*
 * Static logging facade over Commons Logging. For every level, the two-argument form passes a null
 * throwable to the three-argument form. That form resolves the Log for the calling class and
 * writes only when the level is enabled.
 */
package com.brivilio.nms.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogUtils {

    private LogUtils() {
        // prevent instantiation from other classes
    }

    /**
     * Delegates with a null throwable, so the message is logged without a stack trace.
     */
    public static void trace(Class callingClass, String msg) {
        trace(callingClass, msg, null);
    }

    public static void trace(Class callingClass, String msg, Throwable throwable) {
        // The Log is looked up on each call rather than held in a field.
        Log log = LogFactory.getLog(callingClass);
        // The enabled check skips only the write; the caller has already built the message string.
        if (log.isTraceEnabled()) {
            log.trace(msg, throwable);
        }
    }

    /**
     * Callers can test this before concatenating costly debug text.
     */
    public static boolean isDebugEnabled(Class callingClass) {
        return LogFactory.getLog(callingClass).isDebugEnabled();
    }

    public static void debug(Class callingClass, String msg) {
        debug(callingClass, msg, null);
    }

    public static void debug(Class callingClass, String msg, Throwable throwable) {
        Log log = LogFactory.getLog(callingClass);
        if (log.isDebugEnabled()) {
            log.debug(msg, throwable);
        }
    }

    public static void info(Class callingClass, String msg) {
        info(callingClass, msg, null);
    }

    public static void info(Class callingClass, String msg, Throwable throwable) {
        Log log = LogFactory.getLog(callingClass);
        if (log.isInfoEnabled()) {
            log.info(msg, throwable);
        }
    }

    public static void warn(Class callingClass, String msg) {
        warn(callingClass, msg, null);
    }

    public static void warn(Class callingClass, String msg, Throwable throwable) {
        Log log = LogFactory.getLog(callingClass);
        if (log.isWarnEnabled()) {
            log.warn(msg, throwable);
        }
    }

    public static void error(Class callingClass, String msg) {
        error(callingClass, msg, null);
    }

    public static void error(Class callingClass, String msg, Throwable throwable) {
        Log log = LogFactory.getLog(callingClass);
        // Messages below the configured threshold are dropped silently.
        if (log.isErrorEnabled()) {
            log.error(msg, throwable);
        }
    }

    public static void fatal(Class callingClass, String msg) {
        fatal(callingClass, msg, null);
    }

    public static void fatal(Class callingClass, String msg, Throwable throwable) {
        Log log = LogFactory.getLog(callingClass);
        // Fatal follows the same lookup-then-check pattern as the other levels.
        if (log.isFatalEnabled()) {
            log.fatal(msg, throwable);
        }
    }

}
