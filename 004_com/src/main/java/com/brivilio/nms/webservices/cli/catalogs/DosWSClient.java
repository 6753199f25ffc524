/*
 * Manages Dos catalog entries from command-line parameters. getCatalog loads one entry by name.
 * buildDTO applies the parameters to that entry, or to a fresh entity. Add, update and delete each
 * set a change status and send the entry to binding as a one-element array. Limits are stored as
 * integers, where -1 marks a limit that was not given. The violation action is stored as a
 * ViolationAction ordinal. listAll and printToLog print entries to standard output and show -1
 * limits as blank.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

public class DosWSClient extends CatalogWSClient
{
	/**
	 * Values are stored by ordinal (INVALID=0, DEFAULT=1, DROP=2, REJECT=3), so the order of the
	 * constants is part of the stored data. Reordering or inserting constants changes what stored
	 * values mean and what printToLog shows.
	 */
	enum ViolationAction
	{
		INVALID,
		DEFAULT,
		DROP, 
		REJECT
	}

	/**
	 * @param action
	 * @param params
	 */
	public DosWSClient(CatalogCommand.Actions action, Hashtable params) 
	{
		super(action, params);
	}
  
	/**
	 * Reserved names that validateDefaults refuses; the empty string is included, so a blank name
	 * is refused too.
	 */
	private static final String DEFAULTS[]= {"",
									  "Ignore dos"};
	
	DosEntity dto = null;
	
	@Override
	void validateDefaults() throws CatalogsClientException 
	{
		String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		if (name == null) {
			throw new CatalogsClientException(
					"Dos catalog name not defined");
		}

		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException(
						"Dos catalog:[" + name
								+ "] cannot be deleted/updated.");
			}
		}
	}
	
	@Override
	void getCatalog() throws RemoteException, CatalogsClientException
	{
	    // Resolves the NAME parameter to an id and fetches that one entry; the first element of
	    // the result becomes the dto that the other operations use.
	    Integer id = getCatalogID(Catalogs.ID_DOS_CATALOG, this.params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
	    Integer ids[] = new Integer[] {id};
	    DosEntity dtoList[] = binding.getDosEntriesByIds(ids);
	    dto = dtoList[0];
	}
	
	@Override
	void buildDTO() throws RemoteException, CatalogsClientException
	{
		if (dto == null)
		{
			dto = new DosEntity ();
		}
		
		Set<String> keys = params.keySet();
		for (String key : keys) 
		{
			String value = params.get(key);
			
			// There is no continue here, but no later branch matches this key, so control simply
			// falls through to the next key.
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name()))
			{
				dto.setAccessRight(Integer.valueOf(value));
			}
			if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name()))
			{
				dto.setName(value);
				continue;
			} 
			if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name()))
			{
				dto.setDescription(value);
				continue;
			}
			if (key.equals(CatalogsOptionBuilder.dosOptions.MAX_CER.name()))
			{
				dto.setMaxCER(Integer.valueOf(value));
				continue;
			}
			if (key.equals(CatalogsOptionBuilder.dosOptions.MAX_CONNECTIONS.name()))
			{
				dto.setMaxCon(Integer.valueOf(value));
				continue;
			}
			if (key.equals(CatalogsOptionBuilder.dosOptions.VIOLATION_ACTION.name()))
			{
				// valueOf needs the exact constant name: DROP stores 2, while "drop" or an unknown
				// name throws IllegalArgumentException.
				dto.setViolationAction(ViolationAction.valueOf(value).ordinal());
			}
		}
		
		// At least one limit must be present, either from the parameters or from the entry loaded
		// by getCatalog.
		if ((dto.getMaxCER() == null) && (dto.getMaxCon() == null)) 
		{
			throw new CatalogsClientException("Illegal DTO fields (max con or max cer are missing)");
		}
		
		// Both cannot be null at this point, so at most one limit is missing and gets -1. For
		// example, MAX_CER=100 alone leaves maxCER at 100 and sets maxCon to -1.
		if (dto.getMaxCER() == null) 
		{
			dto.setMaxCER(-1);
		}
		else if (dto.getMaxCon() == null) 
		{
				dto.setMaxCon(-1);
		}
		
		//violation action must be 2-drop or 3-reject (index does not start from zero)
		if ((dto.getViolationAction() != null) && (dto.getViolationAction().intValue() == 1))
		{
			throw new CatalogsClientException("Violation Action must be 2 (drop) or 3 (reject)");
		}
	}

	@Override
	void addCatalog() throws RemoteException, CatalogsClientException
	{
		dto.setAdmin(DTOConstants.ADMIN_ON);

		// The super provisioning user access right applies only when no ACCESS_RIGHT parameter was
		// given.
		if (dto.getAccessRight() == null) {
			dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		}

		this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		this.dto.setLastChange(new Timestamp(new GregorianCalendar()
				.getTimeInMillis()));
		DosEntity[] dtoArray = new DosEntity[] {dto};
		
		binding.addDosCatalogEntries(dtoArray);		
	}

	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException 
	{
		// dto must already be set, because it is marked and sent without a null check.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
    	DosEntity dtoArray[] = new DosEntity[]{dto};
    	binding.deleteDosCatalogEntries(dtoArray);
	}

	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException 
	{
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
    	DosEntity dtoArray[] = new DosEntity[]{dto};
    	binding.updateDosCatalogEntries(dtoArray);
	}

	@Override
	void listAll() throws RemoteException, CatalogsClientException
	{
        // Prints every Dos entry returned by binding, one block per entry.
        DosEntity dtos[] = binding.getDosCatalogEntries();
        for (DosEntity dto : dtos)
        {
        	printToLog(dto);
        }		
	}
	
	/**
	 * logs the entries self data fields
	 */
	protected void printToLog()
	{
		printToLog(dto);
	}

	/**
	 * @param dto - DTO to be printed
	 */
	protected void printToLog(DosEntity dto)
	{
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();

		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" maxCon : " + normalizeMaxOutput(dto.getMaxCon())).append(lf);
		result.append(" maxCER : "	+ normalizeMaxOutput(dto.getMaxCER())).append(lf);
		// The stored ordinal indexes back into ViolationAction, so a stored 3 prints REJECT.
		result.append(" violationAction : " + ViolationAction.values()[dto.getViolationAction()]).append(lf);
		result.append(" accessRight : " + dto.getAccessRight()).append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf);
		result.append(" localId : " + dto.getLocalId()).append(lf);
		result.append("-----------------------------------------");

		System.out.println(result.toString());
	}
	
	private String normalizeMaxOutput (Integer maxValue)
	{
		// -1 marks a limit that was not given and prints as an empty string; any other value
		// prints as its number.
		if (maxValue.equals(-1))
		{
			return "";
		}
		return String.valueOf(maxValue);
	}
}
