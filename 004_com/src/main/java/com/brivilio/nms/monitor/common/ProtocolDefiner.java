/*
 * Identifies a service protocol for filtering by a service type (0 to 4) and a service value. The
 * two can be packed into one int id with the type in the upper 16 bits and the value in the lower
 * 16. A member type marks a primary member, a secondary member or a group, and an extra flag is
 * kept as isUds. Constructors chain from (type, value) up to the six-argument form, with a
 * separate path that splits a packed id. equals, hashCode, clone and setContent each work from
 * these same values.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * This class is used to store information about service protocol types.
 * For example, it can be IP protocol or non-IP protocol.
 * In addition, it can define the protocol of specific internal service in
 * entity of service id. 
 */
public class ProtocolDefiner 
extends FilterDefiner {
    
    /**
     * Default for type and value; only the all-others constructor leaves them at -1.
     */
    public final static int UNDEFINED_SEVICE = -1;
    
    /**
     * Service type codes. The two-argument constructor accepts only 0 through UDP_TRAFFIC_TYPE, so
     * a type above 4 is rejected by every constructor that chains through it.
     */
    public final static int EXISTING_IN_SERVICE_CATALOG_TYPE = 0;
    public final static int NON_IP_TYPE = 1;
    public final static int IP_TRAFFIC_NON_TCP_OR_UDP_TYPE = 2;
    public final static int TCP_TRAFFIC_TYPE = 3;
    public final static int UDP_TRAFFIC_TYPE = 4;
    /**
     * Member type codes form their own numbering, separate from the service types. GROUP is the
     * only one that changes the comparison string and toString.
     */
    public final static int PRIMARY_MEMBER = 1;
    public final static int SECONDARY_MEMBER = 2;
    public final static int GROUP = 3;
    
    /**
     * Catalog-facing names that reuse the traffic type codes 2, 3 and 4.
     */
    public final static int ALL_IP_SEVICE_CATALOG_TYPE = IP_TRAFFIC_NON_TCP_OR_UDP_TYPE;
    public final static int OTHER_TCP_SEVICE_CATALOG_TYPE = TCP_TRAFFIC_TYPE;
    public final static int OTHER_UDP_SEVICE_CATALOG_TYPE = UDP_TRAFFIC_TYPE;
    
    /** Service type */
    private int serviceType = UNDEFINED_SEVICE;
    
    /** Service value  */
    private int serviceValue = UNDEFINED_SEVICE; 
    
    /** Member type */
    private int memberType = PRIMARY_MEMBER;
    
    /** Flag indicated UDS protocol type */
    private boolean isUds = false;

    public ProtocolDefiner(boolean allOthers) {
        if (allOthers) {
            super.initAllOthers();
        }
    }
    
	public ProtocolDefiner(int serviceType,int serviceValue) {
	    // Only the type is range-checked, e.g. 5 or -1 throws IllegalArgumentException; the
	    // service value is accepted as given.
	    if( serviceType < 0 || serviceType > UDP_TRAFFIC_TYPE ) {
	    	throw new IllegalArgumentException("The serviceType must not be less then 0 or more then "+
	    			UDP_TRAFFIC_TYPE);
	    }		
		this.serviceType = serviceType;
		this.serviceValue = serviceValue;
	}
	
	public ProtocolDefiner(int serviceType,int serviceValue,String name) {
		this(serviceType,serviceValue);
		this.name = name;
	}	
	
	public ProtocolDefiner(int serviceType,int serviceValue,String name, String pathName) {
		this(serviceType,serviceValue,name);
		this.pathName = pathName;
	}
		
	public ProtocolDefiner(int serviceType,int serviceValue,String name, String pathName, int memberType) {
		this(serviceType,serviceValue,name,pathName);
		this.memberType = memberType;
	}
	
    public ProtocolDefiner(int serviceType, int serviceValue, String name, String pathName, int memberType,
			boolean isUds) {
		this(serviceType,serviceValue,name,pathName,memberType);
		this.isUds = isUds;
	}

	/**
	 * Splits a packed id, e.g. 196688 (0x00030050) gives type 3 and value 80. This path skips the
	 * type range check, and the unsigned shift turns a negative id into a type of 32768 or more.
	 */
	public ProtocolDefiner(int serviceId) {
		this.serviceType = ( serviceId >>> 16 );
		this.serviceValue = ( serviceId & 0xFFFF );
	}
	
	public ProtocolDefiner(int serviceId,String name) {
		this(serviceId);
		this.name = name;
	}	
        
	/* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.MonitorDefiner#getComparisonStr()
     */
    @Override
    public String getComparisonStr() {
        StringBuffer buffer = new StringBuffer("").append(serviceType).
                	append(",").append(serviceValue);
        // The "G" suffix keeps a group apart from a member with the same type and value, e.g.
        // "3,80G" versus "3,80". Primary and secondary members give the same string.
        if ( memberType == GROUP ) {
            buffer.append("G");
        }
        return new String(buffer);
    }

    /**
	 * @return the serviceType
	 */
	public int getServiceType() {
		return serviceType;
	}

/**
	 * @return the serviceValue
	 */
	public int getServiceValue() {
		return serviceValue;
	}

	/**
	 * @return the serviceId
	 */
	public int getServiceId() {
		// Reverses the split, e.g. type 3 and value 80 give 196688. The round trip is exact only
		// while the value stays within 0 to 65535; a larger value spills into the type bits.
		return (serviceType << 16) + serviceValue;
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#getFilterType()
	 */
	@Override
	public FilterType getFilterType() {
		return FilterType.PROTOCOL;
	}

	/**
	 * @return the memberType
	 */
	public int getMemberType() {
		return memberType;
	}
	
	/**
	 * @param memberType the memberType to set
	 */
	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}	

	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#toString()
	 */
	public String toString() {
		String shortName = ClassUtils.getShortClassName(getClass());
		// Adds " G " between value and path only for a group member.
		return shortName + "{" +
				serviceType + " " + serviceValue + ( memberType == GROUP ? " G ":" " ) +
		        pathName + " " + name + "}"; 
	}

	/* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#setContent(com.brivilio.nms.monitor.common.MonitorDefiner)
	 */
	@Override
	public void setContent(MonitorDefiner definer) {
		// Copies from another ProtocolDefiner only, skipping a self-copy. isUds is not among the
		// copied values, so this instance keeps its own flag.
		if (this != definer && definer instanceof ProtocolDefiner) {
			ProtocolDefiner that = (ProtocolDefiner)definer;
			allOthers = that.allOthers;
			name = that.name;
			pathName = that.pathName;
			memberType = that.memberType;
			serviceType = that.serviceType;
			serviceValue = that.serviceValue;
		}		
	}
	
	/**
     * @return the isUds
     */
    public boolean isUds() {
        return isUds;
    }

    /**
     * @param isUds the isUds to set
     */
    public void setUds(boolean isUds) {
        this.isUds = isUds;
    }

    /* (non-Javadoc)
	 * @see com.brivilio.nms.monitor.common.MonitorDefiner#clone()
	 */
	@Override
	public Object clone() 
	throws CloneNotSupportedException {
		try {
		    // The all-others clone is a fresh catch-all instance, so name, path and ids are not
		    // carried over.
		    if (allOthers) {
		    	return new ProtocolDefiner(true);
		    } else {
				// A null name or path stays null in the clone; any other failure here is
				// turned into CloneNotSupportedException by the catch below.
				String clonedName = (name != null ? new String(name) : null);
				String clonedPathName = (pathName != null ? new String(pathName) : null);
				int clonedServiceType = serviceType;
				int clonedServiceValue = serviceValue;
				int clonedMemberType = memberType; 
				boolean clonedIsUds = isUds;
				// Rebuilding through the constructor re-runs the type range check. A definer made
				// from a packed id with a type above 4 therefore fails here, and the catch reports
				// that as CloneNotSupportedException.
				return new ProtocolDefiner(clonedServiceType,clonedServiceValue,clonedName,
						clonedPathName,clonedMemberType,clonedIsUds);
		    }
		} catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	/* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.MonitorDefiner#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof ProtocolDefiner) {  
            ProtocolDefiner that = (ProtocolDefiner)other;
            boolean lEquals = true;
            
            if (this.name == null) {
                lEquals = lEquals && (that.name == null);
            } else {
                lEquals = lEquals && (this.name.equals(that.name));
            }
            
            if (this.pathName == null) {
                lEquals = lEquals && (that.pathName == null);
            } else {
                lEquals = lEquals && (this.pathName.equals(that.pathName));
            }
            
            // isUds is compared here as well, so definers differing only in that flag are not
            // equal.
            lEquals &= (this.isAllOthers() == that.isAllOthers());
            lEquals &= (this.serviceType == that.serviceType);
            lEquals &= (this.serviceValue == that.serviceValue);
            lEquals &= (this.memberType == that.memberType);
            lEquals &= (this.isUds == that.isUds);
            
            return lEquals;
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.brivilio.nms.monitor.common.MonitorDefiner#hashCode()
     */
    public int hashCode() {
        // isUds is left out of the hash. Equal definers still get equal hashes, and ones differing
        // only in that flag share a hash.
        int result = 17;
        result = 37 * result + (name != null ? name.hashCode() : 0);
        result = 37 * result + (pathName != null ? pathName.hashCode() : 0);
        result = 37 * result + (allOthers ? 1231 : 1237);
        result = 37 * result + (this.serviceType);
        result = 37 * result + (this.serviceValue);
        result = 37 * result + (memberType);
        return result;
    }    
    	
}
