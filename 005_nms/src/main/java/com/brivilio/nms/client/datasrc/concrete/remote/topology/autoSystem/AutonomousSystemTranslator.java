/*
 * Converts between AutonomousSystemEntity DTOs exchanged with the catalog service and client
 * CatalogEntry objects holding AutoSystemData. dto2entry builds a CLEAN entry whose items come
 * from createAutoSystemData. entry2Dto goes the other way: it derives change statuses from client
 * states and leaves out items that were added and removed again before saving. Both public methods
 * catch any Throwable, log it, and raise it as DataSrcException, so a bad cast, a null id or a
 * ValidationException reaches callers as that single type.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.autoSystem;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemItemEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemData;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AutonomousSystemTranslator implements EntryTranslatorI {

    @Override
    public CatalogEntry dto2entry(Object dto) throws DataSrcException {
        try {
            // A DTO of any other type fails this cast and is reported as DataSrcException by the
            // catch below.
            AutonomousSystemEntity autoSystemDTO = (AutonomousSystemEntity) dto;

            AccessRights accessRights = TranslationUtils.getAccessRights(autoSystemDTO.getAccessRight());
            long lastChanged = TranslationUtils.getLastChanged(autoSystemDTO.getLastChange());
            // The id must be present: a null id throws here and ends up as a DataSrcException.
            int id = autoSystemDTO.getId().intValue();
            // A missing local id maps to 0, so a DTO with localId null gives an entry whose
            // localId is 0.
            int localId = (autoSystemDTO.getLocalId() == null) ? 0 : autoSystemDTO.getLocalId().intValue();
            String name = autoSystemDTO.getName();
            String description = autoSystemDTO.getDescription();

            EntryDataI autoSystemData = createAutoSystemData(autoSystemDTO);

            // Entries built from server data start CLEAN because they match what the server holds.
            CatalogEntry catalogEntry =
                new CatalogEntry(id, name, description, accessRights, State.CLEAN, localId, lastChanged,
                                 autoSystemData);
            return catalogEntry;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in dto2Entry because " + t.getMessage(), t);
            // A DataSrcException passes through unchanged. Any other Throwable is rewrapped with
            // only its message; the full original appears in the log line above.
            if (t instanceof DataSrcException) {
                throw (DataSrcException) t;
            }
            throw new DataSrcException(t.getMessage());
        }
    }


    @Override
    public Object entry2Dto(CatalogEntry catalogEntry)
        throws DataSrcException {
        try {
        	AutonomousSystemEntity autoSystemDTO = new AutonomousSystemEntity();
			// The item set is created up front so the loop below can add to it.
			autoSystemDTO.setAutonomousSystemItems(new HashSet<AutonomousSystemItemEntity>());

            Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
            autoSystemDTO.setChangeStatus(changeStatus);

            autoSystemDTO.setName(catalogEntry.getName());
            autoSystemDTO.setDescription(catalogEntry.getDescription());
            // A NEW entry is sent without an id, leaving the server to assign one; every other
            // state carries the client's id.
            if (!catalogEntry.getState().equals(State.NEW)) {
                autoSystemDTO.setId(new Integer(catalogEntry.getId()));
            }
            autoSystemDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
            autoSystemDTO.setLastChange(new Date(catalogEntry.getLastChanged()));
            autoSystemDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry.getAccessRights()));

            AutoSystemData autoSystemData = (AutoSystemData) catalogEntry.getData();
            List<AutoSystemItem> items = autoSystemData.getItems();
            Iterator<AutoSystemItem> iter = items.iterator();
            while (iter.hasNext()) {
				AutoSystemItem item = iter.next();
				// An item in NEW_DELETED state was added and removed before saving, so the server
				// never held it and it is skipped.
				if(State.NEW_DELETED ==item.getState()){
					continue;
				}
				AutonomousSystemItemEntity itemDTO = new AutonomousSystemItemEntity();
				itemDTO.setAutonomousSystemEntity(autoSystemDTO);
				changeStatus = TranslationUtils.getChangeStatus(item.getState());
				itemDTO.setChangeStatus(changeStatus);
				if(itemDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
					// new items are sent without a back reference to their parent
					itemDTO.setAutonomousSystemEntity(null);
				}
				// Item ids are left out for any state whose isNew() is true. This can cover more
				// states than the equals(State.NEW) test used for the entry itself.
				if (!item.getState().isNew()) {
					itemDTO.setId(item.getId());
				}
				itemDTO.setLocalId(item.getLocalId());
				// The client's item value is sent as the autonomous system number.
				itemDTO.setAutonomousSystemNumber(item.getItemVal());
				autoSystemDTO.getAutonomousSystemItems().add(itemDTO);
            }

            return autoSystemDTO;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in enry2Dto because " + t.getMessage(), t);
            if (t instanceof DataSrcException) {
                throw (DataSrcException) t;
            }
            throw new DataSrcException(t.getMessage());
        }
    }

	/**
	 * Builds the client item list in the iteration order of the DTO's item collection, and every
	 * item starts CLEAN.
	 */
	private AutoSystemData createAutoSystemData(AutonomousSystemEntity autoSystemDTO) throws ValidationException {
		List<AutoSystemItem> items = new ArrayList<AutoSystemItem>();
		Collection<AutonomousSystemItemEntity> itemDTOs = autoSystemDTO.getAutonomousSystemItems();
		Integer parentId = autoSystemDTO.getId();
		EntryId entryId;
		Iterator <AutonomousSystemItemEntity> iter = itemDTOs.iterator();
		while(iter.hasNext()) {
			AutonomousSystemItemEntity itemDTO = iter.next();
			// Unboxing throws for an item without an id, and dto2entry reports that as
			// DataSrcException.
			final int id = itemDTO.getId();
            final State state = State.CLEAN;
			// Each item's EntryId carries the parent entry's id and no subtype, not the item's own
			// id.
			entryId = new EntryId(parentId ,State.CLEAN, null,CmsObjType.CATALOG_ENTRY);

            final Integer itemVal = itemDTO.getAutonomousSystemNumber();
            final Integer localId = itemDTO.getLocalId();

            items.add(new AutoSystemItem(id, state, entryId, itemVal, localId));
		}
		return new AutoSystemData(items);
	}

}
