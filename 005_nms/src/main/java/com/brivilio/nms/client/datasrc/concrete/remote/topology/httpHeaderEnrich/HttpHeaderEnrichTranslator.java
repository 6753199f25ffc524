/*
 * Converts HTTP header enrichment catalog entries in both directions. One side is the client-side
 * CatalogEntry, whose HttpHeaderEnrichData holds a list of items; the other is an
 * HttpHeaderEnrichmentEntity with its set of HttpHeaderDefinitionEntity children. entry2Dto turns
 * the State of the entry and of each item into a change status and leaves ids unset for new ones.
 * dto2entry, with createHttpHeaderEnrichData, rebuilds an entry whose items are all CLEAN. Both
 * public methods turn any Throwable into a DataSrcException, so null ids, wrong casts and
 * validation errors reach the caller as that one type.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.httpHeaderEnrich;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderDefinitionEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderDefinitionItem;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderEnrichData;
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

public class HttpHeaderEnrichTranslator implements EntryTranslatorI {

	public HttpHeaderEnrichTranslator() {

	}

	@Override
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
		try {
			HttpHeaderEnrichmentEntity httpHeaderEnrichDTO = new HttpHeaderEnrichmentEntity();
			// update childs
			httpHeaderEnrichDTO.setHttpHeaderDef(new HashSet<HttpHeaderDefinitionEntity>());
			Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
			httpHeaderEnrichDTO.setChangeStatus(changeStatus);
			httpHeaderEnrichDTO.setName(catalogEntry.getName());
			httpHeaderEnrichDTO.setDescription(catalogEntry.getDescription());
			// A NEW entry's id is not copied; localId, below, is copied in every state.
			if (!catalogEntry.getState().equals(State.NEW)) {
				httpHeaderEnrichDTO.setId(new Integer(catalogEntry.getId()));
			}
			httpHeaderEnrichDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
			httpHeaderEnrichDTO.setLastChange(new Date(catalogEntry.getLastChanged()));
			httpHeaderEnrichDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry.getAccessRights()));

			// The cast fails with ClassCastException when the entry holds other data, and the
			// catch block below turns that into a DataSrcException.
			HttpHeaderEnrichData httpHeaderEnrichData = (HttpHeaderEnrichData) catalogEntry.getData();
			List<HttpHeaderDefinitionItem> items = httpHeaderEnrichData.getItems();
			Iterator<HttpHeaderDefinitionItem> iter = items.iterator();
			while (iter.hasNext()) {
				HttpHeaderDefinitionItem item = iter.next();
				// we should not pass items which are NEW-DELETED
				if (State.NEW_DELETED == item.getState()) {
					continue;
				}
				HttpHeaderDefinitionEntity itemDTO = new HttpHeaderDefinitionEntity();
				itemDTO.setHttpHeaderEnrichmentEntity(httpHeaderEnrichDTO);
				changeStatus = TranslationUtils.getChangeStatus(item.getState());
				itemDTO.setChangeStatus(changeStatus);
				// Ids are copied only for items whose state is not new, matching the parent's NEW
				// check above.
				if (!item.getState().isNew()) {
					itemDTO.setId(item.getId());
				}
				itemDTO.setName(item.getHeaderName());
				itemDTO.setValue(item.getHeaderValue());
				itemDTO.setEncoding(item.getEncoding());
				itemDTO.setEncodingKey(item.getEncodingKey());
				itemDTO.setAction(item.getAction());
				itemDTO.setReplaceName(item.getReplaceName());
				// Children take the parent entry's last-changed time, not a time of their own.
				itemDTO.setLastChange(new Date(catalogEntry.getLastChanged()));
				httpHeaderEnrichDTO.getHttpHeaderDef().add(itemDTO);

			}
			return httpHeaderEnrichDTO;
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in enry2Dto because " + t.getMessage(), t);
			// A DataSrcException is rethrown as is. Any other Throwable becomes a DataSrcException
			// built from its message only, so its stack trace survives only in this log entry.
			if (t instanceof DataSrcException) {
				throw (DataSrcException) t;
			} else {
				throw new DataSrcException(t.getMessage());
			}

		}
	}

	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {
		try {
			HttpHeaderEnrichmentEntity httpHeaderEnrichDTO = (HttpHeaderEnrichmentEntity) dto;
			AccessRights accessRights = TranslationUtils.getAccessRights(httpHeaderEnrichDTO.getAccessRight());
			long lastChanged = TranslationUtils.getLastChanged(httpHeaderEnrichDTO.getLastChange());
			// intValue() on a null id throws NullPointerException, which the catch block turns
			// into a DataSrcException. A null localId instead becomes 0.
			int id = httpHeaderEnrichDTO.getId().intValue();
			int localId = httpHeaderEnrichDTO.getLocalId() == null ? 0 : httpHeaderEnrichDTO.getLocalId().intValue();
			String name = httpHeaderEnrichDTO.getName();
			String description = httpHeaderEnrichDTO.getDescription();
			EntryDataI httpHeaderEnrichData = createHttpHeaderEnrichData(httpHeaderEnrichDTO);
			// The rebuilt entry is always CLEAN, whatever change status the DTO carried.
			return new CatalogEntry(id, name, description, accessRights, State.CLEAN, localId, lastChanged,
					httpHeaderEnrichData);
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in dto2Entry because " + t.getMessage(), t);
			if (t instanceof DataSrcException) {
				throw (DataSrcException) t;
			} else {
				throw new DataSrcException(t.getMessage());
			}
		}
	}

	/**
	 * Builds one CLEAN HttpHeaderDefinitionItem per child DTO and wraps them all in
	 * HttpHeaderEnrichData. Each item gets a parent EntryId made from the parent's id, and the
	 * list follows the iteration order of getHttpHeaderDef().
	 */
	private HttpHeaderEnrichData createHttpHeaderEnrichData(HttpHeaderEnrichmentEntity httpHeaderEnrichDTO)
			throws ValidationException {

		List<HttpHeaderDefinitionItem> items = new ArrayList<HttpHeaderDefinitionItem>();
		Collection<HttpHeaderDefinitionEntity> itemDTOs = httpHeaderEnrichDTO.getHttpHeaderDef();
		Integer parentId = httpHeaderEnrichDTO.getId();
		Iterator<HttpHeaderDefinitionEntity> iter = itemDTOs.iterator();
		while (iter.hasNext()) {
			HttpHeaderDefinitionEntity itemDTO = iter.next();
			// A child with a null id throws NullPointerException here, which propagates to the
			// catch block in dto2entry.
			int id = itemDTO.getId().intValue();
			State state = State.CLEAN;
			// A new EntryId is built for every item, each with the same parent id, CLEAN state and
			// CATALOG_ENTRY type.
			EntryId parentEntryId = new EntryId(parentId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
			String headerName = itemDTO.getName();
			String headerValue = itemDTO.getValue();
			String encoding = itemDTO.getEncoding();
			String encodingKey = itemDTO.getEncodingKey();
			HttpHeaderEnrichmentActionEnum action = itemDTO.getAction();
			String replaceName = itemDTO.getReplaceName();
			items.add(new HttpHeaderDefinitionItem(id, state, parentEntryId, headerName, headerValue, encoding, encodingKey,
					action, replaceName));
		}

		return new HttpHeaderEnrichData(items);
	}

}
