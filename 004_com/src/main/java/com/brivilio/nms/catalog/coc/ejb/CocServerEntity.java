/*
 * Maps one row of the COC_SERVER table to a persistent entity whose columns are reached through
 * annotated getters and setters that the persistence provider calls to load and store each value.
 * Its named queries look servers up by name, local id, id list or host, and every one of them
 * skips rows whose admin column is 3. The server is tied to its owning CocEntity through the
 * COC_ID column, which is also exposed read-only as a plain integer. Value equality, hashing, a
 * log string and a setter-based copy are built over the fields, and each of these four methods
 * covers a different set of fields, so a new field has to be placed in each of them deliberately.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "COC_SERVER")
@NamedQueries({
  // The queries take either a positional parameter (?1) or a named list parameter (:idList, plus
  // :hostType in the two host queries), and each excludes rows whose admin is 3. The host queries
  // select c.cocEntity.name, a path that JPQL turns into an inner join, so servers with no linked
  // CocEntity never appear in their results; the first returns only CocEntity names, the second
  // returns rows pairing hostId with the CocEntity name.
  @NamedQuery(name = "CocServerEntity.findByName", query = "SELECT c FROM CocServerEntity c WHERE c.name = ?1 AND c.admin <> 3"),
  @NamedQuery(name = "CocServerEntity.findCocServerByLocalId", query = "SELECT c FROM CocServerEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
  @NamedQuery(name = "CocServerEntity.findByIds", query = "SELECT c FROM CocServerEntity c WHERE c.id in(:idList) AND c.admin <> 3"),
  @NamedQuery(name = "CocServerEntity.findByLocalIds", query = "SELECT c FROM CocServerEntity c WHERE c.localId in(:idList) AND c.admin <> 3"), 
  @NamedQuery(name = "CocServerEntity.findByHostIdsAndType", query = "SELECT c.cocEntity.name FROM CocServerEntity c WHERE c.hostId in(:idList) AND c.hostType = :hostType AND c.admin <> 3"),
  @NamedQuery(name = "CocServerEntity.findHostAndCocByHostIdsAndType", query = "SELECT c.hostId, c.cocEntity.name FROM CocServerEntity c WHERE c.hostId in(:idList) AND c.hostType = :hostType AND c.admin <> 3")})
public class CocServerEntity extends CommonEntity {

	// Java serialization version for this class; changing it makes previously serialized instances
	// fail to deserialize.
	private static final long serialVersionUID = -7986781528007690733L;

  // Sentinel stored in hostType and hostId of every newly constructed instance, so an unassigned
  // host reads as -1 rather than null.
  public static final Integer HOST_NONE = -1;

	// Owning CocEntity, written to COC_ID through the relationship getter; while it is null the
	// join column is stored as null.
	CocEntity cocEntity = null; 
	Integer localId;

	Integer trackTimeout = null;

	// Plain copy of the COC_ID value, filled on load; setting it does not change what is stored,
	// because that column is written only through cocEntity.
	Integer cocId = null;

	String netAddress = null;

	Integer port = null;

	// Administrative Status
	Integer admin = null;

  // Operational status
  Integer operation = null;

	Integer sampleInterval = null;

	Integer vlanTag = null;

  // server status
  Integer serverStatus = null;

	Integer weight = null;

	Integer deploymentType;

	String managementIp;

	String monitoringIp;

	String serverIpv6Internal;
	
	String monitoringIpExternal;
	
	String serverIpv6External;

	Integer slotNumber;

	Integer sfcInternalPort;

	Integer sfcExternalPort;

	Integer vlanTagInternal;

	Integer vlanTagExternal;

	Integer vlanTagIpv6Internal;

	Integer vlanTagIpv6External;

	String mac1;

	String mac2;

  BigDecimal bwCapacity = null;

  BigDecimal concurrentConnLimit = null;

  BigDecimal connPerSecLimit = null;

  BigDecimal packetsPerSecLimit = null;

  Integer extLineId = null;

  Integer intLineId = null;

  Integer mirrPorts = null;
  
  Integer sfcAltInternalPort;
  
  Integer sfcAltIdInternalPort;
  
  Integer sfcAltExternalPort;

  Integer sfcAltIdExternalPort;

  // A newly constructed entity reports HTTP here; loading a row replaces this with whatever the
  // column holds, null included.
  String portalRedirectProtocol = PORTAL_REDIRECT_PROTOCOL_HTTP;
  
  Integer portalIpv4;
  
  String portalIpv6;
  
  Integer chassisId;

  Integer loadBalancingWeight;
  
  // Both host fields start at HOST_NONE (-1) instead of null, and equals, hashCode and toString
  // treat that -1 as an ordinary value.
  private Integer hostType = HOST_NONE;
  private Integer hostId = HOST_NONE;
  
  // True for a newly constructed instance until the AUTO_DETECT_CONNECTIVITY column overwrites it
  // on load.
  Boolean isAutoConnectivityEnablementTraffic = true;
  

	// Backing array for the public Integer constants below; each constant wraps one element, e.g.
	// COC_SERVER_DEPLOYMENT_EXTERNAL wraps deploymentTypeAr[1], which is 2.
	private static final int deploymentTypeAr[] = new int[] {1, 2, 3};
	// new Integer always creates a distinct object, so these constants must be compared with
	// equals, not ==; a deploymentType holding a separately boxed 1 is not ==
	// COC_SERVER_DEPLOYMENT_INTERNAL.
	public static final Integer COC_SERVER_DEPLOYMENT_INTERNAL = new Integer(deploymentTypeAr[0]);
	public static final Integer COC_SERVER_DEPLOYMENT_EXTERNAL = new Integer(deploymentTypeAr[1]);
  public static final Integer COC_SERVER_DEPLOYMENT_EXTERNAL_SWITCHED = new Integer(deploymentTypeAr[2]);

	// Admin status constants 0 and 1, built the same way and likewise compared with equals; the
	// value 3 that the named queries exclude is not among them.
	private static final int cocServerAdminStatuses[] = new int[] {0, 1};
	public static final Integer COC_SERVER_ADMIN_STATUS_UNACTIVE = new Integer(cocServerAdminStatuses[0]);
	public static final Integer COC_SERVER_ADMIN_STATUS_ACTIVE = new Integer(cocServerAdminStatuses[1]);
	
	// Compile-time String constants, which is why the portalRedirectProtocol initializer above can
	// refer to PORTAL_REDIRECT_PROTOCOL_HTTP although it is declared further down.
	public static final String PORTAL_REDIRECT_PROTOCOL_HTTP = "HTTP";
	public static final String PORTAL_REDIRECT_PROTOCOL_HTTPS = "HTTPS";

  // Many-to-one link stored in COC_ID; @IgnoreProperty keeps this property out of the CXF Aegis
  // data binding, so the linked CocEntity is left out when Aegis maps this entity, while getCocId
  // still exposes the key.
  @ManyToOne
  @JoinColumn(name = "COC_ID")
  @IgnoreProperty
  public CocEntity getCocEntity() {
    return cocEntity;
  }

  public void setCocEntity(CocEntity cocEntity) {
    this.cocEntity = cocEntity;
  }

  // Overrides the inherited getter only to attach the NAME column mapping in this entity; the
  // value itself lives in the inherited name field.
  @Override
  @Column(name = "NAME")
  /* Do not change the data base column mapping */
  public String getName() {
    return name;
  }
  
  // Stored in LOAD_BALANCING_WEIGHT, a column separate from WEIGHT; both values take part in
  // equals and hashCode.
  @Column(name = "LOAD_BALANCING_WEIGHT")
  public Integer getLoadBalancingWeight() {
		return loadBalancingWeight;
	}

	public void setLoadBalancingWeight(Integer loadBalancingWeight) {
		this.loadBalancingWeight = loadBalancingWeight;
	}
	
	@Column(name = "CHASSIS_ID")
	public Integer getChassisId() {
		return chassisId;
	}

	public void setChassisId(Integer chassisId) {
		this.chassisId = chassisId;
	}
	
	@Column(name = "PORTAL_IPV6")  
  public String getPortalIpv6() {
		return portalIpv6;
	}

	public void setPortalIpv6(String portalIpv6) {
		this.portalIpv6 = portalIpv6;
	}
	
	@Column(name = "PORTAL_IPV4")
	public Integer getPortalIpv4() {
		return portalIpv4;
	}

	public void setPortalIpv4(Integer portalIpv4) {
		this.portalIpv4 = portalIpv4;
	}
	
	@Column(name = "PORTAL_REDIRECTION_PROTOCOL")
	public String getPortalRedirectProtocol() {
		return portalRedirectProtocol;
	}

	public void setPortalRedirectProtocol(String portalRedirectProtocol) {
		this.portalRedirectProtocol = portalRedirectProtocol;
	}
  
  @Column(name = "SFC_ALT_ID_EXTERNAL_PORT")
  public Integer getSfcAltIdExternalPort() {
    return sfcAltIdExternalPort;
  }

  public void setSfcAltIdExternalPort(Integer sfcAltIdExternalPort) {
    this.sfcAltIdExternalPort = sfcAltIdExternalPort;
  }
  
  @Column(name = "SFC_ALT_EXTERNAL_PORT")
  public Integer getSfcAltExternalPort() {
    return sfcAltExternalPort;
  }

  public void setSfcAltExternalPort(Integer sfcAltExternalPort) {
    this.sfcAltExternalPort = sfcAltExternalPort;
  }
  
  @Column(name = "SFC_ALT_ID_INTERNAL_PORT")
  public Integer getSfcAltIdInternalPort() {
    return sfcAltIdInternalPort;
  }

  public void setSfcAltIdInternalPort(Integer sfcAltIdInternalPort) {
    this.sfcAltIdInternalPort = sfcAltIdInternalPort;
  }
  
  @Column(name = "SFC_ALT_INTERNAL_PORT")
  public Integer getSfcAltInternalPort() {
    return sfcAltInternalPort;
  }

  public void setSfcAltInternalPort(Integer sfcAltInternalPort) {
    this.sfcAltInternalPort = sfcAltInternalPort;
  }
  
  @Column(name = "SFC_MIRRORING_PORTS")
  public Integer getMirrPorts() {
    return mirrPorts;
  }

  public void setMirrPorts(Integer mirrPorts) {
    this.mirrPorts = mirrPorts;
  }
  
  @Column(name = "SFC_INTERNAL_LINE_ID")
  public Integer getIntLineId() {
    return intLineId;
  }

  public void setIntLineId(Integer intLineId) {
    this.intLineId = intLineId;
  }
  
  @Column(name = "SFC_EXTERNAL_LINE_ID")
  public Integer getExtLineId() {
    return extLineId;
  }

  public void setExtLineId(Integer extLineId) {
    this.extLineId = extLineId;
  }
  
  // Matched by findCocServerByLocalId and findByLocalIds; it is printed by toString but not
  // compared by equals.
  @Column(name = "LOCAL_ID")
  public Integer getLocalId() {
    return localId;
  }

  public void setLocalId(Integer localId) {
    this.localId = localId;
  }
  
  @Column(name = "PACKETS_PER_SEC_LIMIT")
  public BigDecimal getPacketsPerSecLimit() {
    return packetsPerSecLimit;
  }

  public void setPacketsPerSecLimit(BigDecimal packetsPerSecLimit) {
    this.packetsPerSecLimit = packetsPerSecLimit;
  }
  
  @Column(name = "CONN_PER_SEC_LIMIT")
  public BigDecimal getConnPerSecLimit() {
    return connPerSecLimit;
  }

  public void setConnPerSecLimit(BigDecimal connPerSecLimit) {
    this.connPerSecLimit = connPerSecLimit;
  }
  
  @Column(name = "CONCURRENT_CONN_LIMIT")
  public BigDecimal getConcurrentConnLimit() {
    return concurrentConnLimit;
  }

  public void setConcurrentConnLimit(BigDecimal concurrentConnLimit) {
    this.concurrentConnLimit = concurrentConnLimit;
  }
  
  @Column(name = "BW_CAPACITY")
  public BigDecimal getBwCapacity() {
    return bwCapacity;
  }

  public void setBwCapacity(BigDecimal bwCapacity) {
    this.bwCapacity = bwCapacity;
  }
  
	@Column(name = "MAC_2")
	public String getMac2() {
		return mac2;
	}

	public void setMac2(String mac2) {
		this.mac2 = mac2;
	}

	@Column(name = "MAC_1")
	public String getMac1() {
		return mac1;
	}

	public void setMac1(String mac1) {
		this.mac1 = mac1;
	}

	@Column(name = "VLAN_TAG_IPV6_EXTERNAL")
	public Integer getVlanTagIpv6External() {
		return vlanTagIpv6External;
	}

	public void setVlanTagIpv6External(Integer vlanTagIpv6External) {
		this.vlanTagIpv6External = vlanTagIpv6External;
	}

	@Column(name = "VLAN_TAG_IPV6_INTERNAL")
	public Integer getVlanTagIpv6Internal() {
		return vlanTagIpv6Internal;
	}

	public void setVlanTagIpv6Internal(Integer vlanTagIpv6Internal) {
		this.vlanTagIpv6Internal = vlanTagIpv6Internal;
	}

	@Column(name = "VLAN_TAG_EXTERNAL")
	public Integer getVlanTagExternal() {
		return vlanTagExternal;
	}

	public void setVlanTagExternal(Integer vlanTagExternal) {
		this.vlanTagExternal = vlanTagExternal;
	}

	@Column(name = "VLAN_TAG_INTERNAL")
	public Integer getVlanTagInternal() {
		return vlanTagInternal;
	}

	public void setVlanTagInternal(Integer vlanTagInternal) {
		this.vlanTagInternal = vlanTagInternal;
	}

	@Column(name = "SFC_EXTERNAL_PORT")
	public Integer getSfcExternalPort() {
		return sfcExternalPort;
	}

	public void setSfcExternalPort(Integer sfcExternalPort) {
		this.sfcExternalPort = sfcExternalPort;
	}

	@Column(name = "SFC_INTERNAL_PORT")
	public Integer getSfcInternalPort() {
		return sfcInternalPort;
	}

	public void setSfcInternalPort(Integer sfcInternalPort) {
		this.sfcInternalPort = sfcInternalPort;
	}

	@Column(name = "SLOT_NUMBER")
	public Integer getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(Integer slotNumber) {
		this.slotNumber = slotNumber;
	}

	@Column(name = "SERVER_NETADDR_EXTERNAL_IPV6")  
  public String getServerIpv6External() {
		return serverIpv6External;
	}

	public void setServerIpv6External(String serverIpv6External) {
		this.serverIpv6External = serverIpv6External;
	}
	
	@Column(name = "MONITORING_EXTERNAL_NETADDR")  
  public String getMonitoringIpExternal() {
		return monitoringIpExternal;
	}

	public void setMonitoringIpExternal(String monitoringIpExternal) {
		this.monitoringIpExternal = monitoringIpExternal;
	}
	
	@Column(name = "SERVER_NETADDR_INTERNAL_IPV6")    
	public String getServerIpv6Internal() {
		return serverIpv6Internal;
	}

	public void setServerIpv6Internal(String serverIpv6Internal) {
		this.serverIpv6Internal = serverIpv6Internal;
	}
	
	@Column(name = "MONITORING_NETADDR")
  public String getMonitoringIp() {
		return monitoringIp;
	}

	public void setMonitoringIp(String monitoringIp) {
		this.monitoringIp = monitoringIp;
	}
	
	@Column(name = "MANAGEMENT_NETADDR")
	/* Do not change the data base column mapping */
	public String getManagementIp() {
		return managementIp;
	}

	public void setManagementIp(String managementIp) {
		this.managementIp = managementIp;
	}

	@Column(name = "DEPLOYMENT_TYPE")
	/* Do not change the data base column mapping */
	public Integer getDeploymentType() {
		return deploymentType;
	}

	public void setDeploymentType(Integer deploymentType) {
		this.deploymentType = deploymentType;
	}
  
  @Column(name = "WEIGHT")
  public Integer getWeight() {
    return weight;
  }

  public void setWeight(Integer weight) {
    this.weight = weight;
  }

  @Column(name = "SERVER_STATUS")
  public Integer getServerStatus() {
    return serverStatus;
  }

  public void setServerStatus(Integer serverStatus) {
    this.serverStatus = serverStatus;
  }
  
  @Column(name = "VLAN_TAG")
  public Integer getVlanTag() {
    return vlanTag;
  }

  public void setVlanTag(Integer vlanTag) {
    this.vlanTag = vlanTag;
  }

  @Column(name = "SAMPLE_INTERVAL")
  public Integer getSampleInterval() {
    return sampleInterval;
  }

  public void setSampleInterval(Integer sampleInterval) {
    this.sampleInterval = sampleInterval;
  }

  @Column(name = "OPER")
  public Integer getOperation() {
    return operation;
  }

  public void setOperation(Integer operation) {
    this.operation = operation;
  }

  // Compared in every named query: a row whose admin is 3 is never returned by any of them, though
  // the row itself stays in the table.
  @Column(name = "ADMIN")
  public Integer getAdmin() {
    return admin;
  }

  public void setAdmin(Integer admin) {
    this.admin = admin;
  }

  @Column(name = "PORT")
  public Integer getPort() {
    return port;
  }

  public void setPort(Integer port) {
    this.port = port;
  }

  @Column(name = "NETADDR")
  /* Do not change the data base column mapping */
  public String getNetAddress() {
    return netAddress;
  }

  public void setNetAddress(String netAddress) {
    this.netAddress = netAddress;
  }

  // Shares COC_ID with the cocEntity join column; insertable=false and updatable=false leave the
  // relationship as the only mapping that writes that column, so the two never both write it.
  @Column(name = "COC_ID", insertable = false, updatable = false)
  public Integer getCocId() {
    return cocId;
  }

  public void setCocId(Integer cocId) {
    this.cocId = cocId;
  }

  @Column(name = "TRACK_TOUT")
  public Integer getTrackTimeout() {
    return trackTimeout;
  }

  public void setTrackTimeout(Integer trackTimeout) {
    this.trackTimeout = trackTimeout;
  }

  // Bound to :hostType in the two host queries, which also require hostId to be in :idList.
  @Column(name = "HOST_TYPE")
  public Integer getHostType() {
    return hostType;
  }
  
  public void setHostType(Integer hostType) {
    this.hostType = hostType;
  }
  
  @Column(name = "HOST_ID")
  public Integer getHostId() {
    return hostId;
  }
  
  public void setHostId(Integer hostId) {
    this.hostId = hostId;
  }
  
  // The getter is named getIs on a Boolean wrapper, so the bean property is
  // isAutoConnectivityEnablementTraffic; renaming this getter or setter changes the property the
  // provider maps to AUTO_DETECT_CONNECTIVITY.
  @Column(name = "AUTO_DETECT_CONNECTIVITY" )
  public Boolean getIsAutoConnectivityEnablementTraffic() {
    return isAutoConnectivityEnablementTraffic;
  }

  public void setIsAutoConnectivityEnablementTraffic(Boolean getIsAutoConnectivityEnablementTraffic) {
    this.isAutoConnectivityEnablementTraffic = getIsAutoConnectivityEnablementTraffic;
  }

  // Compares 28 fields by value. id, cocId, localId, admin, operation, serverStatus, trackTimeout,
  // the IPv6 and external monitoring addresses, the IPv6 VLAN tags, the four alternate SFC ports,
  // the portal settings, chassisId, lastChange and cocEntity are not compared, so two rows with
  // different ids but matching compared fields are equal.
  @Override
  public boolean equals(Object obj) {
		// Requires the exact same class, so an instance of any subclass is never equal to a plain
		// CocServerEntity, in either direction.
		if (obj == null || obj.getClass() != this.getClass())
            return false;
		CocServerEntity server = (CocServerEntity) obj;
		// Each clause counts two nulls as equal and a single null as unequal; e.g. this.weight = 5
		// with server.weight = null fails the second clause, making the whole result false. The
		// BigDecimal limits use BigDecimal.equals, which also compares scale, so 1.0 and 1.00
		// count as different.
		boolean isEqual = (((server.sampleInterval == null && this.sampleInterval == null) || server.sampleInterval != null && server.sampleInterval.equals(this.sampleInterval))
						&& ((server.weight == null && this.weight == null) || server.weight != null && server.weight.equals(this.weight))
						&& ((server.deploymentType == null && this.deploymentType == null) || server.deploymentType != null && server.deploymentType.equals(this.deploymentType))
						&& ((server.managementIp == null && this.managementIp == null) || server.managementIp != null && server.managementIp.equals(this.managementIp))
						&& ((server.monitoringIp == null && this.monitoringIp == null) || server.monitoringIp != null && server.monitoringIp.equals(this.monitoringIp))
						&& ((server.slotNumber == null && this.slotNumber == null) || server.slotNumber != null && server.slotNumber.equals(this.slotNumber))
						&& ((server.sfcInternalPort == null && this.sfcInternalPort == null) || server.sfcInternalPort != null && server.sfcInternalPort.equals(this.sfcInternalPort))
						&& ((server.sfcExternalPort == null && this.sfcExternalPort == null) || server.sfcExternalPort != null && server.sfcExternalPort.equals(this.sfcExternalPort))
						&& ((server.intLineId == null && this.intLineId == null) || server.intLineId != null && server.intLineId.equals(this.intLineId))
						&& ((server.extLineId == null && this.extLineId == null) || server.extLineId != null && server.extLineId.equals(this.extLineId))
						&& ((server.mirrPorts == null && this.mirrPorts == null) || server.mirrPorts != null && server.mirrPorts.equals(this.mirrPorts))						
						&& ((server.vlanTagInternal == null && this.vlanTagInternal == null) || server.vlanTagInternal != null && server.vlanTagInternal.equals(this.vlanTagInternal))
						&& ((server.vlanTagExternal == null && this.vlanTagExternal == null) || server.vlanTagExternal != null && server.vlanTagExternal.equals(this.vlanTagExternal))
						&& ((server.mac1 == null && this.mac1 == null) || server.mac1 != null && server.mac1.equals(this.mac1))
						&& ((server.mac2 == null && this.mac2 == null) || server.mac2 != null && server.mac2.equals(this.mac2))
						&& ((server.bwCapacity == null && this.bwCapacity == null) || server.bwCapacity != null && server.bwCapacity.equals(this.bwCapacity))
						&& ((server.concurrentConnLimit == null && this.concurrentConnLimit == null) || server.concurrentConnLimit != null && server.concurrentConnLimit.equals(this.concurrentConnLimit))
						&& ((server.connPerSecLimit == null && this.connPerSecLimit == null) || server.connPerSecLimit != null && server.connPerSecLimit.equals(this.connPerSecLimit))
						&& ((server.packetsPerSecLimit == null && this.packetsPerSecLimit == null) || server.packetsPerSecLimit != null && server.packetsPerSecLimit.equals(this.packetsPerSecLimit))						
						&& ((server.port == null && this.port == null) || server.port != null && server.port.equals(this.port))
						&& ((server.loadBalancingWeight == null && this.loadBalancingWeight == null) || server.loadBalancingWeight != null && server.loadBalancingWeight.equals(this.loadBalancingWeight))
						&& ((server.vlanTag == null && this.vlanTag == null) || server.vlanTag != null && server.vlanTag.equals(this.vlanTag))
						&& ((server.netAddress == null && this.netAddress == null) || server.netAddress != null && server.netAddress.equals(this.netAddress))
						&& ((server.changeStatus == null && this.changeStatus == null) || server.changeStatus != null
								&& server.changeStatus.equals(this.changeStatus))
						&& ((server.name == null && this.name == null) || server.name != null && server.name.equals(this.name))
            && ((server.hostId == null && this.hostId == null) || server.hostId != null && server.hostId.equals(this.hostId))
            && ((server.hostType == null && this.hostType == null) || server.hostType != null && server.hostType.equals(this.hostType))
            && ((server.isAutoConnectivityEnablementTraffic == null && this.isAutoConnectivityEnablementTraffic == null) || 
            server.isAutoConnectivityEnablementTraffic != null && server.isAutoConnectivityEnablementTraffic.equals(this.isAutoConnectivityEnablementTraffic)));
		
		return isEqual; 
	}

	@Override
	public String toString() {
		// Each append adds one labelled field with a leading space; every unconditional field that
		// is unset prints as null, and cocEntity and lastChange are not printed.
		StringBuffer result = new StringBuffer();

		result.append("******** [CocServerEntity] ********");
		result.append(" id : " + id);
		result.append(" cocid : " + cocId);
		result.append(" name : " + name);
		result.append(" netAddress : " + netAddress);
		result.append(" admin : " + admin);
		result.append(" changeStatus : " + changeStatus);
		result.append(" operation : " + operation);
		result.append(" port : " + port);
		result.append(" sampleInterval : " + sampleInterval);
		result.append(" trackingTimeout : " + trackTimeout);
		result.append(" vlanTag : " + vlanTag);
		result.append(" serverStatus : " + serverStatus);
		result.append(" weight : " + weight);
		result.append(" deploymentType : " + deploymentType);
		result.append(" managementIp : " + managementIp);
		result.append(" monitoringIp : " + monitoringIp);
		result.append(" monitoringIpExternal : " + monitoringIpExternal);
		result.append(" serverIpv6Internal : " + serverIpv6Internal);
		result.append(" serverIpv6External : " + serverIpv6External);
		result.append(" slotNumber : " + slotNumber);
		result.append(" sfcInternalPort : " + sfcInternalPort);
		result.append(" sfcExternalPort : " + sfcExternalPort);
		result.append(" sfcExternalLineID : " + extLineId);
		result.append(" sfcInternalLineID : " + intLineId);
		result.append(" sfcAltInternalPort : " + sfcAltInternalPort);
		result.append(" sfcAltIdInternalPort : " + sfcAltIdInternalPort);
		result.append(" sfcAltExternalPort : " + sfcAltExternalPort);
		result.append(" sfcAltIdExternalPort : " + sfcAltIdExternalPort);
		result.append(" mirroringPorts : " + mirrPorts);		
		result.append(" vlanTagInternal : " + vlanTagInternal);
		result.append(" vlanTagExternal : " + vlanTagExternal);
		result.append(" vlanTagIpv6Internal : " + vlanTagIpv6Internal);
		result.append(" vlanTagIpv6External : " + vlanTagIpv6External);
		result.append(" mac1 : " + mac1);
		result.append(" mac2 : " + mac2);
		result.append(" bwCapacity : " + bwCapacity);
		result.append(" concurrentConnLimit : " + concurrentConnLimit);
		result.append(" connPerSecLimit : " + connPerSecLimit);
		result.append(" packetsPerSecLimit : " + packetsPerSecLimit);
		result.append(" localId : " + localId);
		result.append(" portalRedirectProtocol : " + portalRedirectProtocol);
		result.append(" portalIpv4 : " + portalIpv4);
		result.append(" portalIpv6 : " + portalIpv6);
		result.append(" chassisId : " + chassisId);
		result.append(" server load balacing weight : " + loadBalancingWeight);
		// The last three fields are appended only when non-null, unlike all earlier ones; with the
		// HOST_NONE default a freshly built entity still shows " hostType : -1".
		if (hostType != null)
		  result.append(" hostType : " + hostType);
		if (hostId != null)
      result.append(" hostId : " + hostId);
		if (isAutoConnectivityEnablementTraffic != null)
      result.append(" isAutoDetectTraffic : " + isAutoConnectivityEnablementTraffic);
		result.append("***************************************");
		return result.toString();

	}

	// Hashes 25 fields, leaving out vlanTag, netAddress and changeStatus; because every hashed
	// field is also compared by equals, equal objects still get equal hashes. The hash depends on
	// mutable fields such as name, so changing one while the entity is in a HashSet or is a
	// HashMap key leaves it in the wrong bucket.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running value by 31 and adds the field's hash, with null
		// counting as 0: starting from 1, a sampleInterval of 10 gives 31*1+10 = 41, and a null
		// weight then gives 31*41+0 = 1271. Overflow wraps silently in int arithmetic.
		result = prime * result + ((sampleInterval == null) ? 0 : sampleInterval.hashCode());
		result = prime * result + ((weight == null) ? 0 : weight.hashCode());
		result = prime * result + ((deploymentType == null) ? 0 : deploymentType.hashCode());
		result = prime * result + ((managementIp == null) ? 0 : managementIp.hashCode());
		result = prime * result + ((monitoringIp == null) ? 0 : monitoringIp.hashCode());
		result = prime * result + ((slotNumber == null) ? 0 : slotNumber.hashCode());
		result = prime * result + ((sfcInternalPort == null) ? 0 : sfcInternalPort.hashCode());
		result = prime * result + ((sfcExternalPort == null) ? 0 : sfcExternalPort.hashCode());
		result = prime * result + ((intLineId == null) ? 0 : intLineId.hashCode());
		result = prime * result + ((extLineId == null) ? 0 : extLineId.hashCode());
		result = prime * result + ((mirrPorts == null) ? 0 : mirrPorts.hashCode());		
		result = prime * result + ((vlanTagInternal == null) ? 0 : vlanTagInternal.hashCode());
		result = prime * result + ((vlanTagExternal == null) ? 0 : vlanTagExternal.hashCode());
		result = prime * result + ((mac1 == null) ? 0 : mac1.hashCode());
		result = prime * result + ((mac2 == null) ? 0 : mac2.hashCode());
		result = prime * result + ((bwCapacity == null) ? 0 : bwCapacity.hashCode());
		result = prime * result + ((concurrentConnLimit == null) ? 0 : concurrentConnLimit.hashCode());
		result = prime * result + ((connPerSecLimit == null) ? 0 : connPerSecLimit.hashCode());
		result = prime * result + ((packetsPerSecLimit == null) ? 0 : packetsPerSecLimit.hashCode());		
		result = prime * result + ((port == null) ? 0 : port.hashCode());
		result = prime * result + ((loadBalancingWeight == null) ? 0 : loadBalancingWeight.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((hostId == null) ? 0 : hostId.hashCode());
		result = prime * result + ((hostType == null) ? 0 : hostType.hashCode());
		result = prime * result + ((isAutoConnectivityEnablementTraffic == null) ? 0 : isAutoConnectivityEnablementTraffic.hashCode());
		return result;
	}

    // Builds the copy with the no-argument constructor and setters rather than super.clone(), so
    // no CloneNotSupportedException is thrown here. The copy holds the same Integer, String,
    // BigDecimal and Boolean objects as the original. cocEntity is not copied, so the copy's link
    // is null while its cocId keeps the original key. A field added to the class must also be set
    // here, or the copy keeps that field's initial value.
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        CocServerEntity copy = new CocServerEntity();
        // changeStatus, name, id and lastChange are inherited state and are passed through the
        // inherited setters.
        copy.setChangeStatus(this.changeStatus);
        copy.setName(this.name);
        copy.setId(this.id);
        copy.setLastChange(this.lastChange);
        // cocId is copied although its column is read-only, so on the copy it only affects
        // in-memory values and output such as toString.
        copy.setCocId(this.cocId);
        copy.setLocalId(this.localId);
        copy.setTrackTimeout(this.trackTimeout);
        copy.setNetAddress(this.netAddress);
        copy.setPort(this.port);
        copy.setAdmin(this.admin);
        copy.setOperation(this.operation);
        copy.setSampleInterval(this.sampleInterval);
        copy.setVlanTag(this.vlanTag);
        copy.setServerStatus(this.serverStatus);
        copy.setWeight(this.weight);
        copy.setDeploymentType(this.deploymentType);
        copy.setManagementIp(this.managementIp);
        copy.setMonitoringIp(this.monitoringIp);
        copy.setServerIpv6Internal(this.serverIpv6Internal);
        copy.setMonitoringIpExternal(this.monitoringIpExternal);
        copy.setServerIpv6External(this.serverIpv6External);
        copy.setSlotNumber(this.slotNumber);
        copy.setSfcInternalPort(this.sfcInternalPort);
        copy.setSfcExternalPort(this.sfcExternalPort);
        copy.setVlanTagInternal(this.vlanTagInternal);
        copy.setVlanTagExternal(this.vlanTagExternal);
        copy.setVlanTagIpv6Internal(this.vlanTagIpv6Internal);
        copy.setVlanTagIpv6External(this.vlanTagIpv6External);
        copy.setMac1(this.mac1);
        copy.setMac2(this.mac2);
        copy.setBwCapacity(this.bwCapacity);
        copy.setConcurrentConnLimit(this.concurrentConnLimit);
        copy.setConnPerSecLimit(this.connPerSecLimit);
        copy.setPacketsPerSecLimit(this.packetsPerSecLimit);
        copy.setExtLineId(this.extLineId);
        copy.setIntLineId(this.intLineId);
        copy.setMirrPorts(this.mirrPorts);
        copy.setSfcAltInternalPort(this.sfcAltInternalPort);
        copy.setSfcAltIdInternalPort(this.sfcAltIdInternalPort);
        copy.setSfcAltExternalPort(this.sfcAltExternalPort);
        copy.setSfcAltIdExternalPort(this.sfcAltIdExternalPort);
        copy.setPortalRedirectProtocol(this.portalRedirectProtocol);
        copy.setPortalIpv4(this.portalIpv4);
        copy.setPortalIpv6(this.portalIpv6);
        copy.setChassisId(this.chassisId);
        copy.setLoadBalancingWeight(this.loadBalancingWeight);
        // These last three overwrite the copy's own defaults (true and HOST_NONE), so the copy
        // ends up with the original's values, null included.
        copy.setIsAutoConnectivityEnablementTraffic(this.isAutoConnectivityEnablementTraffic);
        copy.setHostId(this.hostId);
        copy.setHostType(this.hostType);

        return copy;
    }

}
