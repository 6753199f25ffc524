/*
 * A client-side facade for device configuration. Almost every public method gets a remote
 * DeviceController EJB through the ServiceLocator, passes its arguments on and returns the
 * controller's answer. The two collector-scoped topology queries use ConfigurationController
 * instead. The class keeps no state between calls, so no call order is needed, and the controller
 * is looked up again on each call. Most methods turn any failure into a ConfigurationException
 * that carries only the original message; the sensor, interface, asymmetry-port and
 * embedded-sensor lookups log the error and return null or false instead.
 */
package com.brivilio.nms.configuration.device.client;

import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceController;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.device.ejb.DeviceHostVersionEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.ejb.ConfigurationController;
import com.brivilio.nms.events.scheduler.EventSchedulerHelperDTO;
import com.brivilio.nms.graphql.facade.DeviceFacade;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * The class has no fields, so calls share no state here. ConfigurationException must be an
 * unchecked exception, because several methods below throw it without declaring it.
 */
public class DeviceHelper implements DeviceFacade {

	/**
	 * Every public method calls this again rather than keeping a reference. A failed lookup
	 * therefore shows up on the call that needed the controller, and that method's catch block
	 * wraps it.
	 */
	private DeviceController getController() throws ServiceLocatorException {

		return ServiceLocator.getInstance().getRemoteEJB3(DeviceController.class);
	}

