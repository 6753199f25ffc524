/*
 * Provides read-only access to client device catalog entries over the inherited binding. listAll
 * and getCatalog fetch and print entries, while add, delete and update always throw
 * CatalogException and buildDTO does nothing. getCatalog resolves the NAME option to an id and
 * stores the first matching entity in dto, which printToLog() then prints.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.exception.CatalogException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;

public class ClientDeviceWSClient extends CatalogWSClient {

	private final static String[] DEFAULTS = { "", "Generic" };
	
	/**
	 * Set only by getCatalog and null before it, so printToLog() needs getCatalog to have run.
	 */
	ClientDeviceEntity dto = null;

	public ClientDeviceWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);

	}

	/**
	 * A null collection from the server prints nothing.
	 */
	void listAll() throws RemoteException, CatalogsClientException {
		Collection<ClientDeviceEntity> dtos = null;

		dtos = binding.getClientDeviceEntries();
		if (dtos != null) {
			for (ClientDeviceEntity dto : dtos) {
				printToLog(dto);
			}
		}
	}

	void printToLog() {
		printToLog(dto);
	}

	/**
	 * Prints the optional attributes only when they are non-null. lastChange must be set, because
	 * getTime is called on it unchecked.
	 */
	protected void printToLog(ClientDeviceEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();

		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime()))
				.append(lf);
		if (dto.getDeviceClass() != null)
			result.append("device class : " + dto.getDeviceClass())
					.append(lf);
		if (dto.getVendor() != null)
			result.append("vendor : " + dto.getVendor()).append(lf);
		if (dto.getModel() != null)
			result.append("model : " + dto.getModel()).append(lf);
		if (dto.getOs() != null)
			result.append("os : " + dto.getOs()).append(lf);
		if (dto.getOsVersion() != null)
			result.append("os version: " + dto.getOsVersion())
					.append(lf);
		result.append("----------------------------------------").append(lf);

		System.out.println(result);
	}

	/**
	 * The returned array must hold at least one entity; an empty one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void getCatalog() throws RemoteException, CatalogsClientException {
		Integer id = getCatalogID(Catalogs.ID_CLIENT_DEVICE_CATALOG,
				params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
		Collection<Integer> ids = new ArrayList<Integer>();
		ids.add(id);

		ClientDeviceEntity[] dtoList = binding
				.getClientDeviceEntriesByIds(ids);
		dto = dtoList[0];
	}

	/**
	 * Always fails, so no client device entry can be added through this client.
	 */
	void addCatalog() throws RemoteException, CatalogsClientException {
        throw new CatalogException("Add is not supported for client device catalog!");
	}

	/**
	 * Always fails; entries can't be deleted here.
	 */
	void deleteCatalog() throws RemoteException,	CatalogsClientException {
        throw new CatalogException("Delete is not supported for client device catalog!");
	}

	/**
	 * Always fails; entries can't be updated here.
	 */
	void updateCatalog() throws RemoteException,
			CatalogsClientException {
        throw new CatalogException("Update is not supported for client device catalog!");
	}

	/**
	 * Left empty: the write methods never send an entity, so there is nothing to build from
	 * params.
	 */
	void buildDTO() throws RemoteException, CatalogsClientException {
		
	}
}
