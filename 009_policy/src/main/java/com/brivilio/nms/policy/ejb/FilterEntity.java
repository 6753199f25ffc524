/*
 * Maps one row of the FILTER table to a JPA entity whose nullable Integer attributes and one enum
 * each sit in their own column, with the TUBE2FILTER link rows reached through the lazily loaded
 * tube2Filters set. The mapping annotations sit on the getters, so the persistence provider reads
 * and writes state through these getter and setter pairs, and JPQL uses the getter-derived
 * property names. The named queries find filters by their ids, or by the tube ids on their link
 * rows while skipping links whose admin value is 3. equals, hashCode and toString each walk the
 * same 27 attributes, including the link set, so a new attribute has to be added to all three to
 * keep them in step.
 */
package com.brivilio.nms.policy.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The persistent class for the FILTER database table.
 * 
 */
@Entity
@NamedQueries(value = { 
		@NamedQuery(name = "FilterEntity.findAll", query = "SELECT c FROM FilterEntity AS c"),
		@NamedQuery(name = "FilterEntity.findFiltersByTubeIds", query = "SELECT c FROM FilterEntity AS c, IN(c.tube2Filters)l WHERE (l.tubeId IN ?1) AND (l.admin <> 3)"),
		@NamedQuery(name = "FilterEntity.findFiltersByIds", query = "SELECT c FROM FilterEntity AS c WHERE c.id in (:ids)"),
		@NamedQuery(name = "FilterEntity.findFilterByTubeId", query = "SELECT c FROM FilterEntity AS c, IN(c.tube2Filters)l WHERE (l.tubeId=?1) AND (l.admin <> 3)")})
@Table(name = "FILTER")
public class FilterEntity extends CommonEntity {
	private static final long serialVersionUID = 1L;
	// Boxed Integers let a NULL column load as null. equals and hashCode treat two nulls as a
	// match, and toString prints a null as "null".
	private Integer ifIndex;
	private Integer direction;
	private Integer service;
	private Integer serviceGroup;
	private Integer externalHostGroup;
	private Integer externalHost;
	private Integer internalHostGroup;
	private Integer internalHost;
	private Integer timeCatalog;
	private Integer tos;
	private Integer vlan;
	private Integer vlanGroup;
	private Integer gre;
	private Integer greGroup;
	private Integer ifcPort;
	private Integer ifcGroup;
	private Integer tethering;
	private Integer nextHopAS;
	private Integer destinationAS;
	private Integer sourceASPath;
	private Integer userSpecificService;
	private Integer clientDevice;
	private Integer clientDeviceGroup;
	private Integer qoeRuleDef;
	private Integer bgpCommunity;
	private CongestionStateEnum congestionState;

	// The tube queries join through this property with IN(c.tube2Filters), and they use no
	// DISTINCT, so they return one result per matching link. For example, a filter linked to tubes
	// 4 and 7 comes back twice when findFiltersByTubeIds is given the ids 4 and 7. The field stays
	// null on a new instance until a set is assigned or the provider loads one.
	private Set<Tube2FilterEntity> tube2Filters;

	// Each getter carries the column mapping, and each setter is what the provider calls when it
	// loads a row. Renaming a getter therefore renames the persistent property that the named
	// queries and any other JPQL must use.
	@Column(name = "IFINDEX")
	public Integer getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(Integer ifIndex) {
		this.ifIndex = ifIndex;
	}

	@Column(name = "DIRECTION")
	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	@Column(name = "SERVICE")
	public Integer getService() {
		return service;
	}

	public void setService(Integer service) {
		this.service = service;
	}

	// Several property names differ from their columns, such as serviceGroup on SERVICE_GR or
	// externalHostGroup on HOSTGR_EXT. JPQL must use the property name, while native SQL must use
	// the column name.
	@Column(name = "SERVICE_GR")
	public Integer getServiceGroup() {
		return serviceGroup;
	}

	public void setServiceGroup(Integer serviceGroup) {
		this.serviceGroup = serviceGroup;
	}

	@Column(name = "HOSTGR_EXT")
	public Integer getExternalHostGroup() {
		return externalHostGroup;
	}

	public void setExternalHostGroup(Integer hostGroupExternal) {
		this.externalHostGroup = hostGroupExternal;
	}

