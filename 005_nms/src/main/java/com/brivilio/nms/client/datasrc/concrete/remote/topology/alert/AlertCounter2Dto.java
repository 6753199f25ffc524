package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.Data2DtoMaps;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

/**
 * Translator the AlertCounter data objects into the AlertCounterDTO. 
 */
public class AlertCounter2Dto {

	/**
	 * Codes are not in declaration order: OUTBOUND is 2 and NOT_APPLICABLE is 3, so reordering
	 * these lines is harmless but renumbering them changes stored data.
	 */
	private static Map directionMap = new HashMap();
	/**
	 * Codes 0 to 7 are each used once; a new AlertTypeId without an entry here makes getType
	 * throw.
	 */
	private static Map typeMap;
	private static Map unitTypeMap;
	
	
	 
	static {

		directionMap.put(Direction.TOTAL, new Integer(0));
		directionMap.put(Direction.INBOUND, new Integer(1)); 
		directionMap.put(Direction.NOT_APPLICABLE, new Integer(3));
		directionMap.put(Direction.OUTBOUND, new Integer(2));
		
		typeMap = new HashMap();	
		typeMap.put(AlertTypeId.BANDWIDTH, new Integer(0));
		typeMap.put(AlertTypeId.NUMBER_OF_NEW_CONNECTIONS, new Integer(2));
		typeMap.put(AlertTypeId.DISK_USAGE, new Integer(5));
		typeMap.put(AlertTypeId.MEMORY_USAGE, new Integer(6));
		typeMap.put(AlertTypeId.NUMBER_OF_LIVE_CONNECTIONS, new Integer(1));
		typeMap.put(AlertTypeId.NUMBER_OF_DROPPED_CONNECTIONS, new Integer(4));
		typeMap.put(AlertTypeId.NUMBER_OF_SUB_ELEMENTS, new Integer(3));
		typeMap.put(AlertTypeId.TEMPERATURE_MEASUREMENT, new Integer(7));
		
		unitTypeMap = new HashMap();	
		unitTypeMap.put(UnitType.CONNECTIONS_PER_SEC, DtoConstants.ALERT_COUNTER_UNIT_TYPE_CONNECTION_PER_SECOND);
		unitTypeMap.put(UnitType.DEGREES, DtoConstants.ALERT_COUNTER_UNIT_TYPE_DEGREES);
		unitTypeMap.put(UnitType.NUMBER_OF_CONNECTIONS, DtoConstants.ALERT_COUNTER_UNIT_TYPE_NUMBER_OF_CONNECTIONS);
		unitTypeMap.put(UnitType.PACKETS, DtoConstants.ALERT_COUNTER_UNIT_TYPE_NUMBER_OF_PACKETS);
		unitTypeMap.put(UnitType.PERCENTS, DtoConstants.ALERT_COUNTER_UNIT_TYPE_PERCENT);
		unitTypeMap.put(UnitType.UNKNOWN, DtoConstants.ALERT_COUNTER_UNIT_TYPE_UNKNOWN);
	}

	
	/**
	 * Map Alert Counter DTO direction field value to its matching integer constant.
	 * @param alertCounter, the alertCounter value from which we get direction.
	 * @return Integer - the matching direction as constant.
	 */
	public static Integer getDirection(AlertCounter alertCounter) throws DataSrcException {

		Integer direction = (Integer)directionMap.get(alertCounter.getDirection());
		if(direction == null) {
			// Unlike the other lookups, this passes the counter's string form to the exception
			// rather than the object.
			throw DataSrcException.createUnsupportedArgumentException(alertCounter.toString());
		}
		return direction;
	}

	/**
	 * Get the Alert Counter DTO id.
	 * @param alertCounter, the alertCounter value from which we get the id.
	 * @return Integer - the id.
	 */	
	public static Integer getId(AlertCounter alertCounter) {
		return new Integer(alertCounter.getCounterId());   
	}

	/**
	 * Get the Alert Counter DTO oid.
	 * @param alertCounter, the alertCounter value from which we get the oid.
	 * @return String - the oid
	 */	
	public static String getOid(AlertCounter alertCounter) {
		return alertCounter.getOid(); 
	}
	
	/**
	 * Map Alert Counter DTO severity field value to its matching integer constant.
	 * @param alertCounter, the alertCounter value from which we get severity.
	 * @return Integer - the matching severity as its constant.
	 */
	public static Integer getSeverity(AlertCounter alertCounter) throws DataSrcException {

		// Uses the shared SEVERITY_MAP from Data2DtoMaps, not the severity map in Alert2Dto, so
		// the two may map the same severity differently.
		Integer severity = (Integer)Data2DtoMaps.SEVERITY_MAP.get(alertCounter.getSeverity());
		if(severity == null) {
			throw DataSrcException.createUnsupportedArgumentException(alertCounter);
		}
		return severity;
	}

	/**
	 * Map Alert Counter DTO type to its matching integer constant.
	 * @param alertCounter, the alertCounter value from which we get the type.
	 * @return Integer - the matching type as its constant.
	 */
	public static Integer getType(AlertCounter alertCounter) throws DataSrcException {

		Integer type = (Integer)typeMap.get(alertCounter.getAlertTypeId());
		if(type == null) {
			throw DataSrcException.createUnsupportedArgumentException(alertCounter);
		}
		return type;
	}

	/**
	 * Map Alert Counter DTO unit type field value to its matching integer constant.
	 * @param alertCounter, the alertCounter value from which we get unit type.
	 * @return Integer - the matching unit type as its constant.
	 */
	public static Integer getUnitType(AlertCounter alertCounter) throws DataSrcException {

		Integer unitType = (Integer)unitTypeMap.get(alertCounter.getUnitType());
		if(unitType == null) {
			throw DataSrcException.createUnsupportedArgumentException(alertCounter);
		}
		return unitType;
	}

}
