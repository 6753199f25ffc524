/*
 * Service plan instance id built on InstanceID, created either from a numeric type with raw
 * byte-array keys or from a Type with BigInteger and Long keys.
 */
package com.brivilio.nms.monitor.common;

import java.math.BigInteger;

/**
 * Wrapper around the service plan instance ID.
 *
 */
@SuppressWarnings("serial")
public class ServicePlanInstanceID extends InstanceID 
{
	public ServicePlanInstanceID(int type, byte[] key1, byte[] key2) {
		super(type, key1, key2);
	}

	public ServicePlanInstanceID(InstanceID.Type type, BigInteger key1, Long key2) {
		super(type, key1, key2);
	}
	
	/**
	 * Uses both keys to build the subscriber instance.
	 */
	public SubscriberInstance getSubscriberInstance() {
		return new SubscriberInstance(this.key1, this.key2);
	}
	
	public Object clone() throws CloneNotSupportedException
	{
        // Passes this object's own type and key objects to the constructor.
        return new ServicePlanInstanceID(this.type, this.key1, this.key2);
	}
}
