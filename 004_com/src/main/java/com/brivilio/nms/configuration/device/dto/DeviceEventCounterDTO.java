/*
 * Holds one set of counter values as a Serializable bean: record and device ids, five Integer
 * counters, a group of wu values and an as-file counter. It does no counting itself; callers set
 * and read each value. Every field starts null, and toString renders them all in field order.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

public class DeviceEventCounterDTO implements Serializable {
	private Integer id;
	private Integer deviceId;
	/**
	 * Counters are boxed and unchecked, so setters store null, zero and negative values unchanged.
	 */
	private Integer configurationCounter;
	private Integer catalogCounter;
	private Integer policyCounter;
	private Integer defaultCounter;
    private Integer snmpRebootCounter;
	
	/**
	 * The wu base value is a String while the current, major and patch values are Integer, so
	 * comparing them needs a conversion by the caller.
	 */
	private String wuBaseCounter;
	private Integer wuCurrentCounter;
	private Integer wuCurrentMajorCounter;
	private Integer wuCurrentPatchCounter;
	private Integer asFileCounter;
	
	/**
	 * Compile-time constant, so its value 1 is copied into the classes that reference it, and
	 * changing it requires recompiling those classes.
	 */
	public static final int COUNTER_TYPE_POLICY_AND_CATALOG              = 1;
	
	public Integer getCatalogCounter() {
		return this.catalogCounter;
	}
	
	public void setCatalogCounter(Integer catalogCounter) {
		this.catalogCounter = catalogCounter;
	}
	
	public Integer getDefaultCounter() {
		return this.defaultCounter;
	}
	
	public void setDefaultCounter(Integer defaultCounter) {
		this.defaultCounter = defaultCounter;
	}
	
	public Integer getDeviceId() {
		return this.deviceId;
	}
	
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	
	public Integer getId() {
		return this.id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getPolicyCounter() {
		return this.policyCounter;
	}
	
	public void setPolicyCounter(Integer policyCounter) {
		this.policyCounter = policyCounter;
	}
	
	public Integer getConfigurationCounter() {
		return this.configurationCounter;
	}
	
	public void setConfigurationCounter(Integer configurationCounter) {
		this.configurationCounter = configurationCounter;
	}

    public Integer getSnmpRebootCounter() {
        return snmpRebootCounter;
    }

    public void setSnmpRebootCounter(Integer snmpRebootCounter) {
        this.snmpRebootCounter = snmpRebootCounter;
    }
	public String getWuBaseCounter() {
		return wuBaseCounter;
	}
	
	public void setWuBaseCounter(String wuBaseCounter) {
		this.wuBaseCounter = wuBaseCounter;
	}
	
	public Integer getWuCurrentCounter() {
		return wuCurrentCounter;
	}
	
	public void setWuCurrentCounter(Integer wuCurrentCounter) {
		this.wuCurrentCounter = wuCurrentCounter;
	}
	
	public Integer getWuCurrentMajorCounter() {
		return wuCurrentMajorCounter;
	}
	
	public void setWuCurrentMajorCounter(Integer wuCurrentMajorCounter) {
		this.wuCurrentMajorCounter = wuCurrentMajorCounter;
	}
	
	public Integer getWuCurrentPatchCounter() {
		return wuCurrentPatchCounter;
	}
	
	public void setWuCurrentPatchCounter(Integer wuCurrentPatchCounter) {
		this.wuCurrentPatchCounter = wuCurrentPatchCounter;
	}
	
	public Integer getAsFileCounter() {
		return asFileCounter;
	}
	
	public void setAsFileCounter(Integer asFileCounter) {
		this.asFileCounter = asFileCounter;
	}
	
	/**
	 * Each entry is written as the name, a space, an equals sign, the value, then a space, all
	 * inside braces. With id 5, deviceId 7 and the rest unset, the text starts {id =5 deviceId =7
	 * configurationCounter =null and ends asFileCounter =null }.
	 */
	public String toString() {
        // StringBuffer is synchronized, but this buffer is local, so only the calling thread uses
        // it.
        StringBuffer str = new StringBuffer("{");        
        str.append("id =" + getId() + " ");
        str.append("deviceId =" + getDeviceId() + " ");
        str.append("configurationCounter =" + getConfigurationCounter() + " ");
        str.append("catalogCounter =" + getCatalogCounter() + " ");
        str.append("policyCounter =" + getPolicyCounter() + " ");
        str.append("defaultCounter =" + getDefaultCounter() + " ");
        str.append("snmpRebootCounter =" + getSnmpRebootCounter() + " ");
        
        str.append("wuBaseCounter =" + getWuBaseCounter() + " ");
        str.append("wuCurrentCounter =" + getWuCurrentCounter() + " ");
        str.append("wuCurrentMajorCounter =" + getWuCurrentMajorCounter() + " ");
        str.append("wuCurrentPatchCounter =" + getWuCurrentPatchCounter() + " ");
        str.append("asFileCounter =" + getAsFileCounter() + " ");
        
        str.append('}');
        return str.toString();
    }
}
