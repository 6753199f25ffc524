/*
 * Instance id for the template-group types, whose key1 holds a catalog id that getCatalogId
 * narrows to int; clone builds a new id from the same type and key objects.
 */
package com.brivilio.nms.monitor.common;

import java.math.BigInteger;

public class HostGroupInstanceID extends InstanceID {

	public HostGroupInstanceID(int type, byte[] key1, byte[] key2) {
		super(type, key1, key2);
	}

	public HostGroupInstanceID(Type type, BigInteger key1, Long key2) {
		super(type, key1, key2);
	}

	public Integer getCatalogId() {
		return key1.intValue();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return new HostGroupInstanceID(type,key1,key2);
	}

}
