/*
 * Converts COC catalog entries between the client catalog model and the persistence entity
 * classes, in both directions. entry2Dto looks at the entry's data class and builds a
 * CocGroupEntity, a VirtualServiceEntity or a CocEntity, then fills the child sets (servers, group
 * and VS members, applications, L4 ports, VIPs, Websafe filter links) from the entry's items.
 * dto2entry does the reverse. It picks a data builder from the entity class, and for a CocEntity
 * it also uses the COC type from Dto2Coc and the service type. No field is kept between calls, so
 * each conversion depends only on its argument; the one exception is the URL redirection path,
 * which looks up a host entry through the Controller's catalogs model. Entries rebuilt from
 * entities are created in State.CLEAN, while outgoing child change statuses come from each item's
 * own state.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.coc;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.ejb.CocApplicationEntity;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.catalog.coc.ejb.CocVipEntity;
import com.brivilio.nms.catalog.coc.ejb.L4PortEntity;
import com.brivilio.nms.catalog.coc.ejb.VSMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.coc.AppGroupItem;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.FlowDirection;
import com.brivilio.nms.client.data.catalogs.content.coc.ISGroupItem;
import com.brivilio.nms.client.data.catalogs.content.coc.ISServiceUnavailabilityAction;
import com.brivilio.nms.client.data.catalogs.content.coc.ISServiceUnavailabilityActionOpenCon;
import com.brivilio.nms.client.data.catalogs.content.coc.ISTrackingInterface;
import com.brivilio.nms.client.data.catalogs.content.coc.ISTrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvGrData;
import com.brivilio.nms.client.data.catalogs.content.coc.IrData;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocVipEntry;
import com.brivilio.nms.client.data.catalogs.content.coc.L4PortRule;
import com.brivilio.nms.client.data.catalogs.content.coc.LoadBalancing;
import com.brivilio.nms.client.data.catalogs.content.coc.LoadBalancingPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.NoServerAction;
import com.brivilio.nms.client.data.catalogs.content.coc.PassAsIsData;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.PrData;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceUnavailabilityAction;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvAdminStatus;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvDeployment;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvFailureAction;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingInterface;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.UnavailableServersPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.UrData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvItem;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanRedirData;
import com.brivilio.nms.client.data.catalogs.content.coc.WebSafeAdminStatus;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.websafe.ejb.WebsafeFilterToServiceEntity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Has no fields, so a single instance can run any number of conversions in either direction.
 */
public class CocTranslator implements EntryTranslatorI {

	public CocTranslator() {
		super();
	}

	/**
	 * Group data and virtual service data are checked first and return their own entity types, so
	 * they never reach the CocEntity base setup below. Every other data class gets the common
	 * fields set first and is then handled by its own branch.
	 */
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
		EntryDataI data = catalogEntry.getData();
		if (data instanceof IntSrvGrData) {
			return createCocGroupDto(catalogEntry);
		}
		if (data instanceof VirtSrvData) {
			return createVirtSrvDto(catalogEntry);
		}
		CocEntity cocDTO;
		// Websafe services start from CocEntity.websafeServiceTemplate() instead of an empty
		// entity; the common setters below still overwrite any values the template gives to those
		// same fields.
		if (data instanceof WsSrvData) {
			cocDTO = CocEntity.websafeServiceTemplate();
		} else {
			cocDTO = new CocEntity();
		}

		// Base CocEntity initialization
		Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
		cocDTO.setAccessRight(accessRights);

		Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
		cocDTO.setChangeStatus(changeStatus);

		cocDTO.setName(catalogEntry.getName());
		cocDTO.setDescription(catalogEntry.getDescription());
		cocDTO.setId(new Integer(catalogEntry.getId()));
		cocDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
		// lastChange is stamped with the current clock on every translation rather than copied
		// from the entry, so two translations of the same entry differ in this field.
		cocDTO.setLastChange(new Date(System.currentTimeMillis()));

		// init should be enabled
		cocDTO.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
		cocDTO.setOperation(DtoConstants.COMMON_OPER_ENALBED);


