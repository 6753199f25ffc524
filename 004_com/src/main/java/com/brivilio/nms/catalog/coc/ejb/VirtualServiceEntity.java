/*
 * Maps a VS_CAT row that describes a virtual service with its admin state, access right, ordering
 * and steering settings. It owns three eagerly loaded collections: members, coc applications and
 * L4 ports. Every named query filters out rows whose ADMIN value is 3, so the lookups by name,
 * local id or id list never return them. Each collection is mapped by the child's
 * virtualServiceEntity reference, and all persistence operations cascade from the service to its
 * children.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Class to map virtual service DTO object in DB
 */
@Entity
@Table(name = "VS_CAT")
@NamedQueries( { @NamedQuery(name = "VirtualServiceEntity.findAll", query = "SELECT c FROM VirtualServiceEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "VirtualServiceEntity.findByName", query = "SELECT c FROM VirtualServiceEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "VirtualServiceEntity.findByLocalId", query = "SELECT c FROM VirtualServiceEntity c WHERE c.localId = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "VirtualServiceEntity.findByIds", query = "SELECT c FROM VirtualServiceEntity c WHERE c.id in(:idList) AND c.admin <> 3") })
public class VirtualServiceEntity extends CommonEntity
{

	private Integer localId;
	// A new service starts with admin on and the super provisioning access right, and dynamic
	// activation starts at 0.
	private Integer admin = DTOConstants.ADMIN_ON;
	private Integer accessRight = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;
	private String description;
	private L4ConnectionStateEnum l4ConnectState;
	private Integer executionOrder;
	private Integer isDynamicActivationEnabled = 0;

	private Set<VSMemberEntity> vsMembers;
	private Set<CocApplicationEntity> cocApplicationDTOs;
	private Set<L4PortEntity> l4Ports;

	// This field is package-private and defaults to IGNORE. Like l4ConnectState, it is mapped
	// without Enumerated, so JPA stores the enum's ordinal, and reordering the enum constants
	// would change what stored rows mean.
	FallbackSteeringModeEnum fallbackSteeringMode = FallbackSteeringModeEnum.IGNORE;

	@Override
	public boolean equals(Object obj)
	{
		LogUtils.error(getClass(), "Error: method equals of VirtualServiceEntity is not implemented!");
		return false;
	}

	/**
	 * @return the name
	 */
	@Column(name = "NAME")
	public String getName()
	{
		return name;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight()
	{
		return accessRight;
	}

	public void setAccessRight(Integer accessRight)
	{
		this.accessRight = accessRight;
	}

	// The eager fetch loads every member together with the service, and cascade ALL carries
	// persist, merge and remove down to the members. Adding a member to this set does not by
	// itself fill VS_ID; the member's virtualServiceEntity must also point back to this service.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "virtualServiceEntity")
	public Set<VSMemberEntity> getVsMembers()
	{
		return vsMembers;
	}

	public void setVsMembers(Set<VSMemberEntity> vsMembers)
	{
		this.vsMembers = vsMembers;
	}

	/**
	 * @return the localId
	 */
	@Column(name = "LOCAL_ID")
	public Integer getLocalId()
	{
		return localId;
	}

	public void setLocalId(Integer localId)
	{
		this.localId = localId;
	}

	/**
	 * @return admin status for this VS
	 */
	@Column(name = "ADMIN")
	public Integer getAdmin()
	{
		return admin;
	}

	public void setAdmin(Integer admin)
	{
		this.admin = admin;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	// This uses the same eager, cascading mapping as vsMembers, backed by each application's
	// virtualServiceEntity reference.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "virtualServiceEntity")
	public Set<CocApplicationEntity> getCocApplicationDTOs()
	{
		return cocApplicationDTOs;
	}

	public void setCocApplicationDTOs(Set<CocApplicationEntity> cocApplicationDTOs)
	{
		this.cocApplicationDTOs = cocApplicationDTOs;
	}

	// This uses the same eager, cascading mapping as vsMembers; each port's virtualServiceEntity
	// reference owns the VS_ID column.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "virtualServiceEntity")
	public Set<L4PortEntity> getL4Ports()
	{
		return l4Ports;
	}

	public void setL4Ports(Set<L4PortEntity> l4Ports)
	{
		this.l4Ports = l4Ports;
	}

	@Column(name = "L4_CONNECTION_STATE")
	public L4ConnectionStateEnum getL4ConnectState()
	{
		return l4ConnectState;
	}

	public void setL4ConnectState(L4ConnectionStateEnum l4ConnectState)
	{
		this.l4ConnectState = l4ConnectState;
	}

	@Column(name = "EXECUTION_ORDER")
	public Integer getExecutionOrder()
	{
		return executionOrder;
	}

	public void setExecutionOrder(Integer executionOrder)
	{
		this.executionOrder = executionOrder;
	}
	
	@Column(name = "FALLBACK_STEERING_MODE")
	public FallbackSteeringModeEnum getFallbackSteeringMode()
	{
		return fallbackSteeringMode;
	}

	public void setFallbackSteeringMode(FallbackSteeringModeEnum fallbackSteeringMode)
	{
		this.fallbackSteeringMode = fallbackSteeringMode;
	}

	public String toString()
	{
		StringBuilder result = new StringBuilder();

		result.append("******** [VirtualServiceEntity] ********");
		result.append(" id : " + id);
		result.append(" name : " + name);
		result.append(" description : " + description);
		result.append(" access right : " + accessRight);
		result.append(" localId : " + localId);
		result.append(" dynamic activation : " + isDynamicActivationEnabled);
		// executionOrder is appended with no label, directly after the dynamic activation value.
		if (executionOrder != null)
		{
			result.append(executionOrder);
		}

		// Null collections, as on a service whose children were never set, are skipped. The member
		// and port toString methods print ids rather than their parent, so printing those children
		// does not lead back into this service.
		if (vsMembers != null)
		{
			for (VSMemberEntity element : vsMembers)
			{
				result.append(element);
			}
		}
		if (cocApplicationDTOs != null)
		{
			for (CocApplicationEntity element : cocApplicationDTOs)
			{
				result.append(element);
			}
		}
		if (l4Ports != null)
		{
			for (L4PortEntity element : l4Ports)
			{
				result.append(element);
			}
		}
		result.append("***************************************");
		return result.toString();
	}

	@Column(name = "DYNAMIC_ACTIVATION")
	public Integer getIsDynamicActivationEnabled()
	{
		return isDynamicActivationEnabled;
	}

	public void setIsDynamicActivationEnabled(Integer isDynamicActivationEnabled)
	{
		this.isDynamicActivationEnabled = isDynamicActivationEnabled;
	}

	@Override
	public int hashCode()
	{
		return 0;
	}
}
