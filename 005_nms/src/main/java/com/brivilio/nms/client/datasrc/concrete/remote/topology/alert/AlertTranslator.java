/*
 * Converts alert catalog rows between the server's AlertEntity and the client's CatalogEntry,
 * whose data is an AlertData. dto2entry reads the entry-level fields through TranslationUtils and
 * builds the AlertData through Dto2Alert. entry2Dto goes the other way through TranslationUtils
 * and Alert2Dto. Mapping methods that meet an unsupported relation or severity throw
 * DataSrcException, so no partial result is returned.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.Date;

/**
 * Translation between AlertData and AlertDTO entities.
 * Translation is done using Alert2Dto and Dto2Alert utility classes
 * which map the single fields in these data objects.
 */
public class AlertTranslator implements EntryTranslatorI {

	/**
	 * Translate entry from DTO to Alert.
	 * @param   dto object.
	 * @return CatalogEntry.
	 */
	@Override
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {
		 
		// Any other type fails here with a ClassCastException.
		AlertEntity alertDto = (AlertEntity)dto; 
		 
		AccessRights accessRights = null ;
		AlertData timeData = null;
		CatalogEntry catalogEntry;
		
		int id = alertDto.getId().intValue();
		
		accessRights = TranslationUtils.getAccessRights(alertDto.getAccessRight());
		long lastChanged = TranslationUtils.getLastChanged(alertDto.getLastChange());	
		timeData = createAlertData(alertDto);
					
		// Entries read from the server always start in State.CLEAN.
		catalogEntry = new CatalogEntry(id, alertDto.getName(), alertDto.getDescription(), accessRights,	 	
			  							State.CLEAN, lastChanged, timeData);
		return catalogEntry;
	}
	
	/**
	 * The arguments follow the AlertData constructor order. For example, relation 2 becomes LESS,
	 * and any mode flag other than the regular one makes applyToTemplateInstances true.
	 */
	private AlertData createAlertData(AlertEntity alertDto) throws DataSrcException {
		
		AlertData alertData;	
		alertData = new AlertData(
			  							Dto2Alert.getCounterId(alertDto), 
										Dto2Alert.getNormal(alertDto), 
										Dto2Alert.getThreshold(alertDto), 
										Dto2Alert.getRelationType(alertDto),
										Dto2Alert.getSeverity(alertDto), 
										Dto2Alert.getApplyToTemplateInstances(alertDto));		
		return alertData;
	}

	/**
	 * Translate from the entry to DTO level.
	 * Note that here we leave the translation only to data level fields and not to object-level.
	 * @param CatalogEntry
	 * @return Object DTOEntry
	 */
	@Override
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
	
		AlertEntity entryDTO = new AlertEntity();
		
		Integer accessRights;
		Integer changeStatus;
		
		accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
		entryDTO.setAccessRight(accessRights);
		
		changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
		entryDTO.setChangeStatus(changeStatus);
		
		entryDTO.setName(catalogEntry.getName());	
		entryDTO.setId(new Integer(catalogEntry.getId()));
		// The stored last-change time is the client's current time, not the value held in the
		// entry.
		entryDTO.setLastChange(new Date(System.currentTimeMillis()));
		
		// The entry's data must be an AlertData, or this cast fails.
		AlertData alertData = (AlertData)catalogEntry.getData();
		entryDTO.setAlertCounter(Alert2Dto.getAlertCounter(alertData));
		// The description comes from the catalog entry itself; Alert2Dto.getDescription would only
		// give an empty string.
		entryDTO.setDescription(catalogEntry.getDescription());
		entryDTO.setAlertType(Alert2Dto.getAlertType(alertData));
		entryDTO.setIsAlarm(Alert2Dto.getIsAlarm(alertData));
		entryDTO.setModeFlag(Alert2Dto.getModeFlag(alertData));
		entryDTO.setNormal(Alert2Dto.getNormal(alertData));
		entryDTO.setRegister(Alert2Dto.getRegister(alertData));
		// RELATION and SEVERITY are the only fields here that can throw. For example, GREATER maps
		// to 1, which Dto2Alert maps back to GREATER.
		entryDTO.setRelation(Alert2Dto.getRelation(alertData));
		entryDTO.setSeverity(Alert2Dto.getSeverity(alertData));
		entryDTO.setThreshold(Alert2Dto.getThreshold(alertData));
		entryDTO.setUnregister(Alert2Dto.getUnregister(alertData));
		
		return entryDTO;
	}

}
