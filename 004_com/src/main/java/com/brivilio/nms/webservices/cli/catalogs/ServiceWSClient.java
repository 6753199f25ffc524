/*
 * Drives command-line actions on the service catalog: it loads an existing service by name, checks
 * option values, merges them into one service entity and sends that entity to the remote binding
 * to add, update, delete or revert it, or prints and exports catalog entries. The `dto` field is
 * the shared state. getCatalog fills it for an existing entry, buildDTO creates it if still null
 * and applies every option to it, and the add, update, delete, revert and single-entry print
 * methods then read it, so it must be set first. Port options are comma-separated colon tokens,
 * content options are "key:S:value" tokens, and both are resolved against the binding.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class ServiceWSClient extends CatalogWSClient {

	/**
	 * Application names that select the Other IP and Non IP protocol families in
	 * validateProtocolConflicts; any other APPLICATION value, or none, counts as TCP-UDP.
	 */
	private static final String OTHER_IP = "Other IP";
	private static final String NON_IP = "Non IP";

	/**
	 * The entry being worked on; null until getCatalog loads it or buildDTO creates it.
	 */
	ServiceEntity dto = null;

    /**
     * Ordinals are stored as the service type (CONTENT 0, PRIMARY 1, UDS 2), and printToLog maps
     * the stored int back by index, so reordering these constants changes what stored values mean.
     */
    enum localServiceTypes { CONTENT, PRIMARY, UDS }

	public ServiceWSClient(CatalogCommand.Actions action, Hashtable params) {
		super(action, params);
	}

	@Override
	void getCatalog() throws RemoteException, CatalogsClientException {
    		// Looks up the service catalog id for the NAME option, then fetches that one entry.
    		Integer id = getCatalogID(Catalogs.ID_SERVICE_CATALOG , params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));   		
    		Integer [] ids = {id};
    		Collection<ServiceEntity> dtoList = binding.getServiceEntriesByIds(ids);
    		// Takes the first returned entry; an empty result throws NoSuchElementException.
    		dto = dtoList.iterator().next();
	}

	@Override
	void validate() throws CatalogsClientException {
		// pdpi false positive max
		String pdpiFalsePositiveMax = params.get(CatalogsOptionBuilder.serviceOptions.PDPI_FALSE_POSITIVE_MAX.name());
		if (pdpiFalsePositiveMax != null){
			// A non-numeric value throws NumberFormatException here; the range check accepts 0 and
			// 100 and rejects 101 or -1.
			Integer pdpiFalsePositiveMaxInt = Integer.parseInt(pdpiFalsePositiveMax);
			if (pdpiFalsePositiveMaxInt > 100 || pdpiFalsePositiveMaxInt < 0 ){
				throw new RuntimeException("PDPI false positive max is not configured correctly. must be [0..100]");
			}
		}
		
		// pdpi false negative max
		String pdpiFalseNegativeMax = params.get(CatalogsOptionBuilder.serviceOptions.PDPI_FALSE_NEGATIVE_MAX.name());
		if (pdpiFalseNegativeMax != null){
			Integer pdpiFalseNegativeMaxInt = Integer.parseInt( pdpiFalseNegativeMax );
			if ( pdpiFalseNegativeMaxInt > 100 || pdpiFalseNegativeMaxInt < 0 ){
				throw new RuntimeException("PDPI false negative max is not configured correctly. must be [0..100]");
			}
		}
		
		// containsKey means PARENT is rejected on UPDATE whatever its value, even an empty one.
		if (currentAct.equals(CatalogCommand.Actions.UPDATE) && params.containsKey(CatalogsOptionBuilder.serviceContentOptions.PARENT.name())){
			throw new CatalogsClientException("Parent service can not be update.");
		}

	}

	@Override
	void buildDTO() throws RemoteException, CatalogsClientException {

		// Runs before the entity is touched, so mixed protocol families fail without partial
		// changes.
		validateProtocolConflicts(params);

		if (dto == null){
			dto = new ServiceEntity();
		}
		
		Set<ServicePortEntity> portsList;
		// Reusing the loaded set lets REMOVE_PORT find existing ports and ADD_PORT append to them.
		if (dto.getServicePortEntities() == null){
			portsList = new HashSet<ServicePortEntity>();
		}else{
			portsList = dto.getServicePortEntities();
		}
		
		Set<Service2ContentValueEntity> contentItemsList;
		if (dto.getService2ContentValueEntities() == null){
			contentItemsList = new HashSet<Service2ContentValueEntity>();
		}else{
			contentItemsList = dto.getService2ContentValueEntities();
			// Copies the key id and key local id from the nested content value onto each loaded
			// link, so findcontentItem can match existing links by key id.
			for (Service2ContentValueEntity service2ContentValueEntity : dto.getService2ContentValueEntities()) {
				ContentValueEntity contentValueEntity = service2ContentValueEntity.getContentValueEntity();
				ContentKeyEntity contentKeyEntity = contentValueEntity.getContentKeyEntity();
				service2ContentValueEntity.setKeyId(contentKeyEntity.getId());
				service2ContentValueEntity.setKeyLocalId(contentKeyEntity.getLocalId());
			}
		}

		// Options are applied in Hashtable iteration order; APPLICATION and PARENT both set the
		// application id, so if both are given, the final value depends on which is visited last.
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);

			// Sits outside the else-if chain, but no other branch matches ACCESS_RIGHT, so it is
			// handled exactly once.
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())){
				dto.setAccessRight(Integer.valueOf(value));
			}
			
			if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())){
				dto.setName(value);
			}else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())){
				dto.setDescription(value);
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.SERVICE_TYPE.name())){
				// valueOf is case-sensitive and throws IllegalArgumentException for unknown names;
				// "UDS" is stored as 2.
				int type = localServiceTypes.valueOf(value).ordinal();
				dto.setType(type);
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.APPLICATION.name())){
				Integer id = getCatalogID(Catalogs.ID_APPLICATION_CATALOG , value);
				dto.setApplicationId(id);
			}else if (key.equals(CatalogsOptionBuilder.serviceContentOptions.PARENT.name())){
				// The parent is fetched as well, so this service takes the parent's application
				// id.
				Integer id = getCatalogID(Catalogs.ID_SERVICE_CATALOG, value);
				dto.setParentId(id);
				Integer [] serviceIds = {id};
				Collection<ServiceEntity> dtos = binding.getServiceEntriesByIds(serviceIds);
				dto.setApplicationId(dtos.iterator().next().getApplicationId());
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.ADD_PORT.name())){
				updatePorts(portsList , value , CatalogWSClient.ItemsActions.ADD);
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.REMOVE_PORT.name())){
				updatePorts(portsList , value , CatalogWSClient.ItemsActions.REMOVE);
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.PDPI.name())){
				dto.setPdpi(Integer.valueOf(value));
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.PDPI_TYPE.name())){
				dto.setPdpiType(Integer.valueOf(value));
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.PDPI_FALSE_POSITIVE_MAX.name())){
				dto.setPdpiFalsePositiveMax(Integer.valueOf(value));
			}else if (key.equals(CatalogsOptionBuilder.serviceOptions.PDPI_FALSE_NEGATIVE_MAX.name())){
				dto.setPdpiFalseNegativeMax(Integer.valueOf(value));
			//	serviceOtherIpOptions
			} else if (key.equals(CatalogsOptionBuilder.serviceOtherIpOptions.TRANSPORT_PROTOCOL.name())) {
				// "any" (in any case) gives the full range 1..65535; any other value is parsed as
				// a single number, e.g. "6" gives fromPort 6 with toPort null.
				Integer fromPort = 1;
				Integer toPort = 65535;
				if (!value.equalsIgnoreCase("any")) {
					fromPort = Integer.parseInt(value);
					toPort = null;
				}
				portsList.add(createSpecialPortEntity(DTOConstants.protocolTypes.IP, fromPort, toPort));
				//	serviceNonIpOptions
			} else if (key.equals(CatalogsOptionBuilder.serviceNonIpOptions.NETWORK_PROTOCOL.name())) {
				// Parsed as hexadecimal, so "0800" becomes 2048.
				Integer fromPort = Integer.parseInt(value, 16);
				portsList.add(createSpecialPortEntity(DTOConstants.protocolTypes.NON_IP, fromPort, null));
			}
		}
		//try building Content/UDS service
		if (dto.getType() == null) throw new CatalogsClientException("ServiceType parameter is missing. possible values are: CONTENT/PRIMARY/UDS ");

		// Type was checked non-null just above; CONTENT services look up content items within
		// their parent service.
		if (localServiceTypes.values()[(int)dto.getType()] == localServiceTypes.CONTENT) {
			String portsStr = params.get(CatalogsOptionBuilder.serviceContentOptions.ADD_CONTENT_ITEM.name());
			// parentId comes from the PARENT option or from the loaded entry.
			if (portsStr != null) updateContentItems(dto.getParentId(), contentItemsList, portsStr , CatalogWSClient.ItemsActions.ADD);
			portsStr = params.get(CatalogsOptionBuilder.serviceContentOptions.REMOVE_CONTENT_ITEM.name());
			if (portsStr != null) updateContentItems(dto.getParentId(), contentItemsList, portsStr , CatalogWSClient.ItemsActions.REMOVE);
		}//uds service
		// Runs after the CONTENT check because it resets the type to 0, the CONTENT ordinal; in
		// the other order, a UDS service would have its items applied twice.
		if (localServiceTypes.values()[(int)dto.getType()] == localServiceTypes.UDS) {
			// UDS services are stored with a fixed type, application and parent
			dto.setUds(1);
			dto.setType(0);
			dto.setApplicationId(8);
			dto.setApplicationLocalId(8);
			dto.setParentId(65);

			// Lookups use the parent id fixed just above, so this must follow setParentId.
			String portsStr = params.get(CatalogsOptionBuilder.serviceContentOptions.ADD_CONTENT_ITEM.name());
			if (portsStr != null) updateContentItems(dto.getParentId(), contentItemsList, portsStr , CatalogWSClient.ItemsActions.ADD);
			portsStr = params.get(CatalogsOptionBuilder.serviceContentOptions.REMOVE_CONTENT_ITEM.name());
			if (portsStr != null) updateContentItems(dto.getParentId(), contentItemsList, portsStr , CatalogWSClient.ItemsActions.REMOVE);
		}

		// Writes the sets back, which is needed when new sets were created above.
		dto.setServicePortEntities(portsList);
		dto.setService2ContentValueEntities(contentItemsList);
	}

	/**
	 * Counts the protocol families in use: TCP-UDP, Other IP and Non IP. A family counts if
	 * APPLICATION selects it or any of its options is present. For example, with no APPLICATION,
	 * tcpUdpAppIncluded is true because null is not one of the two names, so adding
	 * NETWORK_PROTOCOL brings the count to 2 and throws; Non IP options therefore need APPLICATION
	 * "Non IP".
	 */
	private void validateProtocolConflicts(Map<String,String> input) throws CatalogsClientException {
		List<String> tcpUdpOptions = Arrays.asList(
				CatalogsOptionBuilder.serviceOptions.ADD_PORT.name(),
				CatalogsOptionBuilder.serviceOptions.REMOVE_PORT.name());

		List<String> otherIpOptions = Arrays.asList(
				CatalogsOptionBuilder.serviceOtherIpOptions.TRANSPORT_PROTOCOL.name());

		List<String> nonIpOptions = Arrays.asList(
				CatalogsOptionBuilder.serviceNonIpOptions.NETWORK_PROTOCOL.name());

		List<List<String>> allOptions = Arrays.asList(tcpUdpOptions, otherIpOptions, nonIpOptions);

		String application = input.get(CatalogsOptionBuilder.serviceOptions.APPLICATION.name());
		boolean tcpUdpAppIncluded = !Arrays.asList(OTHER_IP, NON_IP).contains(application);
		boolean otherIpAppIncluded = OTHER_IP.equalsIgnoreCase(application);
		boolean nonIpAppIncluded = NON_IP.equalsIgnoreCase(application);
		List<Boolean> appsIncluded = Arrays.asList(tcpUdpAppIncluded, otherIpAppIncluded, nonIpAppIncluded);

		int includedCount = 0;

		for (int i = 0; i < appsIncluded.size(); i++) {
			List<String> checkedOptions = allOptions.get(i);
			Boolean appIncluded = appsIncluded.get(i);
			Boolean optionIncluded = !Collections.disjoint(input.keySet(), checkedOptions);

			if (appIncluded || optionIncluded) includedCount++;

			// Checked inside the loop, so it throws as soon as a second family is counted.
			if (includedCount > 1) {
				String e = "Conflicting protocol options. TCP-UDP/Other IP/Non IP should be used separately.";
				throw new CatalogsClientException(e);
			}
		}
	}

	/**
	 * Builds a port-based entry with no host by putting the null-replacer constant in both host
	 * fields; used for Other IP and Non IP options.
	 */
	private ServicePortEntity createSpecialPortEntity(DTOConstants.protocolTypes protocolType, Integer fromPort, Integer toPort) {
		ServicePortEntity entity = new ServicePortEntity();
		entity.setType(DTOConstants.portsTypes.PORT_BASED.ordinal());
		entity.setProtocol(protocolType.ordinal());
		entity.setFromPort(fromPort);
		entity.setToPort(toPort);
		entity.setHostId(DTOConstants.SERVICE_CATALOG_NULL_REPLACER);
		entity.setHostType(DTOConstants.SERVICE_CATALOG_NULL_REPLACER);

		return entity;
	}

	@Override
	void addCatalog() throws RemoteException, CatalogsClientException {
		// Access right defaults only when no ACCESS_RIGHT option was applied.
		dto.setAdmin(DTOConstants.ADMIN_ON);
		if (dto.getAccessRight() == null) dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
		// The service id and each port's service id are set to the same value, 1.
		dto.setId(1);
		// Relies on buildDTO having set the port set; otherwise this would be null.
		Collection<ServicePortEntity> servicePorts = dto.getServicePortEntities();
		for (ServicePortEntity servicePortDTO : servicePorts) {
			servicePortDTO.setServiceId(1);
		}
		Collection<ServiceEntity> dtoArray = new ArrayList<ServiceEntity>();
		dtoArray.add(dto);
		binding.addServiceCatalogEntries(dtoArray , null);

	}
	@Override
	void deleteCatalog() throws RemoteException, CatalogsClientException {
		// Sends a single-element collection whose status marks the entry as deleted.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		Collection<ServiceEntity> dtoArray = new ArrayList<ServiceEntity>();
		dtoArray.add(dto);
		binding.deleteServiceCatalogEntries(dtoArray);
	}



	@Override
	void updateCatalog() throws RemoteException, CatalogsClientException {
		// Same single-element pattern as deleteCatalog, with the status marking an update.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		Collection<ServiceEntity> dtoArray = new ArrayList<ServiceEntity>();
		dtoArray.add(dto);
		binding.updateServiceCatalogEntries(dtoArray);
	}

	@Override
	void revert() throws RemoteException, CatalogsClientException {
		// Only user-controlled entries are sent for revert; others just print a notice.
		if ( dto.getDefinitionControl().equals(ServiceEntity.USER_CONTROL)){
			List<ServiceEntity> dtos = new ArrayList<ServiceEntity>();
			dtos.add(dto);
			this.binding.revertServiceEntryToDefault(dtos);
		}else{
			System.out.println("Revert service available only for user controlled services");
		}
		// Printed in both branches, including when nothing was reverted.
		System.out.println("Revert to default finished");
	}

	/**
	 * Each comma token is "protocol:portType:from[:to]" or
	 * "protocol:portType:hostType:hostName:from[:to]". Protocol and port type are upper-cased and
	 * mapped to enum ordinals, so unknown names throw IllegalArgumentException, and a token with
	 * too few fields throws NoSuchElementException.
	 */
	private void updatePorts (Collection<ServicePortEntity> ports , String portsStr , CatalogWSClient.ItemsActions action){

		StringTokenizer tokenizer = new StringTokenizer(portsStr , ",");
		boolean isHostExists;

		while (tokenizer.hasMoreElements()) {
			// Reset for each token so a host found in one token does not carry over to the next.
			isHostExists =false;
			StringTokenizer portTokenizer = new StringTokenizer(tokenizer.nextToken() , ":");
			
			ServicePortEntity portDTO = new ServicePortEntity();
			
			String protocol = portTokenizer.nextToken().toUpperCase();
			int protocolId = DTOConstants.protocolTypes.valueOf(protocol).ordinal();
			portDTO.setProtocol(protocolId);
	
			String portType = portTokenizer.nextToken().toUpperCase();
			int portTypeId = DTOConstants.portsTypes.valueOf(portType).ordinal();
			portDTO.setType(portTypeId);

			String fromPort;
			String nextArg = portTokenizer.nextToken().toUpperCase();

			Integer hostID = null;
			ServicePortEntity.HOST_TYPE hostType = null;
			Integer deviceId = null;
			String filePath = null;
			fromPort = "";
			
			// The third field is a host type only if it equals a HOST_TYPE name after
			// upper-casing; otherwise it is taken as the from-port.
			for(ServicePortEntity.HOST_TYPE host_TYPE : ServicePortEntity.HOST_TYPE.values()) {
			     if(host_TYPE.toString().equals(nextArg)) {
			        isHostExists = true;
					String hostTypeArg = nextArg;
					String hostNameArg = portTokenizer.nextToken();
					
					try	{
						hostType = ServicePortEntity.HOST_TYPE.valueOf(hostTypeArg);
						// HOST is looked up by host name; any other host type is looked up among
						// host groups by that name.
						if (ServicePortEntity.HOST_TYPE.HOST.equals(hostType)){
							Collection<HostEntity> hl = binding.getHostsByNames( Arrays.asList(hostNameArg));
							HostEntity h = hl.iterator().next();
							hostID = h.getId();
							deviceId = h.getDeviceId();
							filePath = h.getFilePath(); 
						}  else {
							Collection<HostGroupEntity> hgl = binding.getHostGroupsByNames(Arrays.asList(hostNameArg));
							HostGroupEntity hg = hgl.iterator().next();
							hostID = hg.getId();
							deviceId = hg.getDeviceId();
						}
					} catch (Exception e) {
						// Lookup failures are only printed; the finally checks below decide
						// whether to stop.
						System.out.println("Exception while obtaining host info :" + e);						
					} finally {
						// Runs after success or failure alike and exits the JVM with status 1 if
						// the type or id is missing, or if the host is file-based or has a device
						// id.
						if(hostType==null) {
							System.out.println("Invalid host type");
							System.exit(1);
						}
						if(hostID==null){
							System.out.println("Failed to retrieve id of host:" + hostNameArg);
							System.exit(1);
						}
						if (filePath!=null) {
							System.out.println("Cannot assign host based on file:" + hostNameArg);
							System.exit(1);								
						}
						if (deviceId!=null) {
							System.out.println("Cannot assign private hosts:" + hostNameArg);
							System.exit(1);
						}							
					}
					
					portDTO.setHostType(hostType.ordinal());
					portDTO.setHostId(hostID);
					fromPort = portTokenizer.nextToken();
			     }
		    }
		    // Without a host segment, the third field is the from-port.
		    if (isHostExists==false) { fromPort = nextArg; }

				// A non-numeric from-port throws NumberFormatException.
				portDTO.setFromPort(Integer.valueOf(fromPort));
				
			
			if (portTokenizer.hasMoreElements()){
				String toPort = portTokenizer.nextToken();
				portDTO.setToPort(Integer.valueOf(toPort));
			}
			// A single port becomes a one-port range, so "80" gives 80..80.
			if (portDTO.getToPort() == null){
				portDTO.setToPort(portDTO.getFromPort());
			}
			// ADD marks the new entry and adds it; REMOVE only marks the matching existing entry
			// as deleted, leaving it in the set, and does nothing beyond a message if no match is
			// found.
			switch (action){
			case ADD:
				portDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				ports.add(portDTO);
				break;
			case REMOVE:
				ServicePortEntity itemForDeletion = findPort(ports , portDTO);
				if (itemForDeletion != null){
					itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				}
			}
		}
	}

	/**
	 * Each comma token is "key:S:value", trimmed on both sides; a token without ":S:" throws
	 * ArrayIndexOutOfBoundsException when the value is read.
	 */
	private void updateContentItems(Integer parentID, Collection<Service2ContentValueEntity> itemsList, String portsStr, CatalogWSClient.ItemsActions action) throws RemoteException {
        StringTokenizer tokenizer = new StringTokenizer(portsStr , ",");
        while (tokenizer.hasMoreElements()){

            // parsing the key-value pair
            String [] portTokenizer = tokenizer.nextToken().toString().split(":S:");

            Service2ContentValueEntity itemDTO = new Service2ContentValueEntity();
            // getting ids from server
            String key = portTokenizer[0].trim();
            String value = portTokenizer[1].trim();
            // Value and key ids are resolved within parentID; the key local id needs keyID, so
            // these calls must stay in this order.
            Integer valueID = binding.getContentValueID(parentID,key, value);
            Integer keyID = binding.getContentKeyID(parentID, key);
            Integer keyLocalID = binding.getContentKeyLocalID(keyID);
            // setting ids
            itemDTO.setKeyId(keyID);
            itemDTO.setValueId(valueID);
            itemDTO.setKeyLocalId(keyLocalID);

            // Same ADD/REMOVE handling as updatePorts: ADD appends a new item, and REMOVE marks a
            // matching existing item as deleted.
            switch (action){
                case ADD:
                    itemDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    itemsList.add(itemDTO);
                    break;
                case REMOVE:
                    Service2ContentValueEntity itemForDeletion = findcontentItem(itemsList , itemDTO);
                    if (itemForDeletion != null){
                        itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    }
            }
        }
    }

	/**
	 * Returns the first entry whose type, protocol and from-port are equal, and whose to-port is
	 * either null on both sides or equal; otherwise prints a notice and returns null.
	 */
	private ServicePortEntity findPort (Collection<ServicePortEntity> list , ServicePortEntity port){
		for (ServicePortEntity portFromList : list) {
			if (port.getType().equals(portFromList.getType()) &&
					port.getProtocol().equals(portFromList.getProtocol()) &&
					port.getFromPort().equals(portFromList.getFromPort()) ){
				if ( (port.getToPort() == null && portFromList.getToPort() == null) ||
						(port.getToPort() != null && portFromList != null && port.getToPort().equals(portFromList.getToPort()))){

					return portFromList;
				}
			}
		}
		System.out.println("Service port for deletion does not exist");
        return null;
	}

	/**
	 * Matches on key id and value id; loaded links have key ids only because buildDTO copied them
	 * in.
	 */
	private Service2ContentValueEntity findcontentItem(Collection<Service2ContentValueEntity> list, Service2ContentValueEntity contentItem) {
        for (Service2ContentValueEntity itemFromList : list) {
            if ((contentItem.getKeyId().equals(itemFromList.getKeyId())) && (contentItem.getValueId().equals(itemFromList.getValueId()))) {
                return itemFromList;
            }
        }
		System.out.println("Service content item for deletion does not exist");
		return null;
	}

	@Override
	void listAll() throws RemoteException, CatalogsClientException {
		// Prints every service entry in the catalog, one block each.
		Collection<ServiceEntity> dtos = binding.getServiceCatalogEntries();
		for (ServiceEntity dto : dtos) {
			printToLog(dto);
		}
	}

	@Override
	protected void printToLog() {
		printToLog(dto);
	}

	/**
	 * The application name is fetched by local id, and failures are printed without stopping the
	 * output; lastChange must be non-null here and on every content link and port printed below.
	 */
	protected void printToLog(ServiceEntity dto) {
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" local id : " + dto.getLocalId()).append(lf);
		Integer id = dto.getApplicationLocalId();
		if (id !=null){
			try {
				Integer [] ids = {id};
				Collection<ApplicationEntity> dtos = binding.getApplicationEntitiesByIds(ids);
				result.append(" application: (" + id + ") "+ dtos.iterator().next().getName()).append(lf);	
			} catch(Exception ex) {
				System.out.println("Exception: "+ex);
			}																		
		}
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" access right : " + dto.getAccessRight()).append(lf);
		// Maps the stored type back to its enum name by ordinal.
		result.append(" type : " + localServiceTypes.values()[(int)dto.getType()]).append(lf);
		result.append(" parentService : " + dto.getParentId()).append(lf);
		result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf).append(lf);

		if (dto.getPdpi() != null) result.append(" pdpi : " + dto.getPdpi()).append(lf).append(lf);
		if (dto.getPdpiType() != null) result.append(" pdpi type : " + dto.getPdpiType()).append(lf).append(lf);
		if (dto.getPdpiFalsePositiveMax() != null) result.append(" pdpi false positive max: " + dto.getPdpiFalsePositiveMax()).append(lf).append(lf);
		if (dto.getPdpiFalseNegativeMax() != null) result.append(" pdpi false negative max: " + dto.getPdpiFalseNegativeMax()).append(lf).append(lf);

		Collection<Service2ContentValueEntity> service2contentArray = dto.getService2ContentValueEntities();
		if (service2contentArray != null && service2contentArray.size() > 0) {
			result.append(" service-2-content : ").append(lf);
			for (Service2ContentValueEntity service2content : service2contentArray) {
				result.append("-----------------------------   ").append(lf);
				result.append(" id : " + service2content.getId()).append(lf);
				result.append(" lastChange : " + new Date(service2content.getLastChange().getTime())).append(lf);
				result.append(" serviceId : " + service2content.getServiceId()).append(lf);
				result.append(" valueId : " + service2content.getValueId()).append(lf);
				result.append(" keyId : " + service2content.getKeyId()).append(lf);
				result.append(" keyLocalId : " + service2content.getKeyLocalId()).append(lf);
				result.append(lf);
			}
		}

		Collection<ServicePortEntity> portsArray = dto.getServicePortEntities();
		if (portsArray != null && portsArray.size() > 0){
			result.append("   ").append(lf);
			result.append(" protocols:" ).append(lf);
            for (ServicePortEntity servicePortEntity: portsArray) {
                result.append("   ").append(lf);
                result.append(" id : " + servicePortEntity.getId()).append(lf);
                // Protocol and type ints index the DTOConstants enums, as they were stored by
                // ordinal.
                result.append(" protocol : " + DTOConstants.protocolTypes.values()[servicePortEntity.getProtocol().intValue()]).append(lf);
                result.append(" fromPort : " + servicePortEntity.getFromPort()).append(lf);
                result.append(" toPort : " + servicePortEntity.getToPort()).append(lf);
                result.append(" type  : " + DTOConstants.portsTypes.values()[servicePortEntity.getType().intValue()]).append(lf);
                result.append(" lastchange : " + new Date(servicePortEntity.getLastChange().getTime())).append(lf);
            }
        }
		result.append("----------------------------------------").append(lf);
		System.out.println(result);
	}

	@Override
	void exportToCsv() {
		// Exports only the service catalog, passing its id as the single entry.
		CatalogsHelper helper = new CatalogsHelper();
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(Catalogs.ID_SERVICE_CATALOG);
		helper.exportToCsv(ids);
	}

}
