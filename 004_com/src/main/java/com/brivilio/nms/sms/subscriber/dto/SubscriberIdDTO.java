package com.brivilio.nms.sms.subscriber.dto;

import com.brivilio.nms.monitor.common.SubscriberInstance;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.ClassUtils;

/** Data object of subscriber id .Subscriber ID's are the possible 
 * ID's of a subscriber, i.e IMSI , MSIDN etc ...
 * There may be more then one type of ID's   
 * 
 * please notice that no
 * validation is done in this class setters .
 *
 */
public class SubscriberIdDTO implements Serializable {

	public static Integer ID_TYPE_USERNAME = 1;
	public static Integer ID_TYPE_MAC = 2;	
	public static Integer ID_TYPE_MODEM_ID = 3;
	public static Integer ID_TYPE_OTHER = 255;
	
	/**
	 * Same values, 0 to 3, as SubscriberDTO's admin codes, but final ints; the admin field is an
	 * Integer, so null stays possible.
	 */
	public static final int ADMIN_UNKNOWN = 0;
	public static final int ADMIN_ENABLED = 1;
	public static final int ADMIN_DISABLED = 2;
	public static final int ADMIN_DELETED = 3;

	private Integer id = null;
	private Integer subscriberId = null;
	private Integer sourceRedundId = null;
	private Integer idType = null;
	private Integer admin = null;
	private String idValue = null;
	private Integer currentPlanId = null;
	private Integer routingMapId = null;
	private Date lastChange = null;
	private Integer changeStatus = null;
	private SubscriberInstance subscriberInstance= null;

	/**
	 * @return the subscriberInstance
	 */
	public SubscriberInstance getSubscriberInstance() {
		return subscriberInstance;
	}

	/**
	 * @param subscriberInstance
	 *            the subscriberInstance to set
	 */
	public void setSubscriberInstance(SubscriberInstance subscriberInstance) {
		this.subscriberInstance = subscriberInstance;
	}



	/**
	 * @return the currentPlanId
	 */
	public Integer getCurrentPlanId() {
		return currentPlanId;
	}

	/**
	 * @param currentPlanId
	 *            the currentPlanId to set
	 */
	public void setCurrentPlanId(Integer currentPlanId) {
		this.currentPlanId = currentPlanId;
	}


	/**
	 * @return the routingMapId
	 */
	public Integer getRoutingMapId() {
		return routingMapId;
	}

	/**
	 * @param routingMapId
	 *            the routingMapId to set
	 */
	public void setRoutingMapId(Integer routingMapId) {
		this.routingMapId = routingMapId;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdType() {
		return idType;
	}

	public void setIdType(Integer idType) {
		this.idType = idType;
	}

	public String getIdValue() {
		return idValue;
	}

	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}

	/**
	 * @return the lastChange
	 */
	public Date getLastChange() {
		return lastChange;
	}

	/**
	 * @param lastChange
	 *            the lastChange to set
	 */
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	/**
	 * @return the sourceRedundId
	 */
	public Integer getSourceRedundId() {
		return sourceRedundId;
	}

	/**
	 * @param sourceRedundId
	 *            the sourceRedundId to set
	 */
	public void setSourceRedundId(Integer sourceRedundId) {
		this.sourceRedundId = sourceRedundId;
	}

	/**
	 * @return the subscriberId
	 */
	public Integer getSubscriberId() {
		return subscriberId;
	}

	/**
	 * @param subscriberId
	 *            the subscriberId to set
	 */
	public void setSubscriberId(Integer subscriberId) {
		this.subscriberId = subscriberId;
	}

	/**
	 * @return the changeStatus
	 */
	public Integer getChangeStatus() {
		return changeStatus;
	}

	/**
	 * @param changeStatus
	 *            the changeStatus to set
	 */
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}



	public String toString() {
		StringBuffer result = new StringBuffer();

		result.append(ClassUtils.getShortClassName(getClass()));
		result.append("{id=" + id);
		// The subscriberId field itself is never printed; the label shows the instance's id, or
		// null when there is no instance.
		result.append(" subscriberId=" + (subscriberInstance != null ? subscriberInstance.getSubscriberId() : null));
		result.append(" sourceRedundId=" + sourceRedundId);
		result.append(" idType=" + idType);
		result.append(" idValue=" + idValue);
		result.append(" currentPlanId=" + currentPlanId);
		// The instance is printed under the label instanceId using its own toString.
		result.append(" instanceId=" + subscriberInstance);
		result.append(" routingMapId=" + routingMapId);
		result.append(" lastChange=" + lastChange);
		result.append(" changeStatus=" + changeStatus);
		result.append("}");
		return result.toString();
	}

	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
	}

}
