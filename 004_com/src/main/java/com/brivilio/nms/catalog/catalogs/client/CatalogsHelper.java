/*
 * Client facade over the remote CatalogController for catalog entries, change-log entries, import,
 * export, counters and name resolution. Most public methods look up the controller through
 * ServiceLocator, delegate, and wrap failures in an unchecked CatalogException. Some use a null
 * message and others use the extracted error text. A few methods compose several steps: the
 * collection change-log method creates, reads and then updates one log entry. deviceDeleted and
 * checkProblemsInCatalogs fan out to other catalog helpers instead of the controller.
 */
package com.brivilio.nms.catalog.catalogs.client;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogChangeLogEntity;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogController;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.client.ClientDeviceHelper;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.client.MonitoredServiceGroupHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.userspecificservice.client.UserSpecificServiceHelper;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.communication.XMLMessageBuilder;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Encapsulates calls to catalog controller bean
 */
public class CatalogsHelper {

	/**
	 * Gets all entries from the Catalog table
	 *
	 * @return Collection<CatalogEntity>
	 * @throws CatalogException
	 */
	public Collection<CatalogEntity> getCatalogEntries() throws CatalogException {
		Collection<CatalogEntity> result = null;
		try {
			CatalogController controller = getController();
			result = controller.getCatalogEntries();
		} catch (Exception e) {
			// Wrapped with a null message, so the details exist only in the cause; the methods
			// further down that use extractErrorMessageFromException also set a description.
			throw new CatalogException(null, e);
		}
		return result;
	}

	/**
	 * Gets all entries from the Catalog_Change_Log table
	 *
	 * @return Collection<CatalogChangeLogEntity>
	 * @throws CatalogException
	 */
	public Collection<CatalogChangeLogEntity> getCatalogChangeLogEntries() throws CatalogException {
		Collection<CatalogChangeLogEntity> result = null;
		try {
			CatalogController controller = getController();
			result = controller.getCatalogChangeLogEntries();
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}
		return result;
	}

	/**
	 * Adds a new entry into the Catalog_Change_Log table
	 *
	 * @param dto
	 *            the dto
	 * @return the integer
	 * @throws CatalogException
	 *             the catalog exception
	 */
	public Integer addCatalogChangeLogEntry(CatalogChangeLogEntity dto) throws CatalogException {
		Integer result = null;
		try {
			CatalogController controller = getController();
			// The Integer returned by the controller is what the collection variant of
			// addToCatalogChangeLog treats as the change id.
			result = controller.addCatalogChangeLogEntry(dto);
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}
		return result;
	}

	/**
	 * Add to catalog change log.
	 *
	 * @param catalodId
	 *            the catalod id
	 * @param instanceId
	 *            the instance id
	 * @param xml
	 *            the xml
	 * @return the integer
	 * @throws CatalogException
	 *             the catalog exception
	 */
	public Integer addToCatalogChangeLog(Integer catalodId, Integer instanceId, String xml) throws CatalogException {
		// Builds an UPDATED entry stamped with the current time. The catalog id, instance id and
		// text may all be null, as the collection variant passes nulls for the last two.
		CatalogChangeLogEntity changeLogDTO = new CatalogChangeLogEntity();

		changeLogDTO.setCatalogId(catalodId);
		changeLogDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		changeLogDTO.setInstanceId(instanceId);
		changeLogDTO.setText(xml);
		changeLogDTO.setTimemark(new Timestamp(System.currentTimeMillis()));
		return addCatalogChangeLogEntry(changeLogDTO);
	}

	public <T extends CommonDTO> void addToCatalogChangeLog(Collection<T> dtos) {
		// The entry is created first because its change id has to be set on the message before the
		// message is turned into XML. The stored entry is then read back, given the XML text and
		// updated. If a later step fails, the created entry stays stored with no text.
		Integer changeId = addToCatalogChangeLog(DTOConstants.CATALOG_EVENT_ACTION_ID, null, null);
		CatalogChangeLogEntity changeLog = findChangeLogByChangeId(changeId);
		XMLMessageBuilder xmlBuilder = new XMLMessageBuilder();
		DeviceMessage message = xmlBuilder.buildXML(dtos, null);
		message.setChangeId(changeId);
		String xml = XMLMappingManager.getInstance().toXML(message);
		changeLog.setText(xml);
		updateChangeLog(changeLog);
	}

	/**
	 * Adds a catalog change.
	 *
	 * @param catalog
	 *            the catalog
	 * @param catalogType
	 *            the catalog type
	 * @throws CatalogException
	 *             the catalog exception
	 */
	public void addCatalogChange(CommonEntity catalog, Integer catalogType) {
		try {
			getController().addCatalogChange(catalog, catalogType);
		} catch (Exception e) {
			// Uses the single-argument constructor, unlike the null-message wrapping elsewhere in
			// this class.
			throw new CatalogException(e);
		}
	}

