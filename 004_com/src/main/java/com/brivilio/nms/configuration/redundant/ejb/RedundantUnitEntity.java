/*
 * JPA entity for the REDUND_UNIT table, holding one redundancy unit's type, smf id, VIP address,
 * naming, access fields and per-feature session and subscriber limits. It owns two child
 * collections, router links and device links, which are cascaded with it. All named queries skip
 * rows whose administrator is 3 and then filter by type, device, smf id, VIP or device unit id,
 * binding positional parameters. A lifecycle callback stamps lastChange before every insert and
 * update.
 */
package com.brivilio.nms.configuration.redundant.ejb;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

/**
 * Mapping annotations sit on the getters, so the provider uses property access and reads and
 * writes through these getters and setters.
 */
@Entity
@Table(name = "REDUND_UNIT")
@NamedQueries(
{
	// In every query the administrator <> 3 test also drops rows whose ADMIN is NULL, since a NULL
	// comparison is not true. The device queries join the redundantToDevices collection with no
	// DISTINCT, so a unit is returned once per matching device row.
	@NamedQuery(name = "RedundantUnit.findAllRedundantUnits",
			query = "SELECT o FROM RedundantUnitEntity o WHERE " +
					"(o.administrator <> 3)")
	,
	@NamedQuery(name = "RedundantUnit.findRedundantUnitsByType",
			query = "SELECT o FROM RedundantUnitEntity o WHERE " +
					"(o.administrator <> 3) AND " +
					"(o.type = ?1)")
	,
	@NamedQuery(name = "RedundantUnit.findRedundantUnitByDeviceAndUnitType",
			query = "SELECT o FROM RedundantUnitEntity o, IN(o.redundantToDevices) r WHERE " +
					"(o.administrator <> 3) AND " +
					"(r.deviceId = ?1) AND " +
					"(o.type = ?2)")
	,
	@NamedQuery(name = "RedundantUnit.findRedundantUnitByDevice",
			query = "SELECT o FROM RedundantUnitEntity o, IN(o.redundantToDevices) r WHERE " +
					"(o.administrator <> 3) AND " +
					"(r.deviceId = ?1)")
	,
	@NamedQuery(name = "RedundantUnit.findRedundantUnitBySmfId",
			query = "SELECT o FROM RedundantUnitEntity o WHERE " +
					"(o.administrator <> 3) AND " +
					"(o.smfId = ?1)")
	,
	@NamedQuery(name = "RedundantUnit.findRedundantUnitByVip",
			query = "SELECT o FROM RedundantUnitEntity o WHERE " +
					"(o.administrator <> 3) AND " +
					"(o.vipNetAddr = ?1)")
	,
	@NamedQuery(name = "RedundantUnit.findRedundantUnitsByDeviceUnitId",
			query = "SELECT o FROM RedundantUnitEntity o WHERE " +
					"(o.administrator <> 3) AND " +
					"(o.deviceUnitId = ?1)")
	
} )
public class RedundantUnitEntity implements Serializable {

	// Null until the database assigns it on insert.
	private Integer				id; 
	// Integer code; the controller interface documents 0–3, matching RedundantUnitType, but
	// nothing here checks the range.
	private Integer				type;
	private Integer				smfId;
	private Integer				deviceUnitId;
	private String				name;
	private Integer				accessRight;
	// A value of 3 hides the row from every named query above.
	private Integer				administrator;
	private String				description;
	private String				vipNetAddr;
	// Whatever a caller sets is replaced by preDBModifications on save.
	private Date				lastChange;
	
	// Limits are nullable Integers; null is stored as SQL NULL.
	private Integer             maxTieredServicesIPSessions;
	private Integer             maxTieredServicesSubscribes;
	private Integer             maxTieredServicesGxIPSessions;
	private Integer             maxTieredServicesGxSubscribes;
	private Integer             maxQuotaManagementIPSessions;
	private Integer             maxQuotaManagementSubscribes;
	private Integer             maxVolumeReportingIPSessions;
	private Integer             maxVolumeReportingSubscribes;
	private Integer             maxOnlineChargingIPSessions;
	private Integer             maxOnlineChargingSubscribers;
	private Integer             maxOfflineChargingIPSessions;
	private Integer             maxOfflineChargingSubscribers;
	private Integer             maxMobileReportsIPSessions;
	private Integer             maxMobileReportsSubscribers;
	
