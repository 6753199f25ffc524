package com.brivilio.nms.client.common.address;

import java.util.Enumeration;

/**
 * This Interface defines a group of IP addresses
 *  - range (from,to) 
 *  - subnet (ip, mask) 
 *   
 *
 */
public interface IpGroup
{
    /**
     * @return Enumeration of all IPs of ranges
     */
	public Enumeration 	ips();

	/**
	 * @return 	ip group type (range/subnet)
	 */
	public Type			getType();
	
    /**
     * Private constructor keeps RANGE and SUBNET as the only instances, so == comparison is valid.
     */
    public static class Type
    {
        private Type() { } 
        public static final Type      RANGE         = new Type();
        public static final Type      SUBNET        = new Type();
    }
}
