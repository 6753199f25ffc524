/*
 * Maps a row of the LAG table to a JPA entity of nullable Integer settings keyed by a
 * database-generated id. Two named queries look up rows either by deviceId alone or by interface
 * id together with deviceId. The mappings sit on the getters, so the persistent property names
 * come from the getter names, not the field names.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "LAG")
@NamedQueries
({
	// Positional parameters are 1-based. findLagsByDeviceId takes the device id as ?1, and
	// findLagByIfcIdAndDeviceId takes the interface id as ?1, then the device id as ?2. Under
	// property access, the queries' ifcId and deviceId come from getIfcId and getDeviceId, so
	// renaming those getters breaks these queries.
	@NamedQuery(name = "Lag.findLagsByDeviceId", 
				query = "SELECT o FROM LagEntity o WHERE o.deviceId = ?1"),
				
	@NamedQuery(name = "Lag.findLagByIfcIdAndDeviceId", 
				query = "SELECT o FROM LagEntity o WHERE o.ifcId = ?1 AND o.deviceId = ?2")
})

public class LagEntity implements Serializable {
	private Integer id;
	private Integer deviceId;
	private Integer ifcID;
	private Integer activePorts;
	private Integer minActivePorts;
	private Integer maxActivePorts;
	private Integer maxMembers;
	private Integer distFun;
	private Integer lagMode;
	private Integer macAddrPolicy;
	private Integer primaryMember;
	
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	
	@Column(name = "IFC_ID")
	public Integer getIfcId() {
		return ifcID;
	}
	
	public void setIfcId(Integer ifcId) {
		this.ifcID = ifcId;
	}
	
	// Persisted as the property numActivePorts, taken from the getter name, although the backing
	// field is activePorts. JPQL must use numActivePorts.
	@Column(name = "NUM_ACTIVE_PORTS")
	public Integer getNumActivePorts(){
		return activePorts;
	}
	
	public void setNumActivePorts(Integer numActivePorts) {
		this.activePorts = numActivePorts;
	}

	
	@Column(name = "MIN_ACTIVE_PORTS")
	public Integer getMinActivePorts() {
		return minActivePorts;
	}
	
	public void setMinActivePorts(Integer minActivePorts) {
		this.minActivePorts = minActivePorts;
	}

	@Column(name = "MAX_ACTIVE_PORTS")
	public Integer getMaxActivePorts() {
		return maxActivePorts;
	}
	
	public void setMaxActivePorts(Integer maxActivePorts) {
		this.maxActivePorts = maxActivePorts;
	}
	
	
	@Column(name = "MAX_MEMBERS")
	public Integer getMaxMembers() {
		return maxMembers;
	}
	
	public void setMaxMembers(Integer maxMembers) {
		this.maxMembers = maxMembers;
	}
	
	
	// Likewise, the property is distributionFunction, backed by the field distFun.
	@Column(name = "DISTR_FUNCTION")
	public Integer getDistributionFunction() {
		return this.distFun;
	}
	
	public void setDistributionFunction(Integer distributionFunction) {
		this.distFun = distributionFunction;
	}
	
	
	@Column(name = "LAG_MODE")
	public Integer getLagMode() {
		return lagMode;
	}
	
	public void setLagMode(Integer lagMode) {
		this.lagMode = lagMode;
	}

	
	@Column(name = "MAC_ADDR_POLICY")
	public Integer getMacAddrPolicy() {
		return macAddrPolicy;
	}
	
	public void setMacAddrPolicy(Integer macAddrPolicy) {
		this.macAddrPolicy = macAddrPolicy;
	}
	
	@Column(name = "PRIMARY_MEMBER")
	public Integer getPrimaryMember() {
		return primaryMember;
	}
	
	public void setPrimaryMember(Integer primaryMember) {
		this.primaryMember = primaryMember;
	}
	
}
