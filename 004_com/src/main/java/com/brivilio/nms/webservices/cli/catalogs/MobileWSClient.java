/*
 * Loads mobile device types from a CSV file and sends them to the service in one call. validate
 * requires the REPLACE_MOBILE_DEVICE_TYPE_DB option holding the file path, buildDTO parses that
 * file into the dtos field, and updateCatalog passes the parsed entities to updateMobileDeviceDB.
 * Get, add, delete, list and print do nothing here.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.Actions;
import com.brivilio.nms.webservices.cli.catalogs.CatalogsOptionBuilder.mobileOptions;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Set;

public class MobileWSClient extends CatalogWSClient{

	Collection<MobileEntity> dtos = null;
	
	public MobileWSClient (Actions action, Hashtable ht)
	{
		super (action, ht);
	}
	
	/**
	 * Empty, so no catalog name is reserved and validateDefaults has nothing to check.
	 */
	private final static String[] DEFAULTS = new String[] {};

	@Override
	void validateDefaults() throws CatalogsClientException
	{
	}
	
	@Override
	void getCatalog() throws RemoteException, CatalogsClientException
	{
	  
	}
	
	/**
	 * Throws an unchecked RuntimeException rather than CatalogsClientException when the path
	 * option is missing.
	 */
	@Override
	public void validate()
	{
		String fileVal = params.get(mobileOptions.REPLACE_MOBILE_DEVICE_TYPE_DB.name());
		if(fileVal==null){
			String message ="Mobile CSV file is not configured correctly. CSV file path must be set";
			throw new RuntimeException (message);

		}

	}
	
	@Override
	void buildDTO() throws RemoteException, CatalogsClientException 
	{
		Set<String> keys = params.keySet();

		for(String key: keys){
			String value = params.get(key);
			MobileHelper mobileHelper = new MobileHelper();

			// Only the path option is acted on; any other key is ignored.
			if(key.equals(mobileOptions.REPLACE_MOBILE_DEVICE_TYPE_DB.name())){
				try {
					Collection<MobileEntity> mobiles = mobileHelper.parseCSVFile(value);
					dtos = mobiles;
				} catch (FileNotFoundException e) {
					System.out.println("CSV File not found.");
				}
			}
		}
	}


	@Override
	void addCatalog() throws RemoteException, CatalogsClientException 
	{
	}

	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException 
	{
	}

	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException 
	{
	  // Copies the parsed collection into an array of exactly its size for the binding call.
	  MobileEntity[] entities = new MobileEntity[dtos.size()];
		binding.updateMobileDeviceDB(dtos.toArray(entities));
	}

	@Override
	void listAll() throws RemoteException, CatalogsClientException 
	{

	}

	@Override
	protected void printToLog() 
	{
	}
	
	protected void printToLog(GreEntity dto) 
	{
	}
}