	private Set<RedundantUnitToRouterEntity> redundantUnitToRouters;
	private Set<RedundantToDeviceEntity> redundantToDevices;
	
	// IDENTITY generation lets the database column produce the key, so the id is only known after
	// the insert is flushed.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
	// Column names differ from property names, e.g. accessRight maps to A_RIGHT; JPQL queries must
	// use the property names.
	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	@Column(name = "SMF_ID")
	public Integer getSmfId() {
		return smfId;
	}
	public void setSmfId(Integer smfId) {
		this.smfId = smfId;
	}
	
	@Column(name = "DEV_UNIT_ID")
	public Integer getDeviceUnitId() {
		return deviceUnitId;
	}
	public void setDeviceUnitId(Integer deviceUnitId) {
		this.deviceUnitId = deviceUnitId;
	}
	
	@Column(name = "NAME")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}
	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}
	
	@Column(name = "ADMIN")
	public Integer getAdministrator() {
		return administrator;
	}
	public void setAdministrator(Integer administrator) {
		this.administrator = administrator;
	}
	
	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "VIP_NETADDR")
	public String getVipNetAddr() {
		return vipNetAddr;
	}
	public void setVipNetAddr(String vipNetAddr) {
		this.vipNetAddr = vipNetAddr;
	}
	
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	
	@Column(name = "MAX_TIERED_SERV_IP_SESSIONS")
	public Integer getMaxTieredServicesIPSessions() {
		return maxTieredServicesIPSessions;
	}
	public void setMaxTieredServicesIPSessions(Integer maxTieredServicesIPSessions) {
		this.maxTieredServicesIPSessions = maxTieredServicesIPSessions;
	}
	
	@Column(name = "MAX_TIERED_SERV_SUBSCR")
	public Integer getMaxTieredServicesSubscribes() {
		return maxTieredServicesSubscribes;
	}
	public void setMaxTieredServicesSubscribes(Integer maxTieredServicesSubscribes) {
		this.maxTieredServicesSubscribes = maxTieredServicesSubscribes;
	}
	
	@Column(name = "MAX_TIERED_SERV_GX_IP_SESSIONS")
	public Integer getMaxTieredServicesGxIPSessions() {
		return maxTieredServicesGxIPSessions;
	}
	public void setMaxTieredServicesGxIPSessions(Integer maxTieredServicesGxIPSessions) {
		this.maxTieredServicesGxIPSessions = maxTieredServicesGxIPSessions;
	}
	
	@Column(name = "MAX_TIERED_SERV_GX_SUBSCR")
	public Integer getMaxTieredServicesGxSubscribes() {
		return maxTieredServicesGxSubscribes;
	}
	public void setMaxTieredServicesGxSubscribes(Integer maxTieredServicesGxSubscribes) {
		this.maxTieredServicesGxSubscribes = maxTieredServicesGxSubscribes;
	}
	
	@Column(name = "MAX_QUOTA_MNGMNT_IP_SESSIONS")
	public Integer getMaxQuotaManagementIPSessions() {
		return maxQuotaManagementIPSessions;
	}
	public void setMaxQuotaManagementIPSessions(Integer maxQuotaManagementIPSessions) {
		this.maxQuotaManagementIPSessions = maxQuotaManagementIPSessions;
	}
	
	@Column(name = "MAX_QUOTA_MNGMNT_SUBSCR")
	public Integer getMaxQuotaManagementSubscribes() {
		return maxQuotaManagementSubscribes;
	}
	public void setMaxQuotaManagementSubscribes(Integer maxQuotaManagementSubscribes) {
		this.maxQuotaManagementSubscribes = maxQuotaManagementSubscribes;
	}
	
	@Column(name = "MAX_VOL_RPT_IP_SESSIONS")
	public Integer getMaxVolumeReportingIPSessions() {
		return maxVolumeReportingIPSessions;
	}
	public void setMaxVolumeReportingIPSessions(Integer maxVolumeReportingIPSessions) {
		this.maxVolumeReportingIPSessions = maxVolumeReportingIPSessions;
	}
	
	@Column(name = "MAX_VOL_RPT_SUBSCR")
	public Integer getMaxVolumeReportingSubscribes() {
		return maxVolumeReportingSubscribes;
	}
	public void setMaxVolumeReportingSubscribes(Integer maxVolumeReportingSubscribes) {
		this.maxVolumeReportingSubscribes = maxVolumeReportingSubscribes;
	}
	
	@Column(name = "MAX_ONLINE_CHARGING_IP_SESSIONS")
	public Integer getMaxOnlineChargingIPSessions() {
		return maxOnlineChargingIPSessions;
	}
	public void setMaxOnlineChargingIPSessions(Integer maxOnlineChargingIPSessions) {
		this.maxOnlineChargingIPSessions = maxOnlineChargingIPSessions;
	}
	
	@Column(name = "MAX_ONLINE_CHARGING_IP_SUBSCR")
	public Integer getMaxOnlineChargingSubscribers() {
		return maxOnlineChargingSubscribers;
	}
	public void setMaxOnlineChargingSubscribers(Integer maxOnlineChargingSubscribers) {
		this.maxOnlineChargingSubscribers = maxOnlineChargingSubscribers;
	}
	
	@Column(name = "MAX_OFFLINE_CHARGING_IP_SESSIONS")
	public Integer getMaxOfflineChargingIPSessions() {
		return maxOfflineChargingIPSessions;
	}
	public void setMaxOfflineChargingIPSessions(Integer maxOfflineChargingIPSessions) {
		this.maxOfflineChargingIPSessions = maxOfflineChargingIPSessions;
	}
	
	@Column(name = "MAX_OFFLINE_CHARGING_IP_SUBSCR")
	public Integer getMaxOfflineChargingSubscribers() {
		return maxOfflineChargingSubscribers;
	}
	public void setMaxOfflineChargingSubscribers(Integer maxOfflineChargingSubscribers) {
		this.maxOfflineChargingSubscribers = maxOfflineChargingSubscribers;
	}
	
	@Column(name = "MAX_MOBILE_REPORTS_IP_SESSIONS")
	public Integer getMaxMobileReportsIPSessions() {
		return maxMobileReportsIPSessions;
	}
	public void setMaxMobileReportsIPSessions(Integer maxMobileReportsIPSessions) {
		this.maxMobileReportsIPSessions = maxMobileReportsIPSessions;
	}
	
	@Column(name = "MAX_MOBILE_REPORTS_IP_SUBSCR")
	public Integer getMaxMobileReportsSubscribers() {
		return maxMobileReportsSubscribers;
	}
	public void setMaxMobileReportsSubscribers(Integer maxMobileReportsSubscribers) {
		this.maxMobileReportsSubscribers = maxMobileReportsSubscribers;
	}
	
	// mappedBy makes the child's redundantUnit field own the foreign key, so a child added here is
	// linked only if its redundantUnit is also set. CascadeType.ALL carries persist, merge and
	// remove to the children, so removing a unit also removes its router links.
	@OneToMany(cascade=CascadeType.ALL,fetch=FetchType.LAZY,mappedBy = "redundantUnit" )
	public Set<RedundantUnitToRouterEntity> getRedundantUnitToRouters() {
		return redundantUnitToRouters;
	}
	// Replacing the set does not delete the old children, as no orphan removal is declared.
	public void setRedundantUnitToRouters(
			Set<RedundantUnitToRouterEntity> redundantUnitToRouters) {
		this.redundantUnitToRouters = redundantUnitToRouters;
	}
	
	// Same ownership and cascade rules as the router links: device links are removed with their
	// unit and are loaded lazily on first access.
	@OneToMany(cascade=CascadeType.ALL,fetch=FetchType.LAZY,mappedBy = "redundantUnit" )
	public Set<RedundantToDeviceEntity> getRedundantToDevices() {
		return redundantToDevices;
	}
	public void setRedundantToDevices(Set<RedundantToDeviceEntity> redundantToDevices) {
		this.redundantToDevices = redundantToDevices;
	}
	// Runs before insert and before update; an entity with no detected change is not updated, so
	// its timestamp stays unchanged.
	@PrePersist
	@PreUpdate
	public void preDBModifications()
	{
		// Takes the time from the JVM clock, not the database clock.
		lastChange = new Date(System.currentTimeMillis());
		
	}
}
