package com.brivilio.nms.catalog.catalogs.ejb;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.CommonCatalogDTOManager;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.DeviceOperation;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.common.enterprise.util.XmlToDeviceUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * The catalogs as a whole: the CATALOG table with its change counters, the change log of the
 * changes sent to the devices, import of a device's catalogs, export of all catalogs to a device,
 * name resolution and CSV export.
 */
@Stateless
public class CatalogControllerBean implements CatalogController, CatalogControllerInternal {

	/**
	 * Directory the CSV export writes to (system property); the temporary directory by default.
	 */
	public static final String CSV_DIRECTORY_PROPERTY = "nms.catalog.csv.dir";

	/**
	 * The named query listing the live entries of each catalog, by catalog id.
	 */
	static final Map<Integer, String> FIND_ALL_QUERIES = new LinkedHashMap<Integer, String>();
	/**
	 * The entity holding the entries of each catalog, by catalog id.
	 */
	static final Map<Integer, String> ENTITY_NAMES = new LinkedHashMap<Integer, String>();
	/**
	 * The catalogs whose entries the message builder (XMLMessageBuilder) has a device operation for,
	 * the ones a full export sends; it has none for service plans and their add-ons, virtual
	 * services, user-specific services, client devices and BGP communities.
	 */
	static final Set<Integer> EXPORTED_CATALOGS = new HashSet<Integer>(Arrays.asList(Catalogs.ID_APPLICATION_CATALOG,
			Catalogs.ID_COC_CATALOG, Catalogs.ID_HOST_CATALOG, Catalogs.ID_HOSTGROUP_CATALOG, Catalogs.ID_QOS_CATALOG,
			Catalogs.ID_SERVICE_CATALOG, Catalogs.ID_SERVICEGROUP_CATALOG, Catalogs.ID_TIME_CATALOG, Catalogs.ID_TOS_CATALOG,
			Catalogs.ID_VLAN_CATALOG, Catalogs.ID_ALERT_CATALOG, Catalogs.ID_ACTION_CATALOG, Catalogs.ID_DOS_CATALOG,
			Catalogs.ID_COC_GRP_CATALOG, Catalogs.ID_VLAN_GRP_CATALOG, Catalogs.ID_GRE_CATALOG, Catalogs.ID_GRE_GRP_CATALOG,
			Catalogs.ID_IFC_PORT_CATALOG, Catalogs.ID_IFC_GRP_CATALOG, Catalogs.ID_CHARGING_APPLICATION_CATALOG,
			Catalogs.ID_CHARGING_PLAN_CATALOG, Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG,
			Catalogs.ID_MONITORED_SERVICE_GROUP, Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG, Catalogs.ID_NETWORK_DOMAIN_CATALOG,
			Catalogs.ID_QOE_RULE_DEF_CATALOG));

