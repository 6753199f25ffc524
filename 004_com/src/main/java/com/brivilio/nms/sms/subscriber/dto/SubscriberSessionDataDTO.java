/*
 * Serializable record tying an external id to a collection of quota usage entries and one session
 * object. It is built either empty and filled through setters, or in one step through the
 * three-argument constructor. The collection and the session are kept by reference, not copied.
 * toString lays the parts out on separate lines for logging.
 */
package com.brivilio.nms.sms.subscriber.dto;

import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberQuotaEntity;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.ClassUtils;

public class SubscriberSessionDataDTO implements Serializable {

	private static final long serialVersionUID = -8058814251099724980L;
	private String extId = null;
	private Collection<SubscriberQuotaEntity> subscriberQuotaUsages;
	/**
	 * Package-private, so classes in this package can reach it without the accessor.
	 */
	SubscriberSessionDTO subscriberSession;

	public SubscriberSessionDataDTO() {
	}

	public SubscriberSessionDataDTO(String extId,
			Collection<SubscriberQuotaEntity> subscriberQuotaUsages,
			SubscriberSessionDTO subscriberSession) {
		this.extId = extId;
		this.subscriberQuotaUsages = subscriberQuotaUsages;
		this.subscriberSession = subscriberSession;
	}

	/**
	 * @return the extId
	 */
	public String getExtId() {
		return extId;
	}

	/**
	 * @param extId
	 *           the extId to set
	 */
	public void setExtId(String extId) {
		this.extId = extId;
	}

	/**
	 * @return the subscriberQuotaUsages
	 */
	public Collection<SubscriberQuotaEntity> getSubscriberQuotaUsages() {
		return subscriberQuotaUsages;
	}

	/**
	 * @param subscriberQuotaUsages
	 *           the subscriberQuotaUsages to set
	 */
	public void setSubscriberQuotaUsages(
			Collection<SubscriberQuotaEntity> subscriberQuotaUsages) {
		this.subscriberQuotaUsages = subscriberQuotaUsages;
	}

	/**
	 * @return the subscriberSession
	 */
	public SubscriberSessionDTO getSubscriberSession() {
		return subscriberSession;
	}

	/**
	 * @param subscriberSession
	 *           the subscriberSession to set
	 */
	public void setSubscriberSession(SubscriberSessionDTO subscriberSession) {
		this.subscriberSession = subscriberSession;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(ClassUtils.getShortClassName(getClass()));
		// The newline after the id puts each quota entry, and then the session, on its own line.
		result.append("{extId=" + extId + "\n");

		// A null or empty quota collection adds no lines, leaving only the id and the session.
		if (subscriberQuotaUsages != null) {
			for (SubscriberQuotaEntity subsQuotaDTO : subscriberQuotaUsages) {
				result.append("[" + subsQuotaDTO + "]\n");
			}
		}

		// The session is always appended, so a null session prints as "[null]". For example, extId
		// "A" with one quota q and no session gives
		// "SubscriberSessionDataDTO{extId=A\n[q]\n[null]}".
		result.append("[" + subscriberSession + "]");
		result.append("}");
		return result.toString();
	}
}
