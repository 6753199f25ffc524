package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

/**
 * A subscriber session snapshot; the addresses are held both as one Integer and as a string array.
 */
public class SubscriberSessionDTO implements Serializable {


	private static final long serialVersionUID = 865484038934540028L;
	private Long activationTime;
	private Integer allotId;
	private String apn;
	private Integer basicPlanId;
	private Integer currentPlanId;
	private String imsi;
	/**
	 * An IPv4 address packed into an Integer, which may print as a negative number; the string
	 * array holds the other forms.
	 */
	private Integer ipAddress;
	private String [] ipAddressArray;
	private String msisdn;
	private String sessionId;
	/**
	 * Stored as a packed Integer, like ipAddress.
	 */
	private Integer sgsnAddress;
	private String uli;
	private Integer unitId;

	public SubscriberSessionDTO() {
	}

	/**
	 * @param activationTime
	 * @param allotId
	 * @param apn
	 * @param basicPlanId
	 * @param currentPlanId
	 * @param imsi
	 * @param ipAddress
	 * @param msisdn
	 * @param sessionId
	 * @param sgsnAddress
	 * @param uli
	 * @param unitId
	 * @param ips
	 */
	public SubscriberSessionDTO(Long activationTime, Integer allotId,
			String apn, Integer basicPlanId, Integer currentPlanId,
			String imsi, Integer ipAddress, String msisdn,
			String sessionId, Integer sgsnAddress, String uli, Integer unitId, String[] ips) {
		super();
		this.activationTime = activationTime;
		this.allotId = allotId;
		this.apn = apn;
		this.basicPlanId = basicPlanId;
		this.currentPlanId = currentPlanId;
		this.imsi = imsi;
		this.ipAddress = ipAddress;
		this.msisdn = msisdn;
		this.sessionId = sessionId;
		this.sgsnAddress = sgsnAddress;
		this.uli = uli;
		this.unitId = unitId;
		ipAddressArray = ips;
	}

	/**
	 * @return the activationTime
	 */
	public Long getActivationTime() {
		return activationTime;
	}

	/**
	 * @param activationTime the activationTime to set
	 */
	public void setActivationTime(Long activationTime) {
		this.activationTime = activationTime;
	}

	/**
	 * @return the allotId
	 */
	public Integer getAllotId() {
		return allotId;
	}

	/**
	 * @param allotId the allotId to set
	 */
	public void setAllotId(Integer allotId) {
		this.allotId = allotId;
	}

	/**
	 * @return the apn
	 */
	public String getApn() {
		return apn;
	}

	/**
	 * @param apn the apn to set
	 */
	public void setApn(String apn) {
		this.apn = apn;
	}

	/**
	 * @return the basicPlanId
	 */
	public Integer getBasicPlanId() {
		return basicPlanId;
	}

	/**
	 * @param basicPlanId the basicPlanId to set
	 */
	public void setBasicPlanId(Integer basicPlanId) {
		this.basicPlanId = basicPlanId;
	}

	/**
	 * @return the currentPlanId
	 */
	public Integer getCurrentPlanId() {
		return currentPlanId;
	}

	/**
	 * @param currentPlanId the currentPlanId to set
	 */
	public void setCurrentPlanId(Integer currentPlanId) {
		this.currentPlanId = currentPlanId;
	}

	/**
	 * @return the imsi
	 */
	public String getImsi() {
		return imsi;
	}

	/**
	 * @param imsi the imsi to set
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * @return the ipAddress
	 */
	public Integer getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(Integer ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @return the msisdn
	 */
	public String getMsisdn() {
		return msisdn;
	}

	/**
	 * @param msisdn the msisdn to set
	 */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the sgsnAddress
	 */
	public Integer getSgsnAddress() {
		return sgsnAddress;
	}

	/**
	 * @param sgsnAddress the sgsnAddress to set
	 */
	public void setSgsnAddress(Integer sgsnAddress) {
		this.sgsnAddress = sgsnAddress;
	}

	/**
	 * @return the uli
	 */
	public String getUli() {
		return uli;
	}

	/**
	 * @param uli the uli to set
	 */
	public void setUli(String uli) {
		this.uli = uli;
	}

	/**
	 * @return the unitId
	 */
	public Integer getUnitId() {
		return unitId;
	}

	/**
	 * @param unitId the unitId to set
	 */
	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * @return the ipAddressArray
	 */
	public String[] getIpAddressArray() {
		return ipAddressArray;
	}

	/**
	 * @param ipAddressArray the ipAddressArray to set
	 */
	public void setIpAddressArray(String[] ipAddressArray) {
		this.ipAddressArray = ipAddressArray;
	}
	
	 public String toString(){
	    	StringBuffer result = new StringBuffer();
	      	result.append(ClassUtils.getShortClassName(getClass()));
	      	result.append("{ activationTime=" + activationTime );
	    	result.append(" allotId=" + allotId );
	    	result.append(" apn=" + apn );
	    	result.append(" basicPlanId=" + basicPlanId );
	    	result.append(" currentPlanId=" + currentPlanId );
	    	result.append(" imsi=" + imsi );
	    	// The labels differ from the field names: ipAddress prints as ipv4Address and
	    	// ipAddressArray as ipvAddresses, so grep logs for these labels.
	    	result.append(" ipv4Address=" + ipAddress );
	    	result.append(" ipvAddresses=" + ArrayUtils.toString(ipAddressArray) );
	    	result.append(" msisdn=" + msisdn );
	    	result.append(" sessionId=" + sessionId );
	    	result.append(" sgsnAddress=" + sgsnAddress );
	    	result.append(" uli=" + uli );
	    	result.append(" unitId=" + unitId );
	    	result.append("}");
	    	return result.toString();
	    }

	 
	 
}