	public void handleEvent(EntityEventDTO dto) throws CatalogException {
		try {
			CatalogController controller = getController();
			controller.handleEvent(dto);
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}
	}

	/**
	 * Export catalogs.
	 *
	 * @param dto
	 * 			  The device topology dto.
	 */

	private void exportCatalogs(DeviceTopologyDTO dto) throws CatalogException {

		// Private overload, reached only from exportCatalogs(Integer) after a topology record has
		// been found.
		try {
			CatalogController controller = getController();
			controller.exportCatalogs(dto);
		} 
		catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	/**
	 * Imports catalogs for the given device.
	 *
	 * @param dto
	 *            the dto
	 * @return the imported catalogs
	 * @throws CatalogException
	 *             the catalog exception
	 */
	public Map<MultiKey, ImportedCatalogDTO> importCatalogs(DeviceTopologyDTO dto) throws CatalogException {

		Map<MultiKey, ImportedCatalogDTO> idsMap = null;
		try {
			CatalogController controller = getController();
			// The map from the controller is returned as is. The class does not build its MultiKey
			// keys.
			idsMap = controller.importCatalogs(dto);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;

		}
		return idsMap;
	}

	/**
	 * Writes the counters received from the devices into the database
	 *
	 * @param deviceDataUpdatesDTO
	 *            the device data updates dto
	 * @param lastCatalogChangeLogId
	 * @throws CatalogException
	 *             the catalog exception
	 */
	public void handleCounters(DeviceDataUpdatesDTO deviceDataUpdatesDTO, Integer lastCatalogChangeLogId)
			throws CatalogException {
		try {
			CatalogController controller = getController();
			// The last change-log id is passed through unchanged; getLastCatalogChangeLogId reads
			// that value from the controller.
			controller.handleCounters(deviceDataUpdatesDTO, lastCatalogChangeLogId);
		} catch (Exception e) {
			throw new CatalogException(null, e);
		}
	}

	public Integer getLastCatalogChangeLogId() {
		try {
			CatalogController controller = getController();
			return controller.getLastCatalogChangeLogId();
		} catch (Exception e) {
			// Only the message text of the failure is carried over, and no cause is attached.
			throw new CatalogException(e.getMessage());
		}
	}

	/**
	 * Export catalogs.
	 *
	 * @param deviceId
	 *            the device id
	 * @throws CatalogException
	 *             the catalog exception
	 */
	public void exportCatalogs(Integer deviceId)  {

		try {
			// A topology lookup failure is logged and swallowed, so an unknown device id ends with
			// no export and no exception. Any other failure, including a CatalogException from the
			// private export, is wrapped again with a null message.
			TopologyHelper topHelp = new TopologyHelper();
			DeviceTopologyDTO topDTO = null;
			try {
				topDTO = topHelp.getTopologyDevice(deviceId);
			} catch (TopologyException e) {
				LogUtils.error(getClass(), "could not find topologyDTO for deviceId " + deviceId);
			}
			if(topDTO != null) {
				exportCatalogs(topDTO);
			}

		} catch (Exception e) {
			throw new CatalogException(null, e);
		}
	}

	public void deviceDeleted(Integer deviceId) throws CatalogException {
		// Runs in a fixed order: hosts are removed from services, private hosts are deleted, then
		// private COCs, then IFC ports. An exception from one helper skips the steps after it.
		HostCatalogHelper hostCatalogHelper = new HostCatalogHelper();
		hostCatalogHelper.removePrivateBulkHostFromServices(deviceId);
		hostCatalogHelper.deletePrivateHosts(deviceId);

		CocCatalogHelper cocCatalogHelper = new CocCatalogHelper();
		cocCatalogHelper.deletePrivateCocs(deviceId);

		IfcCatalogHelper ifcCatalogHelper = new IfcCatalogHelper();
		ifcCatalogHelper.deleteIfcPorts(deviceId);
	}

	/**
	 * Resolve catalog names. This function is used to get the catalog name by its
	 * id
	 *
	 * @param Identifiers
	 *            the catalog identifiers
	 * @return the catalog identifier[]
	 * @throws CatalogException
	 *             the catalog exception
	 */
	public CatalogIdentifier[] resolveCatalogNames(CatalogIdentifier[] Identifiers) throws CatalogException {
		try {
			CatalogController controller = getController();
			// The identifier array goes to the controller and its returned array is passed back
			// unchanged.
			return controller.resolveCatalogNames(Identifiers);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}

	}

	public CatalogChangeLogEntity findChangeLogByChangeId(Integer changeId) throws CatalogException {
		try {
			CatalogController controller = getController();
			return controller.findChangeLogByChangeId(changeId);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public void updateChangeLog(CatalogChangeLogEntity dto) throws CatalogException {
		try {
			CatalogController controller = getController();
			controller.updateChangeLog(dto);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public void incrementCatalogChangeCounter(Integer catalogType) {
		try {
			CatalogController controller = getController();
			// Passes the catalog type through; the counter is kept on the controller side.
			controller.incrementCatalogChangeCounter(catalogType);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public Collection<ProblemsDTO> checkProblemsInCatalogs(Collection<ServiceEntity> allServiceDtos,
			Collection<ServiceGroupEntity> allServiceGroupDtos, Collection<ApplicationEntity> allApplicationsDtos,
			Collection<UserSpecificServiceEntity> allUserSpecificServiceDtos,
			Collection<ClientDeviceEntity> allClientDevices,
			Collection<MonitoredServiceGroupEntity> allMonitoredSrvGroupEntities, Integer deviceId) {
		// Problems from each helper are appended in a fixed order. The initial tempProblems list
		// is replaced by each helper's result, and clear() empties that returned collection only
		// after addAll has copied it, so the accumulated list is not affected.
		Collection<ProblemsDTO> problems = new ArrayList<ProblemsDTO>();
		Collection<ProblemsDTO> tempProblems = new ArrayList<ProblemsDTO>();

		ServiceCatalogHelper serviceHelper = new ServiceCatalogHelper();
		tempProblems = serviceHelper.checkProblemsInServices(allServiceDtos, deviceId);
		problems.addAll(tempProblems);
		tempProblems.clear();

		tempProblems = serviceHelper.checkProblemsInServiceGroups(allServiceGroupDtos, deviceId);
		problems.addAll(tempProblems);
		tempProblems.clear();

		ApplicationCatalogHelper appHelper = new ApplicationCatalogHelper();
		tempProblems = appHelper.checkProblemsInApplications(allApplicationsDtos, deviceId);
		problems.addAll(tempProblems);
		tempProblems.clear();

		// Check problems in UserSpecific Services
		UserSpecificServiceHelper ussHelper = new UserSpecificServiceHelper();
		tempProblems = ussHelper.checkProblemsInUserSpecServices(allUserSpecificServiceDtos, deviceId);
		problems.addAll(tempProblems);
		tempProblems.clear();

		// Check problems in Client Devices
		ClientDeviceHelper devHelper = new ClientDeviceHelper();
		tempProblems = devHelper.checkProblemsInClientDevices(allClientDevices, deviceId);
		problems.addAll(tempProblems);
		tempProblems.clear();

		// problems in Monitored Service Group
		MonitoredServiceGroupHelper monitoredSrvGroupHelper = new MonitoredServiceGroupHelper();
		tempProblems = monitoredSrvGroupHelper.checkProblemsInServiceGroups(allMonitoredSrvGroupEntities, deviceId);
		problems.addAll(tempProblems);
		tempProblems.clear();

		// check for bad services if application is not valid
		if (deviceId == null) {
			tempProblems = appHelper.checkServicesBasedOnApplicationsProblems(allApplicationsDtos, allServiceDtos);
			problems.addAll(tempProblems);
		}

		return problems;
	}

	public Collection<ProblemsDTO> checkProblemsInCatalogs(Collection<ServiceEntity> allServiceDtos,
			Collection<ServiceGroupEntity> allServiceGroupDtos, Collection<ApplicationEntity> allApplicationsDtos,
			Collection<UserSpecificServiceEntity> allUserSpecificServiceDtos,
			Collection<ClientDeviceEntity> allClientDevices,
			Collection<MonitoredServiceGroupEntity> allMonitoredSrvGroupEntities) {
		// Passing null as deviceId turns on the application-based service check in the full
		// overload.
		return checkProblemsInCatalogs(allServiceDtos, allServiceGroupDtos, allApplicationsDtos,
				allUserSpecificServiceDtos, allClientDevices, allMonitoredSrvGroupEntities, null);
	}

	/**
	 * Every public method calls this, so each operation does its own remote lookup.
	 */
	private CatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance()
				.getRemoteEJB3(CatalogController.class);
	}

	public HashMap<Integer, Collection> getAllCatalogs(){

		try{
			CatalogController controller = getController();
			// The map comes back from the controller as is, with raw Collection values.
			return controller.getAllCatalogs();
		}catch (Exception e){
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			CatalogException ce = new CatalogException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
	}

	public void exportToCsv(List<Integer> catIds){
		try {
			CatalogController controller = getController();
			// Only a lookup failure is caught here. It is printed and not rethrown, so the caller
			// returns normally. Exceptions thrown by exportToCsv itself propagate unwrapped.
			controller.exportToCsv(catIds);
		} catch (ServiceLocatorException e) {
			e.printStackTrace();
		}
	}
}