	@Column(name = "HOST_EXT")
	public Integer getExternalHost() {
		return externalHost;
	}

	public void setExternalHost(Integer hostExternal) {
		this.externalHost = hostExternal;
	}

	@Column(name = "HOSTGR_INT")
	public Integer getInternalHostGroup() {
		return internalHostGroup;
	}

	public void setInternalHostGroup(Integer hostGroupInternal) {
		this.internalHostGroup = hostGroupInternal;
	}

	@Column(name = "HOST_INT")
	public Integer getInternalHost() {
		return internalHost;
	}

	public void setInternalHost(Integer hostInternal) {
		this.internalHost = hostInternal;
	}

	@Column(name = "TIME_C")
	public Integer getTimeCatalog() {
		return timeCatalog;
	}

	public void setTimeCatalog(Integer timeCatalog) {
		this.timeCatalog = timeCatalog;
	}

	@Column(name = "TOS")
	public Integer getTos() {
		return tos;
	}

	public void setTos(Integer tos) {
		this.tos = tos;
	}

	@Column(name = "VLAN")
	public Integer getVlan() {
		return vlan;
	}

	public void setVlan(Integer vlan) {
		this.vlan = vlan;
	}

	@Column(name = "VLAN_GR")
	public Integer getVlanGroup() {
		return vlanGroup;
	}

	public void setVlanGroup(Integer vlanGroup) {
		this.vlanGroup = vlanGroup;
	}

	@Column(name = "GRE")
	public Integer getGre() {
		return gre;
	}

	public void setGre(Integer gre) {
		this.gre = gre;
	}

	@Column(name = "GRE_GR")
	public Integer getGreGroup() {
		return greGroup;
	}

	public void setGreGroup(Integer greGroup) {
		this.greGroup = greGroup;
	}

	@Column(name = "IFC_PORT")
	public Integer getIfcPort() {
		return ifcPort;
	}

	public void setIfcPort(Integer ifcPort) {
		this.ifcPort = ifcPort;
	}

	@Column(name = "IFC_GR")
	public Integer getIfcGroup() {
		return ifcGroup;
	}

	public void setIfcGroup(Integer ifcGroup) {
		this.ifcGroup = ifcGroup;
	}

	@Column(name = "TETHERING")
	public Integer getTethering() {
		return tethering;
	}

	public void setTethering(Integer tethering) {
		this.tethering = tethering;
	}

	@Column(name = "NEXT_HOP_AS")
	public Integer getNextHopAS() {
		return nextHopAS;
	}

	public void setNextHopAS(Integer nextHopAS) {
		this.nextHopAS = nextHopAS;
	}

	@Column(name = "DESTINATION_AS")
	public Integer getDestinationAS() {
		return destinationAS;
	}

	public void setDestinationAS(Integer destinationAS) {
		this.destinationAS = destinationAS;
	}

	@Column(name = "SOURCE_AS_PATH")
	public Integer getSourceASPath() {
		return sourceASPath;
	}

	public void setSourceASPath(Integer sourceASPath) {
		this.sourceASPath = sourceASPath;
	}

	@Column(name = "USER_SPECIFIC_SERVICE")
	public Integer getUserSpecificService() {
		return userSpecificService;
	}

	public void setUserSpecificService(Integer userSpecificService) {
		this.userSpecificService = userSpecificService;
	}

	@Column(name = "CLIENT_DEVICE")
	public Integer getClientDevice() {
		return clientDevice;
	}

	public void setClientDevice(Integer clientDevice) {
		this.clientDevice = clientDevice;
	}

	@Column(name = "CLIENT_DEVICE_GROUP")
	public Integer getClientDeviceGroup() {
		return clientDeviceGroup;
	}

	public void setClientDeviceGroup(Integer clientDeviceGroup) {
		this.clientDeviceGroup = clientDeviceGroup;
	}

	@Column(name = "QOE_RULE_DEF")
	public Integer getQoeRuleDef() {
		return qoeRuleDef;
	}

	public void setQoeRuleDef(Integer qoeRuleDef) {
		this.qoeRuleDef = qoeRuleDef;
	}

