/*
 * Serializable holder for one quota entry of a subscriber. It keeps the service, the allowed and
 * current usage as strings, the quota time type and quota type, and the id and name of both the
 * quota and its rule. The constructor fills everything except the two names, which are set
 * separately. toString renders every field for logging.
 */
package com.brivilio.nms.sms.subscriber.smfclient.dto;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class SubscriberQuotaEntity implements Serializable
{
	/**
	 * These fields have package access, so other classes in this package can read and write them
	 * directly as well as through the accessors.
	 */
	String service		= null;
	String allowedUsage	= null;
	String currentUsage	= null;
	String quotaTimeType= null;
	String quotaType	= null;
	Integer ruleId		= null;
	Integer quotaId	= null;
	String quotaName	= null;
	String ruleName	= null;

	public SubscriberQuotaEntity() {}
	
	/**
	 * quotaName and ruleName stay null here; set them with their setters when they are needed.
	 */
	public SubscriberQuotaEntity(String service, String allowedUsage,
			String currentUsage, String quotaTimeType, String quotaType, Integer ruleId, Integer quotaId) {
		super();
		this.service = service;
		this.allowedUsage = allowedUsage;
		this.currentUsage = currentUsage;
		this.quotaTimeType = quotaTimeType;
		this.quotaType = quotaType;
		this.ruleId = ruleId;
		this.quotaId = quotaId;
	}

	public String getAllowedUsage() {
		return allowedUsage;
	}

	public void setAllowedUsage(String allowedUsage) {
		this.allowedUsage = allowedUsage;
	}

	public String getCurrentUsage() {
		return currentUsage;
	}

	public void setCurrentUsage(String currentUsage) {
		this.currentUsage = currentUsage;
	}

	public String getQuotaTimeType() {
		return quotaTimeType;
	}

	public void setQuotaTimeType(String quotaTimeType) {
		this.quotaTimeType = quotaTimeType;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getQuotaType() {
		return quotaType;
	}

	public void setQuotaType(String quotaType) {
		this.quotaType = quotaType;
	}

	public Integer getRuleId() {
		return ruleId;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	public Integer getQuotaId() {
		return quotaId;
	}

	public void setQuotaId(Integer quotaId) {
		this.quotaId = quotaId;
	}
	
	public String getQuotaName() {
		return quotaName;
	}

	public void setQuotaName(String quotaName) {
		this.quotaName = quotaName;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	/**
	 * Every field is printed, nulls as "null", and each quota value comes before the matching rule
	 * value. For example: "SubscriberQuotaEntity{service=web allowedUsage=100 currentUsage=40
	 * quotaTimeType=null quotaType=null quotaId=2 quotaName=null ruleId=3 ruleName=null}".
	 */
	@Override
	public String toString() {
		
		StringBuffer result = new StringBuffer();
        result.append(ClassUtils.getShortClassName(this.getClass()));
        result.append("{service=" + service);
        result.append(" allowedUsage=" + allowedUsage);
        result.append(" currentUsage=" + currentUsage);
        result.append(" quotaTimeType=" + quotaTimeType);
        result.append(" quotaType=" + quotaType);
        result.append(" quotaId=" + quotaId);
        result.append(" quotaName=" + quotaName);
        result.append(" ruleId=" + ruleId);
        result.append(" ruleName=" + ruleName);
        result.append("}");
        return result.toString();
	}
}
