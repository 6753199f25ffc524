/*
 * Legacy service plan instance id built on InstanceID, where only the first key identifies the
 * subscriber.
 */
package com.brivilio.nms.monitor.common;

import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;

import java.math.BigInteger;

/**
 * Wrapper around the service plan instance ID.
 * Internally contains the subscriber Id only
 *
 */
public class ServicePlanLegacyInstanceID extends InstanceID 
{
	public ServicePlanLegacyInstanceID(int type, byte[] key1, byte[] key2) {
		super(type, key1, key2);
	}

	public ServicePlanLegacyInstanceID(InstanceID.Type type, BigInteger key1, Long key2) {
		super(type, key1, key2);
	}
	
	/**
	 * Return the subscriber/user internal id
	 * @return
	 */
	public Integer getInternalId()
	{
		// Takes the instance built by getSubscriberInstance and resolves it to the subscriber's
		// internal id through SubscriberUtils.
		return SubscriberUtils.getSubscriberInternalId( getSubscriberInstance());
	}
	
	public SubscriberInstance getSubscriberInstance() {
		// Only key1 is used, narrowed by intValue to its low 32 bits; key2 plays no part here.
		SubscriberInstance subInstance = new SubscriberInstance(Integer.valueOf(this.key1.intValue()));
		return subInstance;
	}
	
	public Object clone() throws CloneNotSupportedException
	{
        // Builds new BigInteger and Long objects from the key values, so the copy holds its own
        // key instances.
        return new ServicePlanLegacyInstanceID(this.type, 
								        		new BigInteger(this.key1.toByteArray()),
								    			new Long(this.key2.longValue()));
	}
}
