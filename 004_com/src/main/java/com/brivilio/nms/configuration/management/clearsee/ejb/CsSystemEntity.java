/*
 * JPA entity mapped to the CS_SYSTEM table. It holds one system's connection settings (transport
 * method, user name, password), its collector and group ids, its report and deployment modes, and
 * links to a time indication and four child sets. Named queries look systems up by id, name,
 * collector, group, device or output profile. Transient flags and a change status let callers mark
 * what changed in memory without adding columns. The lifecycle callback stamps lastChange before
 * every insert and update. equals and hashCode compare only the scalar columns.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;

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
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "CS_SYSTEM")
@NamedQueries({
		// All queries bind one positional parameter (?1). findIdByName,
		// findCsSystemIdByCollectorId and findCsSystemByDeviceIdInBiGroup return Integer ids
		// rather than entities.
		@NamedQuery(name = "CsSystem.findAll", query = "SELECT c FROM CsSystemEntity c"),
		@NamedQuery(name = "CsSystem.getCsSystemEntityById", query = "SELECT c FROM CsSystemEntity c WHERE c.id = ?1"),
		@NamedQuery(name = "CsSystem.getCsSystemEntityByBiGroupId", query = "SELECT c FROM CsSystemEntity c WHERE c.biGroupId = ?1"),
		@NamedQuery(name = "CsSystem.findByName", query = "SELECT c FROM CsSystemEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "CsSystem.findIdByName", query = "SELECT c.id FROM CsSystemEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "CsSystem.findCsSystemIdByCollectorId", query = "SELECT c.id FROM CsSystemEntity c where c.biCollId=?1"),
		@NamedQuery(name = "CsSystem.findCsSystemByDeviceIdInBiGroup", query = "SELECT c.id from CsSystemEntity c where c.biGroupId in " +
				"(SELECT ru.id from RedundantUnitEntity ru, RedundantToDeviceEntity r2d where ru.id=r2d.redundantUnitId and r2d.deviceId=?1)"),
		@NamedQuery(name = "CsSystem.count", query = "SELECT COUNT(c.id) FROM CsSystemEntity c"),
		@NamedQuery(name = "CsSystem.getCsIntDataSourcesEntitiesByCsSysId", query = "SELECT d FROM CsDataSourcesEntity d WHERE d.csSystemEntity.id = ?1 AND d.type = 1"),
		@NamedQuery(name = "CsSystem.getCsSystemEntityByProfileId", query = "SELECT c FROM CsSystemEntity c WHERE c.dmOutputProfileId = ?1"),
		@NamedQuery(name = "CsSystem.getLightCsSystemEntityByProfileId", query = "SELECT c.id, c.name, c.biCollId, c.biGroupId FROM CsSystemEntity c WHERE c.dmOutputProfileId = ?1")})
public class CsSystemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	// Filled by the database identity column, so it stays null until the row is inserted. equals
	// and hashCode include it, so their result changes once the id is assigned.
	private Integer id;

	/**
	 * Report modes; the entity stores the mode by its name.
	 */
	public  enum ReportModeTypes {
		Mobile (1),
		Fixed (2),
		Cable (3),
		Security (4),
		All (5);
		
		private Integer val;
		
		ReportModeTypes(int val){
			// The cast boxes the int once, so getTypeId returns the same Integer each time.
			this.val = (Integer)val;		
		}
		
		/**
		 * Returns the type ID of the enum
		 */
		public Integer getTypeId(){
			return val;
		}
		/**
		 * Returns the name of the enum by its ID
		 */
		public static String getName(Integer id){
			ReportModeTypes arr[] = ReportModeTypes.values();
			for(int i=0;i<arr.length;i++){
				if(arr[i].getTypeId().equals(id))
					return arr[i].name();
			}
			return "Unknown";
		}
		
		/**
		 * Returns the enum type by requested ID
		 */
		public static ReportModeTypes valueOf(Integer typeId){
			ReportModeTypes arr[] = ReportModeTypes.values();
			for(ReportModeTypes type : arr){
				if(type.getTypeId().equals(typeId))
					return type;
			}
			return null;
		}
	};
	
	/**
	 * WSP Deployment mode.
	 */
	public enum WSPDeploymentMode {
		ENTERPRISE(0),
		ENTERPRISE_EXTENDED(1),
		ISP(2);

		private int value;

		WSPDeploymentMode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Matches on each constant's declaration position (ordinal). With the constants declared
		 * 0, 1, 2 this equals their stored value, so 1 gives ENTERPRISE_EXTENDED; any other number
		 * gives null.
		 */
		public static WSPDeploymentMode fromValue(int value) {
			for (WSPDeploymentMode wspDeploymentMode : values()) {
				if (wspDeploymentMode.ordinal() == value) {
					return wspDeploymentMode;
				}
			}
			return null;
		}
	}

	private String name;
	private Integer transportMethod;
	private String userName;
	private String password;
	// Both stay null until set. The named queries find systems by these ids.
	private Integer biCollId = null;
	private Integer biGroupId = null;

	private Integer maxPendingFiles;
	// The column stores the constant's name, not its numeric id. A new entity starts as "Mobile",
	// and renaming an enum constant would leave stored strings that no longer match name().
	private String reportMode = ReportModeTypes.Mobile.name();
	private Boolean smartDataExportOnly = false;
	// Holds the numeric value of a WSPDeploymentMode and starts at ENTERPRISE, which is 0.
	private Integer wspDeploymentMode = WSPDeploymentMode.ENTERPRISE.getValue();
	private String location;
	
	private Integer dmOutputProfileId;
	// Owned one-to-one link. The foreign key TIME_INDICATION_ID lives in this table.
	private CsTimeIndicationEntity timeIndication = null;

   	private Date lastChange;

	
	// Values expected in transportMethod: 1 for SFTP, 2 for FTP.
	public static final Integer TRANSPORT_METHOD_SFTP=1;
	public static final Integer TRANSPORT_METHOD_FTP=2;


	// Each set stays null until it is assigned or loaded. Each child entity refers back through
	// its csSystemEntity property.
	private Set<CsEtlGroupEntity> etlGroups;
	private Set<WorkServerEntity> snmpIpEntities;
	private Set<CsDataSourcesEntity> dataSourcesEntities;
	private Set<CsAggregationEntity> aggregationEntities;

	// None of these flags is mapped: they exist only in memory, and a reloaded entity has them all
	// false.
	private boolean isConnectionPropertiesChanged;
	private boolean isCsEtlGroupsChanged;
	private boolean isCsSnmpIpsChanged;
	private boolean isCsDataSourcesChanged;
	private boolean isCsAggregationsChanged;
	private boolean isTimeIndicationChanged;
	private boolean isRealTimeAnalyticsEnable = false;
	
	// Starts as DTOConstants.CHANGE_STATUS_UNTOUCHED and is never stored.
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;	

	private String dmOutputProfileName;

	// Mapping annotations sit on getters, so JPA reads and writes state through the getters and
	// setters. Any new getter that is not a column needs @Transient.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "TRANSPORT_METHOD")
	public Integer getTransportMethod() {
		return transportMethod;
	}

	public void setTransportMethod(Integer transportMethod) {
		this.transportMethod = transportMethod;
	}

	@Column(name = "USER_NAME")
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Column(name = "PASSWORD")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "BI_COLL_ID")
	public Integer getBiCollId() {
		return biCollId;
	}

	public void setBiCollId(Integer biCollId) {
		this.biCollId = biCollId;
	}

	@Column(name = "BI_GROUP_ID")
	public Integer getBiGroupId() {
		return biGroupId;
	}

	public void setBiGroupId(Integer biGroupId) {
		this.biGroupId = biGroupId;
	}

	@Column(name = "MAX_PENDING_FILES")
	public Integer getMaxPendingFiles() {
		return maxPendingFiles;
	}

	public void setMaxPendingFiles(Integer maxPendingFiles) {
		this.maxPendingFiles = maxPendingFiles;
	}

	@Column(name = "REPORT_MODE")
	public String getReportMode() {
		return reportMode;
	}

	public void setReportMode(String reportMode) {
		this.reportMode = reportMode;
	}


	@Column(name = "DM_OUTPUT_PROFILE_ID")
	public Integer getDmOutputProfileId() {
		return dmOutputProfileId;
	}

	public void setDmOutputProfileId(Integer dmOutputProfileId) {
		this.dmOutputProfileId = dmOutputProfileId;
	}

	// Not stored. It stays null on loaded entities until a caller sets it.
	@Transient
	public String getDmOutputProfileName() {
		return dmOutputProfileName;
	}

	public void setDmOutputProfileName(String dmOutputProfileName) {
		this.dmOutputProfileName = dmOutputProfileName;
	}

	
	// Cascade ALL passes persist, merge and remove on this system on to its time indication, so it
	// is saved or deleted together with the system.
	@OneToOne(cascade = CascadeType.ALL)	
	@JoinColumn(name = "TIME_INDICATION_ID")

	public CsTimeIndicationEntity getTimeIndication() {
		return timeIndication;
	}

	public void setTimeIndication(CsTimeIndicationEntity timeIndication) {
		this.timeIndication = timeIndication;
	}
	
	@Column(name = "SMART_DATA_EXPORT_ONLY")
	public Boolean getSmartDataExportOnly() {
		return smartDataExportOnly;
	}

	public void setSmartDataExportOnly(Boolean smartDataExportOnly) {
		this.smartDataExportOnly = smartDataExportOnly;
	}

	@Column(name = "WSP_DEPLOYMENT_MODE")
	public Integer getWspDeploymentMode() {
		return wspDeploymentMode;
	}

	public void setWspDeploymentMode(final Integer wspDeploymentMode) {
		this.wspDeploymentMode = wspDeploymentMode;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	
	@Column(name = "LOCATION")
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	
	// mappedBy makes the child's csSystemEntity the owner of the link. A child added here without
	// its back-reference set does not write a link. All four sets load eagerly with the system and
	// cascade every operation.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "csSystemEntity")
	public Set<CsEtlGroupEntity> getEtlGroups() {
		return etlGroups;
	}
	public void setEtlGroups(Set<CsEtlGroupEntity> etlGroups) {
		this.etlGroups = etlGroups;
	}
	
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "csSystemEntity")
	public Set<WorkServerEntity> getSnmpIpEntities() {
		return snmpIpEntities;
	}
	public void setSnmpIpEntities(Set<WorkServerEntity> snmpIpEntities) {
		this.snmpIpEntities = snmpIpEntities;
	}
	
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "csSystemEntity")
	public Set<CsDataSourcesEntity> getDataSourcesEntities() {
		return dataSourcesEntities;
	}
	public void setDataSourcesEntities(
			Set<CsDataSourcesEntity> dataSourcesEntities) {
		this.dataSourcesEntities = dataSourcesEntities;
	}
	
	@OneToMany(cascade = { CascadeType.ALL}, fetch = FetchType.EAGER, mappedBy = "csSystemEntity")
	public Set<CsAggregationEntity> getAggregationEntities() {
		return aggregationEntities;
	}
	public void setAggregationEntities(Set<CsAggregationEntity> aggregationEntities) {
		this.aggregationEntities = aggregationEntities;
	}

	// The change status and the change flags below are not columns, hence @Transient on each
	// getter.
	@Transient
	public Integer getChangeStatus(){
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus){
		this.changeStatus = changeStatus;
	}

	@Transient
	public boolean getCsEtlGroupsChanged(){
		return this.isCsEtlGroupsChanged;
	}
	public void setCsEtlGroupsChanged(boolean isCsEtlGroupsChanged){
		this.isCsEtlGroupsChanged = isCsEtlGroupsChanged;
	}
	
	@Transient
	public boolean getCsSnmpIpsChanged(){
		return this.isCsSnmpIpsChanged;
	}
	public void setCsSnmpIpsChanged(boolean isCsSnmpIpsChanged){
		this.isCsSnmpIpsChanged = isCsSnmpIpsChanged;
	}
	
	@Transient
	public boolean getCsDataSourcesChanged(){
		return this.isCsDataSourcesChanged;
	}
	public void setCsDataSourcesChanged(boolean isCsDataSourcesChanged){
		this.isCsDataSourcesChanged = isCsDataSourcesChanged;
	}
	
	@Transient
	public boolean getCsAggregationsChanged(){
		return this.isCsAggregationsChanged;
	}
	public void setCsAggregationsChanged(boolean isCsAggregationsChanged){
		this.isCsAggregationsChanged = isCsAggregationsChanged;
	}
	
	@Transient
	public boolean getConnectionPropertiesChanged(){
		return this.isConnectionPropertiesChanged;
	}
	public void setConnectionPropertiesChanged(boolean isConnectionPropertiesChanged){
		this.isConnectionPropertiesChanged = isConnectionPropertiesChanged;	
	}
	
	@Transient
	public boolean isTimeIndicationChanged() {
		return isTimeIndicationChanged;
	}

	public void setTimeIndicationChanged(boolean isTimeIndicationChanged) {
		this.isTimeIndicationChanged = isTimeIndicationChanged;
	}
	
	@Transient
	public boolean isRealTimeAnalyticsEnable() {
	    return isRealTimeAnalyticsEnable;
	}

	public void setRealTimeAnalyticsEnable(boolean isRealTimeAnalyticsEnable) {
	    this.isRealTimeAnalyticsEnable = isRealTimeAnalyticsEnable;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CsSystemEntity [");
		builder.append("id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", transportMethod=");
		builder.append(transportMethod);
		builder.append(", userName=");
		builder.append(userName);
		builder.append(", reportMode=");
		builder.append(reportMode);
		builder.append(", password=");
		// Prints "****" for a password that is set and "null" for a missing one, so the secret
		// never reaches logs through this method.
		builder.append(password == null ? null : "****");
		builder.append(", biCollId=");
		builder.append(biCollId);
		builder.append(", biGroupId=");
		builder.append(biGroupId);
		builder.append(", wspDeploymentMode=");
		// Turns the stored number into a constant name; for example, 2 prints as ISP.
		builder.append(WSPDeploymentMode.fromValue(wspDeploymentMode));
		builder.append(", smartDataExportOnly=");
		builder.append(smartDataExportOnly);
		builder.append(", maxPendingFiles=");
		builder.append(maxPendingFiles);
		builder.append(", location=");
		builder.append(location);
		builder.append("]");
		// Appends each ETL group's own text after the closing bracket, in the set's iteration
		// order. A null or empty set adds nothing.
		if(etlGroups!=null && etlGroups.size()>0 ){
			for (CsEtlGroupEntity gr : etlGroups){
				builder.append(gr.toString());
			}
		}
		return builder.toString();
	}

	// Combines the same twelve fields that equals compares, so objects that are equal always hash
	// the same. Each step is 31 * result + fieldHash, with 0 for a null field.
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((biCollId == null) ? 0 : biCollId.hashCode());
		result = prime * result
				+ ((biGroupId == null) ? 0 : biGroupId.hashCode());
		result = prime * result
				+ ((maxPendingFiles == null) ? 0 : maxPendingFiles.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());

		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((password == null) ? 0 : password.hashCode());
		result = prime
				* result
				+ ((transportMethod == null) ? 0 : transportMethod.hashCode());
		result = prime * result
				+ ((userName == null) ? 0 : userName.hashCode());
		result = prime * result
				+ ((reportMode == null) ? 0 : reportMode.hashCode());
		result = prime * result
				+ ((smartDataExportOnly == null) ? 0 : smartDataExportOnly.hashCode());
		result = prime * result
				+ ((wspDeploymentMode == null) ? 0 : wspDeploymentMode.hashCode());
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		return result;
	}

	// Compares twelve scalar fields, treating two nulls as equal. dmOutputProfileId,
	// timeIndication, lastChange, the child sets and the transient flags are ignored. The getClass
	// check makes an instance of any subclass unequal to this one.
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CsSystemEntity other = (CsSystemEntity) obj;
		if (biCollId == null) {
			if (other.biCollId != null)
				return false;
		} else if (!biCollId.equals(other.biCollId))
			return false;
		if (biGroupId == null) {
			if (other.biGroupId != null)
				return false;
		} else if (!biGroupId.equals(other.biGroupId))
			return false;
		if (maxPendingFiles == null) {
			if (other.maxPendingFiles != null)
				return false;
		} else if (!maxPendingFiles.equals(other.maxPendingFiles))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		if (transportMethod == null) {
			if (other.transportMethod != null)
				return false;
		} else if (!transportMethod.equals(other.transportMethod))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		if (reportMode == null) {
			if (other.reportMode != null)
				return false;
		} else if (!reportMode.equals(other.reportMode))
			return false;
		if (smartDataExportOnly == null) {
			if (other.smartDataExportOnly != null)
				return false;
		} else if (!smartDataExportOnly.equals(other.smartDataExportOnly))
			return false;
		if (wspDeploymentMode == null) {
			if (other.wspDeploymentMode != null)
				return false;
		} else if (!wspDeploymentMode.equals(other.wspDeploymentMode))
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		return true;
	}
	
	@PrePersist
	@PreUpdate
	public void preDBModifications(){
		lastChange=new Date(System.currentTimeMillis());
	}

}
