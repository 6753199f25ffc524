/*
 * Describes a host filter keyed by an IP address, or by a name when there is no address, and
 * extends FilterDefiner, which supplies name, pathName and allOthers. The text form in ip is kept
 * next to the IPAddress object, and the text is "Undefined" when there is no usable address.
 * getComparisonStr builds the key that compareTo orders by, using the text address or the name
 * plus the first letter of the filter kind. setContent and clone copy every field this class adds.
 * setIp updates both the text and the object, while setIpAddress replaces only the object.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.monitor.common.util.FilterUtil;

import org.apache.commons.lang.ClassUtils;

public class HostDefiner extends FilterDefiner {
    private static final long serialVersionUID = 32L;

    /**
     * The sentinel "Undefined" means there is no usable address; getComparisonStr then falls back
     * to name.
     */
    private String ip = "Undefined";
    private IPAddress ipAddress = null;
    /**
     * Defaults to HOST; setFilterType accepts only kinds that FilterUtil.isHostKind approves.
     */
    private FilterType filterType = FilterType.HOST;
    public static final String ONLY_IPV4 = "IPv4TypeOnly";
    public static final String ONLY_IPV6 = "IPv6TypeOnly";

    /*
     * Creates an empty definer, or the "all others" definer when allOthers is true.
     */
    public HostDefiner( boolean allOthers ) {
        if ( allOthers ) {
            super.initAllOthers( );
        }
    }

    public HostDefiner(String address) {
    	// Rejects the sentinel texts "Undefined" and "All Others" as well as null or empty input,
    	// because ip uses those strings with special meaning.
    	if ( address == null || address.equals("") || address.equals("Undefined") || address.equals("All Others") ) {
    		throw new IllegalArgumentException("The address must not be empty or null");
    	}
    	ipAddress = new IPAddress(address);
    	// getIpAddressAsString renders IPv4 and IPv4-mapped IPv6 addresses in IPv4 form and plain
    	// IPv6 addresses in IPv6 form.
    	ip = this.getIpAddressAsString();
    	if (ipAddress.getIPAddressType().equals(IPAddress.IPAddressType.UNKNOWN)) ip = "Undefined";
    	// The name defaults to the address text only when the superclass reports that the name has
    	// not been modified.
    	if (!this.isNameModified()) {
    		name = this.getIpAddressAsString();
    	}
    }

    /*
     * @param ipAddress - if true the 2nd parameter is the IP otherwise is the Name 
     * @param address - ip or name 
     */
    public HostDefiner(boolean ipAddress, String address) {
    	if ( address == null || address.equals("") || address.equals("Undefined") || address.equals("All Others") ) {
    		throw new IllegalArgumentException("The address must not be empty or null");
    	}
    	
    	// In the name-only path, ip stays "Undefined" and ipAddress stays null, so comparisons use
    	// the name.
    	if (ipAddress) {
        	this.ipAddress = new IPAddress(address);
        	ip = this.getIpAddressAsString();
    	}
    	else {
    		name = address;
    	}
    }
    
    public HostDefiner(String ip, String name) {
    	// this(ip) may already have set the name to the address text; it is overwritten here
    	// unconditionally.
    	this(ip);
        this.name = name;
    }

    public HostDefiner(String ip, String name, String pathName){
        
        this(ip, name);
        this.pathName = pathName;
        
    }

    public HostDefiner(int ip) {
        // Builds the address from the int with 128 as the second argument; the name is left as
        // inherited.
        this.ipAddress = new IPAddress(ip, 128);
        this.ip = getIpAddressAsString();
    }
    
    public HostDefiner(int ip, String name) {
    	this(ip);
    	this.name = name;
    }
    
    public HostDefiner(IPAddress ipAddress) {
    	this.ipAddress = ipAddress;
    	this.ip = this.getIpAddressAsString();
    }
    
    /**
     * Builds the string used to compare definers: the IP (or the name when the IP is undefined)
     * followed by the first letter of the filter type.
     * @return this object ID
     */
    @Override
    public String getComparisonStr() {
    	StringBuffer sb = new StringBuffer("").append(ip.equals("Undefined") ? name : this.getIpAddressAsString());
    	sb.append("-").append(filterType.getName().charAt(0));
    	return sb.toString();
    }

    public String getIp() {
        return ip;
    }

	public void setIp(String ip) {
		if (ip == null || ip.equals("") || ip.equals("Undefined") || ip.equals("All Others")) {
			throw new IllegalArgumentException("The IP must not be empty or null");
		}
		// A second check after the sentinel check: the text must also parse as an address
		// according to NetAddr.
		if (!NetAddr.isIpAddress(ip)) throw new IllegalArgumentException("The IP must be legal ip address");
		ipAddress = new IPAddress(ip);
		this.ip = this.getIpAddressAsString();
	}

    public String toString() {

    	String shortName = ClassUtils.getShortClassName(getClass());
        return shortName + "{" + ip + " " + name + " " + filterType.getName() + " " + ipAddress + "}";
    }

    /*
     * @see com.brivilio.nms.monitor.common.MonitorDefiner#setContent(com.brivilio.nms.monitor.common.MonitorDefiner)
     */
    @Override
	public void setContent(MonitorDefiner srcObj) {
		// Copying onto itself is skipped, and a source that is not a HostDefiner is ignored
		// without error; the IPAddress reference is shared, not copied.
		if (this == srcObj)
			return;

		if (srcObj instanceof HostDefiner) {
			HostDefiner src  = (HostDefiner)srcObj;
			allOthers = src.allOthers;
			name      = src.name;
			pathName  = src.pathName;
			filterType = src.filterType;
			this.ipAddress = src.ipAddress;
			ip = src.ip;
		}
	}
    
    public Object clone() throws CloneNotSupportedException {
        try {
            // An all-others definer clones to a fresh all-others instance; no other fields are
            // copied.
            if (allOthers) {
                return new HostDefiner(true);
            } else {
                // A null name or path is carried into the clone as null; new String(null) throws
                // for ip, and the catch below turns that into CloneNotSupportedException.
                String clonedPathName = (this.pathName != null) ? new String(this.pathName) : null;
                String clonedName = (this.name != null) ? new String(this.name) : null;
                String clonedIp = new String(this.ip);
                IPAddress clonedIpAddress = ipAddress == null ? null : (IPAddress) ipAddress.clone();
                // The no-validation constructor lets a name-only definer (ip "Undefined") be
                // cloned; the fields are then assigned directly.
                HostDefiner clonedDefiner = new HostDefiner(false);
                clonedDefiner.ipAddress = clonedIpAddress;
                clonedDefiner.pathName = clonedPathName;
                clonedDefiner.name = clonedName;
                clonedDefiner.ip = clonedIp;
                clonedDefiner.filterType = this.filterType;
                return clonedDefiner;
            }
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

	public FilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(FilterType filterType) {
		if ( !FilterUtil.isHostKind(filterType)) {
			throw new IllegalArgumentException("FilterType must be host kind");
		}
		this.filterType = filterType;
	}

	public IPAddress getIpAddress() {
		return ipAddress;
	}

	/**
	 * Only the object changes; ip keeps its old text, so getIp and getComparisonStr reflect the
	 * old address until setIp is called.
	 */
	public void setIpAddress(IPAddress ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	@Override
	public int hashCode() {
		// The hash uses only filterType, ip and ipAddress, a subset of what equals compares, so
		// equal definers still hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((filterType == null) ? 0 : filterType.hashCode());
		result = prime * result + ((ip == null) ? 0 : ip.hashCode());
		result = prime * result
				+ ((ipAddress == null) ? 0 : ipAddress.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The exact-class check means a subclass instance never equals a HostDefiner.
		if (getClass() != obj.getClass())
			return false;
		HostDefiner other = (HostDefiner) obj;
		if (filterType == null) {
			if (other.filterType != null)
				return false;
		} else if (!filterType.equals(other.filterType))
			return false;
		if (ip == null) {
			if (other.ip != null)
				return false;
		} else if (!ip.equals(other.ip))
			return false;
		if (ipAddress == null) {
			if (other.ipAddress != null)
				return false;
		} else if (!ipAddress.equals(other.ipAddress))
			return false;
		return true;
	}
    
	private String getIpAddressAsString() {
		String result = "Undefined";

    	// Requires ipAddress to be non-null; the default branch returns "Undefined" for UNKNOWN
    	// and any other type.
    	switch (this.ipAddress.getIPAddressType()) {
    	case IPV4: 
    	case IPV4_MAPPED_IPV6:
    		result = this.ipAddress.toString(IPAddress.IPAddressType.IPV4,false); 
    		break;
    	case IPV6:
    		result = this.ipAddress.toString(IPAddress.IPAddressType.IPV6,true);
    		break;
    	default: result = "Undefined";
    	}
    	return result;
	}
	
    /*
     * Compare the ID strings
     */
	@Override
	public int compareTo(Object obj) {
    	// Ordering is case-insensitive on the comparison strings; an argument that is not a
    	// MonitorDefiner causes a ClassCastException.
    	String thisName = this.getComparisonStr();
    	String otherName = ((MonitorDefiner)obj).getComparisonStr();
        return thisName.compareToIgnoreCase(otherName);
	}

	@Override
	public String getName()  {
		// Removes every "/128" from the name; name must be non-null here.
		return name.replace("/128", ""); 
	}
	
}
