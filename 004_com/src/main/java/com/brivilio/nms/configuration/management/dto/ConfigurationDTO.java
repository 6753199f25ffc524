/*
 * Gathers a device's configuration into one object, with one field per topic, twenty-seven in all.
 * Each field is set and read through plain accessors that store or return the reference as given,
 * with no copy and no check. Nothing links one topic to another, and a topic that was never set
 * stays null. toString gives a one-line summary, but it covers only some of the topics.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * an all inclusive dto class wrapping all the smaller domains that are related on a device basis
 */
public class ConfigurationDTO implements Serializable {

	
	/**
	 * Every field starts null, since only the default constructor exists. Java serialization
	 * writes each of these non-transient fields, and if any of them holds an object that is not
	 * Serializable, writing fails with NotSerializableException.
	 */
	private 	ProductIDKeyTopicDTO productIDKeyTopicDTO;
	private 	SecurityTopicDTO securityTopicDTO;
	private 	SnmpTopicDTO snmpTopicDTO;
	/**
	 * A raw Collection: no element type is declared, so callers must cast whatever they take out
	 * of it.
	 */
	private 	Collection	 nicTopicCollection;
	private 	NetworkingTopicDTO networkingTopicDTO;
	private 	DeviceIdentificationTopicDTO deviceIdentificationTopicDTO;
	private 	DateTopicDTO dateTopicDTO;
	private 	EnterpriseSnmpTopicDTO enterpriseSnmpTopicDTO;
	private 	SupportTopicDTO supportTopicDTO;
	private 	SystemLimitsTopicDTO systemLimitsTopicDTO;
	private 	EnterpriseServersTopicDTO enterpriseServersTopicDTO;
	private 	StatusTopicDTO statusTopicDTO;
	private 	RedirectionTopicDTO redirectionTopicDTO;
    /**
     * The field names from here on often differ from their accessor names: cocTopic is reached
     * through getCocTopic, and the three fields below it follow further naming.
     */
    private     DeviceCOCTopicDTO cocTopic;
    private 	WuConfDTO wuConfDTO;
    private     EnterpriseAccountingTopicDTO eAccountingTopic;
    /**
     * Reached through getEnterpriseSpDTO and setEnterpriseSpDTO, so JavaBeans introspection
     * reports the property as enterpriseSpDTO, not spDTO.
     */
    private EnterpriseSPTopicDTO spDTO;
    private EnterpriseMobileTopicDTO mobileDTO;
    private EnterpriseAddedServicesTopicDTO enterpriseWebSafeDTO;
    private EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO;
    private EnterpriseMobileReportsTopicDTO enterpriseMobileReportsTopicDTO;
    private EnterpriseDataMediationTopicDTO enterpriseDataMediationTopicDTO;
    private PortsTopicDTO portsTopicDTO;
    private EnterpriseGeneralTopicDTO enterpriseGeneralTopicDTO;
    private EnterpriseDMTopicDTO enterpriseDMTopicDTO;
    private EnterpriseCsTopicDTO enterpriseCsTopicDTO;
    private SystemPropertyTopicDTO systemPropertyTopicDTO;
	
	public DateTopicDTO getDateTopicDTO() {
		return dateTopicDTO;
	}
	public DeviceIdentificationTopicDTO getDeviceIdentificationTopicDTO() {
		return deviceIdentificationTopicDTO;
	}
	public EnterpriseSnmpTopicDTO getEnterpriseSnmpTopicDTO() {
		return enterpriseSnmpTopicDTO;
	}
	public NetworkingTopicDTO getNetworkingTopicDTO() {
		return networkingTopicDTO;
	}
	/**
	 * Returns the stored collection itself rather than a copy, or null if none was set.
	 */
	public Collection getNicTopicCollection() {
		return nicTopicCollection;
	}
	public PortsTopicDTO getPortsTopicDTO() {
		return portsTopicDTO;
	}
	public ProductIDKeyTopicDTO getProductIDKeyTopicDTO() {
		return productIDKeyTopicDTO;
	}
	public SecurityTopicDTO getSecurityTopicDTO() {
		return securityTopicDTO;
	}
	public SnmpTopicDTO getSnmpTopicDTO() {
		return snmpTopicDTO;
	}
	
