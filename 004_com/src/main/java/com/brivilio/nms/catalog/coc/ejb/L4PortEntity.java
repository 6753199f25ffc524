/*
 * Maps one row of COC_L4_PORT: a port number with a protocol type, a direction and a steering
 * mode, tied to a coc and to a virtual service. The integer constants are the stored codes for
 * type, direction and steering mode. The COC_ID and VS_ID foreign keys are written through the
 * cocEntity and virtualServiceEntity relationships. cocId and vsId are read-only mirrors of those
 * same columns and are filled when a row is loaded. equals, hashCode and clone work on the scalar
 * values, not on the related entities.
 */
package com.brivilio.nms.catalog.coc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * Class for persistent L4 information data object for a given coc
 * 
 */
@Entity()
@Table(name = "COC_L4_PORT")
@NamedQueries( {
		// Both queries return whole entities. The second binds the coc key as positional parameter
		// 1 against the read-only cocId mirror, so it matches on the stored COC_ID value.
		@NamedQuery(name = "L4PortEntity.findAllL4Ports", query = "SELECT c FROM L4PortEntity c"),
        @NamedQuery(name = "L4PortEntity.findL4PortByCocId", query = "SELECT c FROM L4PortEntity c WHERE c.cocId = ?1") })
public class L4PortEntity extends CommonEntity
{
	// direction
	public static final Integer INTERNAL_DIRECTION = 0;
	public static final Integer EXTERNAL_DIRECTION = 1;

	// type
	public static final Integer TYPE_TCP = 0;
	public static final Integer TYPE_UDP = 1;

    //steering mode
    public static final Integer NONE_STEERING = 0;
    public static final Integer BIDIRECTIONAL_STEERING = 1;
    public static final Integer CLIENT2SERVER_STEERING = 2;
    public static final Integer SERVER2CLIENT_STEERING = 3;

	// attributes
	private Integer type = TYPE_TCP;
	private Integer tcpPort;
	private Integer direction;
    // A new entity starts as TCP with bidirectional steering, while direction and port stay null
    // until they are set.
    private Integer steeringMode = BIDIRECTIONAL_STEERING;
	private Integer cocId;
	private Integer vsId;

	// To link a port to its coc and virtual service, set these references rather than cocId or
	// vsId, because the provider takes the foreign key values from them.
	private CocEntity cocEntity = null;
	private VirtualServiceEntity virtualServiceEntity = null;

	// This is the owning side of the l4Ports collection in VirtualServiceEntity. Putting the
	// mapping annotations on getters gives this entity property access, and IgnoreProperty keeps
	// the link out of the Aegis type mapping.
	@ManyToOne
	@JoinColumn(name = "VS_ID")
	@IgnoreProperty
	public VirtualServiceEntity getVirtualServiceEntity()
	{
		return virtualServiceEntity;
	}

	public void setVirtualServiceEntity(VirtualServiceEntity virtualServiceEntity)
	{
		this.virtualServiceEntity = virtualServiceEntity;
	}

	@ManyToOne
	@JoinColumn(name = "COC_ID")
	@IgnoreProperty
	public CocEntity getCocEntity()
	{
		return cocEntity;
	}

	public void setCocEntity(CocEntity cocEntity)
	{
		this.cocEntity = cocEntity;
	}

	@Column(name = "PORT")
	public Integer getTcpPort()
	{
		return tcpPort;
	}

	public void setTcpPort(Integer tcpPort)
	{
		this.tcpPort = tcpPort;
	}

	@Column(name = "DIRECTION")
	public Integer getDirection()
	{
		return direction;
	}

	public void setDirection(Integer direction)
	{
		this.direction = direction;
	}

    @Column(name = "STEERING_MODE")
    public Integer getSteeringMode()
    {
        return steeringMode;
    }

    public void setSteeringMode(Integer steeringMode)
    {
        this.steeringMode = steeringMode;
    }

	// The column is neither insertable nor updatable because cocEntity already maps COC_ID. A
	// value passed to setCocId is not written, and the stored key replaces it when the row is read
	// again.
	@Column(name = "COC_ID", insertable = false, updatable = false)
	public Integer getCocId()
	{
		return cocId;
	}

