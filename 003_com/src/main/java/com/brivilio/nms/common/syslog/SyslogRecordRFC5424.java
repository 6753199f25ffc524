/*
 * Holds the fields of one syslog record. Application id, object id and enterprise id are fixed per
 * instance. The process id is taken from the running JVM when the record is built. Message id,
 * message text and the attribute map are set by callers.
 */
package com.brivilio.nms.common.syslog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One RFC 5424 syslog record of the application server (see SyslogTest): the header fields, the
 * structured data [objectId@enterpriseId name="value" ...] and the free message.
 */
public class SyslogRecordRFC5424 {

	private String applicationId = "NXAppServer";
	/**
	 * Read once when the record is constructed, so every record from one JVM carries the same
	 * process id.
	 */
	private String processId = String.valueOf(ProcessHandle.current().pid());
	private String messageId;
	private String objectId = "SDID1";
	private String enterpriseId = "2603";
	/**
	 * A LinkedHashMap keeps insertion order, so anything that walks the map sees the attributes in
	 * the order they were put; setAttributesMap replaces it, and the order then depends on the map
	 * given.
	 */
	private Map<String, String> attributesMap = new LinkedHashMap<String, String>();
	private String loggingMessage;

	public String getApplicationId() {
		return applicationId;
	}

	public String getProcessId() {
		return processId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getEnterpriseId() {
		return enterpriseId;
	}

	/**
	 * Returns the live map, not a copy, so callers add name/value pairs through it.
	 */
	public Map<String, String> getAttributesMap() {
		return attributesMap;
	}

	public void setAttributesMap(Map<String, String> attributesMap) {
		this.attributesMap = attributesMap;
	}

	public String getLoggingMessage() {
		return loggingMessage;
	}

	public void setLoggingMessage(String loggingMessage) {
		this.loggingMessage = loggingMessage;
	}
}
