/*
 * Translates one FilterDTO into the values needed to build a client-side Filter: id, admin status,
 * direction, tethering, congestion state and an array of twelve catalog references. Status and
 * direction are looked up in two static maps that are filled once when the class loads. Tethering
 * is looked up through Tethering.getByValue. Any lookup that yields null throws DataSrcException
 * instead of returning a partial value. Each reference helper picks a catalog id from one or more
 * DTO fields, wraps it in a CLEAN catalog-entry EntryId and tags it with its RefType, and getRefs
 * collects the results in a fixed order.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tubes;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.util.HashMap;
import java.util.Map;

class Dto2Filter
{
	/**
	 * Keys are the direction codes from DtoConstants and values are the matching Filter.Direction
	 * constants. The map is raw, so readers must cast the result.
	 */
	private static Map directionMap;
	/**
	 * Maps the enabled and disabled admin codes from DtoConstants to Filter.Status. A code that is
	 * not a key gives null on lookup.
	 */
	private static Map statusMap;

	/**
	 * Runs once when the class loads. Both maps are only read after this block.
	 */
	static
	{
		directionMap = new HashMap();
		directionMap.put(DtoConstants.FILTER_DIRECTION_BI, Filter.Direction.BIDIRECTIONAL);
		directionMap.put(DtoConstants.FILTER_DIRECTION_INTERNAL_TO_EXTERNAL, Filter.Direction.INTERNAL_2_EXTERNAL);
		directionMap.put(DtoConstants.FILTER_DIRECTION_EXTERNAL_TO_INTERNAL, Filter.Direction.EXTERNAL_2_INTERNAL);

		statusMap = new HashMap();
		statusMap.put(DtoConstants.FILTER_STATUS_ENABLED, Filter.Status.ENABLED);
		statusMap.put(DtoConstants.FILTER_STATUS_DISABLED, Filter.Status.DISABLED);
	}



	public static int getId(FilterDTO filterDTO)
	{
		return filterDTO.getId();
	}

	public static Filter.Status getFilterStatus(FilterDTO filterDTO) throws DataSrcException
	{
		// Any admin code other than the two keys gives null here. That case is reported with the
		// field name "filterStatus" rather than as unsupported.
		Filter.Status status = (Filter.Status) statusMap.get(filterDTO.getAdmin());
		if (status == null)
		{
			throw DataSrcException.createIllegalArgumentException("filterStatus", filterDTO);
		}
		return status;
	}

	public static Filter.Direction getFilterDirectionType(FilterDTO filterDTO) throws DataSrcException
	{
		Integer direction = filterDTO.getDirection();
		// The same lookup pattern as for status, but an unmapped direction code is reported
		// through the unsupported-argument factory.
		Filter.Direction filterDirection = (Filter.Direction) directionMap.get(direction);
		if (filterDirection == null)
		{
			throw DataSrcException.createUnsupportedArgumentException(filterDTO);
		}
		return filterDirection;
	}

	public static Tethering getTethering(FilterDTO filterDTO) throws DataSrcException
	{
		Integer tetheringValue = filterDTO.getTethering();
		// Unknown tethering values are expected to come back as null, which the next check turns
		// into an exception.
		Tethering tethering = Tethering.getByValue(tetheringValue);
		if (tethering == null)
		{
			throw DataSrcException.createUnsupportedArgumentException(filterDTO);
		}
		return tethering;
	}

	public static CongestionStateEnum getCongState(FilterDTO filterDTO) throws DataSrcException
	{
		CongestionStateEnum congState = filterDTO.getCongestionState();
		// The congestion state is passed through unchanged; the only check is that it is present.
		if (congState == null)
		{
			throw DataSrcException.createUnsupportedArgumentException(filterDTO);
		}
		return congState;
	}

	public static Ref[] getRefs(FilterDTO filterDTO) throws DataSrcException
	{
		// Helpers run in this order, so when several fields are missing, the exception from the
		// earliest helper is the one the caller sees.
		Ref sourceRef = getSourceRef(filterDTO);
		Ref destinationRef = getDestinationRef(filterDTO);
		Ref serviceRef = getServiceRef(filterDTO);
		Ref timeRef = getTimeRef(filterDTO);
		Ref tosRef = getTosRef(filterDTO);
		Ref vlanRef = getVlanRef(filterDTO);
		Ref ifcRef = getIfcRef(filterDTO);
		Ref nextHopAsRef = getNextHopAsRef(filterDTO);
		Ref destAsRef = getDestAsRef(filterDTO);
		Ref srcAsPathRef = getSrcAsPathRef(filterDTO);
		Ref ussRef = getUssRef(filterDTO);
		Ref qoeRuleRef = getQoeRuleRef(filterDTO);

		// The array always has twelve entries in this order, and none is null, because each helper
		// either returns a new Ref or throws.
		Ref[] refs = {sourceRef, destinationRef, serviceRef, timeRef, tosRef, vlanRef, ifcRef, nextHopAsRef, destAsRef, srcAsPathRef, ussRef, qoeRuleRef};
		return refs;
	}

	private static Ref getIfcRef(FilterDTO filterDTO) throws DataSrcException
	{
		// The port is preferred over the group: if the port is 5 the group is ignored. Only when
		// both are null does this method throw its own DataSrcException.
		Integer id = filterDTO.getIfcPort();
		CatalogSubType cst = null;
		if (id != null)
		{
			cst = CatalogSubType.IFC_PORT;
		}
		else
		{
			id = filterDTO.getIfcGroup();
			if (id == null)
			{
				throw new DataSrcException("interface cannot be null");
			}
			cst = CatalogSubType.IFC_GROUP;
		}

		EntryId entryId = new EntryId(id.intValue(), State.CLEAN, cst, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.INTERFACE, entryId);
	}

	private static Ref getSourceRef(FilterDTO filterDTO)
	{
		//check catalog type - host member or host group
		Integer hostInternal = filterDTO.getHostInternal();
		Integer hostGroupInternal = filterDTO.getHostGroupInternal();
		// The member wins when set. If both fields are null, unboxing hostGroupInternal throws
		// NullPointerException rather than DataSrcException.
		int id = hostInternal == null ? hostGroupInternal.intValue() : hostInternal.intValue();
		CatalogSubType catalogSubType = hostInternal == null ? CatalogSubType.HOST_GROUP : CatalogSubType.HOST_MEMBER;

		EntryId entryId = new EntryId(id, State.CLEAN, catalogSubType, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.SOURCE, entryId);
	}

	private static Ref getNextHopAsRef(FilterDTO filterDTO)
	{
		Integer nextHopAs = filterDTO.getNextHopAS();
		int id = nextHopAs.intValue();
		// No catalog subtype is given, so the entry is identified by its id and the NEXT_HOP_AS
		// kind alone. A null field fails on unboxing.
		EntryId entryId = new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.NEXT_HOP_AS, entryId);
	}

	private static Ref getDestAsRef(FilterDTO filterDTO)
	{
		Integer destAs = filterDTO.getDestinationAS();
		int id = destAs.intValue();
		EntryId entryId = new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.DEST_AS, entryId);
	}

	private static Ref getSrcAsPathRef(FilterDTO filterDTO)
	{
		Integer srcAsPath = filterDTO.getSourceASPath();
		// Follows the same pattern as the other single-field references: no subtype is set, and a
		// missing value fails when it is unboxed.
		int id = srcAsPath.intValue();
		EntryId entryId = new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.SRC_AS_PATH, entryId);
	}

	private static Ref getUssRef(FilterDTO filterDTO)
	{
		Integer uss = filterDTO.getUserSpecificService();
		int id = uss.intValue();
		EntryId entryId = new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.USS, entryId);
	}

	private static Ref getQoeRuleRef(FilterDTO filterDTO)
	{
		Integer qoe = filterDTO.getQoeRuleDef();
		// The QoE rule reference is always the last of the twelve in the getRefs array.
		int id = qoe.intValue();
		EntryId entryId = new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.QOE_RULE, entryId);
	}

	private static Ref getDestinationRef(FilterDTO filterDTO)
	{
		Integer hostExternal = filterDTO.getHostExternal();
		Integer hostGroupExternal = filterDTO.getHostGroupExternal();
		// The id and the subtype both prefer the member. If both fields are set, the member id is
		// paired with HOST_MEMBER, as on the source side.
		int id = hostExternal == null ? hostGroupExternal.intValue() : hostExternal.intValue();
		CatalogSubType catalogSubType = hostExternal == null ? CatalogSubType.HOST_GROUP : CatalogSubType.HOST_MEMBER;

		EntryId entryId = new EntryId(id, State.CLEAN, catalogSubType, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.DESTINATION, entryId);
	}

	private static Ref getServiceRef(FilterDTO filterDTO)
	{
		Integer service = filterDTO.getService();
		Integer serviceGroup = filterDTO.getServiceGroup();
		// Service member is preferred over service group, following the same pattern as the host
		// references on both sides.
		int id = service == null ? serviceGroup.intValue() : service.intValue();
		CatalogSubType catalogSubType = service == null ? CatalogSubType.SERVICE_GROUP : CatalogSubType.SERVICE_MEMBER;

		EntryId entryId = new EntryId(id, State.CLEAN, catalogSubType, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.SERVICE, entryId);
	}

	private static Ref getTimeRef(FilterDTO filterDTO)
	{
		Integer time = filterDTO.getTimeCatalog();
		// A null time catalog fails on unboxing, and because getTimeRef runs fourth in getRefs, it
		// stops the later references from being built.
		int id = time.intValue();
		EntryId entryId = new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.TIME, entryId);
	}

	private static Ref getTosRef(FilterDTO filterDTO)
	{
		Integer tos = filterDTO.getTos();
		int id = tos.intValue();
		EntryId entryId = new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.TOS_COND, entryId);
	}

	private static Ref getVlanRef(FilterDTO filterDTO) throws DataSrcException
	{
		// Checks VLAN member, VLAN group, GRE member and GRE group in turn, and the first non-null
		// id wins. GRE entries also use RefType.VLAN_COND, and only the subtype tells them apart.
		Integer id = filterDTO.getVlan();
		CatalogSubType cst;
		if (id != null)
		{
			cst = CatalogSubType.ENCAP_VLAN_MEMBER;
		}
		else
		{
			id = filterDTO.getVlanGroup();
			if (id != null)
			{
				cst = CatalogSubType.ENCAP_VLAN_GROUP;
			}
			else
			{
				id = filterDTO.getGre();
				if (id != null)
				{
					cst = CatalogSubType.ENCAP_GRE_MEMBER;
				}
				else
				{
					id = filterDTO.getGreGroup();
					if (id == null)
					{
						// Reached only when all four encapsulation fields are null.
						throw new DataSrcException("encapsulation cannot be null");
					}
					cst = CatalogSubType.ENCAP_GRE_GROUP;
				}
			}
		}

		EntryId entryId = new EntryId(id, State.CLEAN, cst, CmsObjType.CATALOG_ENTRY);
		return new Ref(RefType.VLAN_COND, entryId);
	}
}
