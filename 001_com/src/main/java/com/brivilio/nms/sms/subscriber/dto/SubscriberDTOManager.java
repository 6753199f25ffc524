/*
 * Manages subscriber data on SMF/SMP devices from the management side. Deleting service plans
 * builds UPDATE statements that move subscribers off the deleted host groups.
 * deleteServicePlanByHostGroup pushes them in parallel to every device of each SMP redundant unit
 * through distributeToSmf, then repoints the configured default plan when needed. Adding and
 * removing IPAS subscribers goes through the SMP SOAP admin service instead: names are checked
 * against lookup maps built from service plans and routing maps, and SmpDispatcher resolves the
 * target SMP addresses. Whether subscribers are sent one by one or as one batch depends on the SMP
 * working environment.
 */
package com.brivilio.nms.sms.subscriber.dto;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.utils.SmfDistributer;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.exception.SubscriberException;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpDispatcher;
import com.brivilio.nms.sms.subscriber.smfclient.handler.common.SimpleSubscriberHandler;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.smf.ws.SMFAdmin;
import com.brivilio.smf.ws.SMFAdminPortType;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberService;
import com.brivilio.smf.ws.dataobject.SubscriberService;

import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Holds no state besides constants, so each call builds its own helpers and lookup maps.
 */
public class SubscriberDTOManager {

	/**
	 * Value written into the source_type column for subscribers moved by
	 * deleteServicePlanByHostGroup.
	 */
	public final Integer SOURCE_TYPE_AS = 0;

	public static final Integer ADMIN_UNKNOWN = 0;

	public static final Integer ADMIN_ON = 1;

	public static final Integer ADMIN_OFF = 2;

	/**
	 * Same value as the literal 3 in the admin test of the service plan deletion SQL.
	 */
	public static final Integer ADMIN_DELETED = 3;

	public static final int HOST_GROUP_SOURCE_SMP = 1;

	public static final int HOST_GROUP_SOURCE_NX = 2;

	public SubscriberDTOManager() {
	}

	public void addSubscriberIdByUpdatingExistingRecord(SubscriberIdDTO subscriberId, SubscriberIdDTO toBeDeleted, SubscriberDTO parentSubscriber, int hostGroupSource) throws ServiceLocatorException, FinderException, RemoveException, CreateException {
	}

	/**
	 * Updates an Existing SubscriberId entry.
	 * 
	 * @param subscriberId
	 * @param parentSubscriber
	 * @param hostGroupSource
	 * @throws javax.ejb.CreateException
	 * @throws javax.ejb.RemoveException
	 * @throws javax.ejb.FinderException
	 * @throws com.brivilio.nms.common.util.ServiceLocatorException
	 */
	public void updateExistingSubscriberId(SubscriberIdDTO subscriberId, SubscriberDTO parentSubscriber, int hostGroupSource) throws FinderException, ServiceLocatorException, CreateException, RemoveException {
	}

	public void addSubscriberIdFromSmf(Integer smf_id, String externalId, Integer idType, Integer allotId, Integer hostGroupId, Integer changeStatus) throws ServiceLocatorException, RemoveException, CreateException, FinderException {

	}

	/**
	 * Distributes the given sql to all devices of the redundant unit of the given SMF.
	 * 
	 * @param smf_id
	 * @param sql
	 */
	private void distributeToSmf(Integer smf_id, String sql) {

		// Looks up the redundant unit that owns the SMF; every device listed in that unit receives
		// the same SQL.
		RedundantHelper helper = new RedundantHelper();
		RedundantUnitDTO unit = helper.getRedundantUnitBySmfId(smf_id);

		ArrayList<Runnable> distributers = new ArrayList<Runnable>();

		Collection<RedundantToDeviceDTO> r2d = unit.getUnitToDevices();
		for (RedundantToDeviceDTO deviceDTO : r2d) {
			// One SmfDistributer per device, so the devices are updated as separate tasks.
			SmfDistributer distributer = new SmfDistributer(sql, deviceDTO.getDeviceId());
			distributers.add(distributer);
		}

		// Distributes
		if (distributers.size() > 0) {
			// Runs all distributers on the shared collectors pool; execute returns the throwables
			// raised by the individual tasks.
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
			List<Throwable> throwableList = null;
			try {
				throwableList = pool.execute(distributers);
			} catch (InterruptedException e1) {
				// Interruption while waiting is reported as a SubscriberException, the same as a
				// task failure.
				throw new SubscriberException("Unable to execute smf distributers ");
			}

			// A single failing device fails the whole call, so the caller's loop over units stops
			// here.
			if ((throwableList != null) && (throwableList.size() > 0)) {
				throw new SubscriberException("Unable to execute smf distributers ");
			}
		}
	}