	static {
		// Registration order is kept, so getCatalogIdOf returns the first catalog registered for
		// an entity name. Service plans are registered too, but getAllCatalogs replaces their
		// entries.
		register(Catalogs.ID_APPLICATION_CATALOG, "ApplicationEntity", "ApplicationEntity.findAll");
		register(Catalogs.ID_COC_CATALOG, "CocEntity", "CocEntity.findAll");
		register(Catalogs.ID_HOST_CATALOG, "HostEntity", "HostEntity.findAll");
		register(Catalogs.ID_HOSTGROUP_CATALOG, "HostGroupEntity", "HostGroupEntity.findAll");
		register(Catalogs.ID_QOS_CATALOG, "QosEntity", "QosEntity.findAll");
		register(Catalogs.ID_SERVICE_CATALOG, "ServiceEntity", "ServiceEntity.findAll");
		register(Catalogs.ID_SERVICEGROUP_CATALOG, "ServiceGroupEntity", "ServiceGroupEntity.findAll");
		register(Catalogs.ID_TIME_CATALOG, "TimeCatalogEntryEntity", "TimeCatalogEntryEntity.findAll");
		register(Catalogs.ID_TOS_CATALOG, "TosEntity", "TosEntity.findAll");
		register(Catalogs.ID_VLAN_CATALOG, "VlanEntity", "VlanEntity.findAll");
		register(Catalogs.ID_ALERT_CATALOG, "AlertEntity", "AlertEntity.findAll");
		register(Catalogs.ID_ACTION_CATALOG, "EventActionEntity", "EventActionEntity.findAll");
		register(Catalogs.ID_DOS_CATALOG, "DosEntity", "DosEntity.findAll");
		register(Catalogs.ID_SERVICE_PLAN_CATALOG, "ServicePlanEntity", "ServicePlanEntity.findAll");
		register(Catalogs.ID_COC_GRP_CATALOG, "CocGroupEntity", "CocGroupEntity.findAll");
		register(Catalogs.ID_VS_CATALOG, "VirtualServiceEntity", "VirtualServiceEntity.findAll");
		register(Catalogs.ID_VLAN_GRP_CATALOG, "VlanGroupEntity", "VlanGroupEntity.findAll");
		register(Catalogs.ID_GRE_CATALOG, "GreEntity", "GreEntity.findAll");
		register(Catalogs.ID_GRE_GRP_CATALOG, "GreGroupEntity", "GreGroupEntity.findAll");
		register(Catalogs.ID_IFC_PORT_CATALOG, "IfcPortEntity", "IfcPortEntity.findAll");
		register(Catalogs.ID_IFC_GRP_CATALOG, "IfcGroupEntity", "IfcGroupEntity.findAll");
		register(Catalogs.ID_CHARGING_APPLICATION_CATALOG, "ChargingApplicationEntity", "ChargingApplicationEntity.getAllCatalogs");
		register(Catalogs.ID_CHARGING_PLAN_CATALOG, "ChargingPlanEntity", "ChargingPlanEntity.getAllChargingPlan");
		register(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG, "AutonomousSystemEntity", "AutonomousSystemEntity.findAll");
		register(Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG, "HttpHeaderEnrichmentEntity", "HttpHeaderEnrichmentEntity.findAll");
		register(Catalogs.ID_SERVICE_PLAN_ADD_ON_CATALOG, "ServicePlanAddOnEntity", "ServicePlanAddOnEntity.findAll");
		register(Catalogs.ID_MONITORED_SERVICE_GROUP, "MonitoredServiceGroupEntity", "MonitoredServiceGroupEntity.findAll");
		register(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG, "UserSpecificServiceEntity", "UserSpecificServiceEntity.findAll");
		register(Catalogs.ID_CLIENT_DEVICE_CATALOG, "ClientDeviceEntity", "ClientDeviceEntity.findAll");
		register(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG, "ClientDeviceGroupEntity", "ClientDeviceGroupEntity.findAll");
		register(Catalogs.ID_NETWORK_DOMAIN_CATALOG, "NetworkDomainEntity", "NetworkDomainEntity.findAll");
		register(Catalogs.ID_QOE_RULE_DEF_CATALOG, "QoeRuleDefEntity", "QoeRuleDefEntity.findAll");
		register(Catalogs.ID_BGP_COMMUNITY_CATALOG, "BGPCommunityEntity", "BGPCommunityEntity.findAll");
	}

	private static void register(Integer catalogId, String entityName, String findAllQuery) {
		ENTITY_NAMES.put(catalogId, entityName);
		FIND_ALL_QUERIES.put(catalogId, findAllQuery);
	}

	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	public void incrementCatalogChangeCounter(Integer catalogId) {
		// The catalog is a managed entity, so the new counter is written at commit; a null counter
		// counts as 0 and becomes 1.
		CatalogEntity catalog = manager.find(CatalogEntity.class, catalogId);
		if (catalog == null) {
			String message = "Catalog " + catalogId + " does not exist, cannot increment its change counter";
			LogUtils.error(getClass(), message);
			throw new CatalogException(message);
		}
		Integer counter = catalog.getChangeId();
		catalog.setChangeId(counter == null ? 1 : counter + 1);
	}

	public Collection<CatalogEntity> getCatalogEntries() {
		return new ArrayList<CatalogEntity>(manager.createNamedQuery("CatalogEntity.findAll", CatalogEntity.class).getResultList());
	}

	public Collection<CatalogChangeLogEntity> getCatalogChangeLogEntries() {
		return new ArrayList<CatalogChangeLogEntity>(
				manager.createNamedQuery("CatalogChangeLogEntity.findAll", CatalogChangeLogEntity.class).getResultList());
	}

	/**
	 * The change log entries made after the given one, in change order.
	 */
	public Collection<CatalogChangeLogEntity> getCatalogChangeLogEntries(Integer requestId) {
		// A null request id reads as 0, so every entry is returned; for 5 the result starts at
		// change 6.
		return new ArrayList<CatalogChangeLogEntity>(manager.createNamedQuery("CatalogChangeLogEntity.findFromId", CatalogChangeLogEntity.class)
				.setParameter(1, requestId == null ? 0 : requestId).getResultList());
	}

