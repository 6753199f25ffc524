package com.brivilio.nms.graphql.converter.catalogs;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.converter.CommonConverter;
import com.brivilio.nms.graphql.converter.GraphQLUtil;
import com.brivilio.nms.graphql.converter.exception.GraphQLConverterException;
import com.brivilio.nms.graphql.facade.FacadeFactory;

import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.dataloader.DataLoader;

public class ServiceCatalogConverter extends CommonConverter<ServiceEntity> {
	
	private final DataFetchingEnvironment dataFetchingEnvironment;
	private final ApplicationCatalogConverter applicationConverter;
	private final GraphQLUtil graphQLUtil;
	
	public ServiceCatalogConverter(DataFetchingEnvironment dataFetchingEnvironment) {
		this.dataFetchingEnvironment = dataFetchingEnvironment;
		applicationConverter = new ApplicationCatalogConverter();
		graphQLUtil = new GraphQLUtil(dataFetchingEnvironment);
	}
	
	
	@Override
	public Map<String, Object> convert(ServiceEntity serviceEntity, Action action) {
		return convert(serviceEntity, "payload", action);
	}
	
	private Map<String, Object> convert(ServiceEntity serviceEntity, String path, Action action) {
		Map<String, Object> map = new HashMap<>();
		map.put("objectType", "Service");
		map.put("id",serviceEntity.getId());
		map.put("name", serviceEntity.getName());
		// The last change time is sent as a string holding the UTC epoch value.
		map.put("lastChangedOn", String.valueOf(TimeUtil.getInstance().createUTCLongForUTCDate(serviceEntity.getLastChange())));
		map.put("description", serviceEntity.getDescription());
		// Any access right other than 0 is reported as editable.
		map.put("editable", serviceEntity.getAccessRight() != 0);
		map.put("ownership", ServiceOwnership.valueOf(serviceEntity.getDefinitionControl()));
		convertApplication(map, serviceEntity, path, action);
		
		// Parent-dependent fields are only built for child services and never for deletes. The
		// parent is converted with a fixed path under "payload", so its own sub-selections are
		// looked up from there.
		if (serviceEntity.getParentId() != null && (action != Action.DELETE)) {
			if (graphQLUtil.isPathExistsInResultBody(path + "/Service" + ":" + "applicationItems")) {
				map.put("applicationItems", convertApplicationItems(serviceEntity));
			}
			if (graphQLUtil.isPathExistsInResultBody(path + "/Service" + ":" + "parentService")) {
				DataLoader<Integer, ServiceEntity> serviceEntityLoader = dataFetchingEnvironment.getDataLoader("serviceDTOLoader");
				map.put("parentService", serviceEntityLoader.load(serviceEntity.getParentId())
						.thenApply(parent -> convert(parent, "payload/Service:parentService", action)));
			}
		}
		return map;
	}
	
	/**
	 * If serviceEntity has application id and parameters "serviceItems" and/or "application"
	 * exist in body request, add to appropriate fields map async values
	 * @param map - result service map
	 * @param serviceEntity - service entity to convert
	 * @param path - path of the service in the result body
	 * @param action - action the conversion is done for
	 */
	private void convertApplication(Map<String, Object> map, ServiceEntity serviceEntity, String path, Action action) {
		
		// The field is matched both as an inline fragment on Service and as a plain selection. The
		// application is loaded once and shared by both async results.
		boolean isServiceItems = graphQLUtil.isPathExistsInResultBody(path + "/Service" + ":" + "serviceItems")
				|| graphQLUtil.isPathExistsInResultBody(path + "/serviceItems");
		boolean isApplication = graphQLUtil.isPathExistsInResultBody(path + "/Service" + ":" + "application")
				|| graphQLUtil.isPathExistsInResultBody(path + "/application");
		
		if (serviceEntity.getApplicationId() != null && (isServiceItems || isApplication)) {
			DataLoader<Integer, ApplicationEntity> dataLoader = dataFetchingEnvironment.getDataLoader("applicationDTOLoader");
			CompletableFuture<ApplicationEntity> future = dataLoader.load(serviceEntity.getApplicationId());
			
			if (isApplication) {
				map.put("application", future.thenApply(a -> applicationConverter.convert(a, action)));
			}
			if (isServiceItems) {
				// Items can only be shaped after the application is loaded, because its type
				// decides between port items and protocol items.
				map.put("serviceItems", future.thenApply(entity -> convertServiceItems(serviceEntity, applicationConverter.getApplicationType(entity))));
			}
		}
	}
	
