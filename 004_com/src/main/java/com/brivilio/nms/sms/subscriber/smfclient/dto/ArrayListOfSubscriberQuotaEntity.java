/*
 * Holds a list of SubscriberQuotaEntity objects as one serializable value and renders all of them
 * into a single log string.
 */
package com.brivilio.nms.sms.subscriber.smfclient.dto;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.ClassUtils;

public class ArrayListOfSubscriberQuotaEntity implements Serializable
{
	ArrayList<SubscriberQuotaEntity> list;

	public ArrayList<SubscriberQuotaEntity> getList() {
		return list;
	}

	public void setList(ArrayList<SubscriberQuotaEntity> list) {
		this.list = list;
	}
	
	/**
	 * Entries are joined with no separator, so two entries print as
	 * "ArrayListOfSubscriberQuotaEntity{SubscriberQuotaEntity{...}SubscriberQuotaEntity{...}}",
	 * and a null list prints as "ArrayListOfSubscriberQuotaEntity{}".
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
        result.append(ClassUtils.getShortClassName(this.getClass()));
        result.append("{");
        if(list != null){
        	for (SubscriberQuotaEntity subscriberQuotaDTO : this.list) {
        		result.append(subscriberQuotaDTO.toString());
        	}
        }
        result.append("}");
        
        return result.toString();
	}

}
