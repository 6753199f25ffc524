package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

/**
 * Serializable holder of one subscriber's external ID, IP address, routing map, host group and
 * billing cycle day; every field starts null and no setter checks its value.
 */
public class IpasSubscriberDTO implements Serializable {

	private String externalID = null;
	private String IpAddress = null;
	private String routingMapName = null;
	private String hostGroupName = null;
	/**
	 * Boxed Integer so "not set" (null) stays distinct from day 0; no range is enforced here.
	 */
	private Integer billingCycleDay = null;

	/**
	 * @return the routingMapName
	 */
	public String getRoutingMapName() {
		return routingMapName;
	}

	/**
	 * @param domainName
	 *            the routingMapName to set
	 */
	public void setRoutingMapName(String domainName) {
            this.routingMapName = domainName;
	}




	/**
	 * @return the externalID
	 */
	public String getExternalID() {
		return externalID;
	}
	/**
	 * @param externalID the externalID to set
	 */
	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}
	/**
	 * @return the hostGroupName
	 */
	public String getHostGroupName() {
		return hostGroupName;
	}
	/**
	 * @param hostGroupName the hostGroupName to set
	 */
	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return IpAddress;
	}

	/**
	 * @param ipAddress
	 *            the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		// The field is spelled IpAddress with a capital I, so the bare assignment is unambiguous
		// without "this.".
		IpAddress = ipAddress;
	}

	/**
	 * @return the billingCycleDay
	 */
	public Integer getBillingCycleDay() {
		return billingCycleDay;
	}

	/**
	 * @param billingCycleDay
	 *            the billingCycleDay to set
	 */
	public void setBillingCycleDay(Integer billingCycleDay) {
		this.billingCycleDay = billingCycleDay;
	}


	public String toString(){
		StringBuffer result = new StringBuffer();
    	result.append(ClassUtils.getShortClassName(getClass()));
    	result.append("{externalID=" + externalID);
    	result.append(" IpAddress=" + IpAddress);
    	result.append(" routingMapName=" + routingMapName);
    	// The label has a space before "=", so it prints as "billingCycleDay =5" rather than
    	// matching the other fields.
    	result.append(" billingCycleDay =" + billingCycleDay);
    	result.append(" hostGroupName=" + hostGroupName);
    	result.append("}");
    	return result.toString();
	}
	}
