/*
 * Maps one row of the DEVICE_STATUS table to a JPA entity that holds a device's status settings as
 * nullable Integer columns, plus a read-only lazy link to the owning DeviceEntity. The @Id sits on
 * a getter, so every mapping comes from the getter annotations, and the provider reads and writes
 * state through the getter/setter pairs. The DEVICE_ID column is written only through deviceId;
 * the device association reads the same column but never writes it. Equality and hashing use only
 * deviceId and id, so both change once the database assigns id on insert.
 */
package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

/**
 * Mapped with property access: each getter/setter pair becomes a persistent property named after
 * the getter, so renaming a getter renames the property used in queries even if the field keeps
 * its name. An added getter is treated as a column unless it is marked otherwise.
 */
@Entity
@Table(name = "DEVICE_STATUS")
public class DeviceStatusEntity implements Serializable {

	/**
	 * Holds the foreign key value that is written to DEVICE_ID. Set this, not just device, when
	 * creating or moving a status row, because the device association is mapped read-only.
	 */
	private Integer deviceId;
	private Integer devMode;
	private Integer redundency;
	private Integer spt;
	private Integer mngmntPort;
	private Integer bridgeLearning;
	private Integer lcdEnabled;
	private Integer fan;
	private Integer power;
	private Integer doubleSession;
	private Integer bypass;
	private Integer bypassSetting;
	private Integer remoteBypass;
	private Integer bypassUnit;
	private Integer internalRedundancy;
	private Integer udsState;
	private Integer selectiveBypass;
	private Integer selectiveBypassVlanGroupId;
	private Integer selectiveBypassHostListId;
	private Integer hostListNetworkSide;
	/**
	 * Starts at the shared default host-list value rather than null, so a new entity persists that
	 * value for both the bypassed and blocked lists unless a setter replaces it. All other columns
	 * start null.
	 */
	private Integer selectiveBypassBypassedHostListId = NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE;
	private Integer selectiveBypassBlockedHostListId =  NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE;
	private Integer tetherDetectState;
    private Integer Ipv6State;
    private Integer multiHttpGetsState;
    private Integer id;
    private Integer pdpiState;
    private Integer multiPolicyState;
    private Integer internalDQosState;

	
	 //Surrogate key must be attached to the DB
	 @Id
	 @GeneratedValue(strategy = GenerationType.IDENTITY)
	 @Column(name = "ID")
	 public Integer getId() {
	        return id;
	    }

	    /**
	     * With IDENTITY generation the database produces the key on insert and the provider stores
	     * it back through this setter, so id stays null until the row has been inserted.
	     */
	    public void setId(Integer id) {
	        this.id = id;
	    }
	    
	    @Column(name = "PDPI")
	    public Integer getPdpiState()
	    {
	    	return pdpiState;
	    }
	    
	    public void setPdpiState(Integer pdpiState)
	    {
	    	this.pdpiState = pdpiState;
	    }
	
    private DeviceEntity device;

    /**
     * Both this join column and deviceId map DEVICE_ID. Because insertable and updatable are
     * false, this side is read-only, and changing device without deviceId leaves the stored key
     * unchanged. LAZY with NO_PROXY asks Hibernate to return the DeviceEntity itself, rather than
     * a proxy subclass, when it loads the link.
     */
    @OneToOne(fetch=FetchType.LAZY)
    @LazyToOne(value = LazyToOneOption.NO_PROXY)
    @JoinColumn(name = "DEVICE_ID", insertable = false, updatable = false)
	public DeviceEntity getDevice() {
		return device;
	}