	/**
	 * <p>
	 * Description: - returns the plan of the default SMP host group parameter, falling back to the default service plan parameter
	 * 
	 */
	private Integer getDefaultPlanId() {
		Integer result = null;
		ParameterHelper helper = ParameterHelper.getInstance();
		try {
			// First choice is the plan attached to the host group named in the SMF
			// Default_group_id parameter.
			ParameterDTO paramDto = helper.getParameter("SMF", "Default_group_id");
			Integer defaultSMPHostGroupID = paramDto.getIntVal();
			ServicePlanEntity plan = new ServicePlanHelper().getServicePlanByHostGroup(defaultSMPHostGroupID);
			result = plan.getId();
		} catch (Exception e) {
			// Any failure on the first path, such as a missing parameter or no plan for that host
			// group, falls back to SUBSCRIBER_MAPPING default_service_plan_id. An exception raised
			// here propagates.
			ParameterDTO paramDto = helper.getParameter("SUBSCRIBER_MAPPING", "default_service_plan_id");
			result = paramDto.getIntVal();
		}
		return result;
	}

	public void deleteServicePlan(Integer deletedServicePlan, Integer newServicePlan) throws FinderException, ServiceLocatorException {

	}

	/**
	 * Moves subscribers off the deleted host groups onto the new plan's host group on every SMP
	 * unit (the "Default Service Plan" host group, when there is one, if the new plan is among those
	 * deleted), then repoints the default plan when it was among those deleted.
	 */
	public void deleteServicePlanByHostGroup(Collection<Integer> deletedHostGroupsIds, Integer newServicePlan, SyncSmfParamsEntity smfParams) throws FinderException, ServiceLocatorException {

		ServicePlanHelper spHelper = new ServicePlanHelper();
		RedundantHelper redHelper = null;
		Collection<Integer> deletedSPIDs = new ArrayList<Integer>();
		// One UTC timestamp for the current time is stamped into last_host_change and last_change
		// of every statement, so the whole batch carries the same time.
		Timestamp ts = TimeUtil.getInstance().createUTCTimestampForUTCLong(System.currentTimeMillis());
		// use the default service plan in case we have no new service plan after deletion
		if (newServicePlan == null) {
			newServicePlan = getDefaultPlanId();
		}
		ServicePlanEntity newPlanDTO = null;
		Collection<RedundantUnitDTO> units = null;

		// With smfParams, the lookups come from its preloaded maps and unit list; without it, each
		// lookup goes to ServicePlanHelper or RedundantHelper. In both cases deletedSPIDs follows
		// the order of deletedHostGroupsIds.
		if (smfParams != null) {
			newPlanDTO = smfParams.getSpIdToSp().get(newServicePlan);
			units = smfParams.getUnits();
			for (Iterator<Integer> iter = deletedHostGroupsIds.iterator(); iter.hasNext();) {
				Integer hostGroupID = iter.next();
				Integer deletedSPID = smfParams.getHostGrIdToSpId().get(hostGroupID);
				deletedSPIDs.add(deletedSPID);
			}
		} else {
			newPlanDTO = spHelper.getServicePlanById(newServicePlan);
			redHelper = new RedundantHelper();
			units = redHelper.getAllRedundantUnits();
			for (Iterator<Integer> iter = deletedHostGroupsIds.iterator(); iter.hasNext();) {
				Integer hostGroupID = iter.next();
				ServicePlanEntity deletedSpDto = spHelper.getServicePlanByHostGroup(hostGroupID);
				deletedSPIDs.add(deletedSpDto.getId());
			}
		}

		// A new plan that is itself being deleted gives way to "Default Service Plan", when there
		// is one, so subscribers are not moved onto a deleted host group.
		if (deletedSPIDs.contains(newServicePlan)) {
			ServicePlanEntity defaultPlan = spHelper.getServicePlansByName("Default Service Plan");
			newPlanDTO = (defaultPlan != null ? defaultPlan : newPlanDTO);
		}
		// This host group becomes both the basic and the current host group of every moved
		// subscriber.
		Integer newPlanHostGroup = newPlanDTO.getHostGroupId();

		StringBuilder sqlStatement = new StringBuilder();
		// Builds one UPDATE per deleted host group in a single string. For example, deleting host
		// group 7 with a target plan on host group 4 sets both host group columns to 4,
		// source_type to SOURCE_TYPE_AS (0) and both change times to ts, for rows whose current or
		// basic host group is 7.
		for (Iterator<Integer> iter1 = deletedHostGroupsIds.iterator(); iter1.hasNext();) {
			Integer hostGroupID = iter1.next();
			sqlStatement.append(" UPDATE subscr set basic_host_gr_id = " + newPlanHostGroup + " ,current_host_gr_id = " + newPlanHostGroup + " ,source_type = " + SOURCE_TYPE_AS + " ,last_host_change ='" + ts + "' "
					+ ",last_change ='" + ts + "'  " + "WHERE (current_host_gr_id = " + hostGroupID + ") OR (basic_host_gr_id = " + hostGroupID + ") AND admin <> 3 ");
		}
		// now inject sql to SMF and only to SMP units:
		for (Iterator<RedundantUnitDTO> iter2 = units.iterator(); iter2.hasNext();) {
			RedundantUnitDTO unitDTO = iter2.next();
			// Only units whose type id equals RedundantUnitType.SMP get the SQL. A failed
			// distribution throws SubscriberException, and the units after it are never reached.
			if (unitDTO.getType().intValue() == RedundantUnitType.SMP.getId()) {
				distributeToSmf(unitDTO.getSmfId(), sqlStatement.toString());
			}
		}

		// When the plan chosen as target was itself deleted, the system default plan is moved to
		// Default Service Plan.
		for (Iterator<Integer> iter = deletedSPIDs.iterator(); iter.hasNext();) {
			Integer deletedSpId = iter.next();
			try {
				if (deletedSpId.equals(newServicePlan)) {
					// After this assignment newServicePlan holds the Default Service Plan id, so
					// later iterations compare against that id. If no such plan exists, getId
					// throws and the outer catch only logs it.
					newServicePlan = new ServicePlanHelper().getServicePlansByName("Default Service Plan").getId();
					try {
						// The configuration update is best effort: a failure is logged and the
						// method still returns normally.
						EnterpriseMobileTopicDTO mobileTopic = new EnterpriseMobileTopicDTO();
						mobileTopic.setDefaultServicePlan(newServicePlan);
						// set also a flag so the defaut plan/host group will be change at SMF
						mobileTopic.setDefaultServicePlanChanged(true);
						ConfigurationDTO confDTO = new ConfigurationDTO();
						confDTO.setEnterpriseMobileTopicDTO(mobileTopic);
						ConfigurationHelper confHelp = new ConfigurationHelper();
						confHelp.setConfiguration(null, confDTO);
					} catch (Exception ex) {
						LogUtils.error(getClass(), "could not change default plan/host group - CFG/SMP deafult plan/group id is not in sync with the system", ex);
					}
				}

			} catch (Exception e) {
				// The failure is logged without its exception, and the loop goes on with the next
				// deleted plan id.
				LogUtils.error(getClass(), "Cannot perform bulk update when trying to set a different service plan after old service plan was deleted");
			}

		}

	}

