/*
 * Reads a client policy Filter and turns its direction, status, referenced catalog entries and ids
 * into the Integer values found in DtoConstants or in the entries' own ids. The direction and
 * status tables are built once in the static block and then only read. Host, host group, service
 * and service group getters return null when the entry has a different catalog subtype. Direction
 * and status getters throw DataSrcException for unmapped values.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

// package access: only classes from the same package are allowed
class Filter2Dto {
    /**
     * Maps each Filter.Direction to its DtoConstants integer. The raw map type is why the getters
     * cast the result to Integer.
     */
    private static Map directionMap = new HashMap();
    private static Map statusMap;

    static {
        directionMap.put(Filter.Direction.BIDIRECTIONAL        , DtoConstants.FILTER_DIRECTION_BI);
        directionMap.put(Filter.Direction.INTERNAL_2_EXTERNAL  , DtoConstants.FILTER_DIRECTION_INTERNAL_TO_EXTERNAL);
        directionMap.put(Filter.Direction.EXTERNAL_2_INTERNAL  , DtoConstants.FILTER_DIRECTION_EXTERNAL_TO_INTERNAL);

        statusMap = new HashMap();
        statusMap.put(Filter.Status.ENABLED, DtoConstants.FILTER_STATUS_ENABLED);
        statusMap.put(Filter.Status.DISABLED, DtoConstants.FILTER_STATUS_DISABLED);
    }
    /**
     * Throws when the filter's direction is absent from the table, with the filter itself as the
     * argument.
     */
    public static Integer getDirection(Filter filter) throws DataSrcException {
        Integer integer = (Integer) directionMap.get(filter.getDirection());
        if (integer == null) {
            throw DataSrcException.createUnsupportedArgumentException(filter);
        }
        return integer;
    }

    /**
     * The DESTINATION ref is the external side and SOURCE the internal one. For a given ref, at
     * most one of the host and host group getters returns a value, because each checks a different
     * subtype. Both return null when the entry is neither.
     */
    public static Integer getHostExternal(Filter filter) {
        Ref ref = filter.getRef(RefType.DESTINATION);
        EntryId entryId = ref.getEntryId();
        CatalogSubType catalogSubType = entryId.getCatalogSubType();
        if (CatalogSubType.HOST_MEMBER == catalogSubType) {
            return new Integer(entryId.getId());
        }
        return null;
    }

    public static Integer getHostInternal(Filter filter) {
        Ref ref = filter.getRef(RefType.SOURCE);
        EntryId entryId = ref.getEntryId();
        CatalogSubType catalogSubType = entryId.getCatalogSubType();
        if (CatalogSubType.HOST_MEMBER == catalogSubType) {
            return new Integer(entryId.getId());
        }
        return null;
    }

    /**
     * Mirrors getHostExternal but accepts only HOST_GROUP entries. A HOST_MEMBER destination
     * therefore gives null here.
     */
    public static Integer getHostGroupExternal(Filter filter) {
        Ref ref = filter.getRef(RefType.DESTINATION);
        EntryId entryId = ref.getEntryId();
        CatalogSubType catalogSubType = entryId.getCatalogSubType();
        if (CatalogSubType.HOST_GROUP == catalogSubType) {
            return new Integer(entryId.getId());
        }
        return null;
    }

    public static Integer getHostGroupInternal(Filter filter) {
        Ref ref = filter.getRef(RefType.SOURCE);
        EntryId entryId = ref.getEntryId();
        CatalogSubType catalogSubType = entryId.getCatalogSubType();
        if (CatalogSubType.HOST_GROUP == catalogSubType) {
            return new Integer(entryId.getId());
        }
        return null;
    }

    /**
     * Uses the id of the filter's statable object, not one of its refs.
     */
    public static Integer getId(Filter filter) {
        return new Integer(filter.getStatableObjId().getId());
    }

	/**
	 * Takes an EntryId rather than a Filter, so the caller chooses which ref to inspect. A
	 * SERVICE_GROUP entry yields null here and a value from getServiceGroup.
	 */
	public static Integer getService(EntryId entryId) {
        CatalogSubType catalogSubType = entryId.getCatalogSubType();
        if (CatalogSubType.SERVICE_MEMBER == catalogSubType) {
            return new Integer(entryId.getId());
        }
        return null;
	}

    public static Integer getServiceGroup(EntryId entryId) {
        CatalogSubType catalogSubType = entryId.getCatalogSubType();
        if (CatalogSubType.SERVICE_GROUP == catalogSubType) {
            return new Integer(entryId.getId());
        }
        return null;
    }


    /**
     * Unlike the host getters, this does no subtype check. Any entry in the TIME ref has its id
     * boxed and returned, as do the TOS and VLAN getters below.
     */
    public static Integer getTime(Filter filter) {
        Ref ref = filter.getRef(RefType.TIME);
        EntryId entryId = ref.getEntryId();
        return new Integer(entryId.getId());
    }

    public static Integer getTos(Filter filter) {
        Ref ref = filter.getRef(RefType.TOS_COND);
        EntryId entryId = ref.getEntryId();
        return new Integer(entryId.getId());
    }

    public static Integer getVlan(Filter filter) {
        Ref ref = filter.getRef(RefType.VLAN_COND);
        EntryId entryId = ref.getEntryId();
        return new Integer(entryId.getId());
    }

    /**
     * Maps ENABLED and DISABLED to DtoConstants values. Unlike getDirection, the exception
     * receives the filter's string form rather than the filter object.
     */
    public static Integer getEnabled(Filter filter) throws DataSrcException {
        Integer integer = (Integer) statusMap.get(filter.getFilterStatus());
        if (integer == null) {
            throw DataSrcException.createUnsupportedArgumentException(filter.toString());
        }
        return integer;
	}
}