	public Integer addCatalogChangeLogEntry(CatalogChangeLogEntity catalogChangeLogEntity) {
		// The id is generated by the database, so a caller-set one is not kept.
		catalogChangeLogEntity.setId(null);
		if (catalogChangeLogEntity.getTimemark() == null) {
			catalogChangeLogEntity.setTimemark(new Timestamp(System.currentTimeMillis()));
		}
		manager.persist(catalogChangeLogEntity);
		// The flush makes the database assign the IDENTITY id now, so it can be returned and put
		// into the device XML.
		manager.flush();
		return catalogChangeLogEntity.getId();
	}

	/**
	 * Records the change of one catalog entry in the change log: the device XML of the entry with
	 * the given change status, under the entry's id.
	 */
	public void addCatalogChange(CommonEntity commonEntity, Integer statusChange) {
		CatalogChangeLogEntity changeLog = new CatalogChangeLogEntity();
		changeLog.setChangeStatus(statusChange);
		// Null when the entity's class is not registered; the entry is then logged without a
		// catalog and no counter is raised.
		changeLog.setCatalogId(getCatalogIdOf(commonEntity));
		changeLog.setInstanceId(commonEntity.getId());
		// The log entry is saved first because its generated id is the change id inside the XML.
		// The text is set afterwards on the managed entity and is written at commit.
		Integer changeId = addCatalogChangeLogEntry(changeLog);

		commonEntity.setChangeStatus(statusChange);
		DeviceMessage message = new XMLMessageBuilder().buildXML(Collections.singletonList(commonEntity), changeId);
		changeLog.setText(XMLMappingManager.getInstance().toXML(message));
		if (changeLog.getCatalogId() != null) {
			incrementCatalogChangeCounter(changeLog.getCatalogId());
		}
	}