	@Column(name = "BGP_COMMUNITY")
	public Integer getBgpCommunity() {
		return bgpCommunity;
	}

	public void setBgpCommunity(Integer bgpCommunity) {
		this.bgpCommunity = bgpCommunity;
	}

	// The enum is mapped with @Column alone and no @Enumerated, so JPA stores it by ordinal
	// position. Inserting or reordering constants in CongestionStateEnum would change what
	// existing CONGESTION_STATE values decode to.
	@Column(name = "CONGESTION_STATE")
	public CongestionStateEnum getCongestionState() {
		return congestionState;
	}

	public void setCongestionState(CongestionStateEnum congestionState) {
		this.congestionState = congestionState;
	}

	// Cascade ALL carries persist, merge, remove and refresh from a filter to every link in the
	// set, so removing a filter also removes its TUBE2FILTER rows. With @JoinColumn on a
	// one-to-many, FILTER_ID lives in the TUBE2FILTER table, the same column that
	// Tube2FilterEntity maps as filterId. LAZY means the set is fetched on first access, which
	// needs an open persistence context.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, targetEntity = Tube2FilterEntity.class)
	@JoinColumn(name = "FILTER_ID", referencedColumnName = "ID")
	public Set<Tube2FilterEntity> getTube2Filters() {
		return tube2Filters;
	}

	public void setTube2Filters(Set<Tube2FilterEntity> tube2Filters) {
		// The set is stored as given, not copied, so later changes the caller makes to that set
		// act directly on this filter's links.
		this.tube2Filters = tube2Filters;
	}

