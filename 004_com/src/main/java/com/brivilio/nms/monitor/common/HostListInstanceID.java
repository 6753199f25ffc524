/*
 * Instance id for the template-list types that stores an address in the two keys: key1 is the
 * address as a BigInteger and key2 is its mask or prefix length. getIPAddress rebuilds the address
 * from both keys.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.common.net.IPAddress;

import java.math.BigInteger;

public class HostListInstanceID extends InstanceID {

	public HostListInstanceID(int type, byte[] key1, byte[] key2) {
		super(type, key1, key2);
	}
	
	public HostListInstanceID(Type type, BigInteger key1, Long key2) {
		super(type, key1, key2);
	}
	
	public HostListInstanceID(Type type, IPAddress ipAddress) {
		super();
		this.type = type;
		this.key1 = ipAddress.getIPAsBigInteger();
		// The prefix is narrowed to int and widened to long; getPrefixLength narrows it back to
		// int.
		this.key2 = (long)ipAddress.getMaskOrPrefixLength().intValue();
	}
	
	public IPAddress getIPAddress() {
		return new IPAddress(key1, getPrefixLength());
	}
	
	public Integer getPrefixLength() {
		return key2.intValue();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return new HostListInstanceID(type,key1,key2);
	}
	
}