	/**
	 * add IPAS subscribers on SMP web service
	 * 
	 * @param ipasSubscriberDTOs
	 * 
	 */
	public void addIpasSubscribers(Collection<IpasSubscriberDTO> ipasSubscriberDTOs) {
		
				
		AdminHelper ah = new AdminHelper();
		LicenseAdapter la = ah.getNewLicense();
		// A license must exist before anything is sent; without one the whole call fails with
		// ConfigurationException.
		if (la == null) {
			String err = "Cannot proceed addSubscriber(), wide license not exists.";
			LogUtils.error(getClass(), err);
			throw new ConfigurationException(err);

		}		

		// The working environment decides batching: mobile sends each subscriber at once to its
		// own SMP addresses, fixed collects all of them into one request, and any other value
		// sends nothing.
		int smpWorkingEnv = SubscriberUtils.getSmpWorkingEnvironment();		
		// Both maps are built once per call and used here only to check names. The host group map
		// is keyed by service plan name, so a host group name must match a plan name.
		HashMap<String, Integer> hostGroupMap = createHostGroupNameToHostGroupIdMapping();
		HashMap<String, Integer> routingMapsMap = createRoutingMapNameToIdMapping();
		List<SubscriberService> subscriberServices = new ArrayList<SubscriberService>();
		
		Collection<String> ips = null;
		for (IpasSubscriberDTO ipasSubscriberDTO : ipasSubscriberDTOs) {
			// Invalid entries are logged and skipped rather than failing the whole collection.
			if (!NetAddr.isIpAddress(ipasSubscriberDTO.getIpAddress())) {
				LogUtils.error(getClass(), "Invalid IPAS subscriber IP: " + ipasSubscriberDTO.getIpAddress());
				continue;
			}			
			if (!hostGroupMap.containsKey(ipasSubscriberDTO.getHostGroupName())) {
				LogUtils.error(getClass(), "Invalid IPAS subscriber Host Group: " + ipasSubscriberDTO.getHostGroupName());
				continue;
			}
			if (!routingMapsMap.containsKey(ipasSubscriberDTO.getRoutingMapName())) {
				LogUtils.error(getClass(), "Invalid IPAS subscriber Routing Map: " + ipasSubscriberDTO.getRoutingMapName());				
				continue;
			}
			
			LogUtils.debug(getClass(), "Adding ipasSubscriber: " + ipasSubscriberDTO);

			SubscriberService subscriberService = prepareIpasSubscriberService(ipasSubscriberDTO);
			if (smpWorkingEnv == SubscriberUtils.SMP_WORKING_ENV_MOBILE.intValue()) {
				ips = extractSmfIps(ipasSubscriberDTO);
				ArrayOfSubscriberService arrayOfSubscriberService = new ArrayOfSubscriberService();
				arrayOfSubscriberService.getSubscriberService().add(subscriberService);
				
				// In mobile mode each subscriber goes as a one-element request to the addresses
				// resolved from its own external id and routing map.
				startSubscriberServices(arrayOfSubscriberService, ips);
			} else if (smpWorkingEnv == SubscriberUtils.SMP_WORKING_ENV_FIXED.intValue()) {				
				subscriberServices.add(subscriberService);				
				// In fixed mode the addresses come from the first valid subscriber only and are
				// reused for the whole batch.
				if (ips == null || ips.size() == 0) {
					ips = extractSmfIps(ipasSubscriberDTO);
				}				
			}
		}
		
		// nothing to send when no valid subscriber was collected
		if (smpWorkingEnv == SubscriberUtils.SMP_WORKING_ENV_FIXED.intValue() && !subscriberServices.isEmpty()) {
			ArrayOfSubscriberService arrayOfSubscriberService = new ArrayOfSubscriberService();
			arrayOfSubscriberService.getSubscriberService().addAll(subscriberServices);
			
			// Sent once with every collected subscriber; an exception for any address aborts the
			// call.
			startSubscriberServices(arrayOfSubscriberService, ips);
		}
		
		
	}
	
