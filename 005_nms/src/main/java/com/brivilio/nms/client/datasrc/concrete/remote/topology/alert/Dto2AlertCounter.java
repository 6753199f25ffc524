/*
 * Translates the integer codes on an alert counter entity from the server into client enums for
 * alert type, unit type, direction, severity and object level, and passes the description and OID
 * through unchanged. The lookup tables are private static maps filled once in the static
 * initializer and only read afterwards, so the getters need no call order. Each coded getter reads
 * one field of the entity, looks it up, and throws DataSrcException's unsupported-argument
 * exception, carrying the whole entity, when the code has no entry.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.ObjectLevel;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.Dto2DataMaps;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

public class Dto2AlertCounter {

    /**
     * Server alert counter type codes 0 through 19, each mapped to exactly one AlertTypeId; any
     * code outside this set is rejected by getAlertTypeId.
     */
    private static Map<Integer, AlertTypeId> alertTypeIdMap = new HashMap();
    /**
     * Keyed by the DtoConstants unit-type values, so it changes whenever those constants change.
     */
    private static Map<Integer, UnitType> unitTypeMap = new HashMap();
    /**
     * Direction codes 0 through 3 as sent by the server.
     */
    private static Map<Integer, Direction> directionsMap = new HashMap();
    /**
     * Only three object levels are mapped; every other level code is rejected by getObjectLevel.
     */
    private static Map<Integer, ObjectLevel> objectLevelMap = new HashMap<Integer, ObjectLevel>();

    static {
        // alert counter type codes as received from the server
        alertTypeIdMap.put(0, AlertTypeId.BANDWIDTH);
        // The puts are not in numeric order, which has no effect because lookups go by key; adding
        // a code needs one put, and reusing a key would replace the earlier mapping.
        alertTypeIdMap.put(2, AlertTypeId.NUMBER_OF_NEW_CONNECTIONS);
        alertTypeIdMap.put(5, AlertTypeId.DISK_USAGE);
        alertTypeIdMap.put(6, AlertTypeId.MEMORY_USAGE);
        alertTypeIdMap.put(4, AlertTypeId.NUMBER_OF_DROPPED_CONNECTIONS);
        alertTypeIdMap.put(1, AlertTypeId.NUMBER_OF_LIVE_CONNECTIONS);
        alertTypeIdMap.put(3, AlertTypeId.NUMBER_OF_SUB_ELEMENTS);
        alertTypeIdMap.put(7, AlertTypeId.TEMPERATURE_MEASUREMENT);

        alertTypeIdMap.put(10, AlertTypeId.NUMBER_OF_LINES);
        alertTypeIdMap.put(8, AlertTypeId.NUMBER_OF_PIPES);
        alertTypeIdMap.put(9, AlertTypeId.NUMBER_OF_VCS);

        alertTypeIdMap.put(11, AlertTypeId.CPU_USAGE);

        alertTypeIdMap.put(12, AlertTypeId.GTP_C_USER_PLANE_MSG_RATE);
        alertTypeIdMap.put(13, AlertTypeId.GTP_C_GLEANED_MSG_RATE);

        alertTypeIdMap.put(14, AlertTypeId.GX_CREATED_SESS_MSG_RATE);
        alertTypeIdMap.put(15, AlertTypeId.GX_DELETED_SESS_MSG_RATE);
        alertTypeIdMap.put(16, AlertTypeId.GX_UPDATES_SESS_MSG_RATE);

        alertTypeIdMap.put(17, AlertTypeId.FUP_CREATE_SUBSC_MSG_RATE);
        alertTypeIdMap.put(18, AlertTypeId.FUP_DELETE_SUBSC_MSG_RATE);
        alertTypeIdMap.put(19, AlertTypeId.FUP_UPDATE_SUBSC_MSG_RATE);

        // -----------------------------------
        // --- UNIT TYPE
        // ----------------------------------
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_CONNECTION_PER_SECOND), UnitType.CONNECTIONS_PER_SEC);
        // Keys are boxed Integers so they compare equal to the boxed values passed to get in
        // getUnitType.
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_DEGREES), UnitType.DEGREES);
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_KBITS), UnitType.Kbps);
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_NUMBER_OF_CONNECTIONS), UnitType.NUMBER_OF_CONNECTIONS);
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_NUMBER_OF_PACKETS), UnitType.PACKETS);
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_PERCENT), UnitType.PERCENTS);
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_UNKNOWN), UnitType.UNKNOWN);
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_NUMBER), UnitType.NUMBER);
        unitTypeMap.put(new Integer(DtoConstants.ALERT_COUNTER_UNIT_TYPE_MSG_PER_SEC), UnitType.MSG_PER_SEC);

        // Mapping is 0 total, 1 inbound, 2 outbound and 3 not applicable; a value such as 4 makes
        // getDirection throw.
        directionsMap.put(0, Direction.TOTAL);
        directionsMap.put(1, Direction.INBOUND);
        directionsMap.put(3, Direction.NOT_APPLICABLE);
        directionsMap.put(2, Direction.OUTBOUND);

        // Pipe, VC and not-applicable are the only accepted levels.
        objectLevelMap.put(new Integer(DtoConstants.ALERT_COUNTER_OBJECT_LEVEL_PIPE), ObjectLevel.PIPE);
        objectLevelMap.put(new Integer(DtoConstants.ALERT_COUNTER_OBJECT_LEVEL_VC), ObjectLevel.VC);
        objectLevelMap.put(new Integer(DtoConstants.ALERT_COUNTER_OBJECT_LEVEL_NOT_APPLICABLE), ObjectLevel.NOT_APPLICABLE);

    }


    /**
     * Looks up the entity's type code, for example 11 gives CPU_USAGE, while 20 finds no entry and
     * throws.
     */
    public static AlertTypeId getAlertTypeId(AlertCounterEntity alertCounterDto) throws DataSrcException {
        AlertTypeId typeId = alertTypeIdMap.get(alertCounterDto.getType());
        if (typeId == null) {
            throw DataSrcException.createUnsupportedArgumentException(alertCounterDto);
        }

        return typeId;
    }

    /**
     * Same lookup pattern applied to the unit type code, so an unknown unit is an error rather
     * than a fallback to UnitType.UNKNOWN, which is reached only through its own constant.
     */
    public static UnitType getUnitType(AlertCounterEntity alertCounterDto) throws DataSrcException {
        UnitType unitType = unitTypeMap.get(alertCounterDto.getUnitType());
        if (unitType == null) {
            throw DataSrcException.createUnsupportedArgumentException(alertCounterDto);
        }

        return unitType;
    }

    /**
     * Resolves the direction code through directionsMap, throwing when the code is missing.
     */
    public static Direction  getDirection(AlertCounterEntity alertCounterDto) throws DataSrcException {
        Direction direction = directionsMap.get(alertCounterDto.getDirection());
        if (direction == null) {
            throw DataSrcException.createUnsupportedArgumentException(alertCounterDto);
        }

        return direction;
    }

    /**
     * Uses the severity map shared from Dto2DataMaps rather than a local one; the cast is needed
     * because that map's value type is Severity only by convention here.
     */
    public static Severity getSeverity(AlertCounterEntity alertCounterDto) throws DataSrcException {
        Severity severity = (Severity) Dto2DataMaps.SEVERITY_MAP.get(alertCounterDto.getSeverity());
        if (severity == null) {
            throw DataSrcException.createUnsupportedArgumentException(alertCounterDto);
        }

        return severity;
    }

    /**
     * Returned as stored on the entity, with no translation or null check.
     */
    public static String getDescription(AlertCounterEntity alertCounterDto) {
        return alertCounterDto.getDescription();
    }

    /**
     * The OID is passed through unchanged.
     */
    public static String getOid(AlertCounterEntity alertCounterDto) {
        return alertCounterDto.getOid();
    }

    /**
     * An object level code not among the three mapped levels throws.
     */
    public static ObjectLevel getObjectLevel(AlertCounterEntity alertCounterDTO) throws DataSrcException {
        ObjectLevel objectLevel = objectLevelMap.get(alertCounterDTO.getObjectLevel());
        if (objectLevel == null) {
            throw DataSrcException.createUnsupportedArgumentException(alertCounterDTO);
        }

        return objectLevel;
    }


}
