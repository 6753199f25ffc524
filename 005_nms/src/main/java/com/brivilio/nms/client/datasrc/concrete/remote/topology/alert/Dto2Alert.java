package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.content.alert.RelationType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

/**
 * Translate AlertDTO data entity into AlertData object 
 */
public class Dto2Alert {

	/**
	 * Must be the exact inverse of relationMap in Alert2Dto so that relations survive a write and
	 * read.
	 */
	private static Map relationTypeMap = new HashMap();

	
	static {
		
		relationTypeMap.put(new Integer(0), RelationType.EQUAL);
		relationTypeMap.put(new Integer(1), RelationType.GREATER);
		relationTypeMap.put(new Integer(2), RelationType.LESS);
		relationTypeMap.put(new Integer(3), RelationType.NOT_EQUAL);
	}
	
	/** get alert counter ID. 
 	 * @param alertDto , the entry whose alert counter is required. 
	 * @return int - the alert counter Id.
 	 */
	public static int getCounterId(AlertEntity alertDto) {
		return alertDto.getAlertCounter().intValue();
	}
	
	/** get normal value. 
	* @param alertDto , the entry whose normal value is required. 
 	* @return normal value.
 	*/
	public static int getNormal(AlertEntity alertDto) {	
		return alertDto.getNormal().intValue();	
	}

	/** get threshold value. 
	* @param alertDto , the entry whose threshold value is required. 
	* @return threshold value.
 	*/
	public static int getThreshold(AlertEntity alertDto) {
		return alertDto.getThreshold().intValue();	
	}

	/** get relation type.  
 	 * Map alert DTO relation field into appropriate RelationType object constant. 
 	 * @param alertDto , the entry whose relation type is required. 
	 * @return RelationType, the appropriate relation type.
 	 */
	public static RelationType getRelationType(AlertEntity alertDto) throws DataSrcException {
		// Lookup uses Integer equality, so any boxed code 0 to 3 matches; other codes or null
		// throw below.
		RelationType relationType  = (RelationType)relationTypeMap.get(alertDto.getRelation());
		if(relationType == null) {
			throw DataSrcException.createUnsupportedArgumentException(alertDto);
		}
		return relationType;	
	}

	/** get alert severity. 
 	 * Map alert DTO severity field into appropriate severity constant. 
 	 * @param alertDto , the entry whose severity is required. 
	 * @return Severity, the severity itself .
 	 */
	public static Severity getSeverity(AlertEntity alertDto) throws DataSrcException {
		return  TranslationUtils.getSeverity(alertDto.getSeverity());
	}
	
	/** get applay to template instances. 
 	 * @param alertDto, the alert dtoEntity, .
 	 * @return false for the regular mode flag, true otherwise.
 	*/
	public static boolean getApplyToTemplateInstances(AlertEntity alertDto) {
		// Any mode flag other than regular, including null, means the alert applies to template
		// instances.
		if(DtoConstants.ALERT_MODE_FLAG_REGULAR.equals(alertDto.getModeFlag())) {
			return false;
		}
		return true;	
	}   
}