	public void setCocId(Integer cocId)
	{
		this.cocId = cocId;
	}

	// This is the same kind of read-only mirror as cocId, here of the VS_ID column owned by
	// virtualServiceEntity.
	@Column(name = "VS_ID", insertable = false, updatable = false)
	public Integer getVsId()
	{
		return vsId;
	}

	public void setVsId(Integer vsId)
	{
		this.vsId = vsId;
	}

	@Column(name = "TYPE")
	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	@Override
	public int hashCode()
	{
		// The two direction constants go in first and give every instance the same starting value;
		// each scalar field is then folded in with the multiplier 31. changeStatus is left out,
		// which still keeps equal objects at equal hashes because equals only adds conditions.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((EXTERNAL_DIRECTION == null) ? 0 : EXTERNAL_DIRECTION.hashCode());
		result = prime * result + ((INTERNAL_DIRECTION == null) ? 0 : INTERNAL_DIRECTION.hashCode());
		result = prime * result + ((cocId == null) ? 0 : cocId.hashCode());
		result = prime * result + ((direction == null) ? 0 : direction.hashCode());
		result = prime * result + ((tcpPort == null) ? 0 : tcpPort.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((vsId == null) ? 0 : vsId.hashCode());
        result = prime * result + ((steeringMode == null) ? 0 : steeringMode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		L4PortEntity other = (L4PortEntity) obj;

		if (EXTERNAL_DIRECTION == null)
		{
			if (EXTERNAL_DIRECTION != null)
				return false;
		}
		else if (!EXTERNAL_DIRECTION.equals(EXTERNAL_DIRECTION))
			return false;
		if (INTERNAL_DIRECTION == null)
		{
			if (INTERNAL_DIRECTION != null)
				return false;
		}
		else if (!INTERNAL_DIRECTION.equals(INTERNAL_DIRECTION))
			return false;
		// Each field is compared in turn, and a null on this side matches only a null on the
		// other. id and lastChange are not compared, so two rows with different ids but the same
		// values count as equal.
		if (cocId == null)
		{
			if (other.cocId != null)
				return false;
		}
		else if (!cocId.equals(other.cocId))
			return false;
		if (direction == null)
		{
			if (other.direction != null)
				return false;
		}
		else if (!direction.equals(other.direction))
			return false;
		if (tcpPort == null)
		{
			if (other.tcpPort != null)
				return false;
		}
		else if (!tcpPort.equals(other.tcpPort))
			return false;
		if (type == null)
		{
			if (other.type != null)
				return false;
		}
		else if (!type.equals(other.type))
			return false;
		if (vsId == null)
		{
			if (other.vsId != null)
				return false;
		}
		else if (!vsId.equals(other.vsId))
			return false;
        if (steeringMode == null)
        {
            if (other.steeringMode != null)
                return false;
        }
        else if (!steeringMode.equals(other.steeringMode))
            return false;
		// changeStatus takes part here, so a copy whose status has since been changed no longer
		// equals its source.
		if (!changeStatus.equals(other.changeStatus))
			return false;
		return true;
	}

	public String toString()
	{
		StringBuilder result = new StringBuilder();

		result.append("******** [CocApplicationEntity] ********");
		result.append(" id : " + id);
		result.append(" cocId : " + cocId);
		result.append(" vsId : " + vsId);
		result.append(" type : " + type);
		result.append(" port : " + tcpPort);
		result.append(" direction :" + direction);
        result.append(" steering :" + steeringMode);

		result.append("***************************************");
		return result.toString();
	}

	public Object clone() throws CloneNotSupportedException
	{
		// The copy is built through the setters instead of super.clone, so this method never
		// throws CloneNotSupportedException. The cocEntity and virtualServiceEntity references are
		// not copied and stay null, so the copy holds only the mirrored ids.
		L4PortEntity copy = new L4PortEntity();

		copy.setChangeStatus(this.changeStatus);
		copy.setId(this.id);
		copy.setLastChange(this.lastChange);
		copy.setCocId(this.cocId);
		copy.setVsId(this.vsId);
		copy.setType(this.type);
		copy.setTcpPort(this.tcpPort);
		copy.setDirection(this.direction);
        copy.setSteeringMode(this.steeringMode);

		return copy;
	}

}