	private void startSubscriberServices(ArrayOfSubscriberService arrayOfSubscriberService, Collection<String> ips) {		
		for (String ip : ips) {
			// SSL is decided per address and selects both the WSDL URL and how SOAP validation is
			// disabled on the port.
			boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(ip);		
			try {	
				String wsdlUrl = SimpleSubscriberHandler.getWsdlUrl(ip, enforceSSL);				
				SMFAdmin adminClient = new SMFAdmin(new URL(wsdlUrl));
				SMFAdminPortType adminPort = adminClient.getSMFAdminHttpPort();
				SimpleSubscriberHandler.disableSOAPValidations(adminPort, enforceSSL);
	
				adminPort.startSubscriberService(arrayOfSubscriberService);
				LogUtils.debug(getClass(), "Subscriber Services sent successfully to SMP IP " + ip);
			} catch (Exception e) {
				String err = "Error in startSubscriberService() for ip address " + ip;
				LogUtils.error(getClass(), err, e);
				// The first failing address stops the loop, so later addresses never get the
				// request, unlike removeIpasSubscribers, which keeps going.
				throw new ConfigurationException(err);
			}
		}
	}
	
	private SubscriberService prepareIpasSubscriberService(IpasSubscriberDTO ipasSubscriberDTO) {
		//create service
		String namespace = "http://dataobject.ws.smf.brivilio.com";
		SubscriberService subscriberService = new SubscriberService();
		// Each string field is wrapped in a JAXBElement whose QName pairs the namespace with the
		// web service element name; the routing map name is sent as the domain.
		JAXBElement<String> domain = new JAXBElement<String>(new QName(namespace, "domain"), String.class, ipasSubscriberDTO.getRoutingMapName());
		JAXBElement<String> extId = new JAXBElement<String>(new QName(namespace, "external_id"), String.class, ipasSubscriberDTO.getExternalID());
		JAXBElement<String> hostGroup = new JAXBElement<String>(new QName(namespace, "host_group_name"), String.class, ipasSubscriberDTO.getHostGroupName());
		JAXBElement<String> ipAddress = new JAXBElement<String>(new QName(namespace, "ip_address"), String.class, ipasSubscriberDTO.getIpAddress());
		subscriberService.setDomain(domain);
		subscriberService.setExternalId(extId);
		subscriberService.setHostGroupName(hostGroup);
		subscriberService.setIpAddress(ipAddress);
		// The billing cycle day is set directly, without a JAXBElement wrapper.
		subscriberService.setBillingCycleDay(ipasSubscriberDTO.getBillingCycleDay());
		
		return subscriberService;
	}

