/*
 * JPA entity for one PROTOCOLS_PORTS row: a port range from portFrom to portTo, linked to a
 * ProtocolLibEntity through PROTO_LIB_ID. The mapping annotations sit on the getters, so the
 * persistence provider reaches state through the accessors. The ID column maps the inherited id
 * field, and its value comes from database identity generation. Equality, hashing and toString use
 * only the two port bounds.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table( name = "PROTOCOLS_PORTS" )
public class ProtocolPortEntity extends CommonDTO
{
	private static final long serialVersionUID = 1L;
	
	private Integer portFrom;
	private Integer portTo;
	/**
	 * Many-to-one, so several port rows can point at the same protocol library entry.
	 */
	private ProtocolLibEntity protocolLibEntity;
	
	/**
	 * @return the id
	 */
	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	@Column( name = "ID" )
	
	public Integer getId()
	{
		// id is not declared here but inherited; with IDENTITY generation the database supplies it
		// when the row is inserted.
		return id;
	}
	
	/**
	 * @return the portFrom
	 */
	@Column( name = "PORT_FROM" )
	public Integer getPortFrom()
	{
		return portFrom;
	}

	/**
	 * @param portFrom
	 *            the portFrom to set
	 */
	public void setPortFrom( Integer portFrom )
	{
		this.portFrom = portFrom;
	}

	/**
	 * @return the portTo
	 */
	@Column( name = "PORT_TO" )
	public Integer getPortTo()
	{
		return portTo;
	}

	/**
	 * @param portTo
	 *            the portTo to set
	 */
	public void setPortTo( Integer portTo )
	{
		this.portTo = portTo;
	}

	/**
	 * @return the protocolLibEntity
	 */
	@ManyToOne
	@JoinColumn( name = "PROTO_LIB_ID" )
	public ProtocolLibEntity getProtocolLibEntity()
	{
		return protocolLibEntity;
	}

	/**
	 * @param protocolLibEntity the protocolLibEntity to set
	 */
	public void setProtocolLibEntity( ProtocolLibEntity protocolLibEntity )
	{
		this.protocolLibEntity = protocolLibEntity;
	}

	@Override
	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		// Uses the same two fields as equals, with a null bound counting as 0. Example: portFrom
		// 80 and portTo 80 give 31*(31*1+80)+80 = 3521; both bounds null give 961.
		result = prime * result + ( ( portFrom == null ) ? 0 : portFrom.hashCode() );
		result = prime * result + ( ( portTo == null ) ? 0 : portTo.hashCode() );
		return result;
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
	        return true;
	    }
	     
	    if (obj == null) {
	        return false;
	    }
	     
	    // instanceof rather than a getClass check lets subclasses compare equal to this type.
	    if (!(obj instanceof ProtocolPortEntity)) {
	        return false;
	    }
	     
	    ProtocolPortEntity other = (ProtocolPortEntity) obj;
	     
	    // Bounds compare by Integer.equals, and two nulls count as equal. id and protocolLibEntity
	    // are not compared, so two rows with the same range but different protocols are equal and
	    // a HashSet keeps only one of them.
	    if (portFrom == null) {
	        if (other.portFrom != null) {
	            return false;
	        }
	     
	    } else if (!portFrom.equals(other.portFrom)) {
	        return false;
	    }
	     
	    if (portTo == null) {
	        if (other.portTo != null) {
	            return false;
	        }
	     
	    } else if (!portTo.equals(other.portTo)) {
	        return false;
	    }
	     
	    return true;
	}
	
	@Override
	public String toString()
	{
		// Only the bounds are printed; protocolLibEntity is not touched.
		StringBuilder builder = new StringBuilder();
		builder.append( "ProtocolPortEntity [" );
		builder.append( "portFrom=" );
		builder.append( portFrom );
		builder.append( ", portTo=" );
		builder.append( portTo );
		builder.append( "]" );
		return builder.toString();
	}
}
