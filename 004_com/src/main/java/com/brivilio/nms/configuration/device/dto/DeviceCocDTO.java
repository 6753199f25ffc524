/*
 * Carries one record of values between layers as a Serializable bean with no logic beyond plain
 * field access. Each of the twenty-three fields is a boxed Integer or a String that stays null
 * until its setter runs. No setter checks range or null, so readers must handle null for any
 * value. One field is reached through two accessor pairs that share it. toString reads every value
 * back through its getter and joins them into one bracketed line.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing a member changes it.
 */
public class DeviceCocDTO implements Serializable {
	/**
	 * id and deviceId are independent values; nothing here links them or checks that they agree.
	 */
	private Integer id;
	private Integer deviceId;
	/**
	 * The service values form a timeout, period and retries triple, with a matching server triple
	 * below. No units or ranges are enforced, so any Integer, including null or a negative number,
	 * is stored.
	 */
	private Integer serviceTout;
	private Integer servicePeriod;
	private Integer serviceRetries;
	private Integer serverTout;
	private Integer serverPeriod;
	private Integer serverRetries;
	private Integer portRedirection;
	private Integer redirectionTechnique;
	/**
	 * The only String field; every other value is a boxed Integer.
	 */
	private String captivePortalPassPrase;
	private Integer embeddedSensorActivation;
	private Integer voipReportsActivation;
	/**
	 * HTTP CDR, VDR and MMDR values each form the same enable, rate-per-second and
	 * compression-type triple, and each value in a triple is an independent nullable Integer.
	 */
	private Integer httpCdrGenerationEnable;
	private Integer httpCdrGenerationRatePerSecond;
	private Integer httpCdrGenerationCompressionType;
	private Integer vdrGenerationEnable;
	private Integer vdrGenerationRatePerSecond;
	private Integer vdrGenerationCompressionType;
	/**
	 * Backs both getIntegratedServiceDynamicGrouping and getIntegratedServiceDynamicGroupingEnable
	 * and their setters, so a write through either pair is seen by both getters.
	 */
	private Integer integratedServiceDynamicGroupingEnable;
	private Integer mmdrGenerationEnable;
	private Integer mmdrGenerationRatePerSecond;
	private Integer mmdrGenerationCompressionType;

	/**
	 * Getters return the stored reference directly, so an unset field yields null, and unboxing
	 * that null into an int throws NullPointerException.
	 */
	public Integer getServerPeriod() {
		return this.serverPeriod;
	}

	public void setServerPeriod(Integer serverPeriod) {
		this.serverPeriod = serverPeriod;
	}

	public Integer getServerRetries() {
		return this.serverRetries;
	}

	public void setServerRetries(Integer serverRetries) {
		this.serverRetries = serverRetries;
	}

	public Integer getServerTout() {
		return this.serverTout;
	}

	public void setServerTout(Integer serverTout) {
		this.serverTout = serverTout;
	}

	public Integer getServicePeriod() {
		return this.servicePeriod;
	}

	public void setServicePeriod(Integer servicePeriod) {
		this.servicePeriod = servicePeriod;
	}

	public Integer getServiceRetries() {
		return this.serviceRetries;
	}

	public void setServiceRetries(Integer serviceRetries) {
		this.serviceRetries = serviceRetries;
	}

	public Integer getServiceTout() {
		return this.serviceTout;
	}

