/*
 * Gives client code access to topology data (devices, collectors, topology units, mediator sync
 * and SG groups) by forwarding calls to the remote TopologyController bean. Most methods follow
 * one pattern: get the controller through getController, pass the arguments through unchanged, and
 * return its result as is. Any failure in the lookup or the call is caught and rethrown as a
 * TopologyException. A few methods call DeviceHelper instead of the controller, and
 * createTopologyDevice also records an event through EventHelper. The class has no fields, so
 * calls share no state and need no set order.
 */
package com.brivilio.nms.topology.client;

import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.graphql.facade.TopologyFacade;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.ejb.TopologyController;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TopologyHelper implements TopologyFacade{

	/**
	 * Looks the controller up again on every call through the ServiceLocator singleton, keyed by
	 * the TopologyController interface; nothing is cached here. A ServiceLocatorException thrown
	 * here reaches the caller's catch(Exception), so a failed lookup is reported exactly like a
	 * failed remote call.
	 */
	private TopologyController getController() throws ServiceLocatorException{
		
		TopologyController controller = null;
		controller = ServiceLocator.getInstance().getRemoteEJB3(TopologyController.class);
		
		return controller;
	}
	
	@Override
	public Collection<DeviceTopologyDTO> getTopologyDeviceEntries() throws TopologyException{
	
		Collection<DeviceTopologyDTO> result = null;			
		
		// The try covers both the lookup and the remote call, so either failure produces the same
		// TopologyException, with the original exception kept as its cause.
		try{
			TopologyController controller = getController();
			result = controller.getDeviceTopologyEntries();
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get device entries";
			// The message is the fixed text, then the platform line separator, then the text
			// NMSUtils pulls from the exception; on Unix this gives "Error has occurred when
			// trying to get device entries\n<extracted text>". The same string is used for both
			// the message and the error description.
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			// Copies the full message into the error description, so code that reads only the
			// description sees the same text as the message.
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/* get All NE's OPER = Active */
	public Collection<DeviceTopologyDTO> getActiveTopologyDeviceEntries() throws TopologyException{
		// Passes operational code 1 to the general lookup below, so filtering and result shape are
		// the same as getTopologyDeviceEntriesByOperational(1).
		return getTopologyDeviceEntriesByOperational(new Integer(1));
	}
	
	public Collection<Integer> getActiveTopologyDeviceIds() throws TopologyException{
		// Uses the same code 1 but returns only device ids, which avoids transferring whole DTOs
		// when a caller needs just the keys.
		return getTopologyDeviceIdsByOperational(new Integer(1));
	}

	/**
	 * The operational value goes to the controller unchanged; nothing here checks for null, so the
	 * controller decides what a null filter means.
	 */
	public Collection<DeviceTopologyDTO> getTopologyDeviceEntriesByOperational(Integer operational) throws TopologyException{
		Collection<DeviceTopologyDTO> result = null;
		try{
			TopologyController controller = getController();
			result = controller.getTopologyDeviceEntriesByOperational(operational);
		}
		catch(Exception e){
			
			String errorMessage = "failed to look up topology device entries by product property";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	public Collection<Integer> getTopologyDeviceIdsByOperational(Integer operational) throws TopologyException{
		Collection<Integer> result = null;
		try{
			TopologyController controller = getController();
			result = controller.getTopologyDeviceIdsByOperational(operational);
		}
		catch(Exception e){
			
			// This message is the same as the one in getTopologyDeviceEntriesByOperational, so the
			// text alone does not show which of the two lookups failed; the attached cause does.
			String errorMessage = "failed to look up topology device entries by product property";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Looks a device up by its Integer primary key. A null from the controller is returned as is,
	 * so callers must handle a missing device themselves. Name lookup goes through
	 * getDeviceByName, which uses the controller's String overload.
	 */
	@Override
	public DeviceTopologyDTO getTopologyDevice(Integer pk) throws TopologyException{
	
		DeviceTopologyDTO result = null;

		try{
			TopologyController controller = getController();
			result =  controller.getTopologyDevice(pk);
		}
		
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get device";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Sends the whole key set in one remote call instead of one call per key.
	 */
	public Collection<DeviceTopologyDTO> getTopologyDevices(Set<Integer> pks) throws TopologyException{
		
		Collection<DeviceTopologyDTO> result = null;
		
		try{
			TopologyController controller = getController();
			result =  controller.getTopologyDevices(pks);
		}
		
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get devices";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Forwards the Property enum value to filter devices by product property. On failure it uses
	 * the same message as the single-device lookup.
	 */
	public Collection<DeviceTopologyDTO> getTopologyDeviceEntriesByProductProperty(Property productProperty) throws TopologyException{
		
		Collection<DeviceTopologyDTO> result = null;
		
		try{
			TopologyController controller = getController();
			result =  controller.getTopologyDeviceEntriesByProductProperty(productProperty);
		}
		
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get device";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}

	/**
	 * Returns every collector entry; the boolean overload below narrows the set.
	 */
	public Collection<CollectorTopologyDTO> getTopologyCollectorEntries() throws TopologyException{
	
		Collection<CollectorTopologyDTO> result = null;			
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyCollectorEntries();
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get collector entries";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;		
	}
	
	/**
	 * The flag is forwarded unchanged; the error text shows it selects between the stc and ltc
	 * collector kinds, with true meaning ltc.
	 */
	public Collection<CollectorTopologyDTO> getTopologyCollectorEntries(boolean isLTC) throws TopologyException {
		Collection<CollectorTopologyDTO> result = null;			
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyCollectorEntries(isLTC);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get collector entries by type (stc/ltc)";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}		
	
	/**
	 * The id is added to the error message, so collectorId 7 gives "...collector id #7" and a null
	 * id gives "...collector id #null".
	 */
	public CollectorTopologyDTO getTopologyCollector(Integer collectorId) throws TopologyException{
	
		CollectorTopologyDTO result = null;	
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyCollector(collectorId);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get collector id #" + collectorId;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	

	
	/**
	 * Finds the collector for a device id; the id is also included in the error message for
	 * tracing.
	 */
	@Override
	public CollectorTopologyDTO getTopologyCollectorByDeviceId(Integer deviceId) throws TopologyException {
		CollectorTopologyDTO result = null;	
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyCollectorByDeviceId(deviceId);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get collector by device id #" + deviceId;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	
	
	/* Any failure is reported as not active */
	public boolean isOperationalStatusActive(String collectorIp, Integer collectorDBCPTypeId)
	{
		Boolean result = null;
		// Unlike the other lookups, this method throws nothing: it returns a primitive boolean
		// made from the controller's Boolean.
		try
		{
			TopologyController controller = getController();
			result = controller.isOperationalStatusActive(collectorIp, collectorDBCPTypeId);
		}
		catch(Exception e){return false;}
		
		
		// The exception caught above is neither logged nor rethrown, so callers get false with no
		// trace of why.
		return result;
	}
	
    /**
     * When called with one Integer or int argument, Java picks this overload over the varargs one,
     * because it tries non-varargs candidates before varargs ones.
     */
    public Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByMDType(Integer mdType) throws TopologyException{
		
		Collection<CollectorTopologyDTO> result = null;		
		
		try{
			TopologyController controller = getController();
			result =  controller.getTopologyCollectorEntriesByMDType(mdType);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get topology collectors by mdType " + mdType;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}

		return result;
	}
    
    
    /**
     * The arguments arrive as an Integer[] and are passed to the controller as that array. A call
     * with two or more types, or an explicit array, resolves here, and a call with no arguments
     * sends an empty array.
     */
    public Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByMDType(Integer... mdType) throws TopologyException{
		
		Collection<CollectorTopologyDTO> result = null;		
		
		try{
			TopologyController controller = getController();
			result =  controller.getTopologyCollectorEntriesByMDType(mdType);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get topology collectors by mdType " + mdType;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}

		return result;
	}



	
	/**
	 * Returns raw Object[] rows rather than DTOs. The column order of each row is set by the
	 * controller, so callers must index them to match it.
	 */
	public Collection<Object[]> getLightTopologySMFsEntries() throws TopologyException{
	
		Collection<Object[]> result = null;		
		
		try{
			TopologyController controller = getController();		
			result = controller.getLightTopologySMFsEntries();
		}
		
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get SMF entries";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Returns device ids, not entries: it builds a fixed set of four md type codes and asks a new
	 * DeviceHelper for the ids matching those types and the given collector operational value.
	 * There is no try/catch, so DeviceHelper's exceptions reach the caller unwrapped, unlike the
	 * neighbouring methods.
	 */
	public Collection<Integer> getTopologySMFsEntriesAndOper(Integer operational) throws TopologyException{
		
		// Get all SMF ID's by their mdGroup types
		Set<Integer> mdTypes = new HashSet<Integer>();
		mdTypes.add(2);
		mdTypes.add(3);
		mdTypes.add(4);
		mdTypes.add(6);
		
		// The operational value goes through unchanged. Because the set is a HashSet, the order in
		// which the codes were added does not matter.
		return (new DeviceHelper()).findDeviceIDsByMdTypesAndCollectorOper(mdTypes,operational);
	}

	
	 /**
	  * Skips the controller and asks a new DeviceHelper for every device of the collector.
	  * Failures are still wrapped as TopologyException with the usual message layout.
	  */
	 public  Collection<DeviceTopologyDTO> getAllCollectorDevices(Integer collectorId) throws TopologyException {
		 Collection<DeviceTopologyDTO> result = null;	
		 
		 try{
			
			 DeviceHelper helper = new  DeviceHelper();
			 result = helper.getAllCollectorTopologyDevices(collectorId);
		 }
		
		 catch(Exception e){
			
			 String errorMessage = "Error has occurred when trying to get All collector Devices";
			 errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			 TopologyException te = new TopologyException( errorMessage, e );
			 te.setErrorDescription(errorMessage);
			 throw te;
		 }

		 return result;
	 }
	 
	 /**
	  * Same pattern as getAllCollectorDevices; it differs only in the DeviceHelper method called,
	  * which returns native devices only.
	  */
	 public  Collection<DeviceTopologyDTO> getAllCollectorNativeDevices(Integer collectorId) throws TopologyException {
		 Collection<DeviceTopologyDTO> result = null;	
		 
		 try{
			
			 DeviceHelper helper = new  DeviceHelper();
			 result = helper.getAllCollectorNativeTopologyDevices(collectorId);
		 }
		
		 catch(Exception e){
			
			 String errorMessage = "Error has occurred when trying to get All collector Native Devices";
			 errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			 TopologyException te = new TopologyException( errorMessage, e );
			 te.setErrorDescription(errorMessage);
			 throw te;
		 }

		 return result;
	 }
	


	
	/**
	 * Finds a single topology unit by its redundant-unit id and returns the controller's result,
	 * which may be null, unchanged.
	 */
	@Override
	public TopologyUnitDTO getTopologyUnitDTO(Integer redundantUnitId) throws TopologyException{
	
		TopologyUnitDTO result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyUnitDTO(redundantUnitId);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get TopologyUnit";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * The message puts e.getMessage() on the first line and the extracted text on the next, so the
	 * same cause text can appear twice.
	 */
	@Override
	public Collection<TopologyUnitDTO> getTopologyUnitsByTypeList(Set<Integer> typeSet) throws TopologyException {
		
		Collection<TopologyUnitDTO> result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyUnitsByTypeList(typeSet);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get TopologyUnits by type list: " + e.getMessage();
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Finds the topology unit that holds the given collector. The failure text is the same as in
	 * getTopologyUnitDTO.
	 */
	public TopologyUnitDTO  getTopologyUnitByCollectorId(Integer collectorId) throws TopologyException{
	
		TopologyUnitDTO result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyUnitByCollectorId(collectorId);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get TopologyUnit";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Looks a unit up by name and type together; both values go to the controller unchanged.
	 */
	@Override
	public TopologyUnitDTO getTopologyUnitByNameAndType(String name, Integer type) throws TopologyException{
	
		TopologyUnitDTO result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyUnitByNameAndType(name, type);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get TopologyUnit: " + e.getMessage();
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Despite the singular name, this returns a collection: it calls the controller's
	 * getTopologyUnitsByDeviceId, since one device can belong to several units.
	 */
	public Collection<TopologyUnitDTO> getTopologyUnitByDeviceId(Integer deviceId) throws TopologyException{

		Collection<TopologyUnitDTO> result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyUnitsByDeviceId(deviceId);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get TopologyUnit";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Filters the device's units further by collector unit type; both arguments are forwarded
	 * unchanged.
	 */
	public Collection<TopologyUnitDTO> getTopologyUnitsByDeviceIdAndCollectorUnitType(Integer deviceId, Integer collectorUnitType ) throws TopologyException{

		Collection<TopologyUnitDTO> result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyUnitsByDeviceIdAndCollectorUnitType(deviceId, collectorUnitType);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get TopologyUnit";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * Returns every unit of the given collector unit type, regardless of device.
	 */
	public Collection<TopologyUnitDTO>getTopologyUnitsByCollectorUnitType(Integer collectorUnitType ) throws TopologyException{

		Collection<TopologyUnitDTO> result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getTopologyUnitsByCollectorUnitType(collectorUnitType);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get TopologyUnits";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}
	
	/**
	 * There is no throws clause, yet TopologyException is thrown below. Java allows that only for
	 * unchecked exceptions, so callers are never forced to catch it, here or where it is declared.
	 */
	public Collection<Integer> getCollectorDeviceIds(Integer neDeviceId){
	
		Collection<Integer> result = null;		
		
		try{
			TopologyController controller = getController();
			result = controller.getCollectorDeviceIds(neDeviceId);
		}
		catch(Exception e){
			
			String errorMessage = "look up collectorDeviceId of NE id #" + neDeviceId;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage , e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return result;
	}

	/**
	 * Checks the password, creates the device through the controller, and records an event with
	 * the outcome whether or not creation worked.
	 */
	@Override
	public DeviceTopologyDTO createTopologyDevice(DeviceTopologyDTO dto) throws TopologyException{
		
		DeviceTopologyDTO result = null;
		// Both event objects are created before the try, so the failure and success paths fill in
		// the same instance.
		ASEventDTO asEventDTO = new ASEventDTO();
		EventHelper eventHelper = new EventHelper();
		
 		try{
 			// This check is inside the try, so its TopologyException is caught below. A null or
 			// empty password therefore records the failure event, is rethrown as "CREATE TOPOLOGY
 			// DEVICE FAIL", and never reaches the controller.
 			if(dto.getPassword() == null || dto.getPassword().isEmpty())
 				throw new TopologyException("Illegal NetEnforcer definition - empty password");
 			
			TopologyController controller = getController();
			result = controller.createTopologyDevice(dto);
		}
		catch(Exception e){
			
			//Send AC DB - event Fail
			asEventDTO.setEventTypeId("1.0.0.20");
			// The failure event has the same type id as the success event and carries the device's
			// UI name under key 1 and the status text under key 14; only that status text differs
			// between the two paths.
			asEventDTO.addVarToMap(new Integer(1), dto.getUiName());
			asEventDTO.addVarToMap(new Integer(14), "Failed");
					
			// The event is inserted before the rethrow, so the failure is recorded even though the
			// caller gets an exception.
			eventHelper.insertASEvent(asEventDTO);
						
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			// Here the message is a fixed text and the description holds only the extracted cause
			// text, unlike the lookups, where the two strings are the same.
			TopologyException te = new TopologyException("CREATE TOPOLOGY DEVICE FAIL", e );

			te.setErrorDescription(errorMsg);
			throw te;
		}
		
		//Send AC DB - event success
		
		asEventDTO.setEventTypeId("1.0.0.20");
		// Reached only when the controller returned without an exception, so a "Succeeded" event
		// means the create call finished.
		asEventDTO.addVarToMap(new Integer(1), dto.getUiName());
		asEventDTO.addVarToMap(new Integer(14), "Succeeded");
		
		eventHelper.insertASEvent(asEventDTO);
				
		return result;
	}
	
	/**
	 * Passes false for the controller's second flag; the two-argument overload further down lets
	 * callers choose it.
	 */
	@Override
	public CollectorTopologyDTO createTopologyCollector(CollectorTopologyDTO dto) throws TopologyException{
		
		CollectorTopologyDTO result = null;
  		
  		try{
			TopologyController controller = getController();
			result = controller.createTopologyCollector(dto,false);
			
			return result;
		}
		catch(Exception e){
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			// The wrapped exception has no cause attached; only the extracted text survives, in
			// both the message and the description.
			TopologyException te = new TopologyException("CREATE TOPOLOGY COLLECTOR FAIL: " + errorMsg);
			te.setErrorDescription(errorMsg);

			throw te;
		}
	}
	
	/**
	 * Passes false as the serial flag, like createTopologyCollector. The message uses
	 * e.getMessage() while the description uses the extracted text, so the two can differ.
	 */
	@Override
	public TopologyUnitDTO createTopologyUnit(TopologyUnitDTO dto) throws TopologyException{
		
		TopologyUnitDTO result = null;
  		
  		try{
			TopologyController controller = getController();
			result = controller.createTopologyUnitDTO(dto,false);
			
			return result;
		}
		catch(Exception e){
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);

			TopologyException te = new TopologyException("CREATE TOPOLOGY UNIT FAIL: " + e.getMessage());
			te.setErrorDescription(errorMsg);

			throw te;
		}
	}
	
	/**
	 * fullUpdate is forwarded unchanged; the controller decides what a partial update leaves
	 * untouched.
	 */
	@Override
	public DeviceTopologyDTO modifyTopologyDevice(DeviceTopologyDTO dto, boolean fullUpdate ) throws TopologyException{
		
		try{
			TopologyController controller = getController();
			return controller.modifyTopologyDevice(dto, fullUpdate);
		}
		catch(Exception e){
			
			// e.getMessage() is added on the first line here as well, so the cause text may appear
			// twice in the final message.
			String errorMessage = "Error has occurred when trying to modify device: " + e.getMessage();
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	
	/**
	 * Returns the controller's copy of the modified collector, not the DTO passed in.
	 */
	@Override
	public CollectorTopologyDTO modifyTopologyCollector(CollectorTopologyDTO dto) throws TopologyException{

		try{
			TopologyController controller = getController();
			return controller.modifyTopologyCollector(dto);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to modify collector";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}
	
	/**
	 * Returns the unit as the controller saved it; the two-argument overload further down returns
	 * nothing.
	 */
	@Override
	public TopologyUnitDTO modifyTopologyUnitDTO(TopologyUnitDTO dto) throws TopologyException{
		
		try{
			TopologyController controller = getController();
			return controller.modifyTopologyUnitDTO(dto);
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to modify TopologyUnit";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}
	
	
	/**
	 * Asks the controller to run a full export for one device id. The failure text is fixed and
	 * the extracted cause goes into the description.
	 */
	@Override
	public void fullExport(int deviceId) throws TopologyException {
		
		try{
			
			TopologyController controller = getController();
			controller.fullExport(deviceId);
		}
		catch(Exception e){

			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException("TOPOLOGY FULL EXPORT FAIL", e );

			te.setErrorDescription(errorMsg);
			throw te;
		}
	}
	
	/**
	 * Differs from fullExport only in which controller method it calls; both report failures with
	 * the same text, so the message does not show which path failed.
	 */
	public void fullExportNewTransaction(int deviceId) throws TopologyException {
		
		try{
			
			TopologyController controller = getController();
			controller.fullExportNewTransaction(deviceId);
		}
		catch(Exception e){

			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException("TOPOLOGY FULL EXPORT FAIL", e );

			te.setErrorDescription(errorMsg);
			throw te;
		}
	}

	
	/**
	 * Fixes fullDelete to true, so facade callers always get the full removal.
	 */
	@Override
	public void removeTopologyDevice( DeviceTopologyDTO dto ) throws TopologyException{
	
		removeTopologyDevice(dto, true);
	}
	
	/**
	 * fullDelete is forwarded unchanged, letting callers outside the facade ask for a partial
	 * removal.
	 */
	public void removeTopologyDevice( DeviceTopologyDTO dto, boolean fullDelete ) throws TopologyException{
	
		try{
			TopologyController controller = getController();
			controller.removeTopologyDevice(dto, fullDelete);
		}
		catch(Exception e){
			
			String errorMessage = "REMOVE TOPOLOGY FAIL: " + e.getMessage();
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}
	
	@Override
	public void removeTopologyCollector(CollectorTopologyDTO dto) throws TopologyException{

		try{
			TopologyController controller = getController();
			controller.removeTopologyCollector(dto);
		}
		catch(Exception e){
			
			String errorMessage = "REMOVE TOPOLOGY COLLECTOR FAIL: " + e.getMessage();
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			// The cause is not attached here, unlike removeTopologyDevice; only the text built
			// above is kept.
			TopologyException te = new TopologyException(errorMessage);
			te.setErrorDescription(errorMessage);
			throw te;
		}

	}
	
	/**
	 * Removes a topology unit through the controller; the failure text is fixed, followed by the
	 * extracted cause on a new line.
	 */
	@Override
	public void removeTopologyUnitDTO(TopologyUnitDTO dto) throws TopologyException{

		try{
			TopologyController controller = getController();
			controller.removeTopologyUnitDTO(dto);
		}
		catch(Exception e){
			
			String errorMessage = "REMOVE TOPOLOGY UNIT FAIL";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	/**
	 * Applies the same password rule as createTopologyDevice but records no event. An empty or
	 * null password is caught by the catch below and rethrown as "IMPORT DEVICE FAIL" with the
	 * validation text as the second line.
	 */
	public ImportedDeviceTopologyDTO importDevice(DeviceTopologyDTO dto) throws TopologyException{

		ImportedDeviceTopologyDTO newDto = null;
		
		try {

			if(dto.getPassword() == null || dto.getPassword().isEmpty())
				throw new TopologyException("Illegal NetEnforcer definition - empty password");
			
			TopologyController controller = getController();
			newDto = controller.importDevice(dto);
		}
		catch(Exception e){
					
			String errorMessage = "IMPORT DEVICE FAIL";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
		return newDto;
	}
	
	/**
	 * get Device by its UI name
	 * @param uiName 
	 */
	@Override
	public DeviceTopologyDTO getDeviceByName(String uiName)
	{
		// Uses the controller's String overload of getTopologyDevice, not the Integer key lookup
		// used by getTopologyDevice. A null result is returned as is.
		DeviceTopologyDTO result = null;
		
		try {
			
			TopologyController controller = getController();
			result = controller.getTopologyDevice(uiName);
					
		} catch (Exception e) {
			
			String errorMessage = "Error has occured when trying to get device";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
	 return result;
	}
	
	/**
	 * Syncs to the mediator of the given collector its records that contain 
	 * the field id_nat_profile (fup2domain)
	 */
	
	public void syncMediatorDomains(Integer collectorId){
		
		// Only the collector id is sent; the controller finds the mediator and the records to
		// sync.
		try {
			
			TopologyController controller = getController();		
			controller.syncMediatorDomains(collectorId);
					
		} catch (Exception e) {
			
			String errorMessage = "Error has occured when sync mediator FUP2DOMAIN";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		  
	}
	
    /**
     * Syncs the mediator of one collector, with the controller gathering the data it needs on
     * every call.
     */
    public void syncMediator(Integer collectorId){
		
		try {
			
			TopologyController controller = getController();		
			controller.syncMediator(collectorId);
					
		} catch (Exception e) {
			
			String errorMessage = "Error has occured when sync mediator";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		  
	}

	/**
	 * Same as syncMediator(Integer), with the server data gathered once for several mediators.
	 */
	public void syncMediator(Integer collectorId, SyncSmfParamsEntity smfParams){
		
		// smfParams is passed to the controller unchanged. Callers syncing many collectors can
		// build it once and reuse it for each call.
		try {
			
			TopologyController controller = getController();		
			controller.syncMediator(collectorId, smfParams);
					
		} catch (Exception e) {
			
			String errorMessage = "Error has occured when sync mediator";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		  
	}


	/**
	* Sync Mediator Due To Changes in NE Device
	* @throws TopologyException
	*/
	public void syncMediatorDueToDeviceChanges(Integer neDeviceId) {
		// The NE device id is added to the error text, so a failure with id 12 ends its first line
		// with "id 12".
		try {
		TopologyController controller = getController();
		controller.syncMediatorDueToDeviceChanges(neDeviceId);
		} catch (Exception e) {
		String errorMessage = "Error has occured when sync Mediator Due To Changes in NE Device id " + neDeviceId;
		errorMessage = errorMessage.concat(
		System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
		TopologyException te = new TopologyException(errorMessage, e);
		te.setErrorDescription(errorMessage);
		throw te;
		}
	}

	/**
	 * Returns the collector the controller reports as active for the given redundant unit; the DTO
	 * is passed through unchanged.
	 */
	public CollectorTopologyDTO getActiveTopologyCollector(RedundantUnitDTO collectorRedundantUnitDTO)
			throws TopologyException
	{
		CollectorTopologyDTO result = null;
		try
		{
			TopologyController controller = getController();
			result = controller.getActiveTopologyCollector(collectorRedundantUnitDTO);
		}
		catch (Exception e)
		{
			String errorMessage = "Error has occurred when trying to get Active Topology Collector";
			errorMessage = errorMessage.concat(
					System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			TopologyException te = new TopologyException(errorMessage, e);
			te.setErrorDescription(errorMessage);
			throw te;
		}
		return result;
	}
	
	/**
	 * Returns the controller's map from each collector to its devices; the empty map made on the
	 * line below is replaced on success and never returned, because the catch always throws.
	 */
	public HashMap <CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getTopologyCollectorEntriesEnc() throws TopologyException{
		HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> res = new HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>();
		try{
			TopologyController controller = getController();
			res = controller.getTopologyCollectorEntriesEnc();
			return res;
		}
		catch(Exception e){
			
			String errorMessage = "Error has occurred when trying to get collector entries";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
	}
	
	/**
	 * type is forwarded as a filter; the error text appends it directly, so type 3 reads
	 * "...getCollectorsGroups, type3".
	 */
	public Collection<TopologyUnitDTO> getCollectorsGroups(Integer type) throws TopologyException{
		Collection<TopologyUnitDTO> result = new ArrayList<TopologyUnitDTO>();
		try{
			TopologyController controller = getController();
			result = controller.getCollectorsGroups(type);
			return result;
		}
		catch(Exception e)
		{	
			String errorMessage = "Error has occurred when trying to getCollectorsGroups, type" + type;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
	}

	/**
	 * Returns collectors with their devices for one element id within a type. The overload below,
	 * which takes only the type, returns these maps grouped by an Integer key.
	 */
	public HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupCollectors(
			int elementId, int type) throws TopologyException {
		
		HashMap <CollectorTopologyDTO, Collection<DeviceTopologyDTO>> result = new HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>();

		try
		{
			TopologyController controller = getController();
			result = controller.getGroupCollectors(elementId,type);
			return result;
		}
		catch(Exception e)
		{
			String errorMessage = "Error has occurred when trying to getGroupCollectors, type:" + type +" elementId:" + elementId;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
		
	}
	
	/**
	 * This overload declares no throws clause. It still throws the unchecked TopologyException on
	 * failure.
	 */
	public HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> getGroupCollectors(
			int type)  {
		HashMap <Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> result = new HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>>(); 

		try{
			TopologyController controller = getController();
			result = controller.getGroupCollectors(type);
			return result;
		}
		catch(Exception e)
		{
			String errorMessage = "Error has occurred when trying to getGroupCollectors, type:" + type;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}
	
	/**
	 * Gets one md group's mediators with their devices, keyed by collector DTO.
	 */
	public HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupMediators(int mdGroupId) throws TopologyException{
		HashMap <CollectorTopologyDTO, Collection<DeviceTopologyDTO>> result = new HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>(); 

		try
		{
			TopologyController controller = getController();
			result = controller.getGroupMediators(mdGroupId);
			return result;
		}
		catch(Exception e)
		{
			String errorMessage = "Error has occurred when trying to getGroupMediators, mdGroupId:" + mdGroupId;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	/**
	 * Returns mediators for every md group in one call, keyed by Integer group id, so callers need
	 * not loop over getGroupMediators.
	 */
	public Map<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> getAllGroupMediators() throws TopologyException {
		Map<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> result = new HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>>(); 

		try
		{
			TopologyController controller = getController();
			result = controller.getAllGroupMediators();
			return result;
		}
		catch(Exception e)
		{
			String errorMessage = "Error has occurred when trying to getAllGroupMediators";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	/**
	 * Returns the collectors of one bi group; the id is added to the error text.
	 */
	public Collection<CollectorTopologyDTO> getBiGroupCollectors(int biGroupId) throws TopologyException {
		Collection<CollectorTopologyDTO> result = new ArrayList<CollectorTopologyDTO>();
		try
		{
			TopologyController controller = getController();
			result = controller.getBiGroupCollectors(biGroupId);
			return result;
		}
		catch(Exception e)
		{
			String errorMessage = "Error has occurred when trying to getBIGroupCollectors, biGroupId:" + biGroupId;
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));
			
			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}
	}

	/**
	 * The serial-processing flag is forwarded as given, unlike the one-argument
	 * createTopologyUnit, which always passes false. The wrapped exception keeps only the
	 * extracted text and no cause.
	 */
	public TopologyUnitDTO createTopologyUnit(TopologyUnitDTO smpGroup ,boolean isSerilaSmfprocesses) 
	{
		TopologyUnitDTO result = null;
	  		
	  	try
	  	{
			TopologyController controller = getController();
			result = controller.createTopologyUnitDTO(smpGroup,isSerilaSmfprocesses);
			
			return result;
		}
		catch(Exception e)
		{
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			
			TopologyException te = new TopologyException("CREATE TOPOLOGY UNIT FAIL: " + errorMsg);
			te.setErrorDescription(errorMsg);

			throw te;
		}
	}

	/**
	 * Like the one-argument createTopologyCollector but with the flag chosen by the caller. Here
	 * the message drops the cause text, which survives only in the description.
	 */
	public CollectorTopologyDTO createTopologyCollector(CollectorTopologyDTO col, boolean isSerialSmfprocesses) 
	{
		CollectorTopologyDTO result = null;
  		
  		try
  		{
			TopologyController controller = getController();
			result = controller.createTopologyCollector(col,isSerialSmfprocesses);
			
			return result;
		}
		catch(Exception e)
		{
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException("CREATE TOPOLOGY COLLECTOR FAIL"  );
			te.setErrorDescription(errorMsg);
			throw te;
		}
	}

	/**
	 * Returns nothing, unlike the one-argument modifyTopologyUnitDTO. Callers that need the saved
	 * unit must read it again.
	 */
	public void modifyTopologyUnitDTO(TopologyUnitDTO smpGroup, boolean isSerialSmfprocesses) 
	{
  		try
  		{
			TopologyController controller = getController();
			controller.modifyTopologyUnitDTO(smpGroup, isSerialSmfprocesses);		
		}
		catch(Exception e)
		{
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException("CREATE TOPOLOGY COLLECTOR FAIL", e );
			te.setErrorDescription(errorMsg);

			throw te;
		}
		
	}

	/**
	 * Returns the source units tied to a data mediation id; the list comes from the controller
	 * unchanged.
	 */
	public List<SourceUnitData> findSourceUnitsByDataMediation(Integer datamediationId) 
	{
		List<SourceUnitData> result = null;
  		
  		try
  		{
			TopologyController controller = getController();
			result = controller.findSourceUnitsByDataMediation(datamediationId);
			
			return result;
		}
		catch(Exception e)
		{
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException("CREATE TOPOLOGY UNIT FAIL", e );
			te.setErrorDescription(errorMsg);
			throw te;
		}

	}
	
	/**
	 * Asks the controller to register its file change listener. The message is the extracted text
	 * alone, with no fixed prefix.
	 */
	public void registerSmartEngageFileChangeListener() 
	{
		try
		{
			TopologyController controller = getController();
			controller.registerSmartEngageFileChangeListener();
		}
		catch(Exception e)
		{
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg,e );
			te.setErrorDescription(errorMsg);
			throw te;
		}
	}
	
	/**
	 * Sends the whole type collection in one call; the error text is the same for any set of
	 * types.
	 */
	public Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByTypes(Collection<Integer> types) throws TopologyException
	{
		Collection<CollectorTopologyDTO> result = null;			

		try
		{
			TopologyController controller = getController();
			result = controller.getTopologyCollectorEntriesByTypes(types);
		}
		catch(Exception e)
		{
			String errorMessage = "Error has occurred when trying to get collector entries enhanced";
			errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));

			TopologyException te = new TopologyException( errorMessage, e );
			te.setErrorDescription(errorMessage);
			throw te;
		}

		return result;
	}
	
	/**
	 * @see TopologyController#registerSgSubnetMapFileChangeListener()
	 */
	public void registerSgSubnetMapFileChangeListener() {
		
		// Asks the controller to register the SG subnet map file change listener; failures are
		// wrapped with only the extracted text.
		try {
			
			TopologyController controller = getController();
			controller.registerSgSubnetMapFileChangeListener();
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg,e );
			te.setErrorDescription(errorMsg);
			throw te;
		}
	}

	/**
	 * @see TopologyController#addSGGroup(com.brivilio.nms.topology.dto.SGGroupState)
	 */
	public SGGroup addSGGroup (SGGroupState state) throws TopologyException {
		
		// All the SG group methods wrap failures the same way: message and description are the
		// extracted text, and no cause is attached.
		try {
			
			TopologyController controller = getController();
			return controller.addSGGroup(state);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
	
	/**
	 * @see TopologyController#addSGGroup(com.brivilio.nms.topology.dto.SGGroupState, java.lang.Integer)
	 */
	@Override
	public SGGroup addSGGroup (SGGroupState state, Integer deviceIdPolicyToEnforce) throws TopologyException {
		
		// deviceIdPolicyToEnforce is forwarded unchanged; the controller uses it when adding the
		// group.
		try {
			
			TopologyController controller = getController();
			return controller.addSGGroup(state, deviceIdPolicyToEnforce);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
	
	/**
	 * @see TopologyController#updateSGGroup(Integer, SGGroupChanges)
	 */
	@Override
	public SGGroup updateSGGroup(Integer groupId, SGGroupChanges changes) throws TopologyException {
		
		// Applies the changes to the group with the given id and returns the group the controller
		// reports after the update.
		try {
			
			TopologyController controller = getController();
			return controller.updateSGGroup(groupId, changes);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
	
	/**
	 * @see TopologyController#updateSGGroup(Integer, SGGroupChanges, Integer)
	 */
	public SGGroup updateSGGroup(Integer groupId, SGGroupChanges changes, Integer deviceIdPolicyToEnforce) throws TopologyException {
		
		// Same as the two-argument update, plus the device id whose policy the controller is to
		// enforce.
		try {
			
			TopologyController controller = getController();
			return controller.updateSGGroup(groupId, changes, deviceIdPolicyToEnforce);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
	
	/**
	 * @see TopologyController#deleteSGGroup(Integer, boolean)
	 */
	@Override
	public void deleteSGGroup(Integer groupId, boolean retainPolicy) throws TopologyException {
		
		// retainPolicy is forwarded unchanged; the controller decides what is kept when the group
		// is removed.
		try {
			
			TopologyController controller = getController();
			controller.deleteSGGroup(groupId, retainPolicy);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
	
	/**
	 * @see TopologyController#getSGGroups()
	 */
	@Override
	public Set<SGGroup> getSGGroups() throws TopologyException {
		
		// Returns the controller's set as is; nothing is copied or filtered here.
		try {
			
			TopologyController controller = getController();
			return controller.getSGGroups();
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
	
	/**
	 * @see TopologyController#getSGGroup(Integer)
	 */
	@Override
	public SGGroup getSGGroup(Integer groupId) throws TopologyException {
		
		// Finds one group by id; a null from the controller is passed on to the caller.
		try {
			
			TopologyController controller = getController();
			return controller.getSGGroup(groupId);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
	
	/**
	 * @see TopologyController#getSGGroupByName(String)
	 */
	@Override
	public SGGroup getSGGroupByName(String groupName) throws TopologyException {
		
		// Finds a group by name rather than id; the name is forwarded unchanged.
		try {
			
			TopologyController controller = getController();
			return controller.getSGGroupByName(groupName);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}

	/**
	 * String overload that checks by device name. It is not part of the facade, but wraps failures
	 * the same way as the Integer version below.
	 */
	public boolean isDeviceInSGGroup(String deviceName) {
		try {
			TopologyController controller = getController();
			return controller.isDeviceInSGGroup(deviceName);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);
			throw te;
		}
	}

	/**
	 * @see TopologyController#isDeviceInSGGroup(Integer)
	 */
	@Override
	public boolean isDeviceInSGGroup(Integer deviceId) {
		
		// Checks by device id through the controller's Integer overload; the result comes back as
		// a primitive boolean.
		try {
			
			TopologyController controller = getController();
			return controller.isDeviceInSGGroup(deviceId);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
    
	/**
	 * @see TopologyController#getSGGroupIdByDeviceId(Integer)
	 */
	@Override
	public Integer getSGGroupIdByDeviceId(Integer deviceId) {
		// Returns the id of the SG group holding the device, as given by the controller, which may
		// be null.
		try {
			
			TopologyController controller = getController();
			return controller.getSGGroupIdByDeviceId(deviceId);
		} catch(Exception e) {
			
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			TopologyException te = new TopologyException(errorMsg);
			te.setErrorDescription(errorMsg);			
			throw te;
		}
	}
}
