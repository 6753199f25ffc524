/*
 * Maps catalog entries for user-specific services to and from UserSpecificServiceEntity objects.
 * entry2Dto copies identity and text fields and converts access rights and state through
 * TranslationUtils; dto2entry does the reverse but always marks the entry CLEAN.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.uss;

import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.uss.UssData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.Date;

public class UssTranslator implements EntryTranslatorI {

	public Object entry2Dto(CatalogEntry entryCatalog) throws DataSrcException {
		UserSpecificServiceEntity entryDTO= new UserSpecificServiceEntity();
		Integer accessRights = TranslationUtils.getAccessRights( entryCatalog.getAccessRights());
		
		entryDTO.setAccessRight(accessRights);
		Integer changeStatus = TranslationUtils.getChangeStatus( entryCatalog.getState());
		
		entryDTO.setChangeStatus(changeStatus);
		entryDTO.setName(entryCatalog.getName());
		entryDTO.setId(new Integer(entryCatalog.getId()));
		// The last-change time is stamped with the current clock at translation time, not taken
		// from the entry.
		entryDTO.setLastChange(new Date (System.currentTimeMillis()));
		entryDTO.setDescription(entryCatalog.getDescription());
		entryDTO.setLocalId(entryCatalog.getLocalId());
		
		return entryDTO;
	}

	public CatalogEntry dto2entry(Object entryDto) throws DataSrcException {
		
		// The argument must be a UserSpecificServiceEntity; any other type throws
		// ClassCastException.
		UserSpecificServiceEntity ussDto = (UserSpecificServiceEntity) entryDto;
		AccessRights accessRights = null;
		UssData ussData = new UssData();
		int id = ussDto.getId();
		int localId = ussDto.getLocalId();
		accessRights = TranslationUtils.getAccessRights( ussDto.getAccessRight());
		long lastChanged = TranslationUtils.getLastChanged( ussDto. getLastChange());
		// The entry gets a new empty UssData, and State.CLEAN replaces whatever change status the
		// DTO held, since that status is never read here.
		CatalogEntry entry = new CatalogEntry(id, ussDto.getName(), ussDto.getDescription(),accessRights,State.CLEAN,localId,lastChanged,ussData);
		return entry;
	}

}
