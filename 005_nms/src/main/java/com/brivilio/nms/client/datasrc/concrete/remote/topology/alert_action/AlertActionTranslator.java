/*
 * Converts between server event action entities and client catalog entries in both directions.
 * dto2entry builds an AlertActionData through Dto2AlertAction and wraps it in a CatalogEntry
 * marked CLEAN. entry2Dto goes the other way through AlertAction2Dto and stamps the entity with
 * the current time as its last change. Script paths travel inside the entity's actor field, packed
 * by EventActionEntity.formatActor and unpacked by toRiseScript and toFallScript.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert_action;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionData;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.Location;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.sql.Timestamp;

public class AlertActionTranslator  implements EntryTranslatorI{

	/**
	 * Copies id, name and description directly, converts access rights and the last-change
	 * timestamp through TranslationUtils, and places the action data in timeData.
	 */
	public CatalogEntry dto2entry(Object dto) throws DataSrcException {
		EventActionEntity eventActionDto = (EventActionEntity) dto;
		AccessRights accessRights = null;
		AlertActionData timeData = null;

		int id = eventActionDto.getId();
		accessRights = TranslationUtils.getAccessRights(eventActionDto.getAccessRight());
		long lastChanged = TranslationUtils.getLastChanged(eventActionDto.getLastChange());
		timeData = createAlertActionData(eventActionDto);

		CatalogEntry catalogEntry = new CatalogEntry(id, eventActionDto.getName(), eventActionDto.getDescription(),
				accessRights, State.CLEAN, lastChanged, timeData);

		return catalogEntry;
	}

	/**
	 * The action type decides which fields are filled: EMAIL sets only the actor, SCRIPT sets both
	 * script paths from the actor, and SMS or SP carry only type and location.
	 */
	private AlertActionData createAlertActionData(EventActionEntity eventActionDto){
		AlertActionType alertActionType = Dto2AlertAction.getAlertActionType(eventActionDto);
		String actor = null;
		if(alertActionType.equals(AlertActionType.EMAIL)){
			actor = Dto2AlertAction.getActor(eventActionDto);
		}

		Location location = Dto2AlertAction.getLocation(eventActionDto);
		String scriptPath = null;
		if(alertActionType.equals(AlertActionType.SCRIPT)){
			scriptPath = Dto2AlertAction.getScriptPath(eventActionDto);
		}
		String cancelScriptPath = null;
		if(alertActionType.equals(AlertActionType.SCRIPT)){
			cancelScriptPath = Dto2AlertAction.getCancelScriptPath(eventActionDto);
		}

		return new AlertActionData(actor, alertActionType, location, scriptPath, cancelScriptPath);
	}

	/**
	 * The last change is set to the current time rather than copied from the entry, and the state
	 * becomes the entity's change status.
	 */
	public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
		EventActionEntity entryDTO = new EventActionEntity();
		Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
		entryDTO.setAccessRight(accessRights);
		Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
		entryDTO.setChangeStatus(changeStatus);
		entryDTO.setName(catalogEntry.getName());

		entryDTO.setId(new Integer(catalogEntry.getId()));
		entryDTO.setLastChange(new Timestamp(System.currentTimeMillis()));
		AlertActionData alertActionData = (AlertActionData) catalogEntry.getData();

		// The type must be set first because the actor branch below reads it back from the entity,
		// and for any code other than 1 or 2 the actor stays unset.
		entryDTO.setType(AlertAction2Dto.getType(alertActionData));
		// type 2 stores the plain actor, type 1 stores both script paths in the actor
		if(entryDTO.getType().intValue() == 2){
			entryDTO.setActor(AlertAction2Dto.getActor(alertActionData));
		} else if (entryDTO.getType().intValue() == 1){
			entryDTO.setActor(EventActionEntity.formatActor(AlertAction2Dto.getScriptPath(alertActionData), AlertAction2Dto.getCancelScriptPath(alertActionData)));
		}

		entryDTO.setDescription(catalogEntry.getDescription());
		// Location is converted last, so an unsupported location throws after the rest of the
		// entity is filled and no entity is returned.
		entryDTO.setLocation(AlertAction2Dto.getLocation(alertActionData));
		return entryDTO;
	}

}