	private List<Map<String, Object>> convertServiceItems(ServiceEntity serviceEntity, ApplicationType appType) {
		List<Map<String, Object>> res = new ArrayList<>();
		for (ServicePortEntity servicePortEntity : serviceEntity.getServicePortEntities()) {
			if (ApplicationType.REGULAR.equals(appType)) {
				res.add(getServiceItem(servicePortEntity));
			} else {
				res.add(getProtocol(servicePortEntity, appType));
			}
		}
		return res;
	}
	
	private Map<String, Object> getServiceItem(ServicePortEntity servicePortEntity) {
		Map<String, Object> res = new HashMap<>();
		res.put("objectType", "ServiceItem");
		res.put("ipProtocol", IPProtocol.valueOf(servicePortEntity.getProtocol()));
		res.put("identificationMethod", IdentificationMethod.valueOf(servicePortEntity.getType()));
		res.put("portFrom", servicePortEntity.getFromPort());
		res.put("portTo", servicePortEntity.getToPort());
		if (servicePortEntity.getHostId() != null) {
			Map<String, Object> serviceHost = new HashMap<>();
			// Host type 0 means a single host, and any other value is treated as a host group.
			// Names are loaded asynchronously by id.
			if (servicePortEntity.getHostType() == 0) {
				DataLoader<Integer, String> hostNameLoader = dataFetchingEnvironment.getDataLoader("hostNameLoader");
				serviceHost.put("hostName", hostNameLoader.load(servicePortEntity.getHostId()));
			} else {
				DataLoader<Integer, String> hostGroupNameLoader = dataFetchingEnvironment.getDataLoader("hostGroupNameLoader");
				serviceHost.put("hostGroupName", hostGroupNameLoader.load(servicePortEntity.getHostId()));
			}
			res.put("serviceHost", serviceHost);
		} else {
			// A port without a host still gets an empty serviceHost map rather than null.
			res.put("serviceHost", new HashMap<>());
		}
		return res;
	}
	
	private Map<String, Object> getProtocol(ServicePortEntity servicePortEntity, ApplicationType appType) {
		Map<String, Object> servicePortItem = new HashMap<>();
		servicePortItem.put("objectType", "ApplicationProtocolItem");
		// ALL applications carry no protocol details, only a false flag.
		if (!ApplicationType.ALL.equals(appType)) {
			Integer number = servicePortEntity.getFromPort();
			// An item counts as covering all protocols in two cases: a NON_IP service with no
			// from-port, or an OTHER_IP service whose range is exactly 1..65535. In both cases the
			// protocol number sent to the client becomes -1.
			boolean allProtocols = (number == null && ApplicationType.NON_IP.equals(appType)) ||
					(ApplicationType.OTHER_IP.equals(appType) && number != null && number == 1
							&& servicePortEntity.getToPort() != null && servicePortEntity.getToPort() == 65535);
			servicePortItem.put("allApplicationProtocols", allProtocols);
			if (allProtocols) {
				number = -1;
			}
			Map<String, Object> applicationProtocol = new HashMap<>();
			// OTHER_IP numbers are transport protocols. For the other types, the number is a
			// network protocol.
			if (ApplicationType.OTHER_IP.equals(appType)) {
				applicationProtocol.put("transportProtocol", number);
			} else {
				applicationProtocol.put("networkProtocol", number);
			}
			servicePortItem.put("applicationProtocol", applicationProtocol);
		} else {
			servicePortItem.put("allApplicationProtocols", false);
		}
		return servicePortItem;
	}
	
	private List<Map<String, Object>> convertApplicationItems(ServiceEntity serviceEntity) {
		List<Map<String, Object>> res = new ArrayList<>();
		Map<String, List<ContentValueEntity>> contentValues = getKeyValueMap(serviceEntity.getService2ContentValueEntities());
		for (Map.Entry<String, List<ContentValueEntity>> keyValues : contentValues.entrySet()) {
			Map<String, Object> content = new HashMap<>();
			content.put("key", keyValues.getKey());
			content.put("values", getValueMaps(keyValues.getValue()));
			res.add(content);
		}
		return res;
	}
	
