/*
 * Converts between ChargingApplicationEntity DTOs and client CatalogEntry objects holding
 * ChargAppData. Inbound, each service link becomes a GroupItem referencing either a single service
 * or a service group, and the numeric offline-units code becomes an OfflineUnitsType. entry2Dto
 * reverses both mappings. get2ClientOfflineUnits and get2ServerOfflineUnits share the code table 1
 * to 4, so a new units type has to be added to both. Failures in either public method are logged
 * and raised as DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.chargApp;

import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.chargApp.ChargAppData;
import com.brivilio.nms.client.data.catalogs.content.chargApp.OfflineUnitsType;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class ChargAppTranslator implements EntryTranslatorI {

	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {
		try {
			ChargingApplicationEntity chargAppDTO = (ChargingApplicationEntity) dto;

			AccessRights accessRights = TranslationUtils.getAccessRights(chargAppDTO.getAccessRight());
			long lastChanged = TranslationUtils.getLastChanged(chargAppDTO.getLastChange());
			int id = chargAppDTO.getId().intValue();
			// A null local id becomes 0.
			int localId = (chargAppDTO.getLocalId() == null) ? 0 : chargAppDTO.getLocalId().intValue();
			// Building the data throws ValidationException for a link with neither service nor
			// group id, or for a null or unknown offline-units code. The catch below turns that
			// into a DataSrcException.
			EntryDataI chargAppData = createChargAppData(chargAppDTO);

			return new CatalogEntry(id, chargAppDTO.getName(), chargAppDTO.getDescription(),
			                                             accessRights,
			                                             State.CLEAN,
			                                             localId, lastChanged, chargAppData);
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in dto2Entry because " + t.getMessage(), t);
			// A DataSrcException is rethrown as is. Other Throwables are rewrapped with just their
			// message, and the log line keeps the original.
			if (t instanceof DataSrcException) {
				throw (DataSrcException) t;
			}
			throw new DataSrcException(t.getMessage());
		}
	}

	/**
	 * The offline-units check runs after the links are read, so a DTO failing both checks reports
	 * the link error first.
	 */
	private ChargAppData createChargAppData(ChargingApplicationEntity chargAppDTO) throws ValidationException {
		GroupItem[] groupItems = getGroupItems(chargAppDTO);
		OfflineUnitsType offlineUnitType = get2ClientOfflineUnits(chargAppDTO);
		return new ChargAppData(chargAppDTO.getApplicationId(), chargAppDTO.getPrecedence(),
		                                             offlineUnitType, groupItems);
	}

	private GroupItem[] getGroupItems(ChargingApplicationEntity chargAppDTO) throws ValidationException {
		Set<ChargingApplication2ServiceEntity> serviceList = chargAppDTO.getApplicationServicesList();
		// The array is sized to the set and filled in the set's iteration order, so item order
		// follows whatever order the set yields.
		GroupItem[] groupItems = new GroupItem[serviceList.size()];
		Iterator<ChargingApplication2ServiceEntity> iter = serviceList.iterator();
		boolean isGroupService = false;
		int i = 0;
		while (iter.hasNext()) {
			ChargingApplication2ServiceEntity service = iter.next();
			int id = service.getId();
			State state = State.CLEAN;
			Integer serviceId = null;
			// A service id takes precedence: when both ids are set, the link is treated as a
			// single service and the group id is ignored.
			if (service.getServiceId() != null) {
				serviceId = service.getServiceId();
				isGroupService = false;
			} else {
				serviceId = service.getGroupId();
				if (serviceId == null) {
					// A link with neither id is rejected, since its GroupItem would reference
					// nothing.
					throw new ValidationException("no serviceId or groupId at this service entry: " + service.getId());
				}
				isGroupService = true;
			}
			CatalogSubType subType;
			// The subtype records which id was used, and entry2Dto reads it back to choose between
			// setGroupId and setServiceId.
			subType = isGroupService ? CatalogSubType.SERVICE_GROUP : CatalogSubType.SERVICE_MEMBER;

			EntryId entryId = new EntryId(serviceId, State.CLEAN, subType, CmsObjType.CATALOG_ENTRY);
			Tethering tethering = Tethering.getByValue(service.getTethering());

			groupItems[i] = new GroupItem(id, state, entryId, tethering);
			i++;
		}
		return groupItems;
	}


	@Override
	public Object entry2Dto(CatalogEntry catalogEntry)
			throws DataSrcException {
		try {
			ChargingApplicationEntity chargAppDTO = new ChargingApplicationEntity();

			Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
			chargAppDTO.setChangeStatus(changeStatus);

			chargAppDTO.setName(catalogEntry.getName());
			chargAppDTO.setDescription(catalogEntry.getDescription());
			// A NEW entry goes out without an id so the server can assign one.
			if (!catalogEntry.getState().equals(State.NEW)) {
				chargAppDTO.setId(new Integer(catalogEntry.getId()));
			}
			chargAppDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
			chargAppDTO.setLastChange(new Date(catalogEntry.getLastChanged()));
			chargAppDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry.getAccessRights()));

			ChargAppData chargAppData = (ChargAppData) catalogEntry.getData();
			chargAppDTO.setPrecedence(chargAppData.getPrecedence());
			chargAppDTO.setApplicationId(chargAppData.getApplicationId());
			chargAppDTO.setOfflineUnits(get2ServerOfflineUnits(chargAppData));

			GroupItem[] groupItems = chargAppData.getGroupItems();
			for (int i = 0; i < groupItems.length; i++) {
				GroupItem groupItem = groupItems[i];
				// Links added and removed again before saving (NEW_DELETED) were never stored, so
				// they are not sent.
				if (State.NEW_DELETED == groupItem.getState()) {
					continue;
				}
				ChargingApplication2ServiceEntity app2Service = new ChargingApplication2ServiceEntity();
				changeStatus = TranslationUtils.getChangeStatus(groupItem.getState());
				app2Service.setChangeStatus(changeStatus);

				// Unlike the entry id, each link's id is copied whatever its state.
				app2Service.setId(groupItem.getId());
				CatalogSubType subType = groupItem.getRefEntryId().getCatalogSubType();
				// Example: a GroupItem referencing id 7 with subtype SERVICE_GROUP becomes a link
				// with groupId 7. Any other subtype, including none, gives serviceId 7.
				if (CatalogSubType.SERVICE_GROUP == subType) {
					app2Service.setGroupId(groupItem.getRefEntryId().getId());
				} else {
					app2Service.setServiceId(groupItem.getRefEntryId().getId());
				}
				// Every link, new ones included, points back to the parent DTO being built.
				app2Service.setChargingApp(chargAppDTO);
				// The item's tethering must be non-null here. A null throws and is reported as
				// DataSrcException.
				app2Service.setTethering(groupItem.getTethering().getValue());
				chargAppDTO.getApplicationServicesList().add(app2Service);
			}

			return chargAppDTO;
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in enry2Dto because " + t.getMessage(), t);
			if (t instanceof DataSrcException) {
				throw (DataSrcException) t;
			}
			throw new DataSrcException(t.getMessage());
		}
	}

	/**
	 * Maps the server code to the client type: 1 VOLUME, 2 TIME, 3 EVENTS, 4 VOLUME_AND_TIME. A
	 * null or any other code, for example 5, throws ValidationException, which dto2entry raises as
	 * DataSrcException.
	 */
	private OfflineUnitsType get2ClientOfflineUnits(ChargingApplicationEntity chargAppDTO) throws ValidationException {
		Integer serverUnitsInteger = chargAppDTO.getOfflineUnits();
		if(serverUnitsInteger == null){
			throw new ValidationException("offlineUnits are null");
		}
		int serverUnits = serverUnitsInteger.intValue();
		if (serverUnits == 1) {
			return OfflineUnitsType.VOLUME;
		} else if (serverUnits == 2) {
			return OfflineUnitsType.TIME;
		} else if (serverUnits == 3) {
			return OfflineUnitsType.EVENTS;
		} else if (serverUnits == 4) {
			return OfflineUnitsType.VOLUME_AND_TIME;
		} else {
			throw new ValidationException("Cannot recognize this offlineUnits type: " + serverUnits);
		}

	}

	/**
	 * This is the inverse of get2ClientOfflineUnits, so VOLUME_AND_TIME gives 4. A null or
	 * unrecognised client type returns null, and entry2Dto then sets offlineUnits to null.
	 */
	private Integer get2ServerOfflineUnits(ChargAppData chargAppData) {
		final OfflineUnitsType clientType = chargAppData.getOfflineUnitsType();
		if (clientType == OfflineUnitsType.VOLUME) {
			return 1;
		} else if (clientType == OfflineUnitsType.TIME) {
			return 2;
		} else if (clientType == OfflineUnitsType.EVENTS) {
			return 3;
		} else if (clientType == OfflineUnitsType.VOLUME_AND_TIME) {
			return 4;
		}
		return null;
	}


}