	public SupportTopicDTO getSupportTopicDTO() {
		return supportTopicDTO;
	}
	public SystemLimitsTopicDTO getSystemLimitsTopicDTO() {
		return systemLimitsTopicDTO;
	}
	public StatusTopicDTO getStatusTopicDTO() {
		return statusTopicDTO;
	}
	public RedirectionTopicDTO getRedirectionTopicDTO() {
		return redirectionTopicDTO;
	}
	public void setDateTopicDTO(DateTopicDTO topicDTO) {
		dateTopicDTO = topicDTO;
	}
	public void setDeviceIdentificationTopicDTO(DeviceIdentificationTopicDTO topicDTO) {
		deviceIdentificationTopicDTO = topicDTO;
	}
	public void setEnterpriseSnmpTopicDTO(EnterpriseSnmpTopicDTO topicDTO) {
		enterpriseSnmpTopicDTO = topicDTO;
	}
	public void setNetworkingTopicDTO(NetworkingTopicDTO topicDTO) {
		networkingTopicDTO = topicDTO;
	}
	/**
	 * Keeps the caller's own collection, so later changes the caller makes to it show through
	 * getNicTopicCollection.
	 */
	public void setNicTopicCollection(Collection collection) {
		nicTopicCollection = collection;
	}
	public void setPortsTopicDTO(PortsTopicDTO topicDTO) {
		portsTopicDTO = topicDTO;
	}
	public void setProductIDKeyTopicDTO(ProductIDKeyTopicDTO topicDTO) {
		productIDKeyTopicDTO = topicDTO;
	}
	public void setSecurityTopicDTO(SecurityTopicDTO topicDTO) {
		securityTopicDTO = topicDTO;
	}
	public void setSnmpTopicDTO(SnmpTopicDTO topicDTO) {
		snmpTopicDTO = topicDTO;
	}

	 
	public void setSupportTopicDTO(SupportTopicDTO topicDTO) {
		supportTopicDTO = topicDTO;
	}
	public void setSystemLimitsTopicDTO(SystemLimitsTopicDTO topicDTO) {
		systemLimitsTopicDTO = topicDTO;
	}

	public EnterpriseServersTopicDTO getEnterpriseServersTopicDTO() {
		return enterpriseServersTopicDTO;
	}

    public void setEnterpriseServersTopicDTO(
            EnterpriseServersTopicDTO enterpriseServersTopicDTO) {
        this.enterpriseServersTopicDTO = enterpriseServersTopicDTO;
    }

    public void setStatusTopicDTO(StatusTopicDTO statusTopicDTO) {
		this.statusTopicDTO = statusTopicDTO;
	}
	public void setRedirectionTopicDTO(RedirectionTopicDTO redirectionTopicDTO) {
		this.redirectionTopicDTO = redirectionTopicDTO;
	}
	
	/**
	 * toString prints each topic through string concatenation. A topic that is not set is
	 * printed as null.
	 */
	@Override
	public String toString(){
		// Entries follow a fixed order that differs from the field order. Each entry ends in a
		// space, so with nothing set the result reads {enterpriseGeneralTopicDTO=null
		// productIDKeyTopicDTO=null ... enterpriseCellAwarnessTopicDTO=null }, with a space before
		// the closing brace.
		StringBuffer str = new StringBuffer("{");
		// Twenty-one topics are printed. nicTopicCollection, enterpriseMobileReportsTopicDTO,
		// enterpriseDataMediationTopicDTO, enterpriseDMTopicDTO, enterpriseCsTopicDTO and
		// systemPropertyTopicDTO are left out, so a new field shows here only if a line is added
		// for it.
		str.append("enterpriseGeneralTopicDTO=" + enterpriseGeneralTopicDTO+ " ");		
		str.append("productIDKeyTopicDTO=" + productIDKeyTopicDTO + " ");
		str.append("securityTopicDTO=" + securityTopicDTO + " ");
		str.append("snmpTopicDTO=" + snmpTopicDTO + " ");
		str.append("portsTopicDTO=" + portsTopicDTO + " ");		
		str.append("networkingTopicDTO=" + networkingTopicDTO + " ");		
		str.append("deviceIdentificationTopicDTO=" + deviceIdentificationTopicDTO + " ");							
		str.append("dateTopicDTO=" + dateTopicDTO + " ");			
		str.append("redirectionTopicDTO=" + redirectionTopicDTO + " ");
		str.append("supportTopicDTO=" + supportTopicDTO + " ");
		str.append("enterpriseSnmpTopicDTO=" + enterpriseSnmpTopicDTO + " ");
		str.append("systemLimitsTopicDTO=" + systemLimitsTopicDTO + " ");
		str.append("enterpriseServersTopicDTO=" + enterpriseServersTopicDTO + " ");
		str.append("statusTopicDTO=" + statusTopicDTO + " ");
		// From this line on, some labels differ from the field names: cocTopic prints as
		// cocTopicDTO, spDTO as spTopicDTO, mobileDTO as mobileTopicDTO, enterpriseWebSafeDTO as
		// webSafeTopicDTO, and enterpriseNetAwarnessTopicDTO as enterpriseCellAwarnessTopicDTO.
		str.append("cocTopicDTO=" + cocTopic + " ");
		str.append("WuConfDTO=" + wuConfDTO + " ");
		str.append("enterpriseAccountingTopicDTO=" + eAccountingTopic + " ");
		str.append("spTopicDTO=" + spDTO + " ");
		str.append("mobileTopicDTO=" + mobileDTO + " ");
		str.append("webSafeTopicDTO=" + enterpriseWebSafeDTO + " ");
		str.append("enterpriseCellAwarnessTopicDTO=" + enterpriseNetAwarnessTopicDTO + " ");
		str.append('}');	
		
		return str.toString();
	}
	
