/*
 * Serializable data holder for one subscriber's provisioning values, which are filled either by
 * the seven-argument constructor or by setters. toString prints the values for logging. The
 * subscriber id is not a constructor argument and is printed only once it has been set.
 */
package com.brivilio.nms.sms.subscriber.smfclient.dto;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class SubscriberEntity implements Serializable
{
	/**
	 * Fixed serialization id. Keep it unchanged while serialized instances must stay compatible,
	 * because the type is passed through the remote controller interface.
	 */
	private static final long serialVersionUID = 7987560097879734033L;
	private String extId 				= null;
	private String basicHostGroupName 	= null;
	private String currHostGroupName 	= null;
	private String routingMapName 		= null;
	private Integer admin 				= null;
	private String status 				= null;
	private Integer billingCycleDay;
	private Long subscriberId 			= null;
	
	public SubscriberEntity() {}
	
	/**
	 * Sets every field except subscriberId, which stays null until setSubscriberId is called.
	 */
	public SubscriberEntity(String extid, String basicHostGroupName,
			String currHostGroupName, String routingMapName, Integer admin,
			String status, Integer billingCycleDay
			) {
		super();
		this.extId = extid;
		this.basicHostGroupName = basicHostGroupName;
		this.currHostGroupName = currHostGroupName;
		this.routingMapName = routingMapName;
		this.admin = admin;
		this.status = status;
		this.billingCycleDay = billingCycleDay;
	}

	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

	public String getBasicHostGroupName() {
		return basicHostGroupName;
	}

	public void setBasicHostGroupName(String basicHostGroupName) {
		this.basicHostGroupName = basicHostGroupName;
	}

	public String getCurrHostGroupName() {
		return currHostGroupName;
	}

	public void setCurrHostGroupName(String currHostGroupName) {
		this.currHostGroupName = currHostGroupName;
	}

	public String getRoutingMapName() {
		return routingMapName;
	}

	public void setRoutingMapName(String routingMapName) {
		this.routingMapName = routingMapName;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extid) {
		this.extId = extid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
	public Integer getBillingCycleDay() {
		return billingCycleDay;
	}

	public void setBillingCycleDay(Integer billingCycleDay) {
		this.billingCycleDay = billingCycleDay;
	}

	public Long getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(Long subscriberId) {
		this.subscriberId = subscriberId;
	}


	/**
	 * Some labels differ from the field names: extId prints as externalId and currHostGroupName as
	 * currentHostGroupName. Null fields print as "null". For example, extId "a1" with nothing else
	 * set gives "SubscriberEntity{externalId=a1 basicHostGroupName=null currentHostGroupName=null
	 * billingCycleDay=null routingMapName=null admin=null status=null}".
	 */
	@Override
	public String toString() {
		
		StringBuffer result = new StringBuffer();
        result.append(ClassUtils.getShortClassName(this.getClass()));
        result.append("{externalId=" + extId);
        result.append(" basicHostGroupName=" + basicHostGroupName);
        result.append(" currentHostGroupName=" + currHostGroupName);
        result.append(" billingCycleDay=" + billingCycleDay);
        result.append(" routingMapName=" + routingMapName);
        result.append(" admin=" + admin);
        result.append(" status=" + status);
        // A null subscriberId is left out entirely, so an entity built by either constructor
        // prints without it until the setter is used.
        if(subscriberId != null)
        	result.append(" subscriberId=" + subscriberId);
        result.append("}");
        return result.toString();
	}
}
