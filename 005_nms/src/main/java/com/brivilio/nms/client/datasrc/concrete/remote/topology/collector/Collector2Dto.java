/*
 * Exposes each field of a Collector as a transport value, one static accessor per field, for use
 * when a topology table is translated. Most accessors return the collector's value unchanged. The
 * two status accessors translate CollectorStatus through fixed maps, and getDMProfilesList copies
 * the profiles into a new set. getCsDeviceProps returns null.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.collector;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Use this class by topology table translator , to convert topology internal object , to transport object.
 * 
 */
public class Collector2Dto {
	/**
	 * Maps a collector status to its operational code; OFF, ON_ACTIVE and UNKNOWN all have
	 * entries.
	 */
	private static Map<CollectorStatus, Integer> operMap = new HashMap<CollectorStatus, Integer>();
	
	static {
		operMap.put(CollectorStatus.OFF, DtoConstants.COLLECTOR_OPER_OFF);
		operMap.put(CollectorStatus.ON_ACTIVE, DtoConstants.COLLECTOR_OPER_ON);
		operMap.put(CollectorStatus.UNKNOWN, DtoConstants.COLLECTOR_OPER_UNKNOWN);
		// The wrap happens after the puts, since putting into the unmodifiable view would fail;
		// reassigning the field stops any later change.
		operMap = Collections.unmodifiableMap(operMap);
	}
	
	/**
	 * Holds only OFF and ON_ACTIVE, so UNKNOWN has an operational code but no mode code.
	 */
	private static Map<CollectorStatus, Integer> modeMap = new HashMap<CollectorStatus, Integer>();
	
	static {
		modeMap.put(CollectorStatus.OFF, DtoConstants.COLLECTOR_MODE_UNKNOWN);
		modeMap.put(CollectorStatus.ON_ACTIVE, DtoConstants.COLLECTOR_MODE_ACTIVE);
		modeMap = Collections.unmodifiableMap(modeMap);
	}
	
	public static Integer getMdType(Collector collector) {
		return collector.getMDType();
	}

	public static Integer getCollectionMode(Collector collector) {
		return collector.getCollectionMode();
	}

	public static Integer getRoutingEnable(Collector collector) {
		return collector.isRouterEnable();
	}

	public static Collection<Integer> getSmpUnitIds(Collector collector) {
		return collector.getSmpUnitIds();
	}

	public static String getNetAddress(Collector collector) {
		return collector.getNetAddress();
	}

	/**
	 * ON_ACTIVE gives COLLECTOR_OPER_ON. A status with no entry, such as null, throws an
	 * unsupported-argument DataSrcException.
	 */
	public static Integer getOperational(Collector collector) throws DataSrcException {
		Integer integer = operMap.get(collector.getCollectorStatus());
		if (integer == null) {
			throw DataSrcException.createUnsupportedArgumentException(collector);			
		}
		
		return integer;
	}
	
	/**
	 * OFF gives COLLECTOR_MODE_UNKNOWN and ON_ACTIVE gives COLLECTOR_MODE_ACTIVE, while UNKNOWN
	 * throws because modeMap has no entry for it.
	 */
	public static Integer getMode(Collector collector) throws DataSrcException {
		Integer integer = modeMap.get(collector.getCollectorStatus());
		if (integer == null) {
			throw DataSrcException.createUnsupportedArgumentException(collector);			
		}
		
		return integer;
	}

	public static Integer getCollectorId(Collector collector) {
		return collector.getCollectorId();
	}

	public static Integer getBackupCollectorId(Collector collector) {
		return collector.getBackupCollectorId();
	}
	
	public static Integer getDeviceId(Collector collector) {
		return collector.getDeviceId();
	}

	public static Integer getAdministrator(Collector collector) {
		return collector.getAdministrator();
	}

	public static List<Integer> getSourceUnitsIds(Collector collector) {
		return collector.getSourceUnitsIdsList();
	}

	public static EnumSet<DMBucketType> getBucketTypes(Collector collector) {
		return collector.getBucketTypesSet();
	}

    public static Set<DmOutputProfileEntity> getDMProfilesList(Collector collector) {
        // The HashSet drops profiles that are equal to one another, and it is a new set, so
        // changes to it do not reach the collector's list.
        return new HashSet<DmOutputProfileEntity>(collector.getProfilesList());
    }

    public static CsDevicePropDTO getCsDeviceProps(Collector collector){
        return null;
    }
    
}
