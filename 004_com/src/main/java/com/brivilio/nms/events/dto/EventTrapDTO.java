/*
 * Holds one incoming trap as a serializable bean: source IP and device id, a local id kept as a
 * String, the trap OID, the event time in a primitive long, the changed variable and its new
 * value, message text, the raw varbinds and an SNMP index. It has only the implicit no-argument
 * constructor, so every field is filled through setters in any order. toString dumps the scalar
 * fields for logging.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;
import java.util.Vector;

public class EventTrapDTO implements Serializable {

	private String ip;

	private Integer deviceId;

	private String localID;

	private String trapOid;

	/**
	 * A primitive long, so it reads 0 until setEventTime is called.
	 */
	private long eventTime;

	private String changedVar;

	private String newValue;

	private String messageText;

	/**
	 * A raw Vector whose element type is not fixed here; toString does not print it.
	 */
	private Vector allVarBinds;

    private String snmpIndexId;

	/**
	 * The setter's parameter is named useEventCounters, but it sets this flag, which is false by
	 * default.
	 */
	private boolean generatedByAS = false;

    
	public String getLocalID() {
		return this.localID;
	}

	public void setLocalID(String localID) {
		this.localID = localID;
	}

	public String getMessageText() {
		return this.messageText;
	}

	public void setMessageText(String messageID) {
		this.messageText = messageID;
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTrapOid() {
		return this.trapOid;
	}

	public void setTrapOid(String trapOid) {
		this.trapOid = trapOid;
	}

	public long getEventTime() {
		return this.eventTime;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public String getChangedVar() {
		return this.changedVar;
	}

	public void setChangedVar(String changedVar) {
		this.changedVar = changedVar;
	}

	public String getNewValue() {
		return this.newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public Vector getAllVarBinds() {
		return this.allVarBinds;
	}

	public void setAllVarBinds(Vector allVarBinds) {
		this.allVarBinds = allVarBinds;
	}

    public String getSnmpIndexId() {
        return snmpIndexId;
    }

    public void setSnmpIndexId(String snmpIndexId) {
        this.snmpIndexId = snmpIndexId;
    }

    public boolean isGeneratedByAS() {
		return this.generatedByAS;
	}

	public void setGeneratedByAS(boolean useEventCounters) {
		this.generatedByAS = useEventCounters;
	}
    public Integer getDeviceId()
    {
        return deviceId;
    }
    public void setDeviceId(Integer deviceId)
    {
        this.deviceId = deviceId;
    }
	/**
	 * Prints every field except allVarBinds as "name = value" pairs; eventTime shows 0 when never
	 * set.
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("ip = " + this.getIp() + " ");
		str.append("deviceId = " + this.getDeviceId() + " ");
        str.append("localID = " + this.getLocalID() + " ");
		str.append("trapOid = " + this.getTrapOid() + " ");
		str.append("eventTime = " + this.getEventTime() + " ");
        str.append("messageText = " + this.getMessageText() + " ");
		str.append("changedVar = " + this.getChangedVar() + " ");
		str.append("newValue = " + this.getNewValue() + " ");
        str.append("snmpIndexId = " + this.getSnmpIndexId() + " ");
		str.append("generatedByAS = " + this.isGeneratedByAS() + " ");
		str.append('}');
		return str.toString();
	}

}