	@Override
	public int hashCode() {
		// Folds the attributes in one fixed order with result = 31 * result + h, where a null
		// counts as 0 and an Integer contributes its own value. For example, if clientDevice is 2,
		// result goes from 1 to 31 * 1 + 2 = 33. If clientDeviceGroup is then null, it becomes 31
		// * 33 = 1023. Int arithmetic wraps silently on overflow.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.clientDevice == null) ? 0 : this.clientDevice.hashCode());
		result = prime * result + ((this.clientDeviceGroup == null) ? 0 : this.clientDeviceGroup.hashCode());
		result = prime * result + ((this.destinationAS == null) ? 0 : this.destinationAS.hashCode());
		result = prime * result + ((this.sourceASPath == null) ? 0 : this.sourceASPath.hashCode());
		result = prime * result + ((this.direction == null) ? 0 : this.direction.hashCode());
		result = prime * result + ((this.externalHost == null) ? 0 : this.externalHost.hashCode());
		result = prime * result + ((this.externalHostGroup == null) ? 0 : this.externalHostGroup.hashCode());
		result = prime * result + ((this.gre == null) ? 0 : this.gre.hashCode());
		result = prime * result + ((this.greGroup == null) ? 0 : this.greGroup.hashCode());
		result = prime * result + ((this.ifIndex == null) ? 0 : this.ifIndex.hashCode());
		result = prime * result + ((this.ifcGroup == null) ? 0 : this.ifcGroup.hashCode());
		result = prime * result + ((this.ifcPort == null) ? 0 : this.ifcPort.hashCode());
		result = prime * result + ((this.internalHost == null) ? 0 : this.internalHost.hashCode());
		result = prime * result + ((this.internalHostGroup == null) ? 0 : this.internalHostGroup.hashCode());
		result = prime * result + ((this.nextHopAS == null) ? 0 : this.nextHopAS.hashCode());
		result = prime * result + ((this.service == null) ? 0 : this.service.hashCode());
		result = prime * result + ((this.serviceGroup == null) ? 0 : this.serviceGroup.hashCode());
		result = prime * result + ((this.tethering == null) ? 0 : this.tethering.hashCode());
		result = prime * result + ((this.timeCatalog == null) ? 0 : this.timeCatalog.hashCode());
		result = prime * result + ((this.tos == null) ? 0 : this.tos.hashCode());
		// Set.hashCode sums its elements' hash codes, and Tube2FilterEntity keeps Object's
		// identity hash, so this term depends on which link instances are held. Reading the lazy
		// set here can also trigger its load.
		result = prime * result + ((this.tube2Filters == null) ? 0 : this.tube2Filters.hashCode());
		result = prime * result + ((this.userSpecificService == null) ? 0 : this.userSpecificService.hashCode());
		result = prime * result + ((this.vlan == null) ? 0 : this.vlan.hashCode());
		result = prime * result + ((this.vlanGroup == null) ? 0 : this.vlanGroup.hashCode());
		result = prime * result + ((this.qoeRuleDef == null) ? 0 : this.qoeRuleDef.hashCode());
		result = prime * result + ((this.bgpCommunity == null) ? 0 : this.bgpCommunity.hashCode());
		result = prime * result + ((this.congestionState == null) ? 0 : this.congestionState.hashCode());


		// The value depends on every mutable attribute. A filter changed while it is a HashSet
		// element or HashMap key stays filed under its old hash and is no longer found by lookups.
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Same instance short-cuts to true before any attribute is read.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of any subclass never equals a plain FilterEntity, in
		// either direction. super.equals is never called, so only the attributes declared in this
		// class decide the result.
		if (getClass() != obj.getClass())
			return false;
		FilterEntity other = (FilterEntity) obj;
		// Each block returns false when exactly one side is null or when both are set but differ.
		// For example, vlan 10 against a null vlan fails in the else branch, because
		// Integer.equals(null) is false. The checks follow the same order and the same attributes
		// as hashCode, which keeps equal filters at equal hash codes.
		if (this.clientDevice == null) {
			if (other.clientDevice != null)
				return false;
		} else if (!this.clientDevice.equals(other.clientDevice))
			return false;
		if (this.clientDeviceGroup == null) {
			if (other.clientDeviceGroup != null)
				return false;
		} else if (!this.clientDeviceGroup.equals(other.clientDeviceGroup))
			return false;
		if (this.destinationAS == null) {
			if (other.destinationAS != null)
				return false;
		} else if (!this.destinationAS.equals(other.destinationAS))
			return false;
		if (this.sourceASPath == null) {
			if (other.sourceASPath != null)
				return false;
		} else if (!this.sourceASPath.equals(other.sourceASPath))
			return false;
		if (this.direction == null) {
			if (other.direction != null)
				return false;
		} else if (!this.direction.equals(other.direction))
			return false;
		if (this.externalHost == null) {
			if (other.externalHost != null)
				return false;
		} else if (!this.externalHost.equals(other.externalHost))
			return false;
		if (this.externalHostGroup == null) {
			if (other.externalHostGroup != null)
				return false;
		} else if (!this.externalHostGroup.equals(other.externalHostGroup))
			return false;
		if (this.gre == null) {
			if (other.gre != null)
				return false;
		} else if (!this.gre.equals(other.gre))
			return false;
		if (this.greGroup == null) {
			if (other.greGroup != null)
				return false;
		} else if (!this.greGroup.equals(other.greGroup))
			return false;
		if (this.ifIndex == null) {
			if (other.ifIndex != null)
				return false;
		} else if (!this.ifIndex.equals(other.ifIndex))
			return false;
		if (this.ifcGroup == null) {
			if (other.ifcGroup != null)
				return false;
		} else if (!this.ifcGroup.equals(other.ifcGroup))
			return false;
		if (this.ifcPort == null) {
			if (other.ifcPort != null)
				return false;
		} else if (!this.ifcPort.equals(other.ifcPort))
			return false;
		if (this.internalHost == null) {
			if (other.internalHost != null)
				return false;
		} else if (!this.internalHost.equals(other.internalHost))
			return false;
		if (this.internalHostGroup == null) {
			if (other.internalHostGroup != null)
				return false;
		} else if (!this.internalHostGroup.equals(other.internalHostGroup))
			return false;
		if (this.nextHopAS == null) {
			if (other.nextHopAS != null)
				return false;
		} else if (!this.nextHopAS.equals(other.nextHopAS))
			return false;
		if (this.service == null) {
			if (other.service != null)
				return false;
		} else if (!this.service.equals(other.service))
			return false;
		if (this.serviceGroup == null) {
			if (other.serviceGroup != null)
				return false;
		} else if (!this.serviceGroup.equals(other.serviceGroup))
			return false;
		if (this.tethering == null) {
			if (other.tethering != null)
				return false;
		} else if (!this.tethering.equals(other.tethering))
			return false;
		if (this.timeCatalog == null) {
			if (other.timeCatalog != null)
				return false;
		} else if (!this.timeCatalog.equals(other.timeCatalog))
			return false;
		if (this.tos == null) {
			if (other.tos != null)
				return false;
		} else if (!this.tos.equals(other.tos))
			return false;
		// Link sets compare through Set.equals, which relies on Tube2FilterEntity's identity
		// equals. Two filters with otherwise equal attributes therefore match only if both sets
		// are null or both hold the very same link instances. This comparison also forces lazy
		// sets to load.
		if (this.tube2Filters == null) {
			if (other.tube2Filters != null)
				return false;
		} else if (!this.tube2Filters.equals(other.tube2Filters))
			return false;
		if (this.userSpecificService == null) {
			if (other.userSpecificService != null)
				return false;
		} else if (!this.userSpecificService.equals(other.userSpecificService))
			return false;
		if (this.vlan == null) {
			if (other.vlan != null)
				return false;
		} else if (!this.vlan.equals(other.vlan))
			return false;
		if (this.vlanGroup == null) {
			if (other.vlanGroup != null)
				return false;
		} else if (!this.vlanGroup.equals(other.vlanGroup))
			return false;
		if (this.qoeRuleDef == null) {
			if (other.qoeRuleDef != null)
				return false;
		} else if (!this.qoeRuleDef.equals(other.qoeRuleDef))
			return false;
		if (this.bgpCommunity == null) {
			if (other.bgpCommunity != null)
				return false;
		} else if (!this.bgpCommunity.equals(other.bgpCommunity))
			return false;
		// Enum constants are singletons, so equals here amounts to an identity check.
		if (this.congestionState == null) {
			if (other.congestionState != null)
				return false;
		} else if (!this.congestionState.equals(other.congestionState))
			return false;

		// Reached only after all 27 attribute checks have passed.
		return true;
	}

