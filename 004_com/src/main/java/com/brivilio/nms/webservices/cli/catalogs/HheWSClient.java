/*
 * Manages HTTP header enrichment catalog entries from the command line through the inherited
 * web-service binding, following the same fetch, build, add, delete and update pattern on a shared
 * dto field. Each catalog holds a set of header definitions: buildDTO copies the current set,
 * applies each ADD_HEADER and REMOVE_HEADER option to the copy through updateHeaderDef, and writes
 * the copy back. Added headers are tagged new and removed ones stay in the set tagged deleted, so
 * the service receives both kinds of change in one entity.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderDefinitionEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;

public class HheWSClient extends CatalogWSClient {

	/**
	 * Entry being edited; getCatalog fills it with the stored entry, otherwise buildDTO creates an
	 * empty one.
	 */
	HttpHeaderEnrichmentEntity dto = null;

	String[] DEFAULTS = { "", "Ignore" };

	/**
	 * Encoding and value given to an added header whose definition left them null or empty,
	 * applied only when its action is ADD.
	 */
	private final static String defaultEncoding="plaintext";
	private final static String defaultValue="{SUB_NAME}";
	
	public HheWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);

	}
	@Override
	void validateDefaults() throws CatalogsClientException {
		String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
		if (name == null){
			throw new CatalogsClientException ("Hhe catalog name not defined");
		}

		for (String val : DEFAULTS) {
			if (val.equals(name)) {
				throw new CatalogsClientException(
						"Hhe catalog:[" + name + "] cannot be deleted/updated.");
			}
		}
	}


	@Override
	void getCatalog() throws RemoteException, CatalogsClientException {
		// The name is resolved to an id, then only the first element of the fetched array is kept.
		Integer id = getCatalogID(Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG,
				params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
		Integer[] ids = { id };
		HttpHeaderEnrichmentEntity[] dtoList = binding.getHheEntriesByIds(ids);
		dto = dtoList[0];
	}

	@Override
	void buildDTO() throws RemoteException, CatalogsClientException {
		if (dto == null)
			dto = new HttpHeaderEnrichmentEntity();

		Set<HttpHeaderDefinitionEntity> defItemList;
		
		if (dto.getHttpHeaderDef() == null){
			//new catalog
			defItemList = new HashSet<HttpHeaderDefinitionEntity>();
		}
		else{
			//add/remove to existing holder
			defItemList = new HashSet<HttpHeaderDefinitionEntity>(dto.getHttpHeaderDef());
		}
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name()))
				dto.setAccessRight(Integer.valueOf(value));

			if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name()))
				dto.setName(value);
			else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name()))
				dto.setDescription(value);

			else if (key.equals(CatalogsOptionBuilder.hheOptions.ADD_HEADER.name())){
				updateHeaderDef(defItemList,value,ItemsActions.ADD);
			}
			else if (key.equals(CatalogsOptionBuilder.hheOptions.REMOVE_HEADER.name())){
				updateHeaderDef(defItemList,value,ItemsActions.REMOVE);
			}
		}

		// The copy replaces the entity's set even when no header option was given, in which case
		// it holds the same definitions.
		dto.setHttpHeaderDef(defItemList);

	}
	/*
	 * build a httpHeaderDefinitionEntity and add/remove it from the holder 
	 */
	private void updateHeaderDef(Set<HttpHeaderDefinitionEntity> defItemList, String itemStr, ItemsActions action) throws CatalogsClientException {
		// The option value is a comma-separated list of key:value pairs, for example
		// name:X-Sub,value:abc gives name X-Sub and value abc; keys match hheDefOptions names
		// ignoring case, unknown keys are skipped, a pair without a colon yields an empty value,
		// and for value:a:b only a is kept.
		StringTokenizer avpTokenizer = new StringTokenizer(itemStr, ",");
		HttpHeaderDefinitionEntity dto = new HttpHeaderDefinitionEntity();
		String type = "";
		String value = "";
		String[] avp = null;
		while (avpTokenizer.hasMoreElements()) {
			String token = avpTokenizer.nextToken();
			if (token != null) {
				avp = token.split(":");
				type = avp[0];
				if(avp.length>1)
					value=avp[1];
				else 
					value="";
			}
			
			if (type.equalsIgnoreCase(CatalogsOptionBuilder.hheDefOptions.NAME.name()))
				dto.setName(value);
			else if (type.equalsIgnoreCase(CatalogsOptionBuilder.hheDefOptions.VALUE.name()))
				dto.setValue(value);
			else if (type.equalsIgnoreCase(CatalogsOptionBuilder.hheDefOptions.ENCODING.name()))
				dto.setEncoding(value);
			else if (type.equalsIgnoreCase(CatalogsOptionBuilder.hheDefOptions.ENCODING_KEY.name()))
				dto.setEncodingKey(value);
			else if (type.equalsIgnoreCase(CatalogsOptionBuilder.hheDefOptions.REPLACE_NAME.name())){
				dto.setReplaceName(value);
				// A REPLACE_NAME pair switches the definition to the replace action, which also
				// exempts it from the encoding and value defaults applied on add.
				dto.setAction(HttpHeaderEnrichmentActionEnum.REPLACE);
			}
		}
		switch (action){
			case ADD:
				// The duplicate check runs against the set before this definition joins it, so an
				// existing header of the same name, including one fetched by getCatalog, causes
				// rejection.
				duplicateAddValidation(defItemList,dto);
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				//in case this is header add and user didn't enter encoding or value, the defaults are used
				if(dto.getAction()==HttpHeaderEnrichmentActionEnum.ADD 
						&& (dto.getEncoding() == null || dto.getEncoding().isEmpty())){
					dto.setEncoding(defaultEncoding);
				}
				if(dto.getAction()==HttpHeaderEnrichmentActionEnum.ADD 
						&& (dto.getValue() == null || dto.getValue().isEmpty())){
					dto.setValue(defaultValue);
				}
				defItemList.add(dto);
				break;
				
			case REMOVE:
				// Removal is refused while the set has exactly one entry; a matching definition is
				// not taken out of the set but marked deleted so the update carries the deletion,
				// and a name with no match changes nothing.
				if (defItemList.size() == 1)
					throw new CatalogsClientException(
							"Http header enrichment header cannot be removed, catalog must have at least one header definition");
				HttpHeaderDefinitionEntity itemForDeletion = findHttpHeaderDef(defItemList, dto);
				if (itemForDeletion!=null)
					itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				break;
		}

	}
	/**
	 * Matches by exact name and returns the last match in iteration order, or null when none
	 * matches.
	 */
	private HttpHeaderDefinitionEntity findHttpHeaderDef(Set<HttpHeaderDefinitionEntity> defItemList, HttpHeaderDefinitionEntity dto) {
		HttpHeaderDefinitionEntity result = null;
		for (HttpHeaderDefinitionEntity dtoInList : defItemList) {
			if (dtoInList.getName().equals(dto.getName())){
				result = dtoInList;
			}
		}
		return result;
	}

	private void duplicateAddValidation(Set<HttpHeaderDefinitionEntity> defItemList,
			HttpHeaderDefinitionEntity dto) throws CatalogsClientException {
		// Every entry counts, including ones already marked deleted, and names compare
		// case-sensitively.
		for (HttpHeaderDefinitionEntity dtoInList : defItemList) {
			if (dtoInList.getName().equals(dto.getName())){
				throw new CatalogsClientException(
						"Http header enrichment header with name:[" + dto.getName()+ "] already exists");
			}
		}
	}
	
	@Override
	void addCatalog() throws RemoteException, CatalogsClientException {
		// New catalogs get admin on, the super provisioning access right only if none was given,
		// status new and the current time as lastChange.
		dto.setAdmin(DTOConstants.ADMIN_ON);
		if (dto.getAccessRight() == null)
			dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		dto.setLastChange(new Timestamp(new GregorianCalendar()
				.getTimeInMillis()));
		HttpHeaderEnrichmentEntity[] dtoArray = { dto };
		binding.addHheCatalogEntries(dtoArray);
	}

	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException {
		// Deletion is expressed as a change status on the whole entry, sent through the binding's
		// delete call.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		HttpHeaderEnrichmentEntity[] dtoArray = { dto };
		binding.deleteHheCatalogEntries(dtoArray);
	}

	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		HttpHeaderEnrichmentEntity[] dtoArray = { dto };
		binding.updateHheCatalogEntries(dtoArray);
	}

	@Override
	void listAll() throws RemoteException, CatalogsClientException {
		HttpHeaderEnrichmentEntity[] dtos = binding.getHheCatalogEntries();
		for (HttpHeaderEnrichmentEntity dto : dtos) {
			printToLog(dto);
		}
	}

	@Override
	protected void printToLog() {
		printToLog(dto);

	}

	/**
	 * Prints catalog-level fields only; header definitions are not shown, and a non-null
	 * lastChange is required.
	 */
	protected void printToLog(HttpHeaderEnrichmentEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" accessRight : " + dto.getAccessRight())
				.append(lf);
		result.append(" changeStatus : " + dto.getChangeStatus())
				.append(lf);
		result.append(
				" lastChange : "
						+ new Date(dto.getLastChange().getTime()))
				.append(lf);
		result.append(" description : " + dto.getDescription())
		.append(lf);
		result.append("----------------------------------------").append(lf);
		System.out.println(result);

	}

}
