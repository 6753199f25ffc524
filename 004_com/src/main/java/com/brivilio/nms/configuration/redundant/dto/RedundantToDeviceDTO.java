/*
 * Holds one link between a device and a redundant unit, with the device's role in that unit, as a
 * serializable value object. The isIdentical method compares the three payload fields, and equals
 * adds the id on top of that. The hashCode method mixes all four fields. The clone method rebuilds
 * the object through its setters.
 */
package com.brivilio.nms.configuration.redundant.dto;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class RedundantToDeviceDTO implements Serializable {

	/**
	 * Role codes. The setRole method does not check that a value is one of them.
	 */
	public static final int ROLE_PRIMARY=0;
    public static final int ROLE_SECONDARY=1;
    public static final int ROLE_INDETERMINATE=2;
    public static final int ROLE_UNKNOWN=255;

	
    private Integer id;
    private Integer deviceId;
    private Integer redundantUnitId;
    private Integer role;
   
    
    
    public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getRedundantUnitId() {
		return redundantUnitId;
	}

	public void setRedundantUnitId(Integer redundantUnitId) {
		this.redundantUnitId = redundantUnitId;
	}

	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	@Override
    public String toString()
    {
        // Prints as, for example, RedundantToDeviceDTO{id=5 deviceId=3 redundantUnitId=1 role=0};
        // a null field prints as null.
        StringBuffer str = new StringBuffer();
        str.append( ClassUtils.getShortClassName( this.getClass() ) );
        str.append( "{id=" + getId() );
        str.append( " deviceId=" + getDeviceId());
        str.append( " redundantUnitId=" + getRedundantUnitId());
        str.append( " role=" + getRole());
        str.append( "}" );
        return str.toString();
    }
    
	public boolean equals(Object other)
    {
        // Two objects are equal only when their ids match, with two nulls counting as a match, and
        // isIdentical also holds.
        if ( (this == other ) ) return true;
		if ( (other instanceof RedundantToDeviceDTO) ) {
			RedundantToDeviceDTO that = (RedundantToDeviceDTO) other;
            boolean lEquals = true;
            if (id == null) lEquals = lEquals  && that.id == null;
            else lEquals = lEquals  && (id.equals(that.id) );
            lEquals = lEquals && isIdentical(that);
            return lEquals;
        }
		else {
            return false;
        }
    }

	
	/**
	 * Ignores id, so two objects with different ids but the same device, unit and role count as
	 * identical while not being equal.
	 */
	public boolean isIdentical(Object other)
    {
        if ( (other instanceof RedundantToDeviceDTO) ) {
            RedundantToDeviceDTO that = (RedundantToDeviceDTO) other;
            boolean lEquals = true;
            if (deviceId == null) lEquals = lEquals && that.deviceId==null;
            else lEquals = lEquals && (deviceId.equals(that.deviceId) );
            if (redundantUnitId == null) lEquals = lEquals && that.redundantUnitId==null;
            else lEquals = lEquals && (redundantUnitId.equals(that.redundantUnitId) );
            if (role == null) lEquals = lEquals && that.role==null;
            else lEquals = lEquals && (role.equals(that.role) );
            return lEquals;
        }
        else {
            return false;
        }
    }
    
	public int hashCode()
    {
        // Uses the same four fields as equals, so equal objects hash alike. With all fields null
        // the result is 17, 629, 23273, 861101, 31860737.
        int result = 17;
        result = 37 * result + ( (id  != null ) ? id.hashCode() : 0 );  
        result = 37 * result + ( (deviceId  != null ) ? deviceId.hashCode() : 0 );
        result = 37 * result + ( (redundantUnitId  != null ) ? redundantUnitId.hashCode() : 0 );
        result = 37 * result + ( (role  != null ) ? role.hashCode() : 0 );
        return result;
    }
	
	public RedundantToDeviceDTO clone() throws CloneNotSupportedException{
        // Copies the Integer references; Integer is immutable, so sharing them is harmless. The
        // declared exception is never thrown here.
        RedundantToDeviceDTO copy = new RedundantToDeviceDTO();
        copy.setId(id);
        copy.setDeviceId(deviceId);
        copy.setRedundantUnitId(redundantUnitId);
        copy.setRole(role);
        return copy;
	}
}
