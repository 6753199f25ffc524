/*
 * Serializable holder that bundles one subscriber record with its quota entries, IP strings and
 * address records, filled through setters and read back through getters. Each array is stored and
 * returned as the same reference the caller passed in, so later changes to it show through the
 * object.
 */
package com.brivilio.nms.sms.subscriber.dto;

import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberQuotaEntity;

import java.io.Serializable;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

public class DetailedSubscriberStatusDTO implements Serializable {

	private SubscriberEntity subscriber;
	private SubscriberQuotaEntity[] subscriberQuotas;
	private String[] ips;
	private SubscriberAddress[] subscriberAddress;

	public SubscriberEntity getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(SubscriberEntity subscriberDTO) {
		this.subscriber = subscriberDTO;
	}

	public SubscriberQuotaEntity[] getSubscriberQuotas() {
		return subscriberQuotas;
	}

	public void setSubscriberQuotas(SubscriberQuotaEntity[] subscriberQuotas) {
		this.subscriberQuotas = subscriberQuotas;
	}

	public String[] getIps() {
		return ips;
	}

	public void setIps(String[] ips) {
		this.ips = ips;
	}

	/**
	 * Builds a one-line summary from the short class name, the subscriber, the quotas and the IPs.
	 * ArrayUtils.toString prints a null array as "{}" rather than failing. The address array is
	 * not part of this text.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(ClassUtils.getShortClassName(getClass()));
		result.append("{subscriber=" + subscriber);
		result.append(" subscriberQuotas=" + ArrayUtils.toString(subscriberQuotas));
		result.append(" ips=" + ArrayUtils.toString(ips));
		result.append("}");
		return result.toString();
	}

	public SubscriberAddress[] getSubscriberAddress() {
		return subscriberAddress;
	}

	public void setSubscriberAddress(SubscriberAddress[] subscriberAddress) {
		this.subscriberAddress = subscriberAddress;
	}
}
