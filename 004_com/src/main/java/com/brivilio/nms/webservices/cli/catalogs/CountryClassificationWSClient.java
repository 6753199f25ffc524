/*
 * Creates a Country Classification catalog entry from command-line parameters. validate requires a
 * comma-separated country list, keeps the split list in countries, and checks that the license
 * enables country classification. buildDTO then fills a HostEntity from the parameters. addCatalog
 * stamps that entity and sends it, together with countries, through binding. Because only validate
 * fills countries, validate has to run before addCatalog.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class CountryClassificationWSClient extends CatalogWSClient
{
	/**
	 * Entity being built; buildDTO creates it only when it is still null, so a later call adds to
	 * the same entity instead of replacing it.
	 */
	HostEntity dto = null;
	
	/**
	 * Reserved names that validateDefaults refuses; the empty string is in the list, so a blank
	 * name is refused as well.
	 */
	private static final String DEFAULTS[]= {"",
									  "Any",
										"Block Service Plan",
										"Default Service Plan",
										"Unlimited Service Plan"};
	
	/**
	 * Entries split from the COUNTRY_LIST parameter by validate and passed to
	 * addCountryClassification as they are.
	 */
	private String[] countries;

	/**
	 * @param action
	 * @param params
	 */
	public CountryClassificationWSClient(CatalogCommand.Actions action, Hashtable params)
	{
		super(action, params);
	}

	/**
	 * @throws CatalogsClientException 
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#validateDefaults()
	 */
	void validateDefaults() throws CatalogsClientException 
	{
		String name = this.params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		// A missing NAME fails here, before the reserved-name loop; NAME=Any instead fails inside
		// the loop below.
		if (name == null) {
			throw new CatalogsClientException(
					"CountryClassification catalog name not defined");
		}

		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException(
						"CountryClassification catalog:[" + name
								+ "] cannot be deleted/updated.");
			}
		}
	}

	/**
	 * @throws CatalogsClientException 
	 * @throws RemoteException 
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#getCatalog()
	 */
	void getCatalog() throws RemoteException, CatalogsClientException 
	{
	}

	/**
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#printToLog()
	 */
	void printToLog() 
	{
	}
	
	/**
	 * @throws RuntimeException
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#validate()
	 */
	public void validate()
	{
		String typeVal = this.params.get(CatalogsOptionBuilder.countryClassificationOptions.COUNTRY_LIST.name());
        if (typeVal == null)
        {
        	throw new RuntimeException("Country list must be set");
        }

        // String.split keeps empty entries in the middle but drops trailing ones, so "A,,B" gives
        // [A, , B] and "A,B," gives [A, B].
        countries = typeVal.split (",");
        AdminHelper ah = new AdminHelper ();
        LicenseAdapter la = ah.getNewLicense();
        // The license is checked only after the list is present; an inactive subscription aborts
        // with a RuntimeException, not a CatalogsClientException.
        boolean isActive = la.isActive (NMSAttrTypes.CountryClassificationSubscr.getTypeId ());
        if (! isActive)
        {
        	throw new RuntimeException ("Country Classification not permitted by wide license, cannot proceed.");
        }
	}

	/**
	 * @throws RemoteException 
	 * @throws CatalogsClientException 
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#buildDTO()
	 */
	void buildDTO() throws RemoteException, CatalogsClientException 
	{
		if (dto == null) {
			dto = new HostEntity();
		}
		
		List items = null;
		if (dto.getHostItems() == null) {
				items = new ArrayList();
		} else
		{
				items = new ArrayList(Arrays.asList(dto
						.getHostItems()));
		}
		
		// Each recognised key sets its own field, so the order in which the parameter map yields
		// keys does not change the result; keys that match no branch are ignored.
		Set<String> keys = this.params.keySet();
		for (String key : keys) {
			String value = this.params.get(key);
			
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) 
			{
				// Integer.valueOf throws NumberFormatException when the access right is not
				// numeric.
				this.dto.setAccessRight(Integer.valueOf(value));
				continue;
			} 
			if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name()))  
			{
				this.dto.setName(value);
				continue;
			} 
			if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				this.dto.setDescription(value);
				continue;
			}
			if (key.equals(CatalogsOptionBuilder.hostOptions.UI_NAME.name())) 
			{
				DeviceTopologyDTO deviceDto = null;
				// Any failure during the lookup is reported as a wrong UI name carrying the given
				// value; this includes a null device causing a NullPointerException on getId.
				try {
					deviceDto = this.binding.getDeviceByName(value);
					this.dto.setDeviceId(deviceDto.getId());
					}
				catch (Exception e) {
					throw new CatalogsClientException("Wrong ui name: "+value);
				}
			}
		}
		// Type falls back to 0 only when the entity does not already carry one.
		if (dto.getType() == null) {
			this.dto.setType(Integer.valueOf(0));
		}
	}

	/**
	 * @throws CatalogsClientException 
	 * @throws RemoteException 
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#addCatalog()
	 */
	void addCatalog() throws RemoteException, CatalogsClientException 
	{
		this.dto.setAdmin(DTOConstants.ADMIN_ON);

		// The super provisioning user access right is used only when no ACCESS_RIGHT parameter set
		// one in buildDTO.
		if (this.dto.getAccessRight() == null) {
			this.dto
					.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		}

		this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		this.dto.setLastChange(new Timestamp(new GregorianCalendar()
				.getTimeInMillis()));
		
		// countries is null unless validate ran first.
		this.binding.addCountryClassification (this.dto, this.countries);

	}

	/**
	 * @throws CatalogsClientException 
	 * @throws RemoteException 
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#listAll()
	 */
	void listAll() throws RemoteException, CatalogsClientException 
	{
	}

	/**
	 * @throws CatalogsClientException 
	 * @throws RemoteException 
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#deleteCatalog()
	 */
	void deleteCatalog() throws RemoteException, CatalogsClientException 
	{
	}

	/**
	 * @throws CatalogsClientException 
	 * @throws RemoteException 
	 * @see com.brivilio.nms.webservices.cli.catalogs.CatalogWSClient#updateCatalog()
	 */
	void updateCatalog() throws RemoteException, CatalogsClientException
	{
	}
	
	
	
	
	/**
	 * @param dto - DTO to be printed
	 */
	protected void printToLog(HostEntity dto)
	{
		// Builds the whole record in one buffer using the platform line separator and prints it to
		// standard output in one call.
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" accessRight : " + dto.getAccessRight()).append(lf);
		result.append(" type : " + dto.getType()).append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
		// The Timestamp is converted to a Date so that it prints in Date.toString form rather than
		// in Timestamp's own format.
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf);
		
		System.out.println(result);
	}
}
