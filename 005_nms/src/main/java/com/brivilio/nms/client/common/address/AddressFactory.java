package com.brivilio.nms.client.common.address;

/**
 * Factory used to create new object of a type <code>addressType</code>
 */

public class AddressFactory {
	/**
	 * Can not be created
	 */
	private AddressFactory() {
	}

	/**
	 * function creates a new object with a given address string <code>sAddress</code>
	 * @param addressType the type address (ip, mac,...)
	 * @param sAddress String represents the address
	 * @throws IllegalAddressException if invalid address will be given
	 */
	public static AddressI createAddess(AddressType addressType, String sAddress) throws IllegalAddressException{
		// IPV6 and URI have no branch here, so asking for them throws IllegalArgumentException
		// rather than IllegalAddressException.
		AddressI address;
		// Types are compared by reference, which works because AddressType instances are only the
		// static constants.
		if(addressType==AddressType.HOST) 			address=new HostName(sAddress);
		else if(addressType==AddressType.IP) 		address=new Ip(sAddress); 
		else if(addressType==AddressType.MAC) 		address=new Mac(sAddress);
		else if(addressType==AddressType.URL) 		address=new URLName(sAddress);
		else
			throw new IllegalArgumentException("unknow address type");
		return address;
	}
}
