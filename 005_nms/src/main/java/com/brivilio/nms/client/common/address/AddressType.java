package com.brivilio.nms.client.common.address;

/**
 * Type of an address; the known types are the static instances of this class.
 * @Static Ip is the IPv4 address, default type (203.0.113.12)
 * @Static IpV6 is the IPv6 address type
 * @Static Mac is the MAC address
 * @Static Host is the Host name
 * @Static Url is the URL address
 * @Static Uri is the URI
 */

public class AddressType {

	/**
	 * Comparisons elsewhere use ==, so these must stay the single instances; the private
	 * constructor keeps new ones from being made.
	 */
	public static AddressType IP = new AddressType("IP");
	public static AddressType IPV6 = new AddressType("IPv6");
	public static AddressType MAC = new AddressType("MAC");
	public static AddressType HOST = new AddressType("Host");
	public static AddressType URL = new AddressType("URL");
	public static AddressType URI = new AddressType("URI");
	
	private String _sName=null;

	private AddressType(String sName){
		this._sName=sName;
	}
	/**
	 * Returns the display name, e.g. "IPv6" for IPV6.
	 */
	public String toString(){
		return _sName;
	}
}