		// Only an entry that has already been persisted passes its id on to the filter links; for
		// a new entry srvId stays null, so every link's serviceId is null.
		if (data instanceof WsSrvData) {
			Integer srvId = null;
			if (!catalogEntry.getState().isNew()) {
				srvId = catalogEntry.getId();
			}
			return createWsSrvDto(cocDTO, data, srvId);
		} else if (data instanceof IntSrvData) {
			// Integrated services are finished entirely in createISdto, which also sets their
			// type.
			return createISdto(cocDTO, data);
		}else
			if (data instanceof VlanRedirData) {
			VlanRedirData d = (VlanRedirData) data;

	        // VLAN redirection sets its type constant here and takes every other value through the
	        // Coc2Dto helpers for VlanRedirData.
	        cocDTO.setType(DtoConstants.COC_TYPE_VLAN_REDIRECTION);

			CocServerEntity[] servArr = Coc2Dto.getServers(catalogEntry
					.getId(), d);
			// The helper's array is copied into a HashSet, so server entities that compare equal
			// are kept only once.
			Set<CocServerEntity> servSet = new HashSet<CocServerEntity>(Arrays.asList(servArr));
			cocDTO.setCocServers(servSet);
			cocDTO.setLoadBalanceType(Coc2Dto.getLoadBalancingPolicy(d));
			cocDTO.setNumberOfRedundantServers(d.getNumOfRedundServers());
			cocDTO.setRateLimit(d.getRateLimit());			
			cocDTO.setServiceUnavailabilityAction(Coc2Dto.getServiceUnavailAction(d));			
			cocDTO.setServerUnavailableAction(Coc2Dto.getNoServerAction(d));
			cocDTO.setTrackingInterface(Coc2Dto.getTrackingInterface(d));
			cocDTO.setTrackingMethod(Coc2Dto.getTrackingIMethod(d));
			
			return cocDTO;
		}else {
			// Any data that reaches this branch must implement CocDataI; any other class fails
			// here with a ClassCastException.
			CocDataI cocData = (CocDataI) catalogEntry.getData();

			CocServerEntity[] servArr = Coc2Dto.getServers(catalogEntry
					.getId(), cocData);
			Set<CocServerEntity> servSet = new HashSet<CocServerEntity>(Arrays.asList(servArr));
			cocDTO.setCocServers(servSet);
			cocDTO.setType(Coc2Dto.getType(cocData));
			cocDTO.setPortPolicy(Coc2Dto.getPortPolicy(cocData));
			// Port redirection keeps only the clone flag. The port policy set just above and the
			// load-balance type are cleared to null, and the method returns before the fixed port
			// and the server-unavailable action are set.
			if (cocData.getCocType().equals(CocType.PORT_REDIRECTION)) {
				cocDTO.setCloneEnabled(Coc2Dto.getCloneEnabled(cocData));
				cocDTO.setPortPolicy(null);
				cocDTO.setLoadBalanceType(null);
				return cocDTO;
			}

			// Every other CocDataI type continues here and also gets a fixed port and a
			// server-unavailable action.
			cocDTO.setFixedPort(Coc2Dto.getFixedPort(cocData));
			cocDTO.setServerUnavailableAction(Coc2Dto.getServerUnavailableAction(cocData));
		}
		return cocDTO;
	}

	/**
	 * Changes and returns the same entity it was given: it adds the Websafe admin status value and
	 * the set of filter links.
	 */
	private Object createWsSrvDto(CocEntity cocDTO, EntryDataI data,
			Integer parentSrvId) throws DataSrcException {
		CocEntity res = cocDTO;
		WsSrvData d = (WsSrvData) data;
		res.setWebsafeServiceAdminStatus(d.getStatus().getValue());
		res.setWebsafeFiltersToService(createWebsafeFiltersToService(d
				.getItems(), parentSrvId));
		return res;
	}

	/**
	 * Creates one link entity per item. The item's cost becomes the ordinal, and that ordinal is
	 * what keeps the position, because the result is an unordered HashSet. filterId points to the
	 * referenced filter entry and serviceId is parentId, which is null for new services. The id is
	 * copied only for items that are not new.
	 */
	private Set<WebsafeFilterToServiceEntity> createWebsafeFiltersToService(ArrayList<WsSrvItem> items,
			Integer parentId)
			throws DataSrcException {
		Set<WebsafeFilterToServiceEntity> 
			res = new HashSet<WebsafeFilterToServiceEntity>();
		for (WsSrvItem item : items) {
			WebsafeFilterToServiceEntity e = new WebsafeFilterToServiceEntity();

			e.setChangeStatus(TranslationUtils
					.getChangeStatus(item.getState()));
			e.setFilterId(item.getRefEntryId().getId());
			e.setServiceId(parentId);
			if (!item.getState().isNew()) {
				e.setId(item.getStatableObjId().getId());
			}
			e.setLastChange(new Date(System.currentTimeMillis()));
			e.setOrdinal(item.getCost());
			res.add(e);
		}
		return res;
	}

	/**
	 * Sets the same common fields as entry2Dto, but it sets no operation status and stamps a
	 * java.sql.Timestamp. Members are built from the entry's IntSrvGrData items.
	 */
	private Object createCocGroupDto(CatalogEntry catalogEntry)
			throws DataSrcException {
		CocGroupEntity dto = new CocGroupEntity();

		Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
		dto.setAccessRight(accessRights);

		Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
		dto.setChangeStatus(changeStatus);
		dto.setName(catalogEntry.getName());
		dto.setDescription(catalogEntry.getDescription());
		dto.setId(new Integer(catalogEntry.getId()));
		dto.setLocalId(new Integer(catalogEntry.getLocalId()));
		dto.setLastChange(new Timestamp(System.currentTimeMillis()));
		IntSrvGrData data = (IntSrvGrData) catalogEntry.getData();

		// init should be enabled
		dto.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);

		dto.setType(data.getType());

		// Must run after setId, because every member takes the group id from dto.getId().
		CocGroupMemberEntity[] arr = createGroupMembers(dto.getId(), data);
		Set<CocGroupMemberEntity> list = new HashSet<CocGroupMemberEntity>(
				);

		// Loads the members into a HashSet, so the array order is lost; each member's order field
		// keeps the position.
		for (int i = 0; i < arr.length; i++) {
			list.add(arr[i]);
		}
		dto.setCocGroupMembers(list);

		return dto;
	}
	
	
	/**
	 * Sets the same common fields as the group path. lastChange must be set before the application
	 * and L4 port builders, because they copy dto.getLastChange() into every child.
	 */
	private Object createVirtSrvDto(CatalogEntry catalogEntry)
	throws DataSrcException {
		VirtualServiceEntity dto = new VirtualServiceEntity();

		Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
		dto.setAccessRight(accessRights);

		Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
		dto.setChangeStatus(changeStatus);
		dto.setName(catalogEntry.getName());
		dto.setDescription(catalogEntry.getDescription());
		dto.setId(new Integer(catalogEntry.getId()));
		dto.setLocalId(new Integer(catalogEntry.getLocalId()));
		dto.setLastChange(new Timestamp(System.currentTimeMillis()));
		VirtSrvData data = (VirtSrvData) catalogEntry.getData();
		
		
		// init should be enabled
		dto.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);

		// Members and children are linked through dto.getId(), which was set above from the entry
		// id.
		dto.setVsMembers(createVsMembers(dto.getId(), data));
		dto.setExecutionOrder(data.getExecOrder());
		dto.setL4ConnectState(data.getL4conState());	
		dto.setFallbackSteeringMode(data.getFallbackRule());		
		// These are the VirtSrvData overloads, which put the virtual service id in vsId and leave
		// cocId null.
		dto.setCocApplicationDTOs(createAppDtos(dto.getId(), dto.getLastChange(), data));
		dto.setL4Ports(createL4portDtos(dto.getId(), dto.getLastChange(), data));

		dto.setIsDynamicActivationEnabled(data.getDynamicActivation());	
		return dto;
	}	

	/**
	 * Builds one member per item, in index order. A reference whose subtype is VIRT_SRV fills
	 * vsId; anything else, including a null subtype, fills cocId, so this code sets exactly one of
	 * the two. Example: items A (cost 1, VIRT_SRV ref 7) and B (cost 2, IS_MEMBER ref 9) give
	 * members {vsId 7, order 1} and {cocId 9, order 2}, both with groupId = id.
	 */
	private CocGroupMemberEntity[] createGroupMembers(Integer id,
			IntSrvGrData data) throws DataSrcException {

		ISGroupItem[] items = data.getItems();
		CocGroupMemberEntity[] res = new CocGroupMemberEntity[items.length];
		for (int i = 0; i < items.length; i++) {
			res[i] = new CocGroupMemberEntity();
			res[i].setChangeStatus(TranslationUtils.getChangeStatus(items[i]
					.getState()));
			// The null check sends entries that have no subtype to the COC path instead of
			// throwing.
			if (items[i].getRefEntryId().getCatalogSubType() != null &&
					items[i].getRefEntryId().getCatalogSubType().equals(CatalogSubType.VIRT_SRV)) {
				res[i].setVsId(items[i].getRefEntryId().getId());
			}else{
				res[i].setCocId(items[i].getRefEntryId().getId());
			}				
			res[i].setGroupId(id);
			// The id always comes from the item's statable object id, even for new items; the
			// Websafe links skip the id for new items.
			res[i].setId(items[i].getStatableObjId().getId());
			res[i].setLastChange(new Date(System.currentTimeMillis()));
			res[i].setOrder(items[i].getCost());

		}
		return res;
	}
	
	
	
	/**
	 * Each item becomes a member whose cocId is the referenced entry id and whose vsId is the
	 * virtual service id. These members have no order field, and duplicates that compare equal
	 * collapse in the returned HashSet.
	 */
	private Set<VSMemberEntity> createVsMembers(Integer id, VirtSrvData data) throws DataSrcException {
		
		VirtSrvItem[] items = data.getItems();
		VSMemberEntity[] res = new VSMemberEntity[items.length];
		
	for (int i = 0; i < items.length; i++) {
		res[i] = new VSMemberEntity();
		res[i].setChangeStatus(TranslationUtils.getChangeStatus(items[i].getState()));
		res[i].setCocId(items[i].getRefEntryId().getId());			
		res[i].setVsId(id);
		res[i].setId(items[i].getStatableObjId().getId());
		res[i].setLastChange(new Date(System.currentTimeMillis()));

		}
		
		Set<VSMemberEntity> resSet =  new HashSet<VSMemberEntity>(Arrays.asList(res));
		return resSet;
	}
	
	

	/**
	 * Adds integrated service fields to the entity prepared by entry2Dto and returns that same
	 * entity. It reads the entity's id and lastChange for the children, so it relies on entry2Dto
	 * having set them first.
	 */
	private CocEntity createISdto(CocEntity cocDTO, EntryDataI data) throws DataSrcException {		
		CocEntity res = cocDTO;
		IntSrvData d = (IntSrvData) data;
		res.setType(CocEntity.COC_TYPE_INTEGRATED_SERVICES);
		res.setServiceType(d.getSrvType().getValue());
		res.setServiceStatus(d.getSrvAdminStatus().getValue());

		// For ServiceProtector, the load balancing, server failure action and service
		// unavailability action are not written and keep whatever the entity already holds.
		if (!d.getSrvType().equals(ServiceType.ServiceProtector)) {
			res.setLoadBalanceType(d.getLoadBalancing().getValue());
			res.setServerUnavailableAction(d.getSrvFailureAction().getValue());
			res.setServiceUnavailabilityAction(d.getSrvUnavailAction()
					.getValue());
		}

		ISServiceUnavailabilityActionOpenCon actOpenCon = d
				.getSrvUnavailActionOpenCon();
		// The open-connection action is optional; when it is null the entity field is left
		// untouched.
		if (actOpenCon != null)
			res.setServerUnavailableActionForOpenConn(actOpenCon.getValue());

		res.setTrackingMethod(d.getTrackingMethod().getValue());
		// Interval and retries are written only when a tracking method is set. With
		// ISTrackingMethod.None they are skipped, even if the data holds values.
		if (!d.getTrackingMethod().equals(ISTrackingMethod.None)) {
			res.setTrackingInterval(d.getTrackingInterval());
			res.setTrackingRetries(	d.getTrackingRetries());
		}

		
		
		res.setMinActiveServers(d.getMinActiveServers());
		res.setFlowDirection(d.getFlowDirection().getValue());
				
			Integer deviceId = d.getDeviceId();
			res.setDeviceId(deviceId);
		
		
		
		if (d.getTrackingInterface() != null)
			res.setTrackingInterface(d.getTrackingInterface().getValue());

		res.setLocalIp(d.getLocalIpv4Int());
		res.setExternalIp(d.getLocalIpv4Ext());
		
		// The four boolean flags become the entity's integer constants; createISdata turns them
		// back into booleans.
		res.setIpv4Support(d.isIpv4support() ? CocEntity.IP_V4_V6_SUPPORTED
				: CocEntity.IP_V4_V6_NOT_SUPPORTED);
		res.setIpv6Support(d.isIpv6support() ? CocEntity.IP_V4_V6_SUPPORTED
				: CocEntity.IP_V4_V6_NOT_SUPPORTED);
		res.setIpv4TrackingStatus(d.isIpv4tracking()
				? CocEntity.TRACKING_ENABLE
				: CocEntity.TRACKING_DISABLE);
		res.setIpv6TrackingStatus(d.isIpv6tracking()
				? CocEntity.TRACKING_ENABLE
				: CocEntity.TRACKING_DISABLE);
		
		
		res.setLocalIpv6(d.getLocalIpv6Int());
		res.setExternalIpv6(d.getLocalIpv6Ext());

		// A null VIP list in the data gives a null VIP set rather than an empty one.
		res.setCocVips(getCocVipDTOsFromEntry(d));

		res.setVlanRemove(d.getVlanRemoved());
		res.setNetworkPrefix(d.getNetworkPrefix());
		res.setNetworkPrefixLength(d.getNetworkPrefixLength());

		// A null port leaves the entity's HTTP port untouched instead of clearing it.
		if (d.getPort() != null)
			res.setHttpPort(d.getPort());

		
		res.setOverrideConnIdleTime(d.getConnTimeoutStatus());
		
		// The timeout is a Long in the data and is narrowed with intValue here, so only values
		// within int range come through unchanged.
		if (d.getConnTimeout() != null)
			res.setConnIdleTime(d.getConnTimeout().intValue());
		
		// Servers and applications are linked to cocDTO.getId() and share cocDTO.getLastChange()
		// as their stamp.
		res.setCocServers(createISservers(cocDTO.getId(), d));
		res.setCocApplicationDTOs(createAppDtos(cocDTO.getId(), cocDTO.getLastChange(), d));
		
		res.setExecutionOrder(d.getExecOrder());
		res.setVirtualServiceId(d.getIsId());
		res.setL4ConnectState(d.getL4conState());
		res.setL4Ports(createL4portDtos(cocDTO.getId(), cocDTO.getLastChange(), d));
		res.setFallbackSteeringMode(d.getFallbackRule());			
		res.setVirtualServiceId(d.getIsId());	
		
		
		return res;
	}
	
	/**
	 * Each L4 port rule becomes an entity linked both to this COC (cocId) and to the data's IS id
	 * (vsId). The id is copied from the rule as it stands, and all entities share the one
	 * lastChanged value.
	 */
	private Set<L4PortEntity> createL4portDtos(Integer id,
			Date lastChanged, IntSrvData data) throws DataSrcException {
		Set<L4PortEntity> res = new HashSet<L4PortEntity>();		
		for (L4PortRule r : data.getL4portRules()) {
			L4PortEntity d = new L4PortEntity();	
			d.setChangeStatus(TranslationUtils.getChangeStatus(r.getState()));
			d.setCocId(id);
			d.setType(r.getPortType());
			d.setDirection(r.getDirection());
			d.setId(r.getId());			
			d.setLastChange(lastChanged);
			d.setTcpPort(r.getTcpPort());
			d.setVsId(data.getIsId());
			d.setSteeringMode(r.getSteeringMode());			
			res.add(d);			
		}
		return res;
	}
	
	
	/**
	 * Virtual service version: cocId is set to null and vsId is the virtual service's own id, so
	 * the ports belong to the service rather than to a COC.
	 */
	private Set<L4PortEntity> createL4portDtos(Integer id,
			Date lastChanged, VirtSrvData data) throws DataSrcException {
		Set<L4PortEntity> res = new HashSet<L4PortEntity>();		
		for (L4PortRule r : data.getL4portRules()) {
			L4PortEntity d = new L4PortEntity();	
			d.setChangeStatus(TranslationUtils.getChangeStatus(r.getState()));
			d.setCocId(null);
			d.setType(r.getPortType());
			d.setDirection(r.getDirection());
			d.setId(r.getId());			
			d.setLastChange(lastChanged);
			d.setTcpPort(r.getTcpPort());
			d.setVsId(id);
			d.setSteeringMode(r.getSteeringMode());						
			res.add(d);			
		}
		return res;
	}	
	/**
	 * Each pre-classification application item becomes an entity that points to its referenced
	 * service. It is linked to this COC and to the data's IS id, and takes its id from the item's
	 * statable object id.
	 */
	private Set<CocApplicationEntity> createAppDtos(Integer id, Date lastChanged, IntSrvData data) throws DataSrcException {
		Set<CocApplicationEntity> res = new HashSet<CocApplicationEntity>();		
		for (AppGroupItem i : data.getPreClassAppRules()) {
			CocApplicationEntity d = new CocApplicationEntity();	
			d.setChangeStatus(TranslationUtils.getChangeStatus(i.getState()));
			d.setCocId(id);
			d.setId(i.getStatableObjId().getId());
			d.setLastChange(lastChanged);
			d.setServiceId(i.getRefEntryId().getId());
			d.setVsId(data.getIsId());							
			res.add(d);			
		}
		return res;
	}
	
	/**
	 * Virtual service version of the application mapping: cocId is null and vsId is the service's
	 * own id.
	 */
	private Set<CocApplicationEntity> createAppDtos(Integer id, Date lastChanged, VirtSrvData data) throws DataSrcException {
		Set<CocApplicationEntity> res = new HashSet<CocApplicationEntity>();		
		for (AppGroupItem i : data.getPreClassAppRules()) {
			CocApplicationEntity d = new CocApplicationEntity();	
			d.setChangeStatus(TranslationUtils.getChangeStatus(i.getState()));
			d.setCocId(null);
			d.setId(i.getStatableObjId().getId());
			d.setLastChange(lastChanged);
			d.setServiceId(i.getRefEntryId().getId());
			d.setVsId(id);							
			res.add(d);			
		}
		return res;
	}	

	/**
	 * Builds one entity from each IsCocServer. When a server has a B-side name, it adds a second
	 * entity built from the B-side id, local id, state, MACs, SFC slots, line ids and status. That
	 * second entity shares the server slot, deployment and weight with the first. Example: two
	 * servers, one with nameSrvB, give three entities.
	 */
	private Set<CocServerEntity> createISservers(Integer id, IntSrvData d)
			throws DataSrcException {
		ArrayList<IsCocServer> s = d.getServers();

		Set<CocServerEntity> aRes = new HashSet<CocServerEntity>();

		for (IsCocServer cur : s) {
			CocServerEntity res = new CocServerEntity();
			res.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
			res.setBwCapacity(cur.getSrvBandwidthCapacity());
			res
					.setChangeStatus(TranslationUtils.getChangeStatus(cur
							.getState()));
			res.setCocId(id);
			res.setConcurrentConnLimit(cur.getSrvConnCapacity());
			res.setConnPerSecLimit(cur.getSrvConnperSecCapacity());
			// Deployment is optional on the main server; a null value leaves the deployment type
			// unset.
			if (cur.getDeployment() != null)
				res.setDeploymentType(cur.getDeployment().getValue());

			res.setId(cur.getStatableObjId().getId());
			res.setLocalId(cur.getLocalId());

			// MACs are stored with toString and IPv4 addresses with getIpString; the IPv6 values
			// are already strings and are copied as they are. A null value leaves its field unset.
			if (cur.getMac1() != null)
				res.setMac1(cur.getMac1().toString());
			if (cur.getMac2() != null)
				res.setMac2(cur.getMac2().toString());

			if (cur.getManagementIp() != null)
				res.setManagementIp(cur.getManagementIp().getIpString());
			if (cur.getSrvMonitoringIp4Int() != null)
				res.setMonitoringIp(cur.getSrvMonitoringIp4Int().getIpString());
			if (cur.getSrvMonitoringIp4Ext() != null)
				res.setMonitoringIpExternal(cur.getSrvMonitoringIp4Ext()
						.getIpString());
			if (cur.getSrvMonitoringIp6Int() != null)
				res.setServerIpv6Internal(cur.getSrvMonitoringIp6Int());
			if (cur.getSrvMonitoringIp6Ext() != null)
				res.setServerIpv6External(cur.getSrvMonitoringIp6Ext());

			res.setName(cur.getName());
			res.setOperation(DtoConstants.COMMON_OPER_ENALBED);

			res.setPacketsPerSecLimit(cur.getSrvPacketPerSecCapacity());
			res.setServerStatus(cur.getStatus().getValue());
			res.setSfcExternalPort(cur.getSfcExternalSlot());
			res.setSfcInternalPort(cur.getSfcInternalSlot());
			res.setSlotNumber(cur.getServerSlot());
			res.setVlanTagExternal(cur.getVlanTag4External());
			res.setVlanTagInternal(cur.getVlanTag4Internal());
			res.setVlanTagIpv6External(cur.getVlanTag6External());
			res.setVlanTagIpv6Internal(cur.getVlanTag6Internal());
			res.setWeight(cur.getWeight());
			res.setMirrPorts(cur.getMirroringPorts());
	        res.setIntLineId(cur.getSfcIdInt());
	        res.setExtLineId(cur.getSfcIdExt());
	        res.setSfcAltExternalPort(cur.getAltSfcExternalSlot());
	        res.setSfcAltInternalPort(cur.getAltSfcInternalSlot());
	        res.setSfcAltIdExternalPort(cur.getAltSfcIdExt());
	        res.setSfcAltIdInternalPort(cur.getAltSfcIdInt());        
	        res.setChassisId(cur.getChassisId());
	        res.setLoadBalancingWeight(cur.getLbWeight());
			// The main entity is added before the B-side check, so reusing the res variable below
			// does not affect it.
			aRes.add(res);

			if (cur.getNameSrvB() != null) {

				// Bandwidth, connection limits, IP addresses and VLAN tags are not copied to the
				// B-side entity. Only the fields set below are given values.
				res = new CocServerEntity();
				res.setAdmin(DtoConstants.COMMON_ADMIN_ENABLED);
				res.setChangeStatus(TranslationUtils.getChangeStatus(cur
						.getStateSrvB()));
				res.setCocId(id);
				res.setDeploymentType(cur.getDeployment().getValue());

				res.setId(cur.getStatableObjIdSrvB().getId());
				res.setLocalId(cur.getLocalIdSrvB());

				if (cur.getMac1SrvB() != null)
					res.setMac1(cur.getMac1SrvB().toString());
				if (cur.getMac2SrvB() != null)
					res.setMac2(cur.getMac2SrvB().toString());

				res.setName(cur.getNameSrvB());
				res.setOperation(DtoConstants.COMMON_OPER_ENALBED);

				res.setServerStatus(cur.getStatusSrvB().getValue());
				res.setSfcExternalPort(cur.getSfcExternalSlotSrvB());
				res.setSfcInternalPort(cur.getSfcInternalSlotSrvB());
				res.setSlotNumber(cur.getServerSlot());

				res.setIntLineId(cur.getSfcIdIntSrvB());
		        res.setExtLineId(cur.getSfcIdExtSrvB());
		        res.setWeight(cur.getWeight());
		        // The B-side entity gets an explicit zero packets-per-second and zero mirror ports
		        // instead of the main server's values.
		        res.setPacketsPerSecLimit(BigDecimal.ZERO);
		        res.setMirrPorts(0);
				aRes.add(res);
			}
		}

		return aRes;

	}

		
	/**
	 * Dispatches on the entity class. Group and virtual service entities are checked first;
	 * anything else is cast to CocEntity, so any other object throws a ClassCastException. For a
	 * CocEntity, the Dto2Coc COC type and then the service type choose the data builder. Every
	 * branch sets id, name, rights, lastChanged and localId before the entry is built.
	 */
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {
		CocEntity cocDto = null;
		EntryDataI cocData = null;
		int id;
		String name = null;
		String description = null;
		AccessRights accessRights = null;
		long lastChanged;
		int localId;
		
		if (dto instanceof CocGroupEntity) {
			CocGroupEntity g = (CocGroupEntity) dto;			
			id = g.getId();
			name = g.getName();
			description = g.getDescription();
			accessRights = TranslationUtils.getAccessRights(g.getAccessRight());
			lastChanged = TranslationUtils.getLastChanged(g.getLastChange());
			localId = g.getLocalId();
			cocData = createGroupData(g);
			
		}else if (dto instanceof VirtualServiceEntity) {
			VirtualServiceEntity g = (VirtualServiceEntity) dto;	
			id = g.getId();
			name = g.getName();
			description = g.getDescription();
			accessRights = TranslationUtils.getAccessRights(g.getAccessRight());
			lastChanged = TranslationUtils.getLastChanged(g.getLastChange());
			localId = g.getLocalId();
			cocData = createVirtSrvData(g);						
		}
		else {		
			cocDto = (CocEntity) dto;
			
			id = cocDto.getId();
			name = cocDto.getName();
			description = cocDto.getDescription();
			accessRights = TranslationUtils.getAccessRights(cocDto.getAccessRight());
			lastChanged = TranslationUtils.getLastChanged(cocDto.getLastChange());
			localId = cocDto.getLocalId();

			CocType cocType = Dto2Coc.getCocType(cocDto);
			// IS redirection covers both Websafe and other integrated services; the numeric
			// service type decides which data class is built.
			if (cocType.equals(CocType.IS_REDIRECTION)) {
				ServiceType srvType = ServiceType.getEnumValueByInt(cocDto
						.getServiceType());
				if (ServiceType.WebSafe.equals(srvType)) {
					cocData = createWebSafeData(cocDto);
				} else {
					cocData = createISdata(cocDto);
				}
			} else if (cocType.equals(CocType.VLAN_REDIRECTION)) {
				cocData = createVlanCocData(cocDto);
			} else {
				cocData = createCocData(cocDto);
			}
			
		}

		// The rebuilt entry is always marked State.CLEAN, whatever change status the entity
		// carried.
		CatalogEntry catalogEntry = new CatalogEntry(id, name, description,
				accessRights, State.CLEAN, localId, lastChanged, cocData);
		return catalogEntry;
	}

	/**
	 * A missing filter set gives null items, and a missing admin status gives a null status. The
	 * default-service flag is copied from the entity.
	 */
	private EntryDataI createWebSafeData(CocEntity cocDto) {
		ArrayList<WsSrvItem> items = createWsSrvItems(cocDto
				.getWebsafeFiltersToService());
		WebSafeAdminStatus status = null;
		Integer adminStatusInt = cocDto.getWebsafeServiceAdminStatus();
		if (adminStatusInt != null)
			status = WebSafeAdminStatus.getByValue(adminStatusInt);
		WsSrvData res = new WsSrvData(items, status, cocDto
				.isDefaultWebsafeService());
		return res;
	}

	/**
	 * A null set gives null and an empty set gives an empty list. Items come out in set iteration
	 * order, and each one's ordinal is passed as its cost. The filter reference has no subtype.
	 */
	private ArrayList<WsSrvItem> createWsSrvItems(
			Set<WebsafeFilterToServiceEntity> websafeFiltersToService) {
		if (websafeFiltersToService == null)
			return null;
		ArrayList<WsSrvItem> res = new ArrayList<WsSrvItem>();
		for (WebsafeFilterToServiceEntity e : websafeFiltersToService) {

			EntryId entryId = new EntryId(e.getFilterId(), State.CLEAN,
					null,
					CmsObjType.CATALOG_ENTRY);
			res.add(new WsSrvItem(e.getId().intValue(), State.CLEAN, entryId, e
					.getOrdinal()));
		}
		return res;
	}

	/**
	 * Packs the group members and the group type into IntSrvGrData.
	 */
	private EntryDataI createGroupData(CocGroupEntity g)
			throws DataSrcException {

		ISGroupItem[] items = createGroupItems(g);
		IntSrvGrData res = new IntSrvGrData(items, g.getType());
		return res;
	}
	
	/**
	 * Reads back the fields createVirtSrvDto writes: members, execution order, L4 connect state,
	 * port rules, fallback rule, applications and dynamic activation.
	 */
	private EntryDataI createVirtSrvData(VirtualServiceEntity g) throws DataSrcException {
		VirtSrvItem[] items = createVsItems(g);	 
		VirtSrvData res = new VirtSrvData(items);
		res.setExecOrder(g.getExecutionOrder());
		res.setL4conState(g.getL4ConnectState());
		res.setL4portRules(createL4portRules(g));
		res.setFallbackRule(g.getFallbackSteeringMode());
		res.setPreClassAppRules(createPreClassAppRules(g));
		res.setDynamicActivation(g.getIsDynamicActivationEnabled());
		return res;
	}

	/**
	 * Copies the member set into an array first, then maps each member by index. A member with a
	 * vsId becomes a VIRT_SRV reference; otherwise its cocId becomes an IS_MEMBER reference. The
	 * state is derived from the member's change status, and the order becomes the cost.
	 */
	private ISGroupItem[] createGroupItems(CocGroupEntity g)
			throws DataSrcException {
		ISGroupItem[] res = new ISGroupItem[g.getCocGroupMembers().size()];

		CocGroupMemberEntity[] mem = new CocGroupMemberEntity[g
				.getCocGroupMembers().size()];

		int j = 0;
		for (Iterator<CocGroupMemberEntity> iter = g.getCocGroupMembers().iterator(); iter.hasNext();) {
			CocGroupMemberEntity grMem = iter.next();
			mem[j] = grMem;
			j++;
		}
		for (int i = 0; i < mem.length; i++) {
			EntryId entryId;
			if(mem[i].getVsId() != null){
			    entryId = new  EntryId(mem[i].getVsId(), State.CLEAN, 						
						CatalogSubType.VIRT_SRV, CmsObjType.CATALOG_ENTRY);
			}else{
			    entryId = new  EntryId(mem[i].getCocId(), State.CLEAN, 						
						CatalogSubType.IS_MEMBER,
						CmsObjType.CATALOG_ENTRY);
			}
			Integer cost = mem[i].getOrder();
			State state = TranslationUtils.getState(mem[i].getChangeStatus());
			int id = mem[i].getId();
			res[i] = new ISGroupItem(id, state, entryId, cost);
		}
		return res;
	}
	
	
	/**
	 * Each member's cocId becomes an IS_MEMBER reference. The array is sized from the set and
	 * filled in iteration order.
	 */
	private VirtSrvItem[] createVsItems(VirtualServiceEntity g)
	throws DataSrcException {
		VirtSrvItem[] res = new VirtSrvItem[g.getVsMembers().size()];
		Set<VSMemberEntity> mem  = g.getVsMembers();
		int i = 0;
		for(VSMemberEntity m : mem){
			EntryId entryId = new  EntryId(m.getCocId(), State.CLEAN, 						
    						CatalogSubType.IS_MEMBER, CmsObjType.CATALOG_ENTRY);
    		State state = TranslationUtils.getState(m.getChangeStatus());
    		int id = m.getId();
    		res[i] = new VirtSrvItem(id, state, entryId);
    		i++;
		}		
		return res;
	}

	/**
	 * Converts each stored integer to its enum with getEnumValueByInt and defaults the boolean
	 * flags. Any Throwable, including DataSrcException from the server conversion, is rewrapped
	 * into a new DataSrcException that keeps only the message.
	 */
	private EntryDataI createISdata(CocEntity cocDto) throws DataSrcException {

		try {
			ISTrackingMethod trMet = ISTrackingMethod.getEnumValueByInt(cocDto
					.getTrackingMethod());

			SrvFailureAction srvFail = SrvFailureAction.getEnumValueByInt(cocDto
					.getServerUnavailableAction());

			Integer trInt = cocDto.getTrackingInterval();
			ServiceType srvType = ServiceType.getEnumValueByInt(cocDto.getServiceType());
			Integer minAcSrv = cocDto.getMinActiveServers();
			ArrayList<IsCocServer> srvrs = createISserversFromDTO(cocDto);
			SrvAdminStatus admSt = SrvAdminStatus.getEnumValueByInt(cocDto.getServiceStatus());
			Integer trRet = cocDto.getTrackingRetries();
			FlowDirection flowDir = FlowDirection.getEnumValueByInt(cocDto.getFlowDirection());
			
			Integer devId = cocDto.getDeviceId();
						
			LoadBalancing loadBal = LoadBalancing.getEnumValueByInt(cocDto.getLoadBalanceType());
			ISServiceUnavailabilityAction srvUnav = ISServiceUnavailabilityAction.getEnumValueByInt(cocDto.getServiceUnavailabilityAction());			
			ISServiceUnavailabilityActionOpenCon srvUnavOpenCon = ISServiceUnavailabilityActionOpenCon.getEnumValueByInt(cocDto.getServerUnavailableActionForOpenConn());
			
			
			String localIp4Int = cocDto.getLocalIp();
			String localIp4Ext = cocDto.getExternalIp();
			
			String localIp6Int = cocDto.getLocalIpv6();
			String localIp6Ext = cocDto.getExternalIpv6();
			
			ISTrackingInterface trInterface = ISTrackingInterface.getEnumValueByInt(cocDto.getTrackingInterface());
			
			Integer port = null;
			if(cocDto.getHttpPort() !=null)
				port = cocDto.getHttpPort();
			
			
			Integer connTimeoutStatus = null;
			connTimeoutStatus = cocDto.getOverrideConnIdleTime();
			
			// Widens the int idle time back to the Long that IntSrvData holds; null stays null.
			Long connTimeout = null;
			if(cocDto.getConnIdleTime() !=null)
				connTimeout =  cocDto.getConnIdleTime().longValue();

			// A missing IPv4 support value means supported, while missing IPv6 support and both
			// missing tracking values mean false. Example: ipv4Support null and ipv6Support null
			// give true and false.
			boolean ipv4support = true;
			if (cocDto.getIpv4Support() != null)
				ipv4support = cocDto.getIpv4Support().equals(CocEntity.IP_V4_V6_SUPPORTED); 
			
			boolean ipv6support = false;
			if(cocDto.getIpv6Support() != null)
				ipv6support = cocDto.getIpv6Support().equals(CocEntity.IP_V4_V6_SUPPORTED);
			
			boolean ipv4tracking = false;
			boolean ipv6tracking = false;
			if(cocDto.getIpv4TrackingStatus() != null)
				ipv4tracking = cocDto.getIpv4TrackingStatus().equals(CocEntity.TRACKING_ENABLE);
			if(cocDto.getIpv6TrackingStatus() != null)
				ipv6tracking= cocDto.getIpv6TrackingStatus().equals(CocEntity.TRACKING_ENABLE);
			

			ArrayList<IsCocVipEntry> virtualIpv4s = createVirtualIpv4sFromDTO(cocDto);
			Integer vlanRemoved = cocDto.getVlanRemove();
			String networkPrefix = cocDto.getNetworkPrefix();
			Integer networkPrefixLength = cocDto.getNetworkPrefixLength();
		
			// The arguments are positional and several neighbours share a type (String, Integer),
			// so their order must match the IntSrvData constructor exactly; a swap would still
			// compile.
			IntSrvData data = new IntSrvData(devId, srvType, admSt, loadBal,
					srvFail, srvUnav, srvUnavOpenCon, trMet, trInt, trInterface, trRet, minAcSrv,
					flowDir, localIp4Int, localIp4Ext, localIp6Int, localIp6Ext, port, connTimeoutStatus, connTimeout,
					ipv4support, ipv6support, ipv4tracking, ipv6tracking, srvrs, virtualIpv4s, 
					vlanRemoved, networkPrefix, networkPrefixLength);
			data.setPreClassAppRules(createPreClassAppRules(cocDto));
			data.setExecOrder(cocDto.getExecutionOrder());
			data.setIsId(cocDto.getVirtualServiceId());
			data.setL4conState(cocDto.getL4ConnectState());
			data.setL4portRules(createL4portRules(cocDto));
			data.setFallbackRule(cocDto.getFallbackSteeringMode());
			data.setIsId(cocDto.getVirtualServiceId());					
			return data;
		} catch (Throwable e) {
			throw new DataSrcException(e.getMessage());
		}
	}
	
	/**
	 * A null port set gives an empty list. Each entity becomes a clean L4PortRule that keeps its
	 * stored id.
	 */
	private ArrayList<L4PortRule> createL4portRules(CocEntity cocDto) {
		ArrayList<L4PortRule> res = new ArrayList<L4PortRule>();

		if (cocDto.getL4Ports() == null)
			return res;

		// id, tcpPort, portType, direction, steeringMode, State.CLEAN
		for (L4PortEntity d : cocDto.getL4Ports()) {
			L4PortRule item = new L4PortRule(d.getId(), d.getTcpPort(),
					d.getType(), d.getDirection(), d.getSteeringMode(),
					State.CLEAN);	
			res.add(item);
		}
		return res;
	}
	

	/**
	 * Same mapping for a virtual service's ports; a null set also gives an empty list.
	 */
	private ArrayList<L4PortRule> createL4portRules(VirtualServiceEntity cocDto) {
		ArrayList<L4PortRule> res = new ArrayList<L4PortRule>();

		if (cocDto.getL4Ports() == null)
			return res;

		// id, tcpPort, portType, direction, steeringMode, State.CLEAN
		for (L4PortEntity d : cocDto.getL4Ports()) {
			L4PortRule item = new L4PortRule(d.getId(), d.getTcpPort(),
					d.getType(), d.getDirection(), d.getSteeringMode(),
					State.CLEAN);	
			res.add(item);
		}
		return res;
	}


	/**
	 * Each application entity becomes a clean AppGroupItem that references its service with the
	 * SERVICE_MEMBER subtype; a null set gives an empty list.
	 */
	private ArrayList<AppGroupItem> createPreClassAppRules(CocEntity cocDto) {
		ArrayList<AppGroupItem> res = new ArrayList<AppGroupItem>();

		if (cocDto.getCocApplicationDTOs() == null)
			return res;

		for (CocApplicationEntity d : cocDto.getCocApplicationDTOs()) {
			  EntryId entryId = new  EntryId(d.getServiceId(), State.CLEAN, 						
						CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);
		    int id = d.getId();
		    AppGroupItem item = new AppGroupItem(id, State.CLEAN, entryId);
			res.add(item);
		}
		return res;
	}
	
	
	/**
	 * Virtual service version of the same mapping, with the same empty-list result for a null set.
	 */
	private ArrayList<AppGroupItem> createPreClassAppRules(VirtualServiceEntity cocDto) {
		ArrayList<AppGroupItem> res = new ArrayList<AppGroupItem>();

		if (cocDto.getCocApplicationDTOs() == null)
			return res;

		for (CocApplicationEntity d : cocDto.getCocApplicationDTOs()) {
			  EntryId entryId = new  EntryId(d.getServiceId(), State.CLEAN, 						
						CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);
		    int id = d.getId();
		    AppGroupItem item = new AppGroupItem(id, State.CLEAN, entryId);
			res.add(item);
		}
		return res;
	}

	/**
	 * Each server entity becomes its own IsCocServer; nothing here pairs entities back into the
	 * main/B-side form that createISservers produces. A null server set gives an empty list.
	 */
	private ArrayList<IsCocServer> createISserversFromDTO(CocEntity cocDto)
			throws DataSrcException {
		ArrayList<IsCocServer> res = new ArrayList<IsCocServer>();
		Set<CocServerEntity> s;
		s = cocDto.getCocServers();

		if (s != null) {
			for (CocServerEntity cocServer : s) {
				Integer sfcExtSlotV = cocServer.getSfcExternalPort();
				SrvDeployment deploym = SrvDeployment
						.getEnumValueByInt(cocServer.getDeploymentType());
				Integer srvSlotV = cocServer.getSlotNumber();
				SrvAdminStatus statusV = SrvAdminStatus
						.getEnumValueByInt(cocServer.getServerStatus());
				int id = cocServer.getId();
				String nameV = cocServer.getName();
				Integer sfcIntSlotV = cocServer.getSfcInternalPort();
				State state = TranslationUtils.getState(cocServer
						.getChangeStatus());
				Integer vlanTagIntV = cocServer.getVlanTagInternal();
				Ip mngtIpV = null;
				Ip srvMonIp4IntV = null;
				Ip srvMonIp4ExtV = null;
				String srvMonIp6IntV = null;
				String srvMonIp6ExtV = null;
				Mac mac1V = null;
				Mac mac2V = null;

				// Only the IPv4 and MAC parsing is in the try block. A malformed address becomes a
				// DataSrcException built from the offending server entity.
				try {
					if (cocServer.getManagementIp() != null)
						mngtIpV = new Ip(cocServer.getManagementIp());

					if (cocServer.getMonitoringIp() != null)
						srvMonIp4IntV = new Ip(cocServer.getMonitoringIp());

					if (cocServer.getMonitoringIpExternal() != null)
						srvMonIp4ExtV = new Ip(cocServer
								.getMonitoringIpExternal());
					
					if (cocServer.getMac1() != null)
						mac1V = new Mac(cocServer.getMac1());

					if (cocServer.getMac2() != null)
						mac2V = new Mac(cocServer.getMac2());

				} catch (IllegalAddressException e) {
					throw DataSrcException.createIllegalArgumentException(
							cocServer);
				}

				if (cocServer.getServerIpv6Internal() != null)
					srvMonIp6IntV = cocServer.getServerIpv6Internal();

				if (cocServer.getServerIpv6External() != null)
					srvMonIp6ExtV = cocServer.getServerIpv6External();

				Integer weightV = cocServer.getWeight();
				BigDecimal srvConperSecV = cocServer.getConnPerSecLimit();
				BigDecimal srcConCapV = cocServer.getConcurrentConnLimit();
				BigDecimal srvBandCapV = cocServer.getBwCapacity();
				BigDecimal srvPackPerSecV = cocServer.getPacketsPerSecLimit();
				Integer vlanTagExtVal = cocServer.getVlanTagExternal();
				Integer vlanTagExt6Val = cocServer.getVlanTagIpv6External();
				Integer vlanTagInt6Val = cocServer.getVlanTagIpv6Internal();
				int localId = cocServer.getLocalId();
				// A missing mirror port count becomes 0 because the IsCocServer constructor takes
				// a primitive.
				int mp = 0;
				if(cocServer.getMirrPorts() != null)
					mp = cocServer.getMirrPorts();
				
	            Integer sfcIdInt = cocServer.getIntLineId();
	            Integer sfcIdExt = cocServer.getExtLineId();	            
				Integer altSfcIdExt = cocServer.getSfcAltIdExternalPort();
				Integer altSfcExtSlotV = cocServer.getSfcAltExternalPort();
				Integer altSfcIntSlotV = cocServer.getSfcAltInternalPort();
				Integer altSfcIdInt = cocServer.getSfcAltIdInternalPort();
				Integer chassisId = cocServer.getChassisId();
				Integer serverWeight = cocServer.getLoadBalancingWeight();
				// The constructor is positional with many Integer and BigDecimal neighbours, so
				// the argument order must match IsCocServer exactly.
				IsCocServer ns = new IsCocServer(id, localId, state, nameV,
						statusV, deploym, mngtIpV, srvSlotV, sfcIntSlotV,
						sfcExtSlotV, vlanTagIntV, vlanTagExtVal,
						srvMonIp4IntV, srvMonIp4ExtV, vlanTagInt6Val,
						vlanTagExt6Val, srvMonIp6IntV, srvMonIp6ExtV, mac1V,
						mac2V, srvBandCapV, srcConCapV, srvConperSecV,
						srvPackPerSecV, weightV, mp, sfcIdInt, sfcIdExt, 
						altSfcIntSlotV, altSfcExtSlotV , altSfcIdInt, altSfcIdExt , chassisId,
						serverWeight);
				res.add(ns);

			}
		}
		return res;
	}

	/**
	 * Rate limit and number of redundant servers are required; a null in either throws an
	 * IllegalArgument DataSrcException naming the entity.
	 */
	private VlanRedirData createVlanCocData(CocEntity cocDTO)
			throws DataSrcException {
		VlanRedirData data = null;

		VlanCocServer[] servers = Dto2Coc.getVlanCocServers(cocDTO);
		LoadBalancingPolicy lbPolicy = Dto2Coc.getLoadBalancingPolicy(cocDTO);
		TrackingInterface trackingInterface = Dto2Coc
				.getTrackingInterface(cocDTO);
		TrackingMethod trackingMethod = Dto2Coc.getTrackingIMethod(cocDTO);
		ServiceUnavailabilityAction serviceUnavailabilityAction = Dto2Coc
				.getServiceUnavailAction(cocDTO);

		Integer rateLimit = cocDTO.getRateLimit();

		if (rateLimit == null) {
			throw DataSrcException.createIllegalArgumentException(cocDTO);
		}

		Integer numOfRedundServers = cocDTO.getNumberOfRedundantServers();

		if (numOfRedundServers == null) {
			throw DataSrcException.createIllegalArgumentException(cocDTO);
		}

		NoServerAction noServerAction = Dto2Coc.getNoServerAction(cocDTO);
		// The sample interval and track timeout come from whichever server the set iterator
		// returns first; an empty server set makes next() throw NoSuchElementException.
		data = new VlanRedirData(lbPolicy, trackingInterface, trackingMethod,
				rateLimit, numOfRedundServers, serviceUnavailabilityAction,
				noServerAction, cocDTO.getCocServers().iterator().next().getSampleInterval(),
				cocDTO.getCocServers().iterator().next().getTrackTimeout(),
				servers);
		return data;
	}

	/**
	 * Converts servers, the unavailable-servers policy and the clone flag for every type before
	 * choosing the data class. Port redirection gets PrData, IP redirection gets IrData, URL
	 * redirection gets UrData, and any other type gets the shared PassAsIsData.INSTANCE.
	 */
	private CocDataI createCocData(CocEntity cocDTO) throws DataSrcException {
		CocDataI data = null;
		CocType cocType = Dto2Coc.getCocType(cocDTO);
		PortPolicy portPolicy = null;
		// Port redirection does not read a port policy, which matches entry2Dto clearing it to
		// null for that type.
		if (!cocType.equals(CocType.PORT_REDIRECTION))
			portPolicy = Dto2Coc.getPortPolicy(cocDTO);
		
		UnavailableServersPolicy unavailableServersPolicy = Dto2Coc.getUnavailableServersPolicy(cocDTO);
		CocServer[] servers = Dto2Coc.getCocServers(cocDTO);
		boolean cloneEnabled = Dto2Coc.getCloneEnabled(cocDTO);
		if (CocType.PORT_REDIRECTION == cocType) {
			data = new PrData(cloneEnabled);
		} else if (CocType.IP_REDIRECTION == cocType) {
			data = new IrData(portPolicy, unavailableServersPolicy, servers);
		} else if (CocType.URL_REDIRECTION == cocType) {
		
			// URL redirection needs at least one server, because the auto-detect flag and the
			// allowed host are read from the first server in the set.
			if(servers.length == 0)
				throw new DataSrcException("Captive Portal " + cocDTO.getName() + " corrupted data");
			CocServerEntity srv =  cocDTO.getCocServers().iterator().next();
			// Boolean.TRUE.equals treats a null flag as false.
			boolean isAutoDetect = Boolean.TRUE.equals(srv.getIsAutoConnectivityEnablementTraffic());
			
			CatalogEntry allowedHost = CatalogEntry.NONE_CAT_ENTRY;
			Integer hostType = srv.getHostType();
			Integer hostId = srv.getHostId();
			// A host is looked up only when both id and type are present and the type is not
			// HOST_NONE. A type equal to the host catalog id gives a HOST_MEMBER reference; any
			// other type gives a HOST_GROUP reference.
			if(hostId!=null && hostType!=null && hostType !=CocServerEntity.HOST_NONE){
				CatalogSubType subType;
				if (hostType.equals(Catalogs.ID_HOST_CATALOG))
					subType = CatalogSubType.HOST_MEMBER;
				else
					subType = CatalogSubType.HOST_GROUP;
					EntryId entryId = new  EntryId(hostId, State.CLEAN, 						
	    						subType, CmsObjType.CATALOG_ENTRY);
					// The entry is looked up through the Controller singleton's catalogs model. A
					// null result falls back to NONE_CAT_ENTRY, so UrData never receives a null
					// from this lookup.
					allowedHost = 
					Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.HOST, entryId);
					if (allowedHost == null) allowedHost = CatalogEntry.NONE_CAT_ENTRY;
			}
			data = new UrData(unavailableServersPolicy, servers, portPolicy, allowedHost, isAutoDetect);
		}else{			
			data = PassAsIsData.INSTANCE;
		}
		
		
		return data;
	}

	/**
	 * A null VIP set gives null, not an empty list. Each VIP's stored string is parsed into an Ip,
	 * and an address that fails to parse throws a DataSrcException built from that VIP entity.
	 */
	private ArrayList<IsCocVipEntry> createVirtualIpv4sFromDTO(CocEntity cocDTO)
			throws DataSrcException {
		Set<CocVipEntity> vips = cocDTO.getCocVips();
		if (vips == null)
			return null;
		ArrayList<IsCocVipEntry> vipsEntries = new ArrayList<IsCocVipEntry>();

		for (Iterator<CocVipEntity> iter = vips.iterator(); iter.hasNext();) {
			CocVipEntity dto = iter.next();
			Ip ip = null;
			try {
				ip = new Ip(dto.getIp());
			} catch (IllegalAddressException e) {
				throw DataSrcException.createIllegalArgumentException(dto);
			}
			State state = TranslationUtils.getState(dto.getChangeStatus());
			IsCocVipEntry entry = new IsCocVipEntry(dto.getId(), state, ip,
					dto.getCocId());
			vipsEntries.add(entry);
		}
		return vipsEntries;
	}

	/**
	 * Reverse of the VIP conversion: a null list gives null. The id comes from the entry's
	 * statable object id, the address is written as an IP string, and cocId is taken from each VIP
	 * entry rather than from the COC being translated.
	 */
	private Set<CocVipEntity> getCocVipDTOsFromEntry(IntSrvData data)
			throws DataSrcException {

		ArrayList<IsCocVipEntry> ipv4List = data.getVirtualIpv4s();

		if (ipv4List == null)
			return null;

		int size = ipv4List.size();
		CocVipEntity[] dtos = new CocVipEntity[size];
		for (int i = 0; i < size; i++) {
			IsCocVipEntry entry = ipv4List.get(i);
			CocVipEntity dto = new CocVipEntity();
			dto.setId(entry.getStatableObjId().getId());
			dto.setChangeStatus(TranslationUtils.getChangeStatus(entry
					.getState()));
			dto.setIp(entry.getIp().getIpString());
			dto.setCocId(entry.getCocId());
			dtos[i] = dto;
		}
		Set<CocVipEntity> dtosSet = new HashSet<CocVipEntity>(Arrays.asList(dtos));
		return dtosSet;
	}
}