	/**
	 * remove IPAS subscribers on SMP web service
	 * 
	 * @param ipasSubscriberDTOs
	 * 
	 */
	public void removeIpasSubscribers(Collection<IpasSubscriberDTO> ipasSubscriberDTOs) {
		
		int smpWorkingEnv = SubscriberUtils.getSmpWorkingEnvironment();
		Collection<String> ips = null;
		for (IpasSubscriberDTO ipasSubscriberDTO : ipasSubscriberDTOs) {
			// In fixed mode the addresses resolved for the first subscriber are reused for all of
			// them; in every other mode they are resolved again for each subscriber.
			if (smpWorkingEnv == SubscriberUtils.SMP_WORKING_ENV_FIXED.intValue()) {
				if (ips == null || ips.size() == 0) {
					ips = extractSmfIps(ipasSubscriberDTO);
				}
			} else {
				ips = extractSmfIps(ipasSubscriberDTO);
			}
			LogUtils.debug(getClass(), "Deleting ipasSubscriber:" + ipasSubscriberDTO.getExternalID() + " from " + ips);
			for (String ip : ips) {
				boolean enforceSSL = SimpleSubscriberHandler.isEnforceSSL(ip);			
				try {			
					String wsdlUrl = SimpleSubscriberHandler.getWsdlUrl(ip, enforceSSL);
					SMFAdmin adminClient = new SMFAdmin(new URL(wsdlUrl));
					SMFAdminPortType adminPort = adminClient.getSMFAdminHttpPort();
					SimpleSubscriberHandler.disableSOAPValidations(adminPort, enforceSSL);	
					
					// Removal is keyed by external id alone.
					adminPort.removeSubscriber(ipasSubscriberDTO.getExternalID());
				} catch (Exception e) {
					// Failures are logged per address and the loop continues, so one unreachable
					// SMP does not block the others.
					String err = "Error in removeSubscriber() ipasSubscriber: " + ipasSubscriberDTO.getExternalID() + ", ip address: " + ip + ": " + e.getMessage();
					LogUtils.error(getClass(), err, e);
				}
			}
		}
	}
	
	private Collection<String> extractSmfIps(IpasSubscriberDTO ipasSubscriberDTO) {
		
		// Rebuilds the routing map lookup on every call only to reject an unknown routing map name
		// with SubscriberException. removeIpasSubscribers does not catch this, so the subscribers
		// after it are not processed.
		HashMap<String, Integer> map = createRoutingMapNameToIdMapping();
		Integer routingMapId = map.get(ipasSubscriberDTO.getRoutingMapName());
		if (routingMapId == null) {
			throw new SubscriberException("Session Map name not exist:" + ipasSubscriberDTO.getRoutingMapName());
		}
		
		// SmpDispatcher picks the SMP addresses from the subscriber's external id and routing map
		// name.
		SmpDispatcher dispatcher = new SmpDispatcher(new SubscriberName(ipasSubscriberDTO.getExternalID()), ipasSubscriberDTO.getRoutingMapName());		
		return dispatcher.getSMPIpAddresses();
	}
	
	private HashMap<String, Integer> createHostGroupNameToHostGroupIdMapping() {
		
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		
		ServicePlanHelper spHelper = new ServicePlanHelper();
		Collection<ServicePlanEntity> allServicePlans = spHelper.getServicePlanEntries();
		// Maps each service plan name to that plan's host group id; when plans share a name, the
		// last one iterated wins.
		for (ServicePlanEntity planDTO : allServicePlans) {
			String name = planDTO.getName();			
			Integer hgId = planDTO.getHostGroupId();
			map.put(name, hgId);
		}
		
		return map;
			
	}
	
	private HashMap<String, Integer> createRoutingMapNameToIdMapping() {		
		
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		
		NetworkDomainHelper domainHelper = new NetworkDomainHelper();
		Collection<RoutingMapEntity> allRoutingMaps = domainHelper.getAllRoutingMaps();
		
		// Maps each routing map name to its id; when routing maps share a name, the last one
		// iterated wins.
		for (RoutingMapEntity domainDTO : allRoutingMaps) {
			String name = domainDTO.getName();
			Integer id = domainDTO.getId();
			map.put(name, id);
		}
		
		return map;
			
	}
	
}
