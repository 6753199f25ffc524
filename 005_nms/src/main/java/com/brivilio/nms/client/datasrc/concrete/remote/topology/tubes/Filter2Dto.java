/*
 * Static helpers that turn a policy Filter into the integer codes and catalog ids a filter DTO
 * needs. Direction and status go through lookup maps that the static initializer fills once. An
 * unmapped value makes the getter throw DataSrcException, as do a null tethering value and a null
 * congestion state. Each reference getter fetches one Ref by RefType, takes its EntryId and
 * returns the id only when the entry's catalog subtype matches, and null otherwise. Several
 * getters read the same ref type: DESTINATION, SOURCE, SERVICE and INTERFACE each feed a
 * member/group pair, and VLAN_COND feeds four getters, so for any one ref at most one of its
 * getters returns a non-null id.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.HashMap;
import java.util.Map;

class Filter2Dto {
   /**
    * Maps Filter.Direction keys to DtoConstants codes. The maps are raw, so every lookup casts to
    * Integer, and after the static block the shown code only reads them.
    */
   static private Map directionMap = new HashMap();
   /**
    * Only ENABLED and DISABLED have entries; any other status, or null, finds no code here.
    */
   static private Map statusMap;

   static {
      directionMap.put(Filter.Direction.BIDIRECTIONAL, DtoConstants.FILTER_DIRECTION_BI);
      directionMap.put(Filter.Direction.INTERNAL_2_EXTERNAL, DtoConstants.FILTER_DIRECTION_INTERNAL_TO_EXTERNAL);
      directionMap.put(Filter.Direction.EXTERNAL_2_INTERNAL, DtoConstants.FILTER_DIRECTION_EXTERNAL_TO_INTERNAL);

      statusMap = new HashMap();
      statusMap.put(Filter.Status.ENABLED, DtoConstants.FILTER_STATUS_ENABLED);
      statusMap.put(Filter.Status.DISABLED, DtoConstants.FILTER_STATUS_DISABLED);

   }

   /**
    * HashMap.get returns null for any key it lacks, null included, so a direction outside the
    * three mapped ones ends in the unsupported-argument exception built from the filter.
    */
   public static Integer getDirection(Filter filter) throws DataSrcException {
      Integer integer = (Integer) directionMap.get(filter.getDirection());
      if (integer == null)
         throw DataSrcException.createUnsupportedArgumentException(filter);
      return integer;
   }

   /**
    * The Integer comes from the Tethering object itself rather than from a map; a Tethering whose
    * value is null is rejected.
    */
   public static Integer getTethering(Filter filter) throws DataSrcException {
      Integer integer = filter.getTethering().getValue();
      if (integer == null)
         throw DataSrcException.createUnsupportedArgumentException(filter);
      return integer;
   }

   /**
    * The congestion state passes through unchanged and is only checked for null.
    */
   public static CongestionStateEnum getCongState(Filter filter) throws DataSrcException {
      CongestionStateEnum congState = filter.getCongState();
      if (congState == null)
         throw DataSrcException.createUnsupportedArgumentException(filter);
      return congState;
   }

   /**
    * The DESTINATION ref is the external side. A HOST_MEMBER entry yields its id, and any other
    * subtype yields null, leaving a host-group destination to getHostGroupExternal.
    */
   public static Integer getHostExternal(Filter filter) {
      Ref ref = filter.getRef(RefType.DESTINATION);
      EntryId entryId = ref.getEntryId();
      CatalogSubType catalogSubType = entryId.getCatalogSubType();
      if (CatalogSubType.HOST_MEMBER == catalogSubType) {
         return new Integer(entryId .getId());
      } else {
         return null;
      }
   }

   /**
    * The SOURCE ref is the internal side, split by subtype the same way as the destination.
    */
   public static Integer getHostInternal(Filter filter) {
      Ref ref = filter.getRef(RefType.SOURCE);
      EntryId entryId = ref.getEntryId();
      CatalogSubType catalogSubType = entryId.getCatalogSubType();
      if (CatalogSubType.HOST_MEMBER == catalogSubType) {
         return new Integer(entryId .getId());
      } else {
         return null;
      }
   }

   /**
    * Complement of getHostExternal on the same DESTINATION ref: it returns an id only for a
    * HOST_GROUP entry.
    */
   public static Integer getHostGroupExternal(Filter filter) {
      Ref ref = filter.getRef(RefType.DESTINATION);
      EntryId entryId = ref.getEntryId();
      CatalogSubType catalogSubType = entryId.getCatalogSubType();
      if (CatalogSubType.HOST_GROUP == catalogSubType) {
         return new Integer(entryId .getId());
      } else {
         return null;
      }
   }

   public static Integer getHostGroupInternal(Filter filter) {
      Ref ref = filter.getRef(RefType.SOURCE);
      EntryId entryId = ref.getEntryId();
      CatalogSubType catalogSubType = entryId.getCatalogSubType();
      if (CatalogSubType.HOST_GROUP == catalogSubType) {
         return new Integer(entryId .getId());
      } else {
         return null;
      }
   }


   /**
    * The DTO id is the filter's own statable object id, boxed.
    */
   public static Integer getId(Filter filter) {
      return new Integer(filter.getStatableObjId().getId());
   }

   /**
    * The SERVICE ref is split the same way: SERVICE_MEMBER here, SERVICE_GROUP in getServiceGroup.
    */
   public static Integer getService(Filter filter) {
      Ref ref = filter.getRef(RefType.SERVICE);
      EntryId entryId = ref.getEntryId();
      CatalogSubType catalogSubType = entryId.getCatalogSubType();
      if (CatalogSubType.SERVICE_MEMBER == catalogSubType) {
         return new Integer(entryId .getId());
      } else {
         return null;
      }

   }

   public static Integer getServiceGroup(Filter filter) {
      Ref ref = filter.getRef(RefType.SERVICE);
      EntryId entryId = ref.getEntryId();
      CatalogSubType catalogSubType = entryId.getCatalogSubType();
      if (CatalogSubType.SERVICE_GROUP  == catalogSubType) {
         return new Integer(entryId .getId());
      } else {
         return null;
      }
   }

   /**
    * Unlike the paired getters, the TIME and TOS_COND refs return their entry id whatever the
    * subtype.
    */
   public static Integer getTime(Filter filter) {
      Ref ref  = filter.getRef(RefType.TIME);
      EntryId entryId = ref.getEntryId();
      return new Integer(entryId .getId());
   }

   public static Integer getTos(Filter filter) {
      Ref ref  = filter.getRef(RefType.TOS_COND);
      EntryId entryId = ref.getEntryId();
      return new Integer(entryId .getId());
   }

   /**
    * The VLAN_COND ref holds VLAN and GRE entries alike, so this getter, getVlanGroup, getGre and
    * getGreGroup each accept a single subtype of it.
    */
   public static Integer getVlan(Filter filter) {
      Ref ref  = filter.getRef(RefType.VLAN_COND);
      EntryId entryId = ref.getEntryId();
      if (entryId.getCatalogSubType() == CatalogSubType.ENCAP_VLAN_MEMBER) {
         return entryId .getId();
      } else
         return null;
   }

   /**
    * Same map lookup as getDirection, but the exception is built from the filter's string form
    * instead of the filter object.
    */
   public static Integer getEnabled(Filter filter) throws DataSrcException {
      Integer integer = (Integer) statusMap.get(filter.getFilterStatus());
      if (integer == null)
         throw DataSrcException.createUnsupportedArgumentException(filter.toString());
      return integer;
   }

   public static Integer getVlanGroup(Filter filter) {
      Ref ref  = filter.getRef(RefType.VLAN_COND);
      EntryId entryId = ref.getEntryId();
      if (entryId.getCatalogSubType() == CatalogSubType.ENCAP_VLAN_GROUP) {
         return entryId .getId();
      } else {
         return null;
      }
   }

   /**
    * GRE ids are also read from the VLAN_COND ref, not from a separate ref type.
    */
   public static Integer getGre(Filter filter) {
      Ref ref  = filter.getRef(RefType.VLAN_COND);
      EntryId entryId = ref.getEntryId();
      if (entryId.getCatalogSubType() == CatalogSubType.ENCAP_GRE_MEMBER) {
         return entryId.getId();
      } else {
         return null;
      }
   }

   public static Integer getGreGroup(Filter filter) {
      Ref ref  = filter.getRef(RefType.VLAN_COND);
      EntryId entryId = ref.getEntryId();
      if (entryId.getCatalogSubType() == CatalogSubType.ENCAP_GRE_GROUP) {
         return entryId.getId();
      }
      else
         return null;
   }

   /**
    * The INTERFACE ref gives an id for an IFC_PORT entry here, and for an IFC_GROUP entry in
    * getIfcGroup.
    */
   public static Integer getIfc(Filter filter) {
      Ref ref  = filter.getRef(RefType.INTERFACE);
      EntryId entryId = ref.getEntryId();
      if (entryId.getCatalogSubType() == CatalogSubType.IFC_PORT) {
         return entryId.getId();
      } else {
         return null;
      }
   }

   public static Integer getIfcGroup(Filter filter) {
      Ref ref  = filter.getRef(RefType.INTERFACE);
      EntryId entryId = ref.getEntryId();
      if (entryId.getCatalogSubType() == CatalogSubType.IFC_GROUP) {
         return entryId.getId();
      } else {
         return null;
      }
   }

   /**
    * The AS, USS and QoE getters check no subtype. They return null only when the ref carries no
    * EntryId.
    */
   public static Integer getDestinationAS(Filter filter) {
      Ref ref = filter.getRef(RefType.DEST_AS);
      EntryId entryId = ref.getEntryId();
      if (entryId != null) {
         return entryId.getId();
      } else {
         return null;
      }
   }

   public static Integer getNextHopAS(Filter filter) {
      Ref ref = filter.getRef(RefType.NEXT_HOP_AS);
      EntryId entryId = ref.getEntryId();
      if (entryId != null) {
         return entryId.getId();
      } else {
         return null;
      }
   }

   public static Integer getSrcASPath(Filter filter) {
      Ref ref = filter.getRef(RefType.SRC_AS_PATH);
      EntryId entryId = ref.getEntryId();
      if (entryId != null) {
         return entryId.getId();
      } else {
         return null;
      }
   }

   public static Integer getUss(Filter filter) {
      Ref ref = filter.getRef(RefType.USS);
      EntryId entryId = ref.getEntryId();
      if (entryId != null) {
         return entryId.getId();
      } else {
         return null;
      }
   }

   public static Integer getQoeRule(Filter filter) {
      Ref ref = filter.getRef(RefType.QOE_RULE);
      EntryId entryId = ref.getEntryId();
      if (entryId != null) {
         return entryId.getId();
      } else {
         return null;
      }
   }

}
