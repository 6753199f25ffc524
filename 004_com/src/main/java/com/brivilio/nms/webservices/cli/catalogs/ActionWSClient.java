/*
 * Command-line client logic for the event-action catalog: it turns a table of option values into
 * an EventActionEntity and sends it to the catalog web service through the inherited binding. The
 * entity lives in the dto field. getCatalog fills it by looking up the entry named by the NAME
 * option, and buildDTO creates or overwrites it from the parameters. addCatalog, deleteCatalog and
 * updateCatalog then stamp a change status and submit it. Those three read dto without a null
 * check, so getCatalog or buildDTO must run first.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

public class ActionWSClient extends
		CatalogWSClient  {

	/**
	 * Entity shared by every catalog operation in this class; it stays null until getCatalog or
	 * buildDTO sets it.
	 */
	EventActionEntity dto = null;
	
	public ActionWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);
	}
	void getCatalog() throws  RemoteException,CatalogsClientException  {
		Integer id = getCatalogID(Catalogs.ID_ACTION_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
		Integer[] ids = new Integer[]{id};
		// The lookup sends a one-element id array, and only the first returned entry is kept.
		EventActionEntity[] dtoList = binding.getEventActionEntriesByIds(ids);
		dto = dtoList[0];
	}
	
	void buildDTO() throws  RemoteException,CatalogsClientException {
		// An entity already fetched by getCatalog is reused, so fields with no matching parameter
		// keep their stored values; otherwise building starts from an empty entity.
		if(dto == null) {
			dto = new EventActionEntity();
		}
		//set system defaults
		dto.setLocation(EventActionEntity.LOCATION_BOX);

		//override with parameters
		Set keys = params.keySet();
		Object[] keyset = keys.toArray();
		String value, key;

		// Each key is matched on its own, so the unordered Hashtable iteration does not change the
		// result; keys that match no option are ignored.
		for(int i=0; i<keyset.length; i++) {
			key = (String)keyset[i];
			value = params.get(key);
			// This check sits outside the else-if chain; Integer.valueOf here and for ACTION_TYPE
			// throws NumberFormatException for non-numeric text such as "abc".
			if(key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
				dto.setAccessRight(Integer.valueOf(value));
			}
			if(key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
				dto.setName(value);
			}
			else if(key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				dto.setDescription(value);
			}
			else if(key.equals(CatalogsOptionBuilder.eventActionOptions.ACTOR.name())) {
				dto.setActor(value);
			}
			else if(key.equals(CatalogsOptionBuilder.eventActionOptions.ACTION_TYPE.name())) {
				dto.setType(Integer.valueOf(value));
			}
		}
	}
	
	void addCatalog() throws  RemoteException,CatalogsClientException {
		dto.setAdmin ( DTOConstants.ADMIN_ON );
		// The super-provisioning default applies only when no ACCESS_RIGHT parameter set a value
		// in buildDTO.
		if(dto.getAccessRight() == null) {
			dto.setAccessRight ( DTOConstants. ACCESS_RIGHT_SUPER_PROVISIONING_USER );
		}
		dto.setChangeStatus( DTOConstants. CHANGE_STATUS_NEW );
		// The last-change stamp is the current wall-clock time in milliseconds.
		dto.setLastChange(new Timestamp(new GregorianCalendar().
				getTimeInMillis()));		

		EventActionEntity[] dtoArray = {dto};
		binding.addEventActionCatalogEntries(dtoArray);
	}
	void deleteCatalog() throws  RemoteException,CatalogsClientException {
		dto.setChangeStatus( DTOConstants. CHANGE_STATUS_DELETED );
		EventActionEntity[] dtoArray = {dto};
		binding.deleteEventActionCatalogEntries(dtoArray);
	}
	void updateCatalog()  throws  RemoteException,CatalogsClientException {
		dto.setChangeStatus( DTOConstants. CHANGE_STATUS_UPDATED );
		Collection <EventActionEntity> dtos = new ArrayList<EventActionEntity>();
		dtos.add(dto);
		// Updates are sent as a Collection, while add and delete send a one-element array.
		binding.updateEventActionCatalogEntries (dtos);
	}
	void listAll() throws  RemoteException,CatalogsClientException {
		
		EventActionEntity[] dtos = binding.getActionCatalogEntries();
		for(int i=0; i<dtos.length; i++) {
			printToLog(dtos[i]);
		}
	}
	/**
	 * Prints the entity held in dto, so dto must be non-null.
	 */
	protected void printToLog() {
		printToLog(dto);
	}
	
	protected void printToLog(EventActionEntity dto) {
		// The whole block is built first and printed in one call, with the platform line separator
		// between fields.
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
        result.append(" access right : " + dto.getAccessRight()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" desc : " + dto.getDescription()).append(lf);
        result.append(" action type : " + dto.getType()).append(lf);
        result.append(" actor : " + dto.getActor()).append(lf);
        result.append("----------------------------------------").append(lf);
		System.out.println(result);
	}
	
}
