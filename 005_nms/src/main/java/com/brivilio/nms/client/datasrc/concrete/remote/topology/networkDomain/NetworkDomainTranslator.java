/*
 * Converts a network domain between its server entity and the client catalog entry, whose data
 * holds control-plane identifier keys and routing maps. Reading builds the entry's data by
 * translating the domain's available identifier names first, then its keys against those names,
 * then its routing maps. Writing rebuilds the key and routing-map sets on a fresh entity, drops
 * children in state NEW_DELETED and links each child back to the domain. Both directions log any
 * failure and report it as a DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.NetworkDomainData;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainKeyEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Responsible for translation between NetworkDomain DTO and CatalogEntry data
 * <ul>
 * <li>from database to application -- {@link #dto2entry(Object)}
 * <li>from application to database -- {@link #entry2Dto(CatalogEntry)}
 *
 * @see com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity
 * @see com.brivilio.nms.sms.domain.ejb.RoutingMapEntity
 */
public class NetworkDomainTranslator implements EntryTranslatorI {

	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {
		try {
		    NetworkDomainEntity networkDomainDTO = (NetworkDomainEntity) dto;
			AccessRights accessRights = TranslationUtils.getAccessRights(networkDomainDTO.getAccessRight());
			long lastChanged = TranslationUtils.getLastChanged(networkDomainDTO.getLastChange());
			int id = networkDomainDTO.getId();
			String name = networkDomainDTO.getName();
			String description = networkDomainDTO.getDescription();
			EntryDataI networkDomainData = createNetworkDomainData(networkDomainDTO);
			// Each entry read here starts in state CLEAN, with access rights and the last-change
			// time converted by TranslationUtils.
			return new CatalogEntry(id,
					name,
					description,
					accessRights,
					State.CLEAN,
					lastChanged,
					networkDomainData);
		}
		catch (Throwable t) {
				LogUtils.error(getClass(), "Error in dto2Entry because " +t.getMessage(), t);
				// A DataSrcException raised by a child translator passes through unchanged.
				// Anything else, such as a failed cast of the DTO, is wrapped with just its
				// message.
				if(t instanceof DataSrcException)
					throw (DataSrcException)t;
				else
					throw new DataSrcException(t.getMessage());
		}
	}

