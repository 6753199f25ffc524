package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.RelationType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

/**
 * Translate AlertData data object into AlertDTO.
 */
public class Alert2Dto {

	/**
	 * Keys mix AlertTypeId and AlertActionType constants; no method shown here reads this map.
	 */
	private static Map alertTypeMap = new HashMap();
	/**
	 * Relation codes here must stay the exact inverse of the relationTypeMap in Dto2Alert, or an
	 * alert saved and reloaded comes back with a different relation.
	 */
	private static Map relationMap = new HashMap();
	/**
	 * Severity.INFO has no own DTO code and is stored as indeterminate, so reading it back depends
	 * on how the reverse severity mapping treats that code.
	 */
	private static Map severityMap = new HashMap(); 

	static {
		
		alertTypeMap.put(AlertTypeId.BANDWIDTH, DtoConstants.ALERT_MODE_FLAG_REGULAR);
		alertTypeMap.put(AlertActionType.SCRIPT, DtoConstants.EVENT_ACTION_TYPE_SCRIPT);
		alertTypeMap.put(AlertActionType.SMS, DtoConstants.EVENT_ACTION_TYPE_SMS);
		alertTypeMap.put(AlertActionType.SP, DtoConstants.EVENT_ACTION_TYPE_SP);

		// EQUAL=0, GREATER=1, LESS=2, NOT_EQUAL=3; the same numbers appear in Dto2Alert.
		relationMap.put(RelationType.EQUAL, new Integer(0));
		relationMap.put(RelationType.GREATER, new Integer(1));
		relationMap.put(RelationType.LESS, new Integer(2));
		relationMap.put(RelationType.NOT_EQUAL, new Integer(3));

		severityMap.put(Severity.CLEARED, DtoConstants.ALERT_SEVERITY_CLEARED); 
		severityMap.put(Severity.CRITICAL, DtoConstants.ALERT_SEVERITY_CRITICAL);
		severityMap.put(Severity.INFO, DtoConstants.ALERT_SEVERITY_INDETERMINATE);
		severityMap.put(Severity.WARNING, DtoConstants.ALERT_SEVERITY_WARNING);
		severityMap.put(Severity.MAJOR, DtoConstants.ALERT_SEVERITY_MAJOR);
		severityMap.put(Severity.MINOR, DtoConstants.ALERT_SEVERITY_MINOR);
	}
	
	/**
	 * Get the DTO ALERT_COUNTER (alert counter id). 
	 * @param alertData the alert data. 
	 * @return Integer - the alert counter id. 
	 */
	public static Integer getAlertCounter(AlertData alertData) {
		// Wraps the primitive counter id; the value is passed through unchanged.
		return new Integer(alertData.getCounterId());
	}
	

	/**
	 * get the DTO DESCRIPTION (always empty).
	 * @param alertData the alert data. 
	 * @return String - the description.
	 */
	public static String getDescription(AlertData alertData) {
		//TODO: get the description form the catalog entry.  
		return "";
	}
	
	/**
	 * Get the DTO ALERT_TYPE (alert type id).  
	 * @param alertData the alert data. 
	 * @return Integer - the alert type Id. 
	 */
	public static Integer getAlertType(AlertData alertData) {
		return new Integer(alertData.getEventTypeId());
	}
	
	/**
	 * Get the DTO IS_ALARM (always 1).  
	 * @param alertData the alert data. 
	 * @return Integer - the is alarm indicator. 
	 */
	public static Integer getIsAlarm(AlertData alertData) {
		// Every alert written through this class is flagged as an alarm, whatever the data holds.
		return new Integer(1);
	}
	
	/**
	 * Get the DTO MODE_FLAG accordingly to the applyToTemplateInstances flag  
	 * @param alertData the alert data. 
	 * @return Integer - the mode flag indicator. 
	 */
	public static Integer getModeFlag(AlertData alertData) {
		// Only two mode values are produced; Dto2Alert reads anything other than the regular flag
		// as apply-to-template-instances, so the round trip keeps this boolean.
		if(alertData.isApplyToTemplateInstances()) {
			return DtoConstants.ALERT_MODE_FLAG_TEMPLATES;
		}
		return DtoConstants.ALERT_MODE_FLAG_REGULAR;	
	}
	
	/**
	 * Get the DTO NORMAL value.
	 * @param alertData the alert data. 
	 * @return Integer - normal value. 
	 */
	public static Integer getNormal(AlertData alertData) {
		return new Integer(alertData.getNormal());
	}
	
	/**
	 * Get the DTO REGISTER (always 0).  
	 * @param alertData the alert data. 
	 * @return Integer - the register value. 
	 */
	public static Integer getRegister(AlertData alertData) {
		//TODO: need to understand what is the meaning of this filed 
		//currently it is always set to 0
		return new Integer(0);
	}

	/**
	 * Get the DTO RELATION (relation type)  accordingly to the relation type.
	 * @param alertData the alert data. 
	 * @return Integer - the number repesenting the relation type. 
	 */
	public static Integer getRelation(AlertData alertData) throws DataSrcException {
		
		// Lookup is by the RelationType key; a relation not among the four mapped ones, or null,
		// yields null here.
		Integer relation = (Integer)relationMap.get(alertData.getRelationType()); 
		if(relation == null) {
			// An unmapped relation fails the whole translation rather than writing a default code.
			throw DataSrcException.createUnsupportedArgumentException(alertData);
		}
		return relation;
	}
	
	/**
	 * Get the DTO SEVERITY (alert severity).  
	 * @param alertData the alert data. 
	 * @return Integer - the number repesenting the alert severity. 
	 */
	public static Integer getSeverity(AlertData alertData) throws DataSrcException {
		
		// A severity missing from severityMap, including null, is rejected instead of being
		// written as some default.
		Integer severity = (Integer)severityMap.get(alertData.getSeverity());
		if(severity == null) {
			throw DataSrcException.createUnsupportedArgumentException(alertData);
		}
		return severity;
	}
	
	/**
	 * Get the DTO THRESHOLD (threshold  value).  
	 * @param alertData the alert data. 
	 * @return Integer - the threshold value for this alarm. 
	 */
	public static Integer getThreshold(AlertData alertData) {
		return new Integer(alertData.getThreshold());
	}
	
	/**
	 * Get the DTO UNREGISTER (always 0).  
	 * @param alertData the alert data. 
	 * @return Integer - the unregister value. 
	 */
	public static Integer getUnregister(AlertData alertData) {
		//TODO: need to understand the meaning of this filed 
		//currently it is always set to 0
		return new Integer(0);
	}
}
