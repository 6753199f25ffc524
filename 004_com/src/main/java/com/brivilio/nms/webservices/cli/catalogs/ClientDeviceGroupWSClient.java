/*
 * Reads and changes client device group catalog entries over the inherited web-service binding,
 * driven by the params table. The dto field holds the current group. getCatalog resolves the NAME
 * option to an id through getCatalogID and fetches that entity, and buildDTO creates or edits it
 * from the options. addCatalog, updateCatalog and deleteCatalog set a change status and send dto
 * in a one-element collection. They use dto without a null check, so getCatalog or buildDTO must
 * run first.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

public class ClientDeviceGroupWSClient extends CatalogWSClient {
	/**
	 * The current group, shared by getCatalog, buildDTO, printToLog() and the three write methods.
	 */
	ClientDeviceGroupEntity dto = null;

	public ClientDeviceGroupWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);

	}

	/**
	 * Prints every group the server returns; a null collection prints nothing.
	 */
	void listAll() throws RemoteException, CatalogsClientException {
		Collection<ClientDeviceGroupEntity> dtos = null;

		dtos = binding.getClientDeviceGroupEntries();
		if (dtos != null) {
			for (ClientDeviceGroupEntity dto : dtos) {
				printToLog(dto);
			}
		}
	}

	void printToLog() {
		printToLog(dto);
	}

	/**
	 * lastChange must be non-null, because getTime is called on it unchecked. List fields are
	 * printed as they are, including "null" when unset.
	 */
	protected void printToLog(ClientDeviceGroupEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();

		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus())
				.append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime()))
				.append(lf);
		result.append(" description : " + dto.getDescription()).append(lf);
		result.append(" classes : " + dto.getClasses()).append(lf);
		result.append(" vendors : " + dto.getVendors()).append(lf);
		result.append("models : " + dto.getModels()).append(lf);
		result.append("os :" + dto.getOs()).append(lf);
		result.append("os versions : " + dto.getOsVersions()).append(lf);
		result.append("----------------------------------------").append(lf);

		System.out.println(result);
	}

	/**
	 * Takes the first element of the returned array, so at least one entity must come back for the
	 * id; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	void getCatalog() throws RemoteException, CatalogsClientException {
		Integer id = getCatalogID(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG,
				params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
		Collection<Integer> ids = new ArrayList<Integer>();
		ids.add(id);

		ClientDeviceGroupEntity[] dtoList = binding
				.getClientDeviceGroupEntriesByIds(ids);
		dto = dtoList[0];
	}

	void addCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // Only addCatalog stamps lastChange with the current time; update and delete send whatever
        // value dto already holds.
        dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));

        Collection<ClientDeviceGroupEntity> dtos = new ArrayList<ClientDeviceGroupEntity>();
        dtos.add(dto);
        binding.addClientDeviceGroupEntries(dtos);
	}

	void deleteCatalog() throws RemoteException,	CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        Collection<ClientDeviceGroupEntity> dtos = new ArrayList<ClientDeviceGroupEntity>();
        dtos.add(dto);
        binding.deleteClientDeviceGroupEntries(dtos);
	}

	void updateCatalog() throws RemoteException,
			CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        Collection<ClientDeviceGroupEntity> dtos = new ArrayList<ClientDeviceGroupEntity>();
        dtos.add(dto);
        binding.updateClientDeviceGroupEntries(dtos);
	}

	/**
	 * Unless the action is GET, a loaded group has all five list fields cleared, so each list is
	 * replaced entirely by its SET_* option. For example, an update given only SET_VENDORS_LIST
	 * sends classes, models, os and os versions as null.
	 */
	void buildDTO() throws RemoteException, CatalogsClientException {
		if (dto==null){
			dto = new ClientDeviceGroupEntity();	        
		} else if (currentAct != CatalogCommand.Actions.GET) {
			// when updating the sets templates - resetting all the sets
			dto.setClasses(null);
			dto.setVendors(null);
			dto.setModels(null);
			dto.setOs(null);
			dto.setOsVersions(null);
		}
		
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
				// A non-numeric access right throws NumberFormatException.
				dto.setAccessRight(Integer.valueOf(value));
			} else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
				dto.setName(value);
			} else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				dto.setDescription(value);
			} else if (key.equals(CatalogsOptionBuilder.clientDeviceGroupOptions.SET_CLASSES_LIST.name())) {
				dto.setClasses(value);				
			} else if (key.equals(CatalogsOptionBuilder.clientDeviceGroupOptions.SET_VENDORS_LIST.name())) {
				dto.setVendors(value);				
			} else if (key.equals(CatalogsOptionBuilder.clientDeviceGroupOptions.SET_MODELS_LIST.name())) {
				dto.setModels(value);				
			} else if (key.equals(CatalogsOptionBuilder.clientDeviceGroupOptions.SET_OS_LIST.name())) {
				dto.setOs(value);				
			} else if (key.equals(CatalogsOptionBuilder.clientDeviceGroupOptions.SET_OS_VERSIONS_LIST.name())) {
				dto.setOsVersions(value);				
			} 
		}
	}

	/**
	 * Checks only that NAME is present; no group names are protected from change.
	 */
	void validateDefaults() throws CatalogsClientException {
		String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		if (name == null) {
			throw new CatalogsClientException("Client device group name not defined");
		}
	}
}
