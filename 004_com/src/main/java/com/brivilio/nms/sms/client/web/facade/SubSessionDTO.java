package com.brivilio.nms.sms.client.web.facade;

import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDTO;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberQuotaEntity;

import java.util.Collection;

/**
 * One session of a subscriber for the web pages: the session, the subscriber's external id and
 * the quota usages reported with it.
 */
public class SubSessionDTO {

	private SubscriberSessionDTO session;
	private String extId;
	private Collection<SubscriberQuotaEntity> quotaUsages;

	/**
	 * Keeps the given references as they are; nulls are accepted and no copy is made.
	 */
	public SubSessionDTO(SubscriberSessionDTO session, String extId, Collection<SubscriberQuotaEntity> quotaUsages) {
		this.session = session;
		this.extId = extId;
		this.quotaUsages = quotaUsages;
	}

	public SubscriberSessionDTO getSession() {
		return session;
	}

	public String getExtId() {
		return extId;
	}

	/**
	 * Returns the collection given to the constructor, so changes made through it show here too.
	 */
	public Collection<SubscriberQuotaEntity> getQuotaUsages() {
		return quotaUsages;
	}
}