	public void setDevice(DeviceEntity device) {
		this.device = device;
	}

	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "DEV_MODE")
	public Integer getDevMode() {
		return devMode;
	}

	public void setDevMode(Integer devMode) {
		this.devMode = devMode;
	}

	@Column(name = "REDUNDENCY")
	public Integer getRedundency() {
		return redundency;
	}

	public void setRedundency(Integer redundency) {
		this.redundency = redundency;
	}

	@Column(name = "SPT")
	public Integer getSpt() {
		return spt;
	}

	public void setSpt(Integer spt) {
		this.spt = spt;
	}

	@Column(name = "MNGMNT_PORT")
	public Integer getMngmntPort() {
		return mngmntPort;
	}

	public void setMngmntPort(Integer mngmntPort) {
		this.mngmntPort = mngmntPort;
	}

	@Column(name = "BRIDGE_LEARNING")
	public Integer getBridgeLearning() {
		return bridgeLearning;
	}

	public void setBridgeLearning(Integer bridgeLearning) {
		this.bridgeLearning = bridgeLearning;
	}

	@Column(name = "LCD_ENABLED")
	public Integer getLcdEnabled() {
		return lcdEnabled;
	}

	public void setLcdEnabled(Integer lcdEnabled) {
		this.lcdEnabled = lcdEnabled;
	}

	@Column(name = "FAN")
	public Integer getFan() {
		return fan;
	}

	public void setFan(Integer fan) {
		this.fan = fan;
	}

	@Column(name = "POWER")
	public Integer getPower() {
		return power;
	}

	public void setPower(Integer power) {
		this.power = power;
	}

	@Column(name = "DOUBLE_SESSION")
	public Integer getDoubleSession() {
		return doubleSession;
	}

	public void setDoubleSession(Integer doubleSession) {
		this.doubleSession = doubleSession;
	}

	@Column(name = "BYPASS")
	public Integer getBypass() {
		return bypass;
	}

	public void setBypass(Integer bypass) {
		this.bypass = bypass;
	}

	@Column(name = "BYPASS_SETTING")
	public Integer getBypassSetting() {
		return bypassSetting;
	}

	public void setBypassSetting(Integer bypassSetting) {
		this.bypassSetting = bypassSetting;
	}
	
	@Column(name = "BYPASS_REMOTE")
	public Integer getRemoteBypass() {
		return remoteBypass;
	}

	public void setRemoteBypass(Integer remoteBypass) {
		this.remoteBypass = remoteBypass;
	}
	
	@Column(name = "BYPASS_UNIT")
	public Integer getBypassUnit() {
		return bypassUnit;
	}

	public void setBypassUnit(Integer bypassUnit) {
		this.bypassUnit = bypassUnit;
	}
	
	@Column(name = "INTERNAL_REDUNDENCY")
	public Integer getInternalRedundancy() {
		return internalRedundancy;
	}

	public void setInternalRedundancy(Integer internalRedundancy) {
		this.internalRedundancy = internalRedundancy;
	}
	
	@Column(name = "UDS")
	public Integer getUdsState() {
		return udsState;
	}

	public void setUdsState(Integer udsState) {
		this.udsState = udsState;
	}
	
	@Column(name = "SELECTIVE_BYPASS_STATUS")
	public Integer getSelectiveBypass() {
		return selectiveBypass;
	}

	public void setSelectiveBypass(Integer selectiveBypass) {
		this.selectiveBypass = selectiveBypass;
	}
	
    @Column(name = "SELECTIVE_BYPASS_HOST_LIST")
	public Integer getSelectiveBypassHostListId() {
		return selectiveBypassHostListId;
	}

	public void setSelectiveBypassHostListId(Integer selectiveHostList) {
		this.selectiveBypassHostListId = selectiveHostList;
	}
	
	@Column(name = "SELECTIVE_HOST_LIST_NETWORK_SIDE")
	public Integer getHostListNetworkSide() {
		return hostListNetworkSide;
	}

	public void setHostListNetworkSide(Integer hostListNetworkSide) {
		this.hostListNetworkSide = hostListNetworkSide;
	}


	@Column(name = "SELECTIVE_BYPASS_BYPASSED_HOST_LIST")
	public Integer getSelectiveBypassBypassedHostListId() {
		return selectiveBypassBypassedHostListId;
	}

	public void setSelectiveBypassBypassedHostListId(
			Integer selectiveBypassBypassedHostListId) {
		this.selectiveBypassBypassedHostListId = selectiveBypassBypassedHostListId;
	}

	@Column(name = "SELECTIVE_BYPASS_BLOCKED_HOST_LIST")
	public Integer getSelectiveBypassBlockedHostListId() {
		return selectiveBypassBlockedHostListId;
	}

	public void setSelectiveBypassBlockedHostListId(
			Integer selectiveBypassBlockedHostListId) {
		this.selectiveBypassBlockedHostListId = selectiveBypassBlockedHostListId;
	}

	@Column(name = "SELECTIVE_BYPASS_VLAN_GROUP")
	public Integer getSelectiveBypassVlanGroupId() {
		return selectiveBypassVlanGroupId;
	}

	public void setSelectiveBypassVlanGroupId(Integer selectiveBypassVlanGroupId) {
		this.selectiveBypassVlanGroupId = selectiveBypassVlanGroupId;
	}

	
	@Column(name = "TETHERING_STATUS")
    public Integer getTetherDetectState() {
        return tetherDetectState;
    }

    public void setTetherDetectState(Integer tetherDetectState) {
        this.tetherDetectState = tetherDetectState;
    }
    
	@Column(name = "IPV6")
    public Integer getIpv6State() {
        return Ipv6State;
    }

    public void setIpv6State(Integer iPv6State) {
        Ipv6State = iPv6State;
    }
    
	@Column(name = "MULTI_HTTP_GETS")
    public Integer getMultiHttpGetsState() {
        return multiHttpGetsState;
    }

    public void setMultiHttpGetsState(Integer multiHttpGetsState) {
        this.multiHttpGetsState = multiHttpGetsState;
    }

    @Column(name = "MULTI_POLICY")
 	public Integer getMultiPolicyState() {
 		return multiPolicyState;
 	}

 	public void setMultiPolicyState(Integer multiPolicyState) {
 		this.multiPolicyState = multiPolicyState;
 	}
 	
 	@Column(name = "INTERNAL_DQOS")
	public Integer getInternalDQosState() {
		return internalDQosState;
	}

	public void setInternalDQosState(Integer internalDQosState) {
		this.internalDQosState = internalDQosState;
	}
    
	/**
	 * Combines deviceId, then id, with the 31-multiplier scheme and treats null as 0. For example,
	 * deviceId 5 and id null give 31*1+5 = 36, then 31*36+0 = 1116. The value changes once insert
	 * assigns id, so an instance hashed into a set before persisting stays in the bucket of its
	 * old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares with getClass rather than instanceof, so an instance of any subclass never
		// equals a DeviceStatusEntity.
		if (getClass() != obj.getClass())
			return false;
		DeviceStatusEntity other = (DeviceStatusEntity) obj;
		// A null field matches only null. Two unsaved entities with the same deviceId and a null
		// id compare equal, while a saved entity never equals an unsaved copy of itself.
		if (deviceId == null) {
			if (other.deviceId != null)
				return false;
		} else if (!deviceId.equals(other.deviceId))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints only deviceId, devMode and id and never touches device, so logging an entity does
		// not load the lazy association.
		StringBuilder builder = new StringBuilder();
		builder.append("DeviceStatusEntity [deviceId=");
		builder.append(deviceId);
		builder.append(", devMode=");
		builder.append(devMode);
		builder.append(", id=");
		builder.append(id);
		builder.append("]");
		return builder.toString();
	}
}