	public void setServiceTout(Integer serviceTout) {
		this.serviceTout = serviceTout;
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

	public Integer getPortRedirection() {
		return portRedirection;
	}

	public void setPortRedirection(Integer portRedirection) {
		this.portRedirection = portRedirection;
	}

	/**
	 * The parameter is named value, so the bare field name needs no this qualifier and nothing is
	 * shadowed.
	 */
	public void setRedirectionTechnique(Integer value) {
		redirectionTechnique = value;
	}

	public Integer getRedirectionTechnique() {
		return redirectionTechnique;
	}

	public void setEmbeddedSensorActivation(Integer value) {
		embeddedSensorActivation = value;
	}

	public Integer getEmbeddedSensorActivation() {
		return embeddedSensorActivation;
	}

	public void setVoipReportsActivation(Integer value) {
		voipReportsActivation = value;
	}

	public Integer getVoipReportsActivation() {
		return voipReportsActivation;
	}

	public String getCaptivePortalPassPrase() {
		return captivePortalPassPrase;
	}

	public void setCaptivePortalPassPrase(String value) {
		captivePortalPassPrase = value;
	}

	public Integer getHttpCdrGenerationEnable() {
		return httpCdrGenerationEnable;
	}

	public void setHttpCdrGenerationEnable(Integer httpCdrGenerationEnable) {
		this.httpCdrGenerationEnable = httpCdrGenerationEnable;
	}

	public Integer getHttpCdrGenerationRatePerSecond() {
		return httpCdrGenerationRatePerSecond;
	}

	public void setHttpCdrGenerationRatePerSecond(Integer httpCdrGenerationRatePerSecond) {
		this.httpCdrGenerationRatePerSecond = httpCdrGenerationRatePerSecond;
	}

	public Integer getHttpCdrGenerationCompressionType() {
		return httpCdrGenerationCompressionType;
	}

	public void setHttpCdrGenerationCompressionType(Integer httpCdrGenerationCompressionType) {
		this.httpCdrGenerationCompressionType = httpCdrGenerationCompressionType;
	}

	public Integer getVdrGenerationEnable() {
		return vdrGenerationEnable;
	}

	public void setVdrGenerationEnable(Integer vdrGenerationEnable) {
		this.vdrGenerationEnable = vdrGenerationEnable;
	}

	public Integer getVdrGenerationRatePerSecond() {
		return vdrGenerationRatePerSecond;
	}

	public void setVdrGenerationRatePerSecond(Integer vdrGenerationRatePerSecond) {
		this.vdrGenerationRatePerSecond = vdrGenerationRatePerSecond;
	}

	public Integer getVdrGenerationCompressionType() {
		return vdrGenerationCompressionType;
	}

	public void setVdrGenerationCompressionType(Integer vdrGenerationCompressionType) {
		this.vdrGenerationCompressionType = vdrGenerationCompressionType;
	}

	/**
	 * Shorter alias for the Enable accessor that reads the same field; toString labels the value
	 * with this name.
	 */
	public Integer getIntegratedServiceDynamicGrouping() {
		return integratedServiceDynamicGroupingEnable;
	}

	/**
	 * Writes the same field as setIntegratedServiceDynamicGroupingEnable, so whichever setter runs
	 * last wins.
	 */
	public void setIntegratedServiceDynamicGrouping(Integer integratedServiceDynamicGrouping) {
		this.integratedServiceDynamicGroupingEnable = integratedServiceDynamicGrouping;
	}

	public Integer getIntegratedServiceDynamicGroupingEnable() {
		return integratedServiceDynamicGroupingEnable;
	}

	public void setIntegratedServiceDynamicGroupingEnable(Integer integratedServiceDynamicGroupingEnable) {
		this.integratedServiceDynamicGroupingEnable = integratedServiceDynamicGroupingEnable;
	}
  
  public Integer getMmdrGenerationEnable() {
    return mmdrGenerationEnable;
  }

  public void setMmdrGenerationEnable(Integer mmdrGenerationEnable) {
    this.mmdrGenerationEnable = mmdrGenerationEnable;
  }

  public Integer getMmdrGenerationRatePerSecond() {
    return mmdrGenerationRatePerSecond;
  }

  public void setMmdrGenerationRatePerSecond(Integer mmdrGenerationRatePerSecond) {
    this.mmdrGenerationRatePerSecond = mmdrGenerationRatePerSecond;
  }

  public Integer getMmdrGenerationCompressionType() {
    return mmdrGenerationCompressionType;
  }

  public void setMmdrGenerationCompressionType(Integer mmdrGenerationCompressionType) {
    this.mmdrGenerationCompressionType = mmdrGenerationCompressionType;
  }

  @Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("DeviceCocDTO [getServerPeriod()=");
		builder.append(getServerPeriod());
		builder.append(", getServerRetries()=");
		builder.append(getServerRetries());
		builder.append(", getServerTout()=");
		builder.append(getServerTout());
		builder.append(", getServicePeriod()=");
		builder.append(getServicePeriod());
		builder.append(", getServiceRetries()=");
		builder.append(getServiceRetries());
		builder.append(", getServiceTout()=");
		builder.append(getServiceTout());
		builder.append(", getDeviceId()=");
		builder.append(getDeviceId());
		builder.append(", getId()=");
		builder.append(getId());
		builder.append(", getPortRedirection()=");
		builder.append(getPortRedirection());
		builder.append(", getRedirectionTechnique()=");
		builder.append(getRedirectionTechnique());
		builder.append(", getEmbeddedSensorActivation()=");
		builder.append(getEmbeddedSensorActivation());
		builder.append(", getVoipReportsActivation()=");
		builder.append(getVoipReportsActivation());
		
		builder.append(", getCaptivePortalPassPrase()=");
		builder.append(getCaptivePortalPassPrase());
		
		builder.append(", getHttpCdrGenerationEnable()=");
		builder.append(getHttpCdrGenerationEnable());
		builder.append(", getHttpCdrGenerationRatePerSecond()=");
		builder.append(getHttpCdrGenerationRatePerSecond());
		builder.append(", getHttpCdrGenerationCompressionType()=");
		builder.append(getHttpCdrGenerationCompressionType());
		builder.append(", getVdrGenerationEnable()=");
		builder.append(getVdrGenerationEnable());
		builder.append(", getVdrGenerationRatePerSecond()=");
		builder.append(getVdrGenerationRatePerSecond());
		builder.append(", getVdrGenerationCompressionType()=");
		builder.append(getVdrGenerationCompressionType());
		// Labelled with the alias getter name, not the Enable one; both read the same field.
		builder.append(", getIntegratedServiceDynamicGrouping()=");
		builder.append(getIntegratedServiceDynamicGrouping());
    // The MMDR entries close the list, matching their place at the end of the field declarations.
    builder.append(", getMmdrGenerationEnable()=");
    builder.append(getMmdrGenerationEnable());
    builder.append(", getMmdrGenerationRatePerSecond()=");
    builder.append(getMmdrGenerationRatePerSecond());
    builder.append(", getMmdrGenerationCompressionType()=");
    builder.append(getMmdrGenerationCompressionType());
		// This closing bracket pairs with the one opened in the first label.
		builder.append("]");
		return builder.toString();
	}
}
