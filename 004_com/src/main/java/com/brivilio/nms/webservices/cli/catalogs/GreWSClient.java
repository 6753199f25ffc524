/*
 * Drives command-line create, read, update, delete and list operations on GRE catalog entries
 * through the web-service binding inherited from CatalogWSClient. The command parameters in params
 * are checked by validate and copied into the shared dto field by buildDTO. getCatalog fills dto
 * with the stored entry looked up by name, and buildDTO creates a fresh entity only when dto is
 * still null, so fetching first turns the build into an edit of the existing entry. addCatalog,
 * deleteCatalog and updateCatalog stamp a change status on dto and send it as a one-element array.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.common.net.NetAddr;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

public class GreWSClient extends CatalogWSClient {

	/**
	 * Entry being worked on, shared by the methods below; it stays null until getCatalog or
	 * buildDTO sets it, and the add, delete, update and no-argument printToLog methods use it
	 * without a null check.
	 */
	GreEntity dto = null;

	/**
	 * Reserved catalog names that validateDefaults refuses to update or delete; matching is exact
	 * and case-sensitive.
	 */
	private final static String[] DEFAULTS = { "", "Any",
			"Ignore" };


	public GreWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);

	}
	@Override
	void validateDefaults() throws CatalogsClientException {
		String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		if (name == null){
			throw new CatalogsClientException ("Gre catalog name not defined");
		}

		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException(
						"Gre catalog:[" + name + "] cannot be deleted/updated.");
			}
		}
	}



	
	@Override
	void getCatalog() throws RemoteException, CatalogsClientException {
		// Resolves the name to an id via the inherited getCatalogID, then fetches that single
		// entry; only the first element of the returned array is used.
		Integer id = getCatalogID(Catalogs.ID_GRE_CATALOG,
				params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
		Integer[] ids = { id };
		GreEntity[] dtoList = binding.getGreEntriesByIds(ids);
		dto = dtoList[0];
	}

	@Override
	public void validate(){
		//****GRE TYPE
		
		String typeVal = params.get(CatalogsOptionBuilder.greOptions.GRE_TYPE.name());
		if (typeVal == null){
			throw new RuntimeException("GRE type is not configured correctly. Type must be set");
		}
		// Integer.parseInt throws NumberFormatException for a non-numeric type, so that case
		// surfaces as a different exception than the checks below.
		Integer typeValInt = Integer.parseInt(typeVal);
		//this is a byte hence values can be from 0 to 255
		if (typeValInt>255 || typeValInt<0){
			throw new RuntimeException("GRE type is not configured correctly.");
		}
		//****GRE TOS
		
		//type bit 2 clear: a TOS value is required
		if ((typeValInt & 4)==0){
			String tosVal = params.get(CatalogsOptionBuilder.greOptions.GRE_TOS.name());
			// A missing TOS becomes null so the check below reports it with the same message as an
			// out-of-range value.
			Integer tosValInt = tosVal == null ? null : Integer.parseInt(tosVal);
			if (tosValInt==null || tosValInt<0 || tosValInt>255){
				throw new RuntimeException("Gre TOS is not configured correctly.");
			}
		}
		
	
		//****SOURCE IP
		String sourceIP = params.get(CatalogsOptionBuilder.greOptions.SOURCE_IP.name());
		//type bit 0 clear: a specific source IP is required
		if ((typeValInt & 1)==0){
			if (sourceIP == null){
				throw new RuntimeException("Gre is not configured correctly. Missing source IP");
			}
			if (!NetAddr.isIpAddress(sourceIP)){
				throw new RuntimeException("GRE is not configured correctly. IP address is not valid");
			}
		}
		
		
		//****DESTINATION IP
		String destinationIP = params.get(CatalogsOptionBuilder.greOptions.DESTINATION_IP.name());
		//type bit 1 clear: a specific destination IP is required
		if ((typeValInt & 2)==0){
			if (destinationIP == null){
				throw new RuntimeException("Gre is not configured correctly. Missing Destination IP");
			}
			if (!NetAddr.isIpAddress(destinationIP)){
				throw new RuntimeException("GRE is not configured correctly. IP address is not valid");
			}
		}
		
		//****source ip & destination IP validation
				if ((typeValInt & 1)== 0 && ((typeValInt & 2))==0){
					// Both earlier blocks have already thrown on a null value, so sourceIP is
					// non-null here.
					if (sourceIP.equals(destinationIP)){
						//source and destination IP must be different
						throw new RuntimeException("GRE is not configured correctly. source IP and destination IP cannot be the same");
					}
				}
	
	}
	
	
	
	@Override
	void buildDTO() throws RemoteException, CatalogsClientException {
		if (dto == null)
			dto = new GreEntity();
		// Each key is handled on its own, so Hashtable iteration order does not matter; keys not
		// listed below are ignored.
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			// Numeric options are parsed without range checks, which exist only in validate, and
			// IP strings are stored as integers via NetAddr.toIntIpv4.
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name()))
				dto.setAccessRight(Integer.valueOf(value));
			else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name()))
				dto.setName(value);
			else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name()))
				dto.setDescription(value);

			else if (key.equals(CatalogsOptionBuilder.greOptions.GRE_TYPE.name()))
				dto.setType(Integer.parseInt(value));
			
			else if (key.equals(CatalogsOptionBuilder.greOptions.DESTINATION_IP.name()))
				dto.setDestinationIP(NetAddr.toIntIpv4	(value));
			
			else if (key.equals(CatalogsOptionBuilder.greOptions.SOURCE_IP.name()))
				dto.setSourceIP(NetAddr.toIntIpv4	(value));
			
			else if (key.equals(CatalogsOptionBuilder.greOptions.GRE_TOS.name()))
				dto.setTos(Integer.parseInt(value));

			}//end for
		// A type never supplied and not already on a fetched entry defaults to 0, which under
		// validate's bit rules needs TOS, source and destination.
		if (dto.getType() == null)
			dto.setType(0);
		
		
		}

	

	@Override
	void addCatalog() throws RemoteException, CatalogsClientException {
		// New entries are marked admin-on, get the super provisioning access right only when none
		// was given, and take the current time as lastChange.
		dto.setAdmin(DTOConstants.ADMIN_ON);
		if (dto.getAccessRight() == null)
			dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		dto.setLastChange(new Timestamp(new GregorianCalendar()
		.getTimeInMillis()));
		GreEntity[] dtoArray = { dto };
		binding.addGreCatalogEntries(dtoArray);
	}

	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		GreEntity[] dtoArray = { dto };
		binding.deleteGreCatalogEntries(dtoArray);
	}

	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		GreEntity[] dtoArray = { dto };
		binding.updateGreCatalogEntries(dtoArray);
	}

	@Override
	void listAll() throws RemoteException, CatalogsClientException {
		GreEntity[] dtos = binding.getGreCatalogEntries();
		for (GreEntity dto : dtos) {
			printToLog(dto);
		}
	}

	@Override
	protected void printToLog() {
		printToLog(dto);

	}

	/**
	 * Prints one entry as a dashed block to standard output; it requires a non-null lastChange,
	 * and IPs print in their stored integer form.
	 */
	protected void printToLog(GreEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" accessRight : " + dto.getAccessRight())
				.append(lf);
		result.append(" type : " + dto.getType()).append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus())
				.append(lf);
		result.append(
				" lastChange : "
						+ new Date(dto.getLastChange().getTime()))
				.append(lf);
		result.append(" tos : " + dto.getTos()).append(lf);
		result.append(" dest IP : " + dto.getDestinationIP()).append(lf);
		result.append(" source IP : " + dto.getSourceIP()).append(lf);
		result.append("----------------------------------------").append(lf);
		System.out.println(result);

	}

}