	/**
	 * Collect details for items
	 * @param service2ContentValueEntities - set of objects .
	 * @return Map with Key String (which represent name of ContentKeyEntity)
	 * and list with ContentValueEntity which exist with such key
	 */
	private Map<String, List<ContentValueEntity>> getKeyValueMap(Set<Service2ContentValueEntity> service2ContentValueEntities) {
		Map<String, List<ContentValueEntity>> contentValues = new HashMap<>();
		// Links are grouped by the name of their content key. Key order in the returned map is not
		// defined because it is a HashMap.
		if (CollectionUtils.isNotEmpty(service2ContentValueEntities)) {
			for (Service2ContentValueEntity contentValueEntity : service2ContentValueEntities) {
				String contentKey = contentValueEntity.getContentValueEntity().getContentKeyEntity().getName();
				contentValues.computeIfAbsent(contentKey,
						k -> new ArrayList<>());
				contentValues.get(contentKey).add(contentValueEntity.getContentValueEntity());
			}
		}
		return contentValues;
	}
	
	private List<Map<String, Object>> getValueMaps(List<ContentValueEntity> values) {
		List<Map<String, Object>> res = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(values)) {
			for (ContentValueEntity content : values) {
				Map<String, Object> cv = new HashMap<>();
				cv.put("editable",content.getAccessRight() != 0 );
				cv.put("value", content.getValue());
				res.add(cv);
			}
		}
		return res;
	}
	
	
	/**
	 *  Convert map from body request map to service entity
	 */
	public ServiceEntity convert(Map<String, Object> map, ServiceEntity src) {
		ServiceEntity res = new ServiceEntity();
		if (src != null) {
			// Read-only services are rejected before any field is copied, so the stored entity is
			// never changed.
			if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(src.getAccessRight())) {
				throw new GraphQLConverterException("Service is not allowed to change");
			}
			// From here on the existing entity is edited in place instead of the new instance.
			res = src;
			if (map.get("newName") != null) {
				res.setName((String) map.get("newName"));
			}
			res.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			// A USER_ONLY service keeps that control. Any other control is switched to user
			// control once the service is edited.
			if (!ServiceEntity.USER_ONLY.equals(res.getDefinitionControl())) {
				res.setDefinitionControl(ServiceEntity.USER_CONTROL);
			}
		} else {
			res.setServicePortEntities(new LinkedHashSet<>());
			res.setService2ContentValueEntities(new LinkedHashSet<>());
			res.setName((String) map.get("name"));
			res.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
			res.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			res.setAdmin(DTOConstants.ADMIN_ON);
			res.setLocalId(0);
			res.setDefinitionControl(ServiceEntity.USER_ONLY);
		}
		// Each PDPI setting is filled with its default only when it is unset, so values already on
		// an existing service are kept.
		if (res.getPdpiType() == null) {
			res.setPdpiType(ServiceEntity.PDPI_TYPE_DEFAULT);
		}
		if (res.getPdpi() == null) {
			res.setPdpi(ServiceEntity.PDPI_DEFAULT);
		}
		if (res.getPdpiFalsePositiveMax() == null) {
			res.setPdpiFalsePositiveMax(ServiceEntity.PDPI_FALSE_POSITIVE_MAX_DEFAULT);
		}
		if (res.getPdpiFalseNegativeMax() == null) {
			res.setPdpiFalseNegativeMax(ServiceEntity.PDPI_FALSE_NEGATIVE_MAX_DEFAULT);
		}
		res.setDescription((String) map.get("description"));
		res.setLastChange(new Date());
		// An application name makes this a primary service with port items. Otherwise it is a
		// content service under a parent.
		if (StringUtils.isNotEmpty((String) map.get("application"))) {
			setService(map, res);
			res.setType(DTOConstants.serviceTypes.PRIMARY.ordinal());
		} else {
			setContentService(map, res);
			res.setType(DTOConstants.serviceTypes.CONTENT.ordinal());
		}
		return res;
	}
	
	/**
	 * Set values for primary service. Main fields which will be set : application, port entities
	 */
	private void setService(Map<String, Object> map, ServiceEntity res) {
		ApplicationEntity applicationEntity = FacadeFactory.getApplicationCatalogFacade().getApplicationEntityByName((String) map.get("application"));
		res.setApplicationId(applicationEntity.getId());
		res.setServicePortEntities(setPortEntities(map, res, applicationEntity));
	}
	
	/**
	 * Convert service items or protocol item to Service Port entity
	 * @param map - received object from body request
	 * @param service - current service entity
	 * @param app - Application entity of service
	 * @return set of new ServicePortEntity objects and the existing ones marked as deleted
	 */
	private Set<ServicePortEntity> setPortEntities(Map<String, Object> map, ServiceEntity service, ApplicationEntity app) {
		Set<ServicePortEntity> res = new LinkedHashSet<>();
		List<Map<String, Object>> serviceItems = (List<Map<String, Object>>) map.get("serviceItems");
		ApplicationType applicationType = applicationConverter.getApplicationType(app);
		Map<String, Object> protocolItem = (Map<String, Object>) map.get("protocolItem");
		// A non-ALL type needs input that matches it: REGULAR needs a non-empty serviceItems list,
		// and other types need a protocolItem. If the matching input is missing, the request
		// fails.
		if (!ApplicationType.ALL.equals(applicationType)) {
			if (ApplicationType.REGULAR.equals(applicationType)
					&& CollectionUtils.isNotEmpty(serviceItems)) {
				res.addAll(convertToPortEntity(serviceItems, service, app));
			} else if (!ApplicationType.REGULAR.equals(applicationType) && protocolItem != null) {
				setApplicationProtocol(res, protocolItem, applicationType, service);
			} else {
				throw new GraphQLConverterException("No serviceItems or protocolItems found in request.");
			}
		}
		// Every existing port is kept in the result but marked deleted, and the new ports from the
		// request are added beside it. The saved set therefore holds both the replacements and the
		// removals. When the application type is ALL, no new port is created and only the
		// deletions remain.
		service.getServicePortEntities().forEach(port -> {
			port.setLastChange(new Date());
			port.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			res.add(port);
		});
		return res;
	}
	
	/**
	 * Convert list of service items to ServicePortEntity set
	 * @param serviceItems - list with service items from request
	 * @param service - current service
	 * @param app -application of service
	 * @return List with converted ServicePortEntity
	 */
	private Collection<? extends ServicePortEntity> convertToPortEntity(List<Map<String, Object>> serviceItems, ServiceEntity service, ApplicationEntity app) {
		List<ServicePortEntity> servicePortEntities = new ArrayList<>();
		for (Map<String, Object> serviceItem : serviceItems) {
			ServicePortEntity port = new ServicePortEntity();
			port.setFromPort((Integer) serviceItem.get("portFrom"));
			// A missing portTo gives a single-port range, for example portFrom 80 becomes 80..80.
			if (serviceItem.get("portTo") != null) {
				port.setToPort((Integer) serviceItem.get("portTo"));
			} else {
				port.setToPort((Integer) serviceItem.get("portFrom"));
			}
			port.setServiceEntity(service);
			port.setServiceId(service.getId());
			port.setLastChange(new Date());
			port.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			// Both enum names must match exactly, or valueOf throws IllegalArgumentException.
			IdentificationMethod method = IdentificationMethod.valueOf((String) serviceItem.get("identificationMethod"));
			port.setType(method.getId());
			port.setProtocol(IPProtocol.valueOf((String)serviceItem.get("ipProtocol")).getId());
			setHost(port, serviceItem);
			servicePortEntities.add(port);
		}
		return servicePortEntities;
	}
	
	private void setHost(ServicePortEntity port, Map<String, Object> serviceItem) {
		Map<String, Object> serviceHost = (Map<String, Object>) serviceItem.get("serviceHost");
		// Host name takes priority over host group. serviceHost must be present, or the lookup
		// throws a NullPointerException.
		if (StringUtils.isNotEmpty((String) serviceHost.get("hostName"))) {
			setHostNameToPort(port, serviceHost);
		} else if (StringUtils.isNotEmpty((String) serviceHost.get("hostGroupName"))) {
			setHostGroupToPort(port, serviceHost);
		} else {
			throw new GraphQLConverterException("No Host or Host Group name found in request.");
		}
	}
	
	private void setHostGroupToPort(ServicePortEntity port, Map<String, Object> serviceHost) {
		CommonDTO host = FacadeFactory.getHostCatalogFacade()
				.findGroupByName((String) serviceHost.get("hostGroupName"));
		if (host != null) {
			// host type 1 - host group
			port.setHostType(1);
			port.setHostId(host.getId());
		} else {
			throw new GraphQLConverterException("Host Group name is not exist.");
		}
	}
	
	private void setHostNameToPort(ServicePortEntity port, Map<String, Object> serviceHost) {
		CommonDTO host = FacadeFactory.getHostCatalogFacade()
				.findHostByName((String) serviceHost.get("hostName"));
		if (host != null) {
			// host type 0 - single host
			port.setHostType(0);
			port.setHostId(host.getId());
		} else {
			throw new GraphQLConverterException("Host name is not exist.");
		}
	}
	
	/**
	 * Convert protocol item to service port entity. The protocol is stored in the "from" field
	 * @param res - result set with converted items to which port will be added
	 * @param protocolItem - item to convert
	 * @param applicationType - type of application (OTHER_IP or NON IP)
	 * @param service - current service entity
	 */
	private void setApplicationProtocol(Set<ServicePortEntity> res, Map<String, Object> protocolItem, ApplicationType applicationType, ServiceEntity service) {
		Collection<ProtocolLibEntity> protocols = FacadeFactory.getProtocolLibFacade().getProtocolLibrary();
		Optional<ProtocolLibEntity> protocol = protocols.stream()
				.filter(proto -> proto.getId().toString().equals(protocolItem.get("protocolLibraryId"))).findFirst();
		if (protocol.isPresent()) {
			Boolean anyProtocol = (Boolean) protocolItem.get("anyProtocol");
			int from, to;
			// The default range 1..65535 is what getProtocol reads back as "all protocols" for
			// OTHER_IP. A chosen transport protocol is stored as the single value from..from, so
			// protocol 1 stays apart from that range; for NON_IP the to-port stays 65535 and only
			// the from-port carries the network protocol number.
			from = 1;
			to = 65535;
			// Unboxing anyProtocol fails with a NullPointerException when an OTHER_IP request
			// leaves it out. For NON_IP the flag is never read, and the network protocol is always
			// stored.
			if (ApplicationType.OTHER_IP.equals(applicationType) && !anyProtocol) {
				from = protocol.get().getTransportProtocol();
				to = from;
			} else if (ApplicationType.NON_IP.equals(applicationType)) {
				from = protocol.get().getNetworkProtocol();
			}
			ServicePortEntity port = new ServicePortEntity();
			port.setFromPort(from);
			port.setToPort(to);
			port.setServiceEntity(service);
			port.setServiceId(service.getId());
			port.setLastChange(new Date());
			port.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			res.add(port);
		} else {
			throw new GraphQLConverterException("Protocol is not exist with id " + protocolItem.get("protocolLibraryId"));
		}
	}
	
	/**
	 * Set values for content service. Main fields which will be set: application items, parent id and application id
	 * @param map - received object from body request
	 * @param res - service to put converted values
	 */
	private void setContentService(Map<String, Object> map, ServiceEntity res) {
		ServiceEntity service;
		// A new service (no id yet) finds its parent by name and takes on the parent's
		// application. An existing service reloads its parent by the stored parent id.
		if (res.getId() == null) {
			service = FacadeFactory.getServiceCatalogFacade().getServiceEntityByName((String) map.get("parentServiceName"));
			if (service == null) {
				throw new GraphQLConverterException("No parent service found");
			}
			res.setParentId(service.getId());
			res.setApplicationId(service.getApplicationId());
		} else {
			service = FacadeFactory.getServiceCatalogFacade().getServiceEntityById(res.getParentId());
		}
		res.setService2ContentValueEntities(getService2ContentValues(map, res, service));
	}
	
	/**
	 * Receiving application items as list of service2ContentValueEntity
	 * @param map - received object of application items from body request
	 * @param parentService  - parent service which used to search keys and values for current service
	 * @param service - current service entity
	 * @return set of converted service content values, including existing ones marked as deleted
	 */
	private Set<Service2ContentValueEntity> getService2ContentValues(Map<String, Object> map, ServiceEntity service, ServiceEntity parentService) {
		Set<Service2ContentValueEntity> res = new LinkedHashSet<>();
		List<Map<String, Object>> contentValues = (List<Map<String, Object>>) map.get("applicationItems");
		if (CollectionUtils.isNotEmpty(contentValues)) {
			ApplicationEntity application = FacadeFactory.getApplicationCatalogFacade()
					.getApplicationEntityById(parentService.getApplicationId());
			for (Map<String, Object> contentValue : contentValues) {
				// Every value of every key is matched against the service's current links first,
				// so an existing link is reused and never duplicated.
				for (String value : (List<String>) contentValue.get("value")) {
					Optional<Service2ContentValueEntity> serviceContentValue = searchForExistContentValue(service,
							(String) contentValue.get("key"), value);
					if (!serviceContentValue.isPresent()) {
						ContentValueEntity contentValueE = getContentValue((String) contentValue.get("key"), value, application);
						// Key/value pairs that are not defined for the parent's application are
						// silently skipped.
						if (contentValueE != null) {
							Service2ContentValueEntity service2ContentValueEntity = new Service2ContentValueEntity();
							service2ContentValueEntity.setServiceEntity(service);
							service2ContentValueEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
							service2ContentValueEntity.setLastChange(new Date());
							service2ContentValueEntity.setContentValueEntity(contentValueE);
							service2ContentValueEntity.setValueId(contentValueE.getId());
							service2ContentValueEntity.setKeyLocalId(contentValueE.getContentKeyEntity().getLocalId());
							service2ContentValueEntity.setKeyId(contentValueE.getContentKeyEntity().getId());
							res.add(service2ContentValueEntity);
						}
					} else {
						Service2ContentValueEntity serviceContent = serviceContentValue.get();
						serviceContent.setLastChange(new Date());
						serviceContent.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						res.add(serviceContent);
					}
				}
			}
		} else {
			// A content service must carry at least one application item. An empty list is
			// rejected rather than treated as clearing all items.
			throw new GraphQLConverterException("No application items in request");
		}
		
		// Runs after the request items are collected, so any existing link that was not matched
		// (contains is false) stays in the set but is marked deleted. Matched links were already
		// added as updated and are skipped here.
		service.getService2ContentValueEntities().forEach(content -> {
			if (!res.contains(content)) {
				content.setLastChange(new Date());
				content.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
				res.add(content);
			}
		});
		return res;
	}
	
	/**
	 *
	 * @param service - current service
	 * @param key - content key which will be used for searching
	 * @param value - value which will be used for searching
	 * @return Service2ContentValueEntity object if such exist with input params
	 */
	private Optional<Service2ContentValueEntity> searchForExistContentValue(ServiceEntity service, String key, String value) {
		return service.getService2ContentValueEntities().stream()
				.filter(serviceContent -> serviceContent.getContentValueEntity().getValue().equals(value)
						&& serviceContent.getContentValueEntity().getContentKeyEntity().getName().equals(key))
				.findFirst();
	}
	
	/**
	 * Search the content keys of the parent service's application for a ContentValue by key & value.
	 * And then used for setting in as a link
	 * @param key - name of content key
	 * @param value -  value to compare
	 * @param application - application whose content keys are searched
	 * @return ContentValueEntity if exist, otherwise null
	 */
	private ContentValueEntity getContentValue(String key, String value, ApplicationEntity application) {
		// The first matching key and value wins. Null means the pair is not defined for this
		// application.
		for (Application2KeyEntity application2Key : application.getApplication2KeyEntities()) {
			ContentKeyEntity keyEntity = application2Key.getContentKeyEntity();
			if (key.equals(keyEntity.getName())) {
				Optional<ContentValueEntity> contentValue = keyEntity.getContentValueEntities()
						.stream().filter(valueEntity -> valueEntity.getValue().equals(value))
						.findFirst();
				if (contentValue.isPresent()) {
					return contentValue.get();
				}
			}
		}
		return null;
	}
	
	
}