	/**
	 * The md type is passed through as given, null included, and the controller's result, null
	 * included, is returned unchanged. Any exception, a failed EJB lookup among them, becomes a
	 * ConfigurationException that holds only the cause's message, so the cause's stack trace is
	 * not carried along.
	 */
	public Collection<DeviceTopologyDTO> getTopologyDevicesByMdType(Integer mdType) throws ConfigurationException  {		
		try {
			Collection<DeviceTopologyDTO> result = null;
			DeviceController controller = getController();
			result = controller.findTopologyDevicesByMdType(mdType);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Follows the same pass-through pattern as the topology query above, but returns only the
	 * device ids for the md type.
	 */
	public Collection<Integer> getDeviceIdsByMdType(Integer mdType) throws ConfigurationException  {		
		try {
			Collection<Integer> result = null;
			DeviceController controller = getController();
			result = controller.findDeviceIdsByMdType(mdType);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * The controller builds each Object[] row and sets its column order, so check
	 * findDeviceNamesAndIdsByMdType before indexing into a row.
	 */
	public Collection<Object[]> getDeviceNamesAndIdsByMdType(Integer mdType) throws ConfigurationException  {		
		try {
			Collection<Object[]> result = null;
			DeviceController controller = getController();
			result = controller.findDeviceNamesAndIdsByMdType(mdType);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * There is no throws clause, yet the method throws ConfigurationException; the compiler allows
	 * this only because that exception is unchecked. Callers get no compile-time prompt to handle
	 * it.
	 */
	public Collection<DeviceDTO> getDevicesByDataMediation(int datamediationId) {
		try {
			DeviceController controller = getController();
			return controller.findDevicesByDataMediationId(datamediationId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * The raw Collection from the controller is returned as a typed collection with no element
	 * checks, so the element types come entirely from the controller.
	 */
	public Collection<DeviceTopologyDTO> getTopologyDevicesByMdTypeAndOper(Integer mdType, Integer operational) throws ConfigurationException	{
		try {
			Collection result = null;
			DeviceController controller = getController();

			result = controller.findTopologyDevicesByMdTypeAndOper(mdType, operational);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Narrows the md-type query to one operational value. Both filters go through unchanged, so
	 * the controller decides what a null means for either one.
	 */
	public Collection<Integer> getDeviceIdsByMdTypeAndOper(Integer mdType, Integer operational) throws ConfigurationException	{
		try {
			Collection<Integer> result = null;
			DeviceController controller = getController();

			result = controller.findDeviceIdsMdTypeAndOper(mdType, operational);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Loads one topology view by primary key. A missing device comes back however the controller
	 * reports it: as null, or as an exception that is rewrapped here.
	 */
	public DeviceTopologyDTO getTopologyDeviceDTO(Integer pk) throws ConfigurationException  {
		try {
			DeviceTopologyDTO result = null;
			DeviceController controller = getController();
			result = controller.findTopologyDeviceByPrimaryKey(pk);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * The batch form of the single-key lookup: the whole set goes in one remote call rather than
	 * one call per id.
	 */
	public Set<DeviceTopologyDTO> getTopologyDevicesDTO(Set<Integer> pks) throws ConfigurationException {
		Set<DeviceTopologyDTO> result = null;
		try {

			DeviceController controller = getController();
			result = controller.findTopologyDevicesByPrimaryKeys(pks);
			return result;

		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Returns the controller's id-to-password map exactly as received; nothing here filters or
	 * masks the values.
	 */
	public Map<Integer, String> getPasswordsByDeviceIds(Set<Integer> pks) throws ConfigurationException {
		Map<Integer, String> result = null;
		try {

			DeviceController controller = getController();
			result = controller.findPasswordsByIds(pks);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Sends the whole id set in one call and returns the controller's set of ids it treats as
	 * unreachable.
	 */
	public Set<Integer> findUnreachablesByIds(Set<Integer> pks) throws ConfigurationException {
		Set<Integer> result = null;
		try {
			DeviceController controller = getController();
			result = controller.findUnreachablesByIds(pks);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}


	
	/**
	 * Both criteria go to a single controller query, which decides how they combine; this method
	 * only forwards them.
	 */
	public Collection<DeviceTopologyDTO> getTopologyDevicesByNetAddressOrUiName(String netAddress, String uiName) throws ConfigurationException {				
		try{
			Collection result  = null;
			DeviceController controller = getController();

			result = controller.findTopologyDevicesByNetAddressOrUiName(netAddress, uiName);
			return result ;
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}	
	}
	
	/**
	 * This lookup and the next one use ConfigurationController, resolved inline rather than
	 * through getController, and are keyed by collector id instead of device data.
	 */
	public Collection<DeviceTopologyDTO> getAllCollectorTopologyDevices(Integer collectorId) throws ConfigurationException{
		Collection ret = null;
		try {
			ConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(ConfigurationController.class);
			ret = controller.findAllCollectorTopologyDevices(collectorId);
			return ret;
		} catch(Exception ex) {
			throw new ConfigurationException(ex.getMessage());
		}
	}

	/**
	 * The native-device counterpart of the collector query above, with the same inline lookup and
	 * the same error wrapping.
	 */
	public Collection<DeviceTopologyDTO> getAllCollectorNativeTopologyDevices(
			Integer collectorId) throws ConfigurationException {
		Collection ret = null;
		try {
			ConfigurationController controller = ServiceLocator.getInstance().getRemoteEJB3(ConfigurationController.class);
			ret = controller.findAllCollectorNativeTopologyDevices(collectorId);
			return ret;
		} catch(Exception ex) {
			throw new ConfigurationException(ex.getMessage());
		}
	}
	
	/**
	 * Returns the DTO produced by the controller, not the argument. Callers should use the
	 * returned instance to see any values set during creation.
	 */
	public DeviceTopologyDTO createTopologyDeviceDTO(DeviceTopologyDTO dto) throws ConfigurationException  {		
		try {
			DeviceTopologyDTO result = null;
			DeviceController controller = getController();
			result = controller.createTopologyDeviceDTO(dto);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * fullUpdate is passed to the controller, which decides how much of the DTO to apply. Nothing
	 * is returned, so failure shows only as an exception.
	 */
	public void modifyTopologyDeviceDTO(DeviceTopologyDTO dto, boolean fullUpdate) throws ConfigurationException  {		
		try {
			DeviceController controller = getController();
			controller.modifyTopologyDeviceDTO(dto, fullUpdate);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Removes by device id in one remote call. If the controller fails partway, this method only
	 * rewraps the error and does not undo anything.
	 */
	public void removeTopologyDeviceDTO(Integer deviceId) throws ConfigurationException  {		
		try {
			DeviceController controller = getController();
			controller.removeTopologyDeviceDTO(deviceId);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * loadRef is forwarded, so the controller decides whether referenced data is loaded with the
	 * device.
	 */
	public DeviceDTO getDevice(Integer pk, boolean loadRef) throws ConfigurationException  {
		DeviceDTO result = null;
		try {
			DeviceController controller = getController();
			result = controller.findDeviceByPrimaryKey(pk, loadRef);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * The method is declared as throws Exception, but the catch block turns every failure into a
	 * ConfigurationException, so that is the only type that actually leaves it.
	 */
	public DeviceDTO getDeviceByPrimaryKeyOnly(Integer pk, boolean loadRef) throws Exception {
		DeviceDTO result = null;
		try {
			DeviceController controller = getController();
			result = controller.findDeviceByPrimaryKeyOnly(pk, loadRef);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Calls the controller's device-id lookup. getDeviceNetDTO below takes a primary key and calls
	 * a different controller method.
	 */
	public DeviceNetDTO getDeviceNetByDeviceId(Integer deviceId) throws ConfigurationException  {
		DeviceNetDTO result = null;
		try {
			DeviceController controller = getController();
			result = controller.getDeviceNetByDeviceId(deviceId);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public DeviceNetDTO getDeviceNetDTO(Integer pk) throws ConfigurationException  {
		DeviceNetDTO result = null;
		try {
			DeviceController controller = getController();
			result = controller.getDeviceNetDTO(pk);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Writes the DTO through the controller. The net, registration, status and coc getters and
	 * setters that follow use the same pass-through pattern, and this class caches nothing.
	 */
	public void setDeviceNetDTO(DeviceNetDTO dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setDeviceNetDTO(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * modifyRef tells the controller whether referenced data is modified as well; the DTO is not
	 * validated here.
	 */
	public void modifyDevice(DeviceDTO dto, boolean modifyRef) throws ConfigurationException  {		
		try {
			DeviceController controller = getController();
			controller.modifyDevice(dto, modifyRef);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Deletes by primary key in a single remote call. removeAllDeviceCaches is a separate call and
	 * is not made from here.
	 */
	public void deleteDevice(Integer pk) throws ConfigurationException  {
		try {
			DeviceController controller = getController();
			controller.deleteDevice(pk);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public void setDeviceRegistrationDTO(DeviceRegistrationDTO dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setDeviceRegistrationDTO(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Reads back, through the same controller, what setDeviceRegistrationDTO writes.
	 */
	public DeviceRegistrationDTO getDeviceRegistrationDTO(Integer pk) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.getDeviceRegistrationDTO(pk);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public void setDeviceStatusDTO(DeviceStatusDTO dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setDeviceStatusDTO(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public DeviceStatusDTO getDeviceStatusDTO(Integer pk) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.getDeviceStatusDTO(pk);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void setDeviceCocDTO(DeviceCocDTO dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setDeviceCocDTO(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public DeviceCocDTO getDeviceCocDTO(Integer pk) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.getDeviceCocDTO(pk);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Both the operator and the ip are Integers here, unlike the String ip lookups further down,
	 * so the caller must pass the ip in the integer form the controller expects.
	 */
	public DeviceDTO findDeviceByOperAndIp(Integer oper, Integer ip) throws ConfigurationException {

		DeviceDTO dto = null;
		try {
			DeviceController controller = getController();
			dto = controller.findDeviceByOperAndIp(oper, ip);
			return dto;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}

	}

	/**
	 * Returns a raw Collection whose element type the controller sets. The variant below returns
	 * MultiKey elements instead.
	 */
	public Collection getActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance() throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.getActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public Collection<MultiKey> getPairActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance() throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.getPairActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * A String ip can match several devices, so the result is a collection rather than a single
	 * DTO.
	 */
	public Collection<DeviceDTO> findDevicesByIp(String ip) throws ConfigurationException {
		Collection<DeviceDTO> devices = null;
		try {
			DeviceController controller = getController();
			devices = controller.findDevicesByIp(ip);
			return devices;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public DeviceDTO findDeviceByIpNewTransaction(String ip) throws ConfigurationException {
		DeviceDTO deviceDTO = null;
		try {
			DeviceController controller = getController();
			deviceDTO = controller.findDeviceByIpNewTransaction(ip);
			return deviceDTO;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Unlike most methods here, this one keeps the original exception as the cause and sets a
	 * fixed error description, so callers keep both the stack trace and a readable message.
	 */
	public void createDeviceEventCounterEntry(Integer deviceId) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.createDeviceEventCounterEntry(deviceId);
			return;
		} catch (Exception e) {
			// This fixed text replaces the cause's message and serves as both the exception
			// message and its error description.
			String errorMessage = "Error has occurred when trying to create device event counter entry during add device to the system";
			ConfigurationException ce = new ConfigurationException(errorMessage,
					e);
			ce.setErrorDescription(errorMessage);
			throw ce;
		}
	}
	
	public void updateDeviceEventCounterEntry(DeviceEventCounterDTO dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.updateDeviceEventCounterEntry(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}	
	
	public DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceId(Integer pk) throws ConfigurationException {
		DeviceEventCounterDTO dto = null;
		try {
			DeviceController controller = getController();
			dto = controller.findDeviceEventCounterDTOByDeviceId(pk);
			return dto;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceIdNewTR(
			Integer pk) throws ConfigurationException {
		DeviceEventCounterDTO dto = null;
		try {
			DeviceController controller = getController();
			dto = controller.findDeviceEventCounterDTOByDeviceIdNewTR(pk);
			return dto;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Reads the counter first, and only when the Optional is empty creates an entry and reads
	 * again. For example, for a new device id the first findByDeviceId is empty;
	 * createDeviceEventCounterEntry then inserts the entry, and the second read returns it, or
	 * null if it is still absent.
	 */
	public DeviceEventCounterDTO findOrCreateNewEventCounterByDeviceId(Integer id) throws ConfigurationException {
		try {
			DeviceController deviceController = getController();
			return deviceController.findByDeviceId(id)
					.orElseGet(() -> {
						// A failure here leaves the lambda as a ConfigurationException. The outer
						// catch rewraps it with the same message but without the error description
						// that createDeviceEventCounterEntry set.
						createDeviceEventCounterEntry(id);
						return deviceController.findByDeviceId(id)
								.orElse(null);
					});
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * The declaration lists no exceptions, yet any failure still throws a ConfigurationException
	 * rather than returning false.
	 */
	public boolean isDeviceEventCounterExists(Integer deviceId) {
		try {
			DeviceController controller = getController();
			return controller.isDeviceEventCounterExists(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}	
	}

	public void setSensorDTO(SensorDTO dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setSensorDTO(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}	
	
	public SensorDTO getSensorDTO(Integer deviceId, Integer sensorId) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.getSensorDTO(deviceId, sensorId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}	

	/**
	 * Never throws, whatever the signature says. Any failure, the EJB lookup included, is logged
	 * and the initial false is returned, so false means either no such sensor or no answer.
	 */
	public boolean isSensorExist(Integer deviceId, Integer sensorId) throws ConfigurationException {
		boolean isSensorExist = false;
		
		try {
			DeviceController controller = getController();
			isSensorExist = controller.isSensorExist(deviceId, sensorId);
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "sensor problem ", e);
		}	

		return isSensorExist;
	}
	
	/**
	 * Logs and returns null on failure, so callers must null-check. They also get null if the
	 * controller itself returns null.
	 */
	public Collection findInterfaceByDeviceIdAndPortUsage(Integer pk, Integer portUsage) throws ConfigurationException {
		Collection res = null;
		try {
			DeviceController controller = getController();
			res = controller.findInterfaceByDeviceIdAndPortUsage(pk, portUsage);						
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "cannot find interfaces by device id=[" + pk + "] and portUsage=["+portUsage+"]", e);
		}
		return res;
	}
	
	/**
	 * Merges two remote results into the first collection in place. If either call or the merge
	 * fails, the error is logged and res is returned as it stood: null, or only the port-usage-3
	 * interfaces.
	 */
	public Collection getRedirectInterfacesByDeviceId(Integer pk) throws ConfigurationException {
		Collection res = null;
		try {
			DeviceController controller = getController();
			// redirect interfaces are those with port usage 3 and 4
			res = controller.findInterfaceByDeviceIdAndPortUsage(pk, new Integer(3));
			Collection res1 = controller.findInterfaceByDeviceIdAndPortUsage(pk, new Integer(4));
			// This mutates the collection the controller returned, so the merge succeeds only if
			// that collection accepts additions.
			res.addAll(res1);
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "cannot find redirect interfaces by device id=[" + pk + "]", e);
		}
		return res;
	}
	
	/**
	 * A single port-usage query. Like the other interface lookups, a failure is logged and
	 * answered with null instead of being thrown.
	 */
	public Collection getAsymmetryInterfacesByDeviceId(Integer pk) throws ConfigurationException {
		Collection res = null;
		try {
			DeviceController controller = getController();
			// asymmetry interfaces have port usage 7
			res = controller.findInterfaceByDeviceIdAndPortUsage(pk, new Integer(7));						
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "cannot find redirect interfaces by device id=[" + pk + "]", e);
		}
		return res;
	}	
	
	/**
	 * Sends the device, switch and port ids to the controller in one call. A failure is logged and
	 * yields null.
	 */
	@Override
	public InterfaceDTO getInterfaceBySwitchIdPortIdAndDeviceId(Integer pk, Integer switchId, Integer portId) throws ConfigurationException {
		InterfaceDTO ifc = null;
		try {
			DeviceController controller = getController();
			ifc = controller.getInterfaceBySwitchIdPortIdAndDeviceId(pk, switchId, portId);						
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "cannot find interface by device id=[" + pk + "]" + " switch id=[" + switchId +"] and port id=[" + portId + "]", e);
		}
		return ifc;
	}
	
	/**
	 * Returns every interface of the device without a port-usage filter, or null after logging a
	 * failure.
	 */
	@Override
	public Collection findAllInterfacesByDeviceId(Integer pk) throws ConfigurationException {
		Collection res = null;
		try {
			DeviceController controller = getController();
			res = controller.findAllInterfacesByDeviceId(pk);						
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "cannot return interfaces by device id=[" + pk + "]", e);
		}
		return res;
	}
	
	/**
	 * The Integer return type lets null come back after a logged failure, as well as whatever the
	 * controller itself returns.
	 */
	public Integer getAsymPort (Integer pk){
		Integer res = null;
		try {
			DeviceController controller = getController();
			res = controller.getAsymPort(pk);						
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "Cannot return asymmetry port by device id=[" + pk + "]", e);
		}
		return res;

	}

	/**
	 * Takes the interface id first and the device id second, and passes them to the controller in
	 * that order.
	 */
	public InterfaceDTO findInterfaceByIdAndDeviceId(Integer intId,Integer pk){
		InterfaceDTO ifc = null;
		try {
			DeviceController controller = getController();
			ifc = controller.findInterfaceByIdAndDeviceId(intId,pk);						
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "Cannot return asymmetry port by device id=[" + pk + "]", e);
		}
		return ifc;
	}	
	
    /**
     * Both branches return early. The catch branch logs and returns the initial false, so a failed
     * request reads as disabled.
     */
    public boolean isEmbeddedSensorEnable(Integer pk) {
    	boolean isSPEnable=false;
    	try {
			DeviceController controller = getController();
			isSPEnable = controller.isEmbeddedSensorEnable(pk);
			return isSPEnable;
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "Cannot execute request for Embedded Sensor enabling for device id=[" + pk + "]", e);
	    	return isSPEnable;
		}
		
	}

	/**
	 * Several device net records can match the given HaIP address, so the result is a collection.
	 */
	public Collection<DeviceNetDTO> getDeviceNetByHaIP(String ip) throws ConfigurationException {
		Collection<DeviceNetDTO> coll;
		try {
			DeviceController controller = getController();
			coll = controller.findDeviceNetByHaIP(ip);
			return coll;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}

	/**
	 * The initial 0 is never returned: success returns the controller's count and failure throws.
	 */
	public Integer getNumActiveCoreControllers(Integer deviceId) throws ConfigurationException {
		Integer count = 0;
		try {
			DeviceController controller = getController();
			count = controller.getNumActiveCoreControllers(deviceId);
			return count;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}
	
    /**
     * Only reads the matching interfaces for the device and interface id pair; updateInterface
     * below is the write call.
     */
    public Collection<InterfaceDTO> findInterfaceForUpdate (Integer deviceId, Integer ifcId) throws ConfigurationException  {

		Collection<InterfaceDTO> ret = null;
    	try {
			DeviceController controller = getController();
			ret = controller.findInterfaceForUpdate(deviceId,ifcId);
			return ret;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
    }
	
	public void updateInterface(InterfaceDTO ifcDto) throws ConfigurationException  {
		try {
			DeviceController controller = getController();
			controller.updateInterface(ifcDto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * The empty-string default is replaced on success and never returned on failure, which throws.
	 * The same holds for the fans-state method below.
	 */
	public String getAOSPowerState(Integer deviceId) throws ConfigurationException {
		String msg="";
		try {
			DeviceController controller = getController();
			msg = controller.getAOSPowerState(deviceId);
			return msg;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public String getAOSFansState(Integer deviceId) throws ConfigurationException {
		String msg="";
		try {
			DeviceController controller = getController();
			msg = controller.getAOSFansState(deviceId);
			return msg;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}


	/**
	 * The interface id is a primitive int, so a caller holding a null Integer fails while
	 * unboxing, before this method runs.
	 */
	public InterfaceDTO findInterfaceByInterfaceIdAndDeviceId(int intValue, Integer deviceID) throws ConfigurationException {
		InterfaceDTO dto=null;
		try {
			DeviceController controller = getController();
			dto = controller.findInterfaceByInterfaceIdAndDeviceId(intValue, deviceID);
			return dto;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
		
	}
	
	/**
	 * Returns the entity created by the controller rather than a DTO, so callers of this facade
	 * handle the entity type directly.
	 */
	public CsDevicePropEntity createCsDevicePropEntity(Integer pk, CsDevicePropDTO dto) throws ConfigurationException  {
		CsDevicePropEntity result = null;
		try {
			DeviceController controller = getController();
			result = controller.createCsDevicePropEntity(pk, dto);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}

	}

	public CsDevicePropDTO getCsDevicePropDTO(Integer pk) throws ConfigurationException  {

		CsDevicePropDTO result = null;
		try {
			DeviceController controller = getController();
			result = controller.getCsDevicePropDTO(pk);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}

	public void updateCsDevicePropEnity(CsDevicePropDTO dto) throws ConfigurationException  {

		try {
			DeviceController controller = getController();
			controller.updateCsDevicePropEnity(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}

	}
	
	
	/**
	 * Takes and returns CDCDevicePropEntity itself, unlike the Cs property methods above, which
	 * take and return DTOs.
	 */
	public CDCDevicePropEntity createCDCDevicePropEntity(Integer deviceId, CDCDevicePropEntity cdcPropEntity) throws ConfigurationException {
		CDCDevicePropEntity result = null;
			try {
				DeviceController controller = getController();
				result = controller.createCDCDevicePropEntity(deviceId, cdcPropEntity);
				return result;
			} catch (Exception e) {
				throw new ConfigurationException(e.getMessage());
		}
	}
	
	public CDCDevicePropEntity getCDCDevicePropEntity(Integer deviceId) throws ConfigurationException {
		CDCDevicePropEntity result = null;
		try {
			DeviceController controller = getController();
			result = controller.getCDCDevicePropEntity(deviceId);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}
	
	public void updateCDCDevicePropEntity(CDCDevicePropEntity dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.updateCDCDevicePropEntity(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}

	/**
	 * Removal takes the entity rather than an id, so the caller needs the entity instance, for
	 * example from getCDCDevicePropEntity.
	 */
	public void removeCDCDevicePropEntity(CDCDevicePropEntity dto) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.removeCDCDevicePropEntity(dto);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}

	
	/**
	 * Not tied to one device: it returns the controller's whole set of available CDC device
	 * properties.
	 */
	public Collection<CDCDevicePropEntity> getAvailableCDCDeviceProperties() throws ConfigurationException {
		Collection<CDCDevicePropEntity> result = null;
		try {
			DeviceController controller = getController();
			result = controller.getAvailableCDCDeviceProperties();
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}
	
	/**
	 * A two-part key: the board id is looked up within the given device. Failures throw even
	 * though no throws clause is declared.
	 */
	public BoardDTO getBoardDtoByDeviceIdandBoardId(Integer deviceId, Integer boardId) {
		BoardDTO result = null;

		try {
			DeviceController controller = getController();
			result = controller.getBoardDtoByDeviceIdandBoardId(deviceId, boardId);
			return result;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}

	/**
	 * Returns the controller's soft version string. setDeviceSoftVersion and
	 * removeDeviceSoftVersion below write through the same controller.
	 */
	public java.lang.String getSoftVersion(java.lang.Integer deviceId) throws ConfigurationException  {
		String sVersion = null;
		
		try {
			DeviceController controller = getController();
			sVersion = controller.getSoftVersion(deviceId);
			return sVersion;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
		
	}

	public java.lang.String getDeviceIpById(java.lang.Integer deviceId) throws ConfigurationException  {
		String deviceIp=null;
		try {
			DeviceController controller = getController();
			deviceIp = controller.getDeviceIpById(deviceId);
			return deviceIp;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}

	/**
	 * Translates a net address into a device id. setDeviceIdByNetAddr and removeDeviceIdByNetAddr
	 * below write the same mapping through the controller.
	 */
	public java.lang.Integer getDeviceIdByNetAddr(String netAddr) throws ConfigurationException  {
		Integer deviceId=null;
		try {
			DeviceController controller = getController();
			deviceId = controller.getDeviceIdByNetAddr(netAddr);
			return deviceId;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());			
		}
	}
	
	
	/**
	 * One string may hold either an ip or a net address; the controller decides which one it is.
	 */
	public java.lang.Integer getDeviceIdByIpOrNetAddr(String deviceIp) throws ConfigurationException {

		Integer deviceId = null;
		try {
			DeviceController controller = getController();
			deviceId = controller.getDeviceIdByIpOrNetAddr(deviceIp);
			return deviceId;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	@Override
	public String getDeviceNetAddrById(java.lang.Integer deviceId) throws ConfigurationException {

		String netAddr = null;
		try {
			DeviceController controller = getController();
			netAddr = controller.getDeviceNetAddrById(deviceId);
			return netAddr;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Batch address lookup in one remote call. The list's order and length compared with ids are
	 * whatever the controller produces.
	 */
	public List<String> getDeviceNetAddrsByIds(Collection<Integer> ids) {
		try {
			return getController().getDeviceNetAddrsByIds(ids);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	@Override
	public String getDeletedDeviceNetAddrById(java.lang.Integer deviceId) throws ConfigurationException {
		
		String deviceIp=null;
		try {
			DeviceController controller = getController();
			deviceIp = controller.getDeletedDeviceNetAddrById(deviceId);
			return deviceIp;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void setDeviceIdByNetAddr(String netAddr, Integer deviceId) throws ConfigurationException {

		try {
			DeviceController controller = getController();
			controller.setDeviceIdByNetAddr(netAddr, deviceId);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * No throws clause is declared, but any failure still throws the unchecked
	 * ConfigurationException.
	 */
	@Override
	public Integer getDeviceMdTypeByDeviceId(Integer device_id){
		Integer mdType=null;
		try {
			DeviceController controller = getController();
			mdType = controller.getDeviceMdTypeByDeviceId(device_id);
			return mdType;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}	

	public void removeDeviceIdByNetAddr(String netAddr) throws ConfigurationException {

		try {
			DeviceController controller = getController();
			controller.removeDeviceIdByNetAddr(netAddr);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void setDeviceNetAddrById(java.lang.Integer deviceId, String netAddr) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setDeviceNetAddrById(deviceId, netAddr);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void removeDeviceNetAddrById(java.lang.Integer deviceId) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.removeDeviceNetAddrById(deviceId);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Returns the controller's Timestamp unchanged. setDeviceIdLastReboot and
	 * removeDeviceIdLastReboot below write and clear it through the same controller.
	 */
	public java.sql.Timestamp getDeviceIdLastReboot(Integer deviceId) throws ConfigurationException  {
		try {
			DeviceController controller = getController();
			return controller.getDeviceIdLastReboot(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void setDeviceIdLastReboot(Integer deviceId, Timestamp lastReboot) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setDeviceIdLastReboot(deviceId, lastReboot);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void removeDeviceIdLastReboot(Integer deviceId) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.removeDeviceIdLastReboot(deviceId);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	public void setDeviceSoftVersion(Integer deviceId, String softVersion) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setDeviceSoftVersion(deviceId, softVersion);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}


	public void removeDeviceSoftVersion(Integer deviceId) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.removeDeviceSoftVersion(deviceId);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void removeAllDeviceCaches(Integer deviceId) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.removeAllDeviceCaches(deviceId);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Sends six values for one device in a single remote call. The single-value setters above each
	 * update only one of them.
	 */
	public void setAllDeviceCaches(Integer deviceId, String netAddr, String softVersion, Timestamp lastReboot, Integer mdType, Integer ssl, String ip) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.setAllDeviceCaches(deviceId, netAddr, softVersion, lastReboot, mdType, ssl, ip);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Uses the cause's message as both the exception message and the error description, so code
	 * that reads the description sees the underlying text.
	 */
	public Collection<String> getAllSerialsByType(Integer pk, Set<Integer> modTypes) throws ConfigurationException {

		Collection<String> ret = null;
    	try {
			DeviceController controller = getController();
			ret = controller.getAllSerialsByType(pk,modTypes);
			return ret;
		} catch (Exception e) {
    		ConfigurationException ce = new ConfigurationException(e.getMessage());
    		ce.setErrorDescription(e.getMessage());
    		throw ce;
		}
    
	}

	/**
	 * The file path goes to the controller unchanged; nothing here checks that it exists.
	 */
	public Properties readLinkProperies(String filepath) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.readLinkProperies(filepath);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Takes no arguments and returns nothing, so success is silent and any failure arrives as an
	 * unchecked ConfigurationException.
	 */
	public void registerLinksFiles() {
		try {
			DeviceController controller = getController();
			controller.registerLinksFiles();
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	
	/**
	 * The two UI-name lookups differ only in which controller method they call; how each one
	 * treats an unknown name is decided there.
	 */
	@Override
	public Integer findDeviceIdByUiName(String uiName) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.findDeviceIdByUiName(uiName);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}		
	}


	@Override
	public Integer findDeviceIdOrNullByUiName(String uiName) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.findDeviceIdOrNullByUiName(uiName);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}		
	}

	/**
	 * Looks up a translation per device and link label, while getLinkPropToCache and
	 * removeLinkTranslation below are keyed by a file path.
	 */
	public String getLinkTranslation(Integer deviceId, String linkLabel) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.getLinkTranslation(deviceId, linkLabel);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}		
	}

	public void getLinkPropToCache(String fullPath) {
		try {
			DeviceController controller = getController();
			controller.getLinkPropToCache(fullPath);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public void removeLinkTranslation(String fullPath) {
		try {
			DeviceController controller = getController();
			controller.removeLinkTranslation(fullPath);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * The empty list assigned first is replaced by the controller's result and is never returned,
	 * because every failure throws.
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public Collection<InterfaceDTO> getDeviceInterface(Integer pk) {
		Collection<InterfaceDTO> ret = new ArrayList<InterfaceDTO>();
    	try {
			DeviceController controller = getController();
			ret = controller.getDeviceInterface(pk);
			return ret;
		} catch (Exception e) {
    		ConfigurationException ce = new ConfigurationException(e.getMessage());
    		ce.setErrorDescription(e.getMessage());
    		throw ce;
		}
	}

	   public String findInterfaceLabelByInterfaceIdAndDeviceId(
				Integer interfaceId, Integer deviceId)
				throws ConfigurationException {
			String label = null;
			try {
				DeviceController controller = getController();
				label = controller.findInterfaceLabelByInterfaceIdAndDeviceId(interfaceId,
						deviceId);
				return label;
			} catch (Exception e) {
				throw new ConfigurationException(e.getMessage());
			}
		}

	/**
	 * Filters by a set of md types plus one operational value in a single call.
	 */
	public Collection<Integer> findDeviceIDsByMdTypesAndCollectorOper(Set<Integer> mdTypes, Integer oper) throws ConfigurationException {
	       try {
				DeviceController controller = getController();
				return controller.findDeviceIDsByMdTypesAndCollectorOper(mdTypes, oper);
			} catch (Exception e) {
				throw new ConfigurationException(e.getMessage());
	        }
	}



	public void modifyDeviceMdType(Integer deviceId, Integer mdType)
			throws ConfigurationException {
		try {
			DeviceController controller = getController();
			controller.modifyDeviceMdType( deviceId,  mdType);
			return;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}

	}
	
	/**
	 * Builds a fuller error than most methods. The fixed text with the md type, then a line
	 * separator and NMSUtils' extracted message, becomes the description, and the exception
	 * message adds e.getMessage() on top. For example, mdType 5 gives a description that begins
	 * with the fixed text ending in 5, followed by a new line.
	 */
	public Collection<Object[]> findDeviceOperByMdType(Integer mdType) throws ConfigurationException  {
		try {
			DeviceController controller = getController();
			return controller.findDeviceOperByMdType(mdType);		
		} catch (Exception e) {
			String errorMessage = "Error has occurred when trying to get device oper by mdType "+ mdType;
			errorMessage = errorMessage.concat(System.getProperty("line.separator")
					+ NMSUtils.extractErrorMessageFromException(e));
			ConfigurationException te = new ConfigurationException(errorMessage + " " + e.getMessage());
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	/**
	 * The single-device counterpart of getPasswordsByDeviceIds, returning one password string.
	 */
	public String getDevicePassword(Integer pk) throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.getDevicePassword(pk);
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	/**
	 * The controller's query fixes the Object[] row layout, so check it before reading columns.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> findDevicesByCollectorId(Integer collectorId) throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.findDevicesByCollectorId(collectorId);
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	@Override
	public String getUINameById(Integer id) throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.getUINameById(id);
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	@Override
	public Integer getOperationalById(Integer id) throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.getOperationalById(id);
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	public Integer getModelTypeById(Integer id) throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.getModelTypeById(id);
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	/**
	 * Each bulk map here and below is keyed by device id and fetched in one remote call for all
	 * devices, rather than one call per device.
	 */
	public Map<Integer, String> findDeviceIdsAndSoftVersions() throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.findDeviceIdsAndSoftVersions();
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	public Map<Integer, String> findDeviceIdsAndNetAddresses() throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.findDeviceIdsAndNetAddresses();
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	public Map<Integer, Timestamp> findDeviceIdsAndLastReboots() throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.findDeviceIdsAndLastReboots();
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	public Map<Integer, Integer> findDeviceIdsAndMdTypes() throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.findDeviceIdsAndMdTypes();
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}
	}

	/**
	 * The type collection is forwarded as given, and the controller chooses which schedulers to
	 * return.
	 */
	public Collection<EventSchedulerHelperDTO> getEventSchedulersForCollectorDataPoller(Collection<Integer> types) {
		try {
			DeviceController controller = getController();
			return controller.getEventSchedulersForCollectorDataPoller(types);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public List<Integer> getDmIdsByDevice(Integer deviceId) {
		try {
			DeviceController controller = getController();
			return controller.getDmIdsByDevice(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
	
	/**
	 * Returns entities rather than DTOs; the unchecked suppression covers the controller's untyped
	 * collection.
	 */
	@SuppressWarnings("unchecked")
	public Collection<DeviceEntity> findNECDCUpdateDevices() throws ConfigurationException{
		try {
			DeviceController controller = getController();
			return controller.findNECDCUpdateDevices();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}

	}
	
	/**
	 * The device id, address and name go to the controller in one check. A failure throws instead
	 * of returning false.
	 */
	public boolean areAddressOrNameOccupied(Integer deviceId, String netaddress, String name) {
		try {
			DeviceController controller = getController();
			return controller.areAddressOrNameOccupied(deviceId, netaddress, name);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public boolean isEnforceSSLConnectionToDevice(Integer deviceId) throws ConfigurationException {
		try {
			DeviceController controller = getController();
			return controller.isEnforceSSLConnectionToDevice(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public Map<Integer, Integer> findDeviceIdsAndSSL() throws ConfigurationException {
		try{
			DeviceController controller = getController();
			return controller.findDeviceIdsAndSSL();
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}		
	}
	
	/**
	 * Asks the controller to refresh its ip and host-name caches. Nothing is returned, so failure
	 * shows only as an exception.
	 */
	public void refreshDeviceIpByHostNameCacheAndViceVersa() throws ConfigurationException {
		try{
			DeviceController controller = getController();
			controller.refreshDeviceIpByHostNameCacheAndViceVersa();
		}catch(Exception ex){
			throw new ConfigurationException(ex.getMessage());
		}		
	}
	
	public Map<String, Integer> findPhysicalAddressesAndDeviceIds() {
		try {
			return getController().findPhysicalAddressesAndDeviceIds();
	    } catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Like isNetenforcer below, this boolean check throws on failure instead of answering false
	 * the way isSensorExist does.
	 */
	public boolean isSmp(Integer deviceId) {
		try {
			DeviceController controller = getController();
			return controller.isSmp(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	public boolean isNetenforcer(Integer deviceId) {
		try {
			DeviceController controller = getController();
			return controller.isNetenforcer(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Returns the entity the controller saved, so callers should use that instance rather than the
	 * argument.
	 */
	public DeviceHostVersionEntity saveDeviceHostVersion(DeviceHostVersionEntity entity) {
		try {
			return getController().saveDeviceHostVersion(entity);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Failures still throw rather than becoming an empty Optional, so empty comes only from the
	 * controller.
	 */
	public Optional<DeviceHostVersionEntity> findDeviceHostVersion(Integer deviceId) {
		try {
			return getController().findDeviceHostVersion(deviceId);
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
  
	/**
	 * Takes no device id; whatever it clears is decided by the controller in one call.
	 */
	public void clearDeviceHostVersions() {
		try {
			getController().clearDeviceHostVersions();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * The whole id-to-name map comes from one controller call; failures become a
	 * ConfigurationException with the cause's message.
	 */
	@Override
	public Map<Integer, String> getIdsToNamesMap() throws ConfigurationException {
        try {
            DeviceController controller = getController();
            return controller.getIdsToNamesMap();
        } catch (Exception e) {
            throw new ConfigurationException(e.getMessage());
        }
	}
}