	private Integer getCatalogIdOf(CommonDTO dto) {
		// Matched by simple class name only, so a subclass of a registered entity finds no
		// catalog.
		String entityName = dto.getClass().getSimpleName();
		for (Map.Entry<Integer, String> entry : ENTITY_NAMES.entrySet()) {
			if (entry.getValue().equals(entityName)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Retrieves all catalogs from the device and adds each entry the database lacks. The result
	 * maps (device class, device id) of every imported entry to how it was matched.
	 */
	public Map<MultiKey, ImportedCatalogDTO> importCatalogs(DeviceTopologyDTO deviceTopologyDTO) throws CommunicationException, CatalogException {
		CatalogsDTO request = new CatalogsDTO();
		// The request lists every row of the CATALOG table with the retrieve status and carries no
		// change id.
		request.setChangeStatus(DTOConstants.CHANGE_STATUS_RETRIEVE);
		request.setCatalogs(getCatalogEntries());
		DeviceMessage response = sendToDevice(deviceTopologyDTO, Collections.singletonList(request), null);

		Map<MultiKey, ImportedCatalogDTO> catalogsMap = new HashMap<MultiKey, ImportedCatalogDTO>();
		for (DeviceOperation operation : response.getOperations()) {
			// Operations without catalog data, and catalogs without children, are skipped.
			if (!(operation.getData() instanceof CatalogsDTO) || ((CatalogsDTO) operation.getData()).getCatalogs() == null) {
				continue;
			}
			for (Object catalog : ((CatalogsDTO) operation.getData()).getCatalogs()) {
				if (catalog instanceof AbstractCatalogDTODecorator) {
					AbstractCatalogDTODecorator decorator = (AbstractCatalogDTODecorator) catalog;
					if (decorator.getChilds() != null) {
						getManager(decorator).importCatalogs(decorator, catalogsMap);
					}
				}
			}
		}
		return catalogsMap;
	}

	private CommonCatalogDTOManager getManager(AbstractCatalogDTODecorator decorator) {
		String className = decorator.getDTOManagerClassName();
		if (className == null) {
			throw new CatalogException("No catalog manager for catalog " + decorator.getName());
		}
		try {
			// Each decorator names its manager class, which is created fresh through its
			// no-argument constructor; a missing name or a failed construction becomes a
			// CatalogException.
			return (CommonCatalogDTOManager) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new CatalogException("Cannot create catalog manager " + className, e);
		}
	}

	/**
	 * Sends the operations to the device as one message and returns the device's answer. The
	 * device's password goes into the message's check element.
	 */
	private DeviceMessage sendToDevice(DeviceTopologyDTO device, Collection<?> operations, Integer changeId) throws CommunicationException {
		XMLMessageBuilder xmlBuilder = new XMLMessageBuilder();
		DeviceMessage message = changeId == null ? xmlBuilder.buildXML(operations, null) : xmlBuilder.buildXML(operations, changeId);
		String xml = XMLMappingManager.getInstance().toXML(message);
		// The password passes through OldEncryptionUtils.downgrade and fills only the first empty
		// check element; without a password or that element the XML is sent unchanged.
		String password = device.getPassword() == null ? null : OldEncryptionUtils.downgrade(device.getPassword());
		if (password != null && xml.contains("<check/>")) {
			xml = xml.replaceFirst("<check/>", "<check>" + password + "</check>");
		}
		String url = XmlToDeviceUtils.getInstance().getFullUrlStr(device.getNetAddress());
		Object response = DeviceAwareHTTPSender.getInstance().sendPost(xml, url, device.getId());
		// Any answer other than a DeviceMessage, or one with a non-empty error message, becomes a
		// CommunicationException.
		if (!(response instanceof DeviceMessage)) {
			throw new CommunicationException("Device " + device.getNetAddress() + " gave no catalog answer");
		}
		DeviceMessage answer = (DeviceMessage) response;
		if (answer.getErrorMessage() != null && !answer.getErrorMessage().isEmpty()) {
			throw new CommunicationException("Device " + device.getNetAddress() + " rejected the catalogs: " + answer.getErrorMessage());
		}
		return answer;
	}

	/**
	 * Accepts a CatalogsDTO (or a single catalog entry) whose change status is one of the known
	 * ones; a change that writes needs a server license that has not expired.
	 */
	public void checkStatus(Object catalogsDTO) throws CatalogException {
		Integer status;
		if (catalogsDTO instanceof CatalogsDTO) {
			status = ((CatalogsDTO) catalogsDTO).getChangeStatus();
		} else if (catalogsDTO instanceof CommonDTO) {
			status = ((CommonDTO) catalogsDTO).getChangeStatus();
		} else {
			throw new CatalogException("Not a catalog: " + catalogsDTO);
		}
		// Writing changes need a valid server license. Untouched and retrieve pass without one;
		// any other status, null included, is rejected with the database error code.
		if (DTOConstants.CHANGE_STATUS_NEW.equals(status) || DTOConstants.CHANGE_STATUS_UPDATED.equals(status)
				|| DTOConstants.CHANGE_STATUS_DELETED.equals(status)) {
			CatalogUtils.getInstance().checkServerLicense();
		} else if (!DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(status) && !DTOConstants.CHANGE_STATUS_RETRIEVE.equals(status)) {
			CatalogException e = new CatalogException("Unknown catalog change status " + status);
			e.setErrorCode(NMSReturnCodeEnum.ERR_DATABASE_EXCEPTION);
			throw e;
		}
	}

	/**
	 * Fills in the id of every identifier from the entry of its catalog that has its name; the id
	 * stays null when there is none. Null slots are passed back as they are.
	 */
	public CatalogIdentifier[] resolveCatalogNames(CatalogIdentifier[] supplements) throws CatalogException {
		if (supplements == null) {
			return null;
		}
		for (CatalogIdentifier identifier : supplements) {
			if (identifier == null) {
				continue;
			}
			String entityName = ENTITY_NAMES.get(identifier.getCatalogType());
			if (entityName == null) {
				// The array is updated in place, so the identifiers before an unknown type already
				// have their ids when this throws.
				throw new CatalogException("Unknown catalog type " + identifier.getCatalogType());
			}
			// An entity with an "admin" attribute keeps deleted entries as rows, so those flagged
			// deleted are left out; a null admin counts as live.
			boolean softDeleted = manager.getMetamodel().getEntities().stream().anyMatch(type -> type.getName().equals(entityName)
					&& type.getAttributes().stream().anyMatch(attribute -> attribute.getName().equals("admin")));
			// Only a registered entity name goes into the query text; the name looked up is a
			// bound parameter.
			Query query = manager.createQuery("SELECT c.id FROM " + entityName + " c WHERE c.name = :name"
					+ (softDeleted ? " AND (c.admin IS NULL OR c.admin <> :deleted)" : "")).setParameter("name", identifier.getName());
			List<?> ids = (softDeleted ? query.setParameter("deleted", DTOConstants.ADMIN_DELETED) : query).getResultList();
			// With several live entries of one name the first id returned wins, and the query has
			// no ordering.
			identifier.setId(ids.isEmpty() ? null : (Integer) ids.get(0));
		}
		return supplements;
	}

	/**
	 * A device changed a catalog by itself: its change counter is raised so that clients reload it.
	 * A change the device rejected is logged.
	 */
	public void handleEvent(EntityEventDTO entityEventDTO) throws CatalogException {
		Integer eventType = entityEventDTO.getEventType();
		if (EntityEventDTO.CATALOG_CONFIGURATION_CHANGE.equals(eventType)) {
			Object catalogId = entityEventDTO.getVarFromMap(EntityEventDTO.PARAM_CATALOG_ID);
			// A catalog id that is missing or not an Integer is ignored.
			if (catalogId instanceof Integer) {
				incrementCatalogChangeCounter((Integer) catalogId);
			}
		} else if (eventType != null && eventType == EntityEventDTO.DEVICE_CATALOG_CHANGE_REJECT_EVENT) {
			LogUtils.error(getClass(), "Device " + entityEventDTO.getDeviceId() + " rejected catalog change "
					+ entityEventDTO.getVarFromMap(EntityEventDTO.PARAM_DEVICE_CATALOG_CHANGE_LOG_COUNTER) + ": "
					+ entityEventDTO.getVarFromMap(EntityEventDTO.PARAM_DB_REJECTED_CATALOG_CHANGE_MSG));
		}
	}

	/**
	 * The device reports the last catalog change it applied; the changes it lacks up to the given
	 * one are sent to it again, in change order.
	 */
	public void handleCounters(DeviceDataUpdatesDTO deviceDataUpdatesDTO, Integer counterId) {
		Integer deviceId = (Integer) deviceDataUpdatesDTO.getVarFromMap(DeviceDataUpdatesDTO.DEVICE_ID);
		Integer deviceCounter = (Integer) deviceDataUpdatesDTO.getVarFromMap(DeviceDataUpdatesDTO.CATALOG_LAST_CHANGE_REQUEST);
		// Nothing is resent when a value is missing or the device is at or past the given change.
		// Example: device at 10 and counterId 13 resends the logged changes 11 to 13.
		if (deviceId == null || deviceCounter == null || counterId == null || deviceCounter >= counterId) {
			return;
		}
		String url;
		try {
			// Without an address nothing is sent; the failure is logged, not thrown.
			url = CatalogUtils.getInstance().getDeviceUrl(deviceId);
		} catch (Exception e) {
			LogUtils.error(getClass(), "No address for device " + deviceId + ", catalog changes not resent", e);
			return;
		}
		for (CatalogChangeLogEntity changeLog : getCatalogChangeLogEntries(deviceCounter)) {
			if (changeLog.getId() > counterId) {
				break;
			}
			// Log entries whose XML is not set have nothing to send.
			if (changeLog.getText() == null) {
				continue;
			}
			try {
				DeviceAwareHTTPSender.getInstance().sendPost(changeLog.getText(), url, deviceId);
			} catch (CommunicationException e) {
				LogUtils.error(getClass(), "Catalog change " + changeLog.getId() + " not resent to device " + deviceId, e);
				return;
			}
		}
	}

	/**
	 * Sends every entry of every catalog that the message builder has a device operation for to the
	 * device, as one change log entry.
	 */
	public void exportCatalogs(DeviceTopologyDTO deviceTopologyDTO) throws CatalogException {
		XMLMessageBuilder builder = new XMLMessageBuilder();
		List<CommonDTO> entries = new ArrayList<CommonDTO>();
		for (Map.Entry<Integer, Collection> catalog : getAllCatalogs().entrySet()) {
			if (!EXPORTED_CATALOGS.contains(catalog.getKey())) {
				continue; // no device operation; the alert counters (key 999, for the client) are no catalog entries
			}
			for (Object entry : catalog.getValue()) {
				CommonDTO dto = (CommonDTO) entry;
				// Every entry is sent as new; this sets the change status on the entry objects
				// read from the catalogs.
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				entries.add(dto);
			}
		}
		CatalogChangeLogEntity changeLog = new CatalogChangeLogEntity();
		changeLog.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		// The log entry is saved first for its id, which becomes the change id of the message. Its
		// text is built from the same entries and change id that are sent.
		Integer changeId = addCatalogChangeLogEntry(changeLog);
		try {
			DeviceMessage message = builder.buildXML(entries, changeId);
			changeLog.setText(XMLMappingManager.getInstance().toXML(message));
			sendToDevice(deviceTopologyDTO, entries, changeId);
		} catch (CommunicationException e) {
			throw new CatalogException("Cannot export the catalogs to device " + deviceTopologyDTO.getNetAddress(), e);
		}
	}

	public Integer getLastCatalogChangeLogId() throws CatalogException {
		Integer last = (Integer) manager.createNamedQuery("CatalogChangeLogEntity.getLastId").getSingleResult();
		// An empty change log gives 0, for which getCatalogChangeLogEntries returns every entry.
		return last == null ? 0 : last;
	}

	public CatalogChangeLogEntity findChangeLogByChangeId(Integer changeLogId) {
		return manager.find(CatalogChangeLogEntity.class, changeLogId);
	}

	public void updateChangeLog(CatalogChangeLogEntity catalogChangeLogEntity) {
		// Only an existing entry is merged, so this never creates one.
		if (manager.find(CatalogChangeLogEntity.class, catalogChangeLogEntity.getId()) == null) {
			throw new CatalogException("Catalog change " + catalogChangeLogEntity.getId() + " does not exist");
		}
		manager.merge(catalogChangeLogEntity);
	}

	/**
	 * Writes each given catalog to a CSV file named after its table, in the CSV directory: a
	 * header line, then one line per entry.
	 */
	public void exportToCsv(List<Integer> protoGroupId) {
		File directory = new File(System.getProperty(CSV_DIRECTORY_PROPERTY, System.getProperty("java.io.tmpdir")));
		for (Integer catalogId : protoGroupId) {
			// An unknown catalog id throws here, before its file is opened; the catalogs listed
			// earlier are already written.
			Collection<?> entries = findAllEntries(catalogId);
			CatalogEntity catalog = manager.find(CatalogEntity.class, catalogId);
			// Named after the catalog's table in lower case, else catalog_<id>: catalog 7 without
			// a table name goes to catalog_7.csv. An existing file is overwritten.
			String fileName = (catalog != null && catalog.getTableName() != null ? catalog.getTableName() : "catalog_" + catalogId).toLowerCase() + ".csv";
			File file = new File(directory, fileName);
			try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
				boolean headerWritten = false;
				for (Object entry : entries) {
					CommonDTO dto = (CommonDTO) entry;
					// The header comes from the first entry that has headers; an empty catalog
					// leaves an empty file.
					if (!headerWritten && dto.csvHeadersAsList() != null) {
						out.println(String.join(",", dto.csvHeadersAsList()));
						headerWritten = true;
					}
					List<String> lines = dto.toCsvString();
					if (lines != null) {
						lines.forEach(out::println);
					}
				}
			} catch (IOException e) {
				throw new CatalogException("Cannot write CSV file " + file, e);
			}
			LogUtils.info(getClass(), "Catalog " + catalogId + " exported to " + file);
		}
	}

	/**
	 * All live entries of all catalogs, by catalog id.
	 */
	public HashMap<Integer, Collection> getAllCatalogs() {
		HashMap<Integer, Collection> result = new HashMap<Integer, Collection>();
		for (Integer catalogId : ENTITY_NAMES.keySet()) {
			// Service plans are read here too and then replaced below.
			result.put(catalogId, findAllEntries(catalogId));
		}
		// service plans are read with their pipe and VC rules, which only the service plan bean fills in
		result.put(Catalogs.ID_SERVICE_PLAN_CATALOG, new ArrayList<Object>(new ServicePlanHelper().getServicePlanEntries()));
		// the alert counters, under the key the client reads them from
		result.put(999, new ArrayList<Object>(manager.createNamedQuery("AlertCounterEntity.findAll").getResultList()));
		return result;
	}

	private Collection<?> findAllEntries(Integer catalogId) {
		String entityName = ENTITY_NAMES.get(catalogId);
		if (entityName == null) {
			throw new CatalogException("Unknown catalog " + catalogId);
		}
		Query query = manager.createNamedQuery(FIND_ALL_QUERIES.get(catalogId));
		// the charging catalogs' queries take the administrative state they leave out: the deleted one
		if (!query.getParameters().isEmpty()) {
			query.setParameter(1, DTOConstants.ADMIN_DELETED);
		}
		return new ArrayList<Object>(query.getResultList());
	}
}