	@Override
	public String toString() {
		// Appends each attribute as name=value, in declaration order rather than the equals order,
		// and nulls print as "null". Appending tube2Filters calls the set's toString. That loads
		// the set if it is still lazy and prints each link in Object's default class@hash form.
		StringBuilder builder = new StringBuilder();
		builder.append("FilterEntity [ifIndex=");
		builder.append(ifIndex);
		builder.append(", direction=");
		builder.append(direction);
		builder.append(", service=");
		builder.append(service);
		builder.append(", serviceGroup=");
		builder.append(serviceGroup);
		builder.append(", externalHostGroup=");
		builder.append(externalHostGroup);
		builder.append(", externalHost=");
		builder.append(externalHost);
		builder.append(", internalHostGroup=");
		builder.append(internalHostGroup);
		builder.append(", internalHost=");
		builder.append(internalHost);
		builder.append(", timeCatalog=");
		builder.append(timeCatalog);
		builder.append(", tos=");
		builder.append(tos);
		builder.append(", vlan=");
		builder.append(vlan);
		builder.append(", vlanGroup=");
		builder.append(vlanGroup);
		builder.append(", gre=");
		builder.append(gre);
		builder.append(", greGroup=");
		builder.append(greGroup);
		builder.append(", ifcPort=");
		builder.append(ifcPort);
		builder.append(", ifcGroup=");
		builder.append(ifcGroup);
		builder.append(", tethering=");
		builder.append(tethering);
		builder.append(", nextHopAS=");
		builder.append(nextHopAS);
		builder.append(", destinationAS=");
		builder.append(destinationAS);
		builder.append(", sourceASPath=");
		builder.append(sourceASPath);
		builder.append(", userSpecificService=");
		builder.append(userSpecificService);
		builder.append(", clientDevice=");
		builder.append(clientDevice);
		builder.append(", clientDeviceGroup=");
		builder.append(clientDeviceGroup);
		builder.append(", qoeRuleDef=");
		builder.append(qoeRuleDef);
		builder.append(", bgpCommunity=");
		builder.append(bgpCommunity);
		builder.append(", tube2Filters=");
		builder.append(tube2Filters);
		builder.append(", congestionState=");
		builder.append(congestionState);
		builder.append("]");
		return builder.toString();
	}

}
