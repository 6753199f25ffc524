package com.brivilio.nms.sms.subscriber.dto;

import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

/**
 * 
 * Data object of Subscriber . please notice that no
 * validation is done in this class setters .
 *
 */

public class SubscriberDTO implements Serializable {

	// Subscriber Access Rights .

	public static Integer ACCESS_RIGHT_RO = 0;
	public static Integer ACCESS_RIGHT_PROVISIONED_USER = 1;
	public static Integer ACCESS_RIGHT_SUPER_USER = 2;
	public static Integer ACCESS_RIGHT_SUPER_PROVISIONED_USER = 3;
	

	// Subscriber and subscriber id Status Codes
	
	public static Integer ADMIN_UNKNOWN = 0;
	public static Integer ADMIN_ENABLED = 1;
	public static Integer ADMIN_DISABLED = 2;
	public static Integer ADMIN_DELETED = 3;
	

	private Integer 		id = null;
	private String 			ossId = null;
	private String 			name = null;
	private Integer 		aRight = null;
	private String 			email = null;
	private Integer 		servicePlanId = null;
	private Integer 		admin = null;
	private String 			description = null;
	private Date 			lastChange = null;
	private Date 			localLastChange = null;	
	private Integer 		changeStatus = null;
	/**
	 * The subscriber type is derived from the first element only; the order of this array decides
	 * the reported type.
	 */
	private SubscriberIdDTO [] subscriberIds = null;
	private List<Integer>   servicePlanAddOnIds = null;



	public SubscriberDTO() {

	}
	
	
	

	/**
	 * Sets only id and name; every other field stays null.
	 */
	public SubscriberDTO(Integer id, String name) {
		this.id = id;
		this.name = name ;
		
	}




	/**
	 * @return the admin
	 */
	public Integer getAdmin() {
		return admin;
	}
	/**
	 * @param admin the admin to set
	 */
	public void setAdmin(Integer admin) {
		this.admin = admin;
	}
	
	/**
	 * @return the aRight
	 */
	public Integer getARight() {
		return aRight;
	}
	/**
	 * @param right the aRight to set
	 */
	public void setARight(Integer right) {
		aRight = right;
	}
	/**
	 * @return the changeStatus
	 */
	public Integer getChangeStatus() {
		return changeStatus;
	}
	/**
	 * @param changeStatus the changeStatus to set
	 */
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return the lastChange
	 */
	public Date getLastChange() {
		return lastChange;
	}
	/**
	 * @param lastChange the lastChange to set
	 */
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns UNDEFINED when subscriberIds is null or empty, or when the first id has no
	 * SubscriberInstance. For example, a first id whose instance type is ALLOTID yields NAME.
	 */
	public SubscriberInstanceType getSubscriberType() {
		
		 SubscriberInstanceType result;
		 result = SubscriberInstanceType.UNDEFINED;
		 if (getSubscriberIds() != null && getSubscriberIds().length != 0  ){
			 
			 SubscriberInstance subscriberInstance = getSubscriberIds()[0].getSubscriberInstance();
			 
			 if (subscriberInstance != null) {				 
				 // A null type from the instance would throw a NullPointerException on the equals
				 // call below.
				 SubscriberInstanceType subType = subscriberInstance.getSubscriberType();
				 // ALLOTID is reported as NAME
				 result = (subType.equals(SubscriberInstanceType.ALLOTID)) ? SubscriberInstanceType.NAME : subType;      	 
			 }
		 } 
		 return result;
	}
	/**
	 * Ignores the given value; the type is derived from the subscriber ids.
	 * @param type
	 */
	public void setSubscriberType(SubscriberInstanceType type) {
	}

	/**
	 * @return the ossId
	 */
	public String getOssId() {
		return ossId;
	}
	/**
	 * @param ossId the ossId to set
	 */
	public void setOssId(String ossId) {
		this.ossId = ossId;
	}
	/**
	 * @return the servicePlanId
	 */
	public Integer getServicePlanId() {
		return servicePlanId;
	}
	/**
	 * @param servicePlanId the servicePlanId to set
	 */
	public void setServicePlanId(Integer servicePlanId) {

		this.servicePlanId = servicePlanId;
	}
	/**
	 * @return the subscriberIds
	 */
	public SubscriberIdDTO [] getSubscriberIds() {
		return subscriberIds;
	}
	/**
	 * @param subscriberIds the subscriberIds to set
	 */
	public void setSubscriberIds(SubscriberIdDTO [] subscriberIds) {

		this.subscriberIds = subscriberIds;
	}
	/**
	 * @return the localLastChange
	 */
	public Date getLocalLastChange() {
		return localLastChange;
	}
	/**
	 * @param localLastChange the localLastChange to set
	 */
	public void setLocalLastChange(Date localLastChange) {
		this.localLastChange = localLastChange;
	}
	
	/**
	 * @return the servicePlanAddOnIds
	 */
	public List<Integer> getServicePlanAddOnIds() {
		return servicePlanAddOnIds;
	}


	/**
	 * @param servicePlanAddOnIds the servicePlanAddOnIds to set
	 */
	public void setServicePlanAddOnIds(List<Integer> servicePlanAddOnIds) {
		this.servicePlanAddOnIds = servicePlanAddOnIds;
	}


	public String toString(){
    	StringBuffer result = new StringBuffer();
      	result.append(ClassUtils.getShortClassName(getClass()));
    	result.append("{id=" + id );
    	result.append(" ossId=" + ossId );
    	result.append(" name=" + name );
    	result.append(" aRight=" + aRight );
    	result.append(" email=" + email );
    	result.append(" servicePlanId=" + servicePlanId );
    	result.append(" admin=" + admin );
    	result.append(" lastChange=" + lastChange );
    	result.append(" localLastChange=" + localLastChange );
    	result.append(" description=" + description );
    	result.append(" changeStatus=" + changeStatus );
    	result.append(" subscriberIds=" + ArrayUtils.toString(subscriberIds) );
		// A null or empty add-on list leaves the servicePlanAddOnIds label out entirely, unlike
		// the other fields, which print "null".
		if ((servicePlanAddOnIds != null) && (servicePlanAddOnIds.size() > 0)){
			int i = 0;
			StringBuilder sb = new StringBuilder();
			for (Integer id:servicePlanAddOnIds){
				// The counter puts ", " before every element but the first, so [4, 7] prints as
				// "4, 7".
				if (i++ > 0){
					sb.append(", ");
				}
				sb.append(id);
			}    	
			result.append(" servicePlanAddOnIds=" + sb );
		}
    	result.append("}");
    	return result.toString();
    }
	
	
}
