/*
 * Holds one device's values as a serializable bean that travels between clients and beans, with
 * nested DTOs for its network, registration and status records and lists for access-list entries
 * and interfaces. Every field is a wrapper or reference that starts as null and is only stored or
 * returned by its accessor, with no validation, defaults or derived values. Setters keep the
 * reference passed in and getters hand back that same reference, so a caller that changes a
 * returned list or Date changes this DTO.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * A managed device as the clients and beans exchange it: the device's own columns (DeviceEntity);
 * its network, status and registration records travel in their own DTOs.
 */
public class DeviceDTO implements Serializable {

	/**
	 * Serialization checks this UID when the DTO crosses between client and beans; every field,
	 * including the nested DTOs and the list implementation passed to the setters, must itself be
	 * serializable or writing the DTO throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Header naming the message type of a CGI request posted to a device.
	 */
	public static final String CGI_MSG_TYPE = "CGI-Msg-Type";

	/**
	 * Wrapper types let each value stay null until it is set, so callers that unbox these getters
	 * into int get a NullPointerException on an unset value.
	 */
	private Integer id;
	private Integer type;
	private Integer modelType;
	private Integer mdType;
	private String hostName;
	private String domainName;
	private String description;
	private String systemName;
	private String uiName;
	private String location;
	private String timeZone;
	private String contact;
	/**
	 * administrator, operational and alarmStatus are raw Integer codes; this class gives them no
	 * meaning or range and does not check them.
	 */
	private Integer administrator;
	private Integer operational;
	private Integer alarmStatus;
	/**
	 * lastChange is a plain Date, while lastReboot on the next line is a java.sql.Timestamp, a
	 * Date subclass that also keeps nanoseconds; callers must supply the matching type.
	 */
	private Date lastChange;
	private Timestamp lastReboot;
	private Integer collectorId;
	private Integer nativeCollectorId;
	private Integer engineId;
	private String password;
	private Integer cdcUpdate;
	private String cdcDeviceGroup;
	/**
	 * The nested network, registration and status DTOs are not created here, so each getter
	 * returns null until its setter has been called.
	 */
	private DeviceNetDTO deviceNet;
	private DeviceRegistrationDTO deviceRegistration;
	private DeviceStatusDTO deviceStatus;
	/**
	 * Both lists start as null, not empty, so callers must check for null before iterating.
	 */
	private List<DeviceAccessListDTO> deviceAccessList;
	private List<InterfaceDTO> deviceInterface;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getModelType() {
		return modelType;
	}

	public void setModelType(Integer modelType) {
		this.modelType = modelType;
	}

	public Integer getMdType() {
		return mdType;
	}

	public void setMdType(Integer mdType) {
		this.mdType = mdType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getUiName() {
		return uiName;
	}

	public void setUiName(String uiName) {
		this.uiName = uiName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public Integer getAdministrator() {
		return administrator;
	}

	public void setAdministrator(Integer administrator) {
		this.administrator = administrator;
	}

	public Integer getOperational() {
		return operational;
	}

	public void setOperational(Integer operational) {
		this.operational = operational;
	}

	public Integer getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(Integer alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	public Timestamp getLastReboot() {
		return lastReboot;
	}

	public void setLastReboot(Timestamp lastReboot) {
		this.lastReboot = lastReboot;
	}

	public Integer getCollectorId() {
		return collectorId;
	}

	public void setCollectorId(Integer collectorId) {
		this.collectorId = collectorId;
	}

	public Integer getNativeCollectorId() {
		return nativeCollectorId;
	}

	public void setNativeCollectorId(Integer nativeCollectorId) {
		this.nativeCollectorId = nativeCollectorId;
	}

	public Integer getEngineId() {
		return engineId;
	}

	public void setEngineId(Integer engineId) {
		this.engineId = engineId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getCdcUpdate() {
		return cdcUpdate;
	}

	public void setCdcUpdate(Integer cdcUpdate) {
		this.cdcUpdate = cdcUpdate;
	}

	public String getCdcDeviceGroup() {
		return cdcDeviceGroup;
	}

	public void setCdcDeviceGroup(String cdcDeviceGroup) {
		this.cdcDeviceGroup = cdcDeviceGroup;
	}

	public DeviceNetDTO getDeviceNet() {
		return deviceNet;
	}

	public void setDeviceNet(DeviceNetDTO deviceNet) {
		this.deviceNet = deviceNet;
	}

	public DeviceRegistrationDTO getDeviceRegistration() {
		return deviceRegistration;
	}

	public void setDeviceRegistration(DeviceRegistrationDTO deviceRegistration) {
		this.deviceRegistration = deviceRegistration;
	}

	public DeviceStatusDTO getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(DeviceStatusDTO deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	/**
	 * Returns the stored list itself; adding or removing entries through it changes this DTO.
	 */
	public List<DeviceAccessListDTO> getDeviceAccessList() {
		return deviceAccessList;
	}

	public void setDeviceAccessList(List<DeviceAccessListDTO> deviceAccessList) {
		this.deviceAccessList = deviceAccessList;
	}

	public List<InterfaceDTO> getDeviceInterface() {
		return deviceInterface;
	}

	public void setDeviceInterface(List<InterfaceDTO> deviceInterface) {
		this.deviceInterface = deviceInterface;
	}

}
