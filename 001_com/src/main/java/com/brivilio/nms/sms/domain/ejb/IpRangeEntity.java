/*
 * JPA entity for one row of IP_RANGE, an identifier that belongs to a routing map. The type value
 * selects which columns hold data: label, IPv4 range in ip1 and ip2, IPv4 subnet in ip1 and
 * netMask, or IPv6 range in ipv6From and ipv6To. Mapping annotations sit on the getters, so JPA
 * uses property access. changeStatus and oldSMPId are transient and are not persisted. equals and
 * hashCode use the id and the stored value columns, but not the routing map or the transient
 * fields.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.enterprise.init.web.NmsWebIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.ClassUtils;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name="IP_RANGE")
@NamedQueries({
    // getIdsByRoutingMapId follows the ROUTING_MAP_ID join to list the range ids of one routing
    // map, passed as positional parameter 1.
    @NamedQuery(name="IpRangeEntity.findAll", query="SELECT c FROM IpRangeEntity c"),
    @NamedQuery(name="IpRangeEntity.getIdsByRoutingMapId", query="SELECT c.id FROM IpRangeEntity c WHERE c.routingMapEntity.id = ?1")
})

public class IpRangeEntity implements Serializable
{
	private static final long serialVersionUID = -4164418686774355414L;

	// Codes stored in TYPE. They are Integer objects, so callers compare them with equals, as
	// NetworkDomainParamsExtractor does.
	public static Integer ADDRESS_TYPE_LABEL = 0;
	public static Integer ADDRESS_TYPE_RANGE = 1;
    public static Integer ADDRESS_TYPE_SUBNET = 2;
	public static Integer ADDRESS_TYPE_SINGLE = 3;
    public static Integer ADDRESS_TYPE_IPV6_RANGE = 4;
	
	// All persisted fields start as null, so an unsaved range has no id.
	Integer id = null;
	Integer type = null;
	String label = null;
	Integer ip1 = null;
	Integer ip2 = null;
    String ipv6From = null;
    String ipv6To = null;
	Integer netMask = null;
	
	// Starts as the untouched status and is never written to the table, so a range loaded from the
	// database has this value until a caller sets another.
	Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	
	// Back-reference to the owning routing map; its getter carries @IgnoreProperty, which keeps it
	// out of CXF Aegis binding.
	@NmsWebIgnore
	RoutingMapEntity routingMapEntity;

    Integer oldSMPId;
	
	public IpRangeEntity()
	{
	}
	
    // With IDENTITY generation, the database assigns the id on insert, so it stays null until the
    // entity is persisted.
    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name="ID")
	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}

	// Owning side of the link to the routing map, stored in the ROUTING_MAP_ID foreign-key column.
	@ManyToOne
	@JoinColumn(name="ROUTING_MAP_ID")
	@IgnoreProperty
	public RoutingMapEntity getRoutingMapEntity()
	{
		return routingMapEntity;
	}
	
	public void setRoutingMapEntity(RoutingMapEntity routingMapEntity)
	{
		this.routingMapEntity = routingMapEntity;
	}

	@Column(name="IP1")
	public Integer getIp1()
	{
		return ip1;
	}
	public void setIp1(Integer ip1)
	{
		this.ip1 = ip1;
	}

	@Column(name="IP2")
	public Integer getIp2()
	{
		return ip2;
	}
	public void setIp2(Integer ip2)
	{
		this.ip2 = ip2;
	}

	@Column(name="NET_MASK")
	public Integer getNetMask()
	{
		return netMask;
	}
	public void setNetMask(Integer netMask)
	{
		this.netMask = netMask;
	}

	@Column(name="TYPE")
	public Integer getType()
	{
		return type;
	}
	public void setType(Integer type)
	{
		this.type = type;
	}

	@Column(name="LABEL")
	public String getLabel()
	{
		return label;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}

    @Column(name="IPV6_FROM")
    public String getIpv6From()
    {
        return ipv6From;
    }
    public void setIpv6From(String ipv6From)
    {
        this.ipv6From = ipv6From;
    }

    @Column(name="IPV6_TO")
    public String getIpv6To()
    {
        return ipv6To;
    }
    public void setIpv6To(String ipv6To)
    {
        this.ipv6To = ipv6To;
    }
	
	// Not mapped to a column; it carries the edit state used to decide what is audited.
	@Transient
	public Integer getChangeStatus()
	{
		return changeStatus;
	}
	public void setChangeStatus(Integer changeStatus)
	{
		this.changeStatus = changeStatus;
	}

	// Also transient; it only travels with the object in memory.
	@Transient
	public Integer getOldSMPId()
	{
		return oldSMPId;
	}
	public void setOldSMPId(Integer oldSMPId)
	{
		this.oldSMPId = oldSMPId;
	}
	
	
	// ip1, ip2 and netMask are hashed through their decimal strings, which still agrees with
	// equals, because equal Integers give equal strings. The id is included, so the hash changes
	// once the database assigns an id.
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((ip1 == null) ? 0 : String.valueOf(ip1).hashCode());
		result = prime * result + ((ip2 == null) ? 0 : String.valueOf(ip2).hashCode());
        result = prime * result + ((ipv6From == null) ? 0 : ipv6From.hashCode());
        result = prime * result + ((ipv6To == null) ? 0 : ipv6To.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((netMask == null) ? 0 : String.valueOf(netMask).hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	// Requires the exact same class and compares every field null-safely. Two unsaved ranges with
	// identical values are equal; changeStatus, oldSMPId and the routing map are ignored.
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		IpRangeEntity other = (IpRangeEntity) obj;
		if (id == null) 
		{
			if (other.id != null) return false;
		} 
		else if (!id.equals(other.id))
			return false;
		if (ip1 == null) 
		{
			if (other.ip1 != null) return false;
		} 
		else if (!ip1.equals(other.ip1))
			return false;
		if (ip2 == null) 
		{
			if (other.ip2 != null) return false;
		} 
		else if (!ip2.equals(other.ip2))
			return false;
        if (ipv6From == null)
        {
            if (other.ipv6From != null) return false;
        }
        else if (!ipv6From.equals(other.ipv6From))
            return false;
        if (ipv6To == null)
        {
            if (other.ipv6To != null) return false;
        }
        else if (!ipv6To.equals(other.ipv6To))
            return false;
		if (label == null) 
		{
			if (other.label != null) return false;
		} 
		else if (!label.equals(other.label))
			return false;
		if (netMask == null) 
		{
			if (other.netMask != null) return false;
		} 
		else if (!netMask.equals(other.netMask))
			return false;
		if (type == null) 
		{
			if (other.type != null) return false;
		} 
		else if (!type.equals(other.type))
			return false;
		return true;
	}		

	// Lists the value fields and changeStatus, but omits routingMapEntity and oldSMPId.
	@Override
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append(ClassUtils.getShortClassName(this.getClass()));
		result.append("{id=" + id);
		result.append(" type=" + type);
		result.append(" label=" + label);
		result.append(" ip1=" + ip1);
		result.append(" ip2=" + ip2);
        result.append(" ipv6From=" + ipv6From);
        result.append(" ipv6To=" + ipv6To);
		result.append(" netMask=" + netMask);
		result.append(" changeStatus=" + changeStatus);
		result.append("}");
		return result.toString();
	}
}
