/*
 * Formats audit records as RFC 5424-style lines and logs them under one named logger, to which one
 * NMSSyslogHandler per configured syslog server is attached. Callers reach the shared instance
 * through getInstance. log checks a lazily cached enable flag, then builds the timestamp, local
 * IP, application, process and message ids, one structured-data element and the message. On first
 * use, if no handlers are registered, it loads the servers from configuration. The handler map,
 * keyed by raw host and port strings, is the state shared by setSyslogHost, removeSyslogHost,
 * shutdownAll and that lazy load.
 */
package com.brivilio.nms.common.syslog;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.ejb.PublicConfigurationController;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyslogUtils {
	private static final char SEPARATOR = ' ';

	/**
	 * Shared SimpleDateFormat instances are not thread safe, so formatting synchronizes on the
	 * shared instance.
	 */
	private static DateFormat rfc3339 = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");
	private static NumberFormat doubleDigit = new DecimalFormat("00");

	private static final String LOG_NAME = "com.brivilio.nms.common.syslog";
	/**
	 * Null means not yet read; it is set by the first successful isSysLogEnabled lookup or by
	 * setSyslogEnabled.
	 */
	private Boolean isSysLogEnabled = null;
	private Map<MultiKey, NMSSyslogHandler> map = new HashMap<MultiKey, NMSSyslogHandler>();

	private static SyslogUtils instance = new SyslogUtils();

	public static SyslogUtils getInstance() {
		return instance;
	}
 
	/**
	 * Registers a handler for each configured syslog work server of the type id passed below,
	 * reading the port from the server's first parameter. setSyslogHost skips any host and port
	 * pair already in the map.
	 */
	public void loadSyslogServers() {
		WorkServerHelper wsHelper = new WorkServerHelper();
		Collection<WorkServerDTO> syslogServers = wsHelper.getAllWorkServersByType(new Integer(15));
		if (syslogServers != null) {
			for (WorkServerDTO syslogServerDTO : syslogServers) {
				// The assumption is that work servers of type syslog have a
				// single param of port
				WorkServerParamDTO portParamDTO = syslogServerDTO
						.getWorkServerParams().iterator().next();
				setSyslogHost(syslogServerDTO.getNetAddr(),
						portParamDTO.getValue());
			}
		}
	}

	public void log(SyslogRecordRFC5424 logRecord) {
		if (isSysLogEnabled()) {
			StringBuilder builder = new StringBuilder();
			addHeader(builder, logRecord);
			builder.append(SEPARATOR);
			addStructuredData(builder, logRecord);
			builder.append(SEPARATOR);
			builder.append(logRecord.getLoggingMessage());

			// The server load runs after the line is built and only while no handler is
			// registered, so it repeats on every call while configuration yields none.
			if (map.isEmpty()) {
				loadSyslogServers();
			}

			Log logger = LogFactory.getLog(LOG_NAME);
			// trim removes leading and trailing whitespace, such as the trailing separator left
			// when the message is empty.
			logger.info(builder.toString().trim());
		}
	}

	/**
	 * No priority or version is written here, because NMSSyslogHandler's layout prefixes those;
	 * the header therefore begins at the timestamp.
	 */
	private void addHeader(StringBuilder builder, SyslogRecordRFC5424 logRecord) {
		// 1- date
		builder.append(dateToRFC3339(new Date()));
		builder.append(SEPARATOR);
		// 2-hostname
		builder.append(NetAddr.LOCAL_IP);
		builder.append(SEPARATOR);
		// 3- application name
		builder.append(logRecord.getApplicationId());
		builder.append(SEPARATOR);
		// 4- process id
		builder.append(logRecord.getProcessId());
		builder.append(SEPARATOR);
		// 5- message id
		builder.append(logRecord.getMessageId());
	}

	/**
	 * Produces one element: objectId x, enterpriseId 99 and attribute a=b give [x@99 a="b"].
	 * Attributes follow the map's iteration order.
	 */
	private void addStructuredData(StringBuilder builder,
			SyslogRecordRFC5424 logRecord) {
		// structured data
		builder.append("[" + logRecord.getObjectId() + "@"
				+ logRecord.getEnterpriseId());
		for (Map.Entry<String, String> entry : logRecord.getAttributesMap()
				.entrySet()) {
			builder.append(" " + entry.getKey() + "=\"" + escapeParamValue(entry.getValue())
					+ "\"");
		}
		builder.append("]");
	}

	/**
	 * Backslash-escapes the three characters RFC 5424 reserves inside parameter values, so a"b]c
	 * becomes a\"b\]c. A null value passes through and is then concatenated as the text null.
	 */
	private static String escapeParamValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"' || c == '\\' || c == ']') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Appends the default zone's offset at the given instant, with DST included, to the zone-less
	 * formatted time; a zero offset is written as Z.
	 */
	private String dateToRFC3339(Date date) {
		/*
		 * TODO: when time zone has seconds (very rare) - need to adjust this
		 */
		StringBuilder result;
		synchronized (rfc3339) {
			result = new StringBuilder(rfc3339.format(date));
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.setTimeZone(TimeZone.getDefault());
		int offset_millis = cal.get(Calendar.ZONE_OFFSET)
				+ cal.get(Calendar.DST_OFFSET);

		// Integer division truncates toward zero before abs. An offset of 7200000 ms gives +02:00.
		// An offset of -12600000 ms gives hours 3 and minutes abs(-210 % 60) = 30, so -03:30.
		int offset_hours = Math.abs(offset_millis / (60 * 60 * 1000));
		int offset_minutes = Math.abs((offset_millis / (60 * 1000)) % 60);

		if (offset_millis == 0) {
			result.append("Z");
		} else {
			synchronized (doubleDigit) {
				result.append(offset_millis > 0 ? "+" : "-")
						.append(doubleDigit.format(offset_hours)).append(":")
						.append(doubleDigit.format(offset_minutes));
			}
		}

		return result.toString();
	}

	public boolean isSysLogEnabled() {
		// If the lookup fails, the cache stays null and the failure is rethrown wrapped in
		// ConfigurationException, so the next call retries the remote EJB.
		if (isSysLogEnabled == null) {
			try {
				PublicConfigurationController bean = 
					ServiceLocator.getInstance().getRemoteEJB3(PublicConfigurationController.class);
				isSysLogEnabled = bean.isSysLogEnabled();
			} catch (Exception e) {
				throw new ConfigurationException(e);
			}
		}

		return isSysLogEnabled;
	}

	public ParameterDTO getSyslogEnabled() {
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
		return parameterHelper.getParameter("AUDIT", "sys_log_enabled");
	}

	/**
	 * Persists the parameter first, then updates the cache, so later log calls see the new value
	 * without another remote lookup.
	 */
	public void setSyslogEnabled(boolean enabled) {
		ParameterDTO parameterDTO = getSyslogEnabled();
		parameterDTO.setIntVal(enabled ? 1 : 0);
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
		parameterHelper.modifyParameter(parameterDTO);
		isSysLogEnabled = enabled;
	}

	public void setSyslogHost(String host, String port) {
		// Keys use the raw host and port strings, so removeSyslogHost needs the same strings. A
		// repeated pair does nothing, and a null host registers nothing.
		MultiKey key = new MultiKey(host, port);
		NMSSyslogHandler syslogHandler = map.get(key);
		if (syslogHandler == null) {
			// change IP format to make it suitable for log4j syslog uri -
			// e.g. host:port
			String netAddress = host;
			if (netAddress != null) {
				IPAddress.IPAddressType type = NetAddr.getIPAddressType(
						netAddress, false);
				// An IPv6 host h with port 514 becomes [h]:514; other address types pass through
				// unchanged, giving h:514.
				netAddress = (type != IPAddress.IPAddressType.IPV6) ? netAddress
						: "[" + netAddress + "]";
				String fullName = netAddress + ":" + port;
				syslogHandler = new NMSSyslogHandler();
				syslogHandler.setSyslogHost(fullName);
				map.put(key, syslogHandler);
				// Attaches the handler to the java.util.logging logger with the same name that log
				// uses through commons-logging.
				Logger.getLogger(LOG_NAME).addHandler(syslogHandler);
			}
		}
	}

	public void removeSyslogHost(String host, String port) {
		MultiKey key = new MultiKey(host, port);
		NMSSyslogHandler syslogHandler = map.remove(key);
		if (syslogHandler != null) {
			Logger.getLogger(LOG_NAME).removeHandler(syslogHandler);
		}
	}

	public void shutdownAll() {
		Iterator<NMSSyslogHandler> iterator = map.values().iterator();
		// Removing through the iterator avoids ConcurrentModificationException while the map is
		// cleared and each handler is detached.
		while (iterator.hasNext()) {
			NMSSyslogHandler syslogHandler = iterator.next();
			Logger.getLogger(LOG_NAME).removeHandler(syslogHandler);
			iterator.remove();
		}
	}

}
