/*
 * Command-line client for alert catalog entries, built on CatalogWSClient's binding and option
 * table. getCatalog loads one entry by its NAME option into the dto field, and buildDTO overlays
 * option values onto that entry or onto a new one. addCatalog, updateCatalog and deleteCatalog
 * each stamp a change status on that entry and send it to the server, so a dto must be loaded or
 * built before any of them runs. Enum-valued options are stored as the ordinal of the matching
 * local enum constant, and printToLog maps the stored integers back through the same enums.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

//connects to NMS Server via Web services
public class AlertWSClient extends CatalogWSClient {

	/**
	 * Stored alert severity is the ordinal of these constants (UNKNOWN 0 to WARNING 6), so their
	 * order must not change; printToLog maps stored values back by index.
	 */
	enum Severity {
		UNKNOWN,
		CLEARED,
		INDETERMINATE,
		CRITICAL,
		MAJOR,
		MINOR,
		WARNING
	};
	
	/**
	 * Mode, Relation and IsAlarm work the same way: buildDTO stores the ordinal and printToLog
	 * indexes values() with it; for example TEMPLATES is stored as 1.
	 */
	enum Mode {
		REGULAR,
		TEMPLATES
	};
	
	enum Relation {
		EQUAL,
		GREATER,
		LESS,
		NOT_EQUAL
	};
	
	enum IsAlarm {
		NOT_ALARM,
		AN_ALARM
	};

	/**
	 * Entry the catalog actions work on; getCatalog or buildDTO fills it.
	 */
	AlertEntity dto = null;

	public AlertWSClient(CatalogCommand.Actions com, Hashtable params) {
		super(com,params);
		}


	/**
	 * get alert
	 */
	@Override
	void getCatalog() throws RemoteException, CatalogsClientException {
		// The name is resolved to an id first, and only the first returned entry is kept.
		Integer id = getCatalogID(Catalogs.ID_ALERT_CATALOG,params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
		Integer[] ids = {id};
		AlertEntity dtoList[] = binding.getAlertEntriesByIds(ids);
		dto = dtoList[0];		
	}

    /**
	 * build dto object from parameters
	 */
	@Override
	void buildDTO() throws RemoteException, CatalogsClientException{
		String value;
		
		// When getCatalog has already loaded an entry, options are overlaid on it; otherwise a
		// new, empty entry is started.
		if (dto == null)
			dto = new AlertEntity();

		Set <String> keys = params.keySet();
        for (String key : keys) {
            // Each option value is a string, converted according to its key; keys that match no
            // branch are ignored.
            value = params.get(key);
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name()))
                dto.setAccessRight(Integer.valueOf(value));
            if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.OID.name())) {
                String oids[] = {value};
                // The OID option looks up the counter entity by OID and stores both the entity and
                // its id, using only the first result.
                AlertCounterEntity counterDTO[] = binding.getAlertCounterEntriesByOIds(oids);
                dto.setCounter(counterDTO[0]);
                dto.setAlertCounter(counterDTO[0].getId());
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.IS_ALARM.name())) {
                // Enum options are converted by constant name, case-sensitively, to an ordinal;
                // IS_ALARM "AN_ALARM" gives 1, and an unknown name throws
                // IllegalArgumentException.
                dto.setIsAlarm(IsAlarm.valueOf(value).ordinal());
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.MODE.name())) {
                dto.setModeFlag(Mode.valueOf(value).ordinal());
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.NORMAL.name())) {
                dto.setNormal(Integer.valueOf(value));
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.REGISTER)) {
                dto.setRegister(Integer.valueOf(value));
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.RELATION.name())) {
                dto.setRelation(Relation.valueOf(value).ordinal());
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.SEVERITY.name())) {
                dto.setSeverity(Severity.valueOf(value).ordinal());
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.THRESHOLD.name())) {
                dto.setThreshold(Integer.valueOf(value));
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.TYPE.name())) {
                dto.setAlertType(Integer.valueOf(value));
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.REGISTER.name())) {
                dto.setRegister(Integer.valueOf(value));
                continue;
            }
            if (key.equals(CatalogsOptionBuilder.alertOptions.UNREGISTER.name())) {
                dto.setUnregister(Integer.valueOf(value));
            }
        }
	}	
		


    /**
	 * build dto object from parameters and add to config DB
	 */
	@Override
	void addCatalog() throws RemoteException, CatalogsClientException{
		
		// Fills server-side fields before the add: admin on, a default access right when no option
		// set one, NEW status, and the current time as last change.
		dto.setAdmin(DTOConstants.ADMIN_ON);
		if (dto.getAccessRight() == null)
			dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
		AlertEntity[] dtoArray = {dto};
		binding.addAlertCatalogEntries(dtoArray);
		}

	
	/**
	 * delete alert
	 */
	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException{
		
		// Requires dto to have been loaded by getCatalog; the entry is sent with DELETED status.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		AlertEntity[] dtoArray = {dto};
		binding.deleteAlertCatalogEntries(dtoArray);
	}


	/**
	 * update alert
	 */
	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException {

        // add change status
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

		// The update call takes a collection, whereas add and delete take arrays.
		Collection <AlertEntity> dtos = new ArrayList<AlertEntity>();
		dtos.add(dto);
		binding.updateAlertCatalogEntries(dtos);
	}



	/**
	 * get all alerts, generate text and print to console
	 */
	@Override
	void listAll() throws RemoteException, CatalogsClientException {
        AlertEntity dtos[] = binding.getAlertCatalogEntries();
        // Prints each catalog entry in the same block format used for single-entry output.
        for (AlertEntity dto : dtos)
            printToLog(dto);

    }
    //--------------------------------------------------

	@Override
	protected void printToLog() {
		// Prints the current dto.
		printToLog(dto);
	}
    //--------------------------------------------------


	protected void printToLog(AlertEntity dto) {
		// Each stored enum integer must be a valid index into its enum, and lastChange and counter
		// must be set, or building this text throws.
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : "+dto.getId()).append(lf);
		result.append(" access right : "+dto.getAccessRight()).append(lf);

		result.append(" name : "+dto.getName()).append(lf);
		result.append(" desc : "+dto.getDescription()).append(lf);

		result.append(" alertType : "+dto.getAlertType()).append(lf);
		result.append(" lastChange : "+new Date(dto.getLastChange().getTime())).append(lf);
		result.append(" modeFlag : "+Mode.values()[dto.getModeFlag()]).append(lf);
		result.append(" normal : "+dto.getNormal()).append(lf);
		result.append(" register : "+dto.getRegister()).append(lf);
		result.append(" unregister : "+dto.getUnregister()).append(lf);
		result.append(" relation : "+Relation.values()[dto.getRelation()]).append(lf);
		result.append(" severity : "+Severity.values()[dto.getSeverity()]).append(lf);
		result.append(" threshold : "+dto.getThreshold()).append(lf);
		result.append(" isAlarm : "+IsAlarm.values()[dto.getIsAlarm()]).append(lf);
		result.append(" oid : "+dto.getCounter().getOid()).append(lf);
		
		result.append("----------------------------------------").append(lf);

		System.out.println(result);
		}


}
