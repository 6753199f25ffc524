package com.brivilio.nms.client.common.address;

/**
 * Interface represents the basic action for all kind of addresses
 * 
 */

public interface AddressI {
	/**
	 * Return the type of the address
	 * @return AddressType type of the address (ip, mac,...)
	 */
	public AddressType getAddressType();
	/**
	 * Return the address/name
	 * @return the address as string
	 */
	public String getName();
	
	/**
	 * Host names return the name itself here, not a resolved address.
	 */
	public String getIpString();
}