	public DeviceCOCTopicDTO getCocTopic() {
		return cocTopic;
	}
	public void setCocTopic(DeviceCOCTopicDTO cocTopic) {
		this.cocTopic = cocTopic;
	}
	
	public WuConfDTO getWuConfDTO() {
		return wuConfDTO;
	}
	public void setWuConfDTO(WuConfDTO wuConfDTO){
		this.wuConfDTO = wuConfDTO;		
	}
	/**
	 * The name starts with two capitals, EA, and JavaBeans introspection leaves such a name as it
	 * is, so it reports the property as EAccountingTopic, not eAccountingTopic.
	 */
	public EnterpriseAccountingTopicDTO getEAccountingTopic() {
		return eAccountingTopic;
	}
	public void setEAccountingTopic(EnterpriseAccountingTopicDTO accountingTopic) {
		eAccountingTopic = accountingTopic;
	}
	public EnterpriseSPTopicDTO getEnterpriseSpDTO() {
		return spDTO;
	}
	public void setEnterpriseSpDTO(EnterpriseSPTopicDTO spDTO) {
		this.spDTO = spDTO;
	}
	/**
	 * The getter and setter carry different names. JavaBeans introspection therefore sees
	 * mobileTopicDTO as a read-only property and enterpriseMobileTopicDTO as a write-only
	 * property, although both work on the one field mobileDTO.
	 */
	public EnterpriseMobileTopicDTO getMobileTopicDTO() {
		return mobileDTO;
	}
	public void setEnterpriseMobileTopicDTO(EnterpriseMobileTopicDTO mtDTO) {
		mobileDTO = mtDTO;
	}
	/**
	 * The field holds an EnterpriseAddedServicesTopicDTO, but both the field and its accessors use
	 * the name enterpriseWebSafeDTO.
	 */
	public EnterpriseAddedServicesTopicDTO getEnterpriseWebSafeDTO() {
		return enterpriseWebSafeDTO;
	}
	public void setEnterpriseWebSafeDTO(EnterpriseAddedServicesTopicDTO webSafeDTO) {
		this.enterpriseWebSafeDTO = webSafeDTO;
	}
	public EnterpriseNetAwarnessTopicDTO getEnterpriseNetAwarnessTopicDTO() {
		return enterpriseNetAwarnessTopicDTO;
	}
	public void setEnterpriseNetAwarnessTopicDTO(
			EnterpriseNetAwarnessTopicDTO enterpriseNetAwarnessTopicDTO) {
		this.enterpriseNetAwarnessTopicDTO = enterpriseNetAwarnessTopicDTO;
	}
	 
	

	/**
	 * This topic and the four after it (data mediation, general, DM and Cs) have full accessors.
	 * Except for enterpriseGeneralTopicDTO, which toString prints first, their values show only
	 * through their getters.
	 */
	public EnterpriseMobileReportsTopicDTO getEnterpriseMobileReportsTopicDTO() {
		return enterpriseMobileReportsTopicDTO;
	}
	public void setEnterpriseMobileReportsTopicDTO(
			EnterpriseMobileReportsTopicDTO enterpriseMobileReportsTopicDTO) {
		this.enterpriseMobileReportsTopicDTO = enterpriseMobileReportsTopicDTO;
	}
	

	public EnterpriseDataMediationTopicDTO getEnterpriseDataMediationTopicDTO() {
		return enterpriseDataMediationTopicDTO;
	}
	public void setEnterpriseDataMediationTopicDTO(
			EnterpriseDataMediationTopicDTO enterpriseDataMediationTopicDTO) {
		this.enterpriseDataMediationTopicDTO = enterpriseDataMediationTopicDTO;
	}
	public EnterpriseGeneralTopicDTO getEnterpriseGeneralTopicDTO() {
		return enterpriseGeneralTopicDTO;
	}
	public void setEnterpriseGeneralTopicDTO(
			EnterpriseGeneralTopicDTO enterpriseGeneralTopicDTO) {
		this.enterpriseGeneralTopicDTO = enterpriseGeneralTopicDTO;
	}
	public EnterpriseDMTopicDTO getEnterpriseDMTopicDTO() {
		return enterpriseDMTopicDTO;
	}
	public void setEnterpriseDMTopicDTO(EnterpriseDMTopicDTO enterpriseDMTopicDTO) {
		this.enterpriseDMTopicDTO = enterpriseDMTopicDTO;
	}
	public EnterpriseCsTopicDTO getEnterpriseCsTopicDTO() {
		return enterpriseCsTopicDTO;
	}
	public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO enterpriseCsTopicDTO) {
		this.enterpriseCsTopicDTO = enterpriseCsTopicDTO;
	}
	/**
	 * The last topic, and also absent from toString; like every accessor here, it hands back the
	 * stored reference unchanged, or null if it was never set.
	 */
	public SystemPropertyTopicDTO getSystemPropertyTopicDTO() {
		return systemPropertyTopicDTO;
	}
	public void setSystemPropertyTopicDTO(SystemPropertyTopicDTO systemPropertyTopicDTO) {
		this.systemPropertyTopicDTO = systemPropertyTopicDTO;
	}
}
