/*
 * Serializable wrapper around one array of monitor samples, stored and returned as the same array
 * reference.
 */
package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

public class SubscriberMonitorResultDTO implements Serializable {

	private SubscriberMonitorSampleDTO[] subscriberMonitorSampleArray;
	
	/**
	 * ArrayUtils.toString prints each sample through its own toString inside braces, so a null
	 * array shows as "{}" instead of throwing.
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
      	result.append(ClassUtils.getShortClassName(getClass()));
     	result.append("{subscriberMonitorSamples=" + ArrayUtils.toString(subscriberMonitorSampleArray));
    	result.append("}");
    	return result.toString();
    }
	
	public SubscriberMonitorSampleDTO[] getSubscriberMonitorSampleArray() {
		return subscriberMonitorSampleArray;
	}
	public void setSubscriberMonitorSampleArray(
			SubscriberMonitorSampleDTO[] subscriberMonitorSampleArray) {
		this.subscriberMonitorSampleArray = subscriberMonitorSampleArray;
	}
		
}