	@Override
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
		try {
			NetworkDomainEntity networkDomainDTO = new NetworkDomainEntity();
			Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
			networkDomainDTO.setChangeStatus(changeStatus);
			networkDomainDTO.setName(catalogEntry.getName());
			networkDomainDTO.setDescription(catalogEntry.getDescription());

			// Only entries not in state NEW carry their id, so a new domain reaches the server
			// without one.
			if(false == catalogEntry.getState().equals(State.NEW))
			{
				networkDomainDTO.setId(new Integer(catalogEntry.getId()));
			}

			// The entry's last-change value is taken as epoch milliseconds for the Date.
			networkDomainDTO.setLastChange(new Date(catalogEntry.getLastChanged()));
			// The cast assumes the entry's data is NetworkDomainData; any other data fails here
			// and is wrapped below.
			NetworkDomainData networkDomainData = (NetworkDomainData) catalogEntry.getData();
			ArrayList<ControlPlaneIdentKeyItem> items = networkDomainData.getControlPlaneIdentKeys();

			if (items == null)
			   items = new ArrayList<ControlPlaneIdentKeyItem>();

			networkDomainDTO.setKeys(new HashSet<NetworkDomainKeyEntity>());
			ControlPlaneIdentKeyItem item = null;
			NetworkDomainKeyEntity itemDTO = null;

			for (int i = 0; i < items.size(); i++)
			{
				item = items.get(i);
				// A key in state NEW_DELETED is left out of the entity entirely, so it is never
				// sent; keys in every other state are translated.
				if (State.NEW_DELETED != item.getState())
				{
					itemDTO = NdCpIdentifierKeyTranslator.identKey2Dto(item);
					// The key entity points back at its domain entity and the domain's key set
					// holds the key, which links them from both sides.
					itemDTO.setDomain(networkDomainDTO);
					networkDomainDTO.getKeys().add(itemDTO);
				}
			}

			ArrayList<RoutingMapItem> mapItems = networkDomainData.getRoutingMapItems();

			if (mapItems == null)
			   mapItems = new ArrayList<RoutingMapItem>();

			networkDomainDTO.setRoutingMaps(new HashSet<RoutingMapEntity>());
			RoutingMapItem mapItem = null;
			RoutingMapEntity mapItemDTO = null;

			for (int i = 0; i < mapItems.size(); i++)
			{
				mapItem = mapItems.get(i);

				if (State.NEW_DELETED != mapItem.getState())
				{
					mapItemDTO = NdRmIdentifierItemTranslator.identItem2Dto(mapItem);
					// Routing maps get the same back-reference to the domain entity as the keys
					// above.
					mapItemDTO.setNetworkDomainEntity(networkDomainDTO);
					networkDomainDTO.getRoutingMaps().add(mapItemDTO);
				}
			}

			return networkDomainDTO;
		}
		catch (Throwable t) {
			LogUtils.error(getClass(), "Error in enry2Dto because "+t.getMessage(), t);
			if(t instanceof DataSrcException)
				throw (DataSrcException)t;
			else
				throw new DataSrcException(t.getMessage());
		}
	}

	/**
	 * Order matters here. The available identifier names are built first because every key
	 * translation receives that list, and the list is used only there, not stored in the returned
	 * data. Null collections on the entity are treated as empty.
	 */
	private NetworkDomainData createNetworkDomainData(NetworkDomainEntity networkDomainDTO) throws ValidationException, DataSrcException
	{
		ArrayList<ControlPlaneIdentKeyName> availableIdentifierNames = new ArrayList<ControlPlaneIdentKeyName>();
		Collection<NetworkDomainIdentifierEntity> availableIdentKeyNames = networkDomainDTO.getAvailableIdentifiers();

		if (availableIdentKeyNames == null)
		   availableIdentKeyNames = new ArrayList<NetworkDomainIdentifierEntity>();

		Iterator<NetworkDomainIdentifierEntity> iter = availableIdentKeyNames.iterator();

		while (iter.hasNext())
		{
			NetworkDomainIdentifierEntity identKeyNameDTO = iter.next();
			availableIdentifierNames.add(NdCpIdentifierNameTranslator.dto2Name(identKeyNameDTO));
		}

		ArrayList<ControlPlaneIdentKeyItem> controlPlaneIdentKeys = new ArrayList<ControlPlaneIdentKeyItem>();
		Collection<NetworkDomainKeyEntity> keyDTOs = networkDomainDTO.getKeys();
		// All keys share one parent id, built from the domain id in state CLEAN with null as its
		// third argument and typed as a catalog entry.
		EntryId parentEntryId = new EntryId(networkDomainDTO.getId(), State.CLEAN, null, CmsObjType.CATALOG_ENTRY);

		if (keyDTOs == null)
		   keyDTOs = new ArrayList<NetworkDomainKeyEntity>();

		Iterator<NetworkDomainKeyEntity> keyIter = keyDTOs.iterator();
		NetworkDomainKeyEntity identKeyDTO = null;

		while (keyIter.hasNext())
		{
			identKeyDTO = keyIter.next();
			controlPlaneIdentKeys.add(
					NdCpIdentifierKeyTranslator.dto2IdentKey(identKeyDTO, parentEntryId, availableIdentifierNames));
		}

		ArrayList<RoutingMapItem> routingMapItems = new ArrayList<RoutingMapItem>();
		Collection<RoutingMapEntity> routingMapsDTOs = networkDomainDTO.getRoutingMaps();

		if (routingMapsDTOs == null)
		   routingMapsDTOs = new ArrayList<RoutingMapEntity>();

		Iterator<RoutingMapEntity> rmIter = routingMapsDTOs.iterator();
		RoutingMapEntity rmDTO = null;

		while (rmIter.hasNext())
		{
			rmDTO = rmIter.next();
			// Each routing map read here also takes its device names from the topology model,
			// through the routing-map translator.
			routingMapItems.add(NdRmIdentifierItemTranslator.dto2IdentItem(rmDTO));
		}

		return new NetworkDomainData(controlPlaneIdentKeys, routingMapItems);
	}
}
