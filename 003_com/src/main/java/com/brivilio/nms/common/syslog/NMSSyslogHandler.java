/*
 * Bridges java.util.logging to a log4j SyslogAppender: publish turns each LogRecord into a log4j
 * LoggingEvent and hands it to the appender, translating the level through a static table. The
 * constructor sets a layout that writes only the message after a fixed priority and version
 * prefix. Each setter pushes its change into the appender and calls activateOptions again so the
 * change takes effect. setSyslogHost has to run before records can reach a server, and
 * isSyslogHostInitialized reports whether it has.
 */
package com.brivilio.nms.common.syslog;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.net.SyslogAppender;
import org.apache.log4j.spi.LoggingEvent;

public class NMSSyslogHandler extends  Handler {

	private SyslogAppender syslogAppender;
	/**
	 * Maps the standard java.util.logging levels onto log4j levels, several-to-one where log4j has
	 * fewer steps: CONFIG and INFO both become INFO, and FINER and FINEST both become TRACE. A
	 * custom Level absent from this table looks up as null.
	 */
	private static final Map<Level, org.apache.log4j.Level> levelMap = new HashMap<Level, org.apache.log4j.Level>();

	static {
		levelMap.put(Level.OFF, org.apache.log4j.Level.OFF);
		levelMap.put(Level.SEVERE, org.apache.log4j.Level.ERROR);
		levelMap.put(Level.WARNING, org.apache.log4j.Level.WARN);
		levelMap.put(Level.INFO, org.apache.log4j.Level.INFO);
		levelMap.put(Level.CONFIG, org.apache.log4j.Level.INFO);
		levelMap.put(Level.FINE, org.apache.log4j.Level.DEBUG);
		levelMap.put(Level.FINER, org.apache.log4j.Level.TRACE);
		levelMap.put(Level.FINEST, org.apache.log4j.Level.TRACE);
		levelMap.put(Level.ALL, org.apache.log4j.Level.ALL);
	}

	private boolean syslogHostInitialized = false;

	public NMSSyslogHandler() {
		syslogAppender = new SyslogAppender();
		PatternLayout patternLayout = new PatternLayout();
		// Writes a literal priority in angle brackets and version 1, then only the message text,
		// so the caller must build the rest of the RFC 5424 header itself.
		patternLayout.setConversionPattern("<16>1 %m");
		syslogAppender.setLayout(patternLayout);
		syslogAppender.activateOptions();
	}

	/**
	 * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
	 */
	@Override
	public void publish(LogRecord record) {
		// Calls append directly rather than going through a log4j Logger. The record's source
		// class is passed as the category class name, and the raw, unformatted message and any
		// thrown exception are passed on unchanged.
		syslogAppender
				.append(new LoggingEvent(record.getSourceClassName(), Logger
						.getLogger(record.getLoggerName()), levelMap.get(record
						.getLevel()), record.getMessage(), record.getThrown()));
	}

	/**
	 * @see java.util.logging.Handler#flush()
	 */
	@Override
	public void flush() {
		// nothing to flush
	}

	/**
	 * @see java.util.logging.Handler#close()
	 */
	@Override
	public void close() throws SecurityException {
		syslogAppender.close();
	}
	
	public void setName(String name){
		this.syslogAppender.setName(name);
		this.syslogAppender.activateOptions();
	}

	/**
	 * @param logHost
	 *            host:port
	 */
	public void setSyslogHost(String logHost) {
		// logHost is host:port, with IPv6 hosts already bracketed by SyslogUtils; the flag is set
		// only here, after the appender is reactivated.
		this.syslogAppender.setSyslogHost(logHost);
		this.syslogAppender.activateOptions();
		this.syslogHostInitialized = true;
	}

	public String getSyslogHost() {
		return syslogAppender.getSyslogHost();

	}

	public void setThreshold(Priority threshold) {
		syslogAppender.setThreshold(threshold);
		syslogAppender.activateOptions();
	}
	
	 public boolean isSyslogHostInitialized(){
		 return syslogHostInitialized;
	 }

}
