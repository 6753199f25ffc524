/*
 * Client-side delegate that forwards network domain, identifier and routing map operations to a
 * remote NetworkDomainController obtained through ServiceLocator. Each public method looks up the
 * controller again on every call, passes its arguments straight through and returns the
 * controller's result as given. No state is kept between calls, so the methods can be called in
 * any order. Any exception from the lookup or the remote call, including the
 * ConfigurationException from a failed lookup, is caught and rethrown as a DomainException, so
 * callers deal with one exception type.
 */
package com.brivilio.nms.sms.domain.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainController;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.exception.DomainException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields, so every method call pays for its own controller lookup as well as the remote
 * call itself.
 */
public class NetworkDomainHelper {

	/**
	 * Resolves the remote controller by its interface class through the ServiceLocator singleton.
	 * On a ServiceLocatorException it logs the description and throws a ConfigurationException
	 * carrying it; the locator's exception is not attached. There is no throws clause, so
	 * ConfigurationException is unchecked here.
	 */
	private NetworkDomainController getNetworkDomainController () {
		String msg = null;
		NetworkDomainController controller = null;
		try {
			ServiceLocator sl = ServiceLocator.getInstance();
			controller = sl.getRemoteEJB3(NetworkDomainController.class);
		} catch (ServiceLocatorException e1) {
			ConfigurationException ce = new ConfigurationException();
			msg = "ERROR: getDomainController : cannot initialize DomainController.";
			ce.setErrorDescription(msg);
			LogUtils.error(this.getClass(), msg);
			// Public callers never get this directly, because each of them calls this method
			// inside a try block that catches Exception and wraps it in DomainException.
			throw ce;
		}

		return controller;
	}

	/**
	 * The collection comes back exactly as the controller returned it: no null check, no
	 * filtering, no conversion in between.
	 */
	public Collection <NetworkDomainEntity> findAll() throws DomainException{
		Collection <NetworkDomainEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getAllNetworkDomainEntities();
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public Collection<NetworkDomainIdentifierEntity> getAllNetworkDomainIdentifierEntities() throws DomainException{
		Collection <NetworkDomainIdentifierEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getAllNetworkDomainIdentifierEntities();
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}

	/**
	 * Declared without a throws clause, unlike most methods here. This compiles only because
	 * DomainException is unchecked, so the throws clauses on the other methods are informational.
	 */
	public NetworkDomainIdentifierEntity getUserPlaneIdentifier() {
		try {
			NetworkDomainController networkDomainController = getNetworkDomainController();
			return networkDomainController.getUserPlaneIdentifier();
		} catch (Exception e) {
			throw new DomainException(e);
		}
	}	
	
	/**
	 * The id is forwarded as given; a null id reaches the controller unchanged, and any failure it
	 * causes there comes back wrapped.
	 */
	public NetworkDomainIdentifierEntity getIdentifierById(Integer id) {
		try {
			NetworkDomainController networkDomainController = getNetworkDomainController();
			 return networkDomainController.getIdentifierById(id);
		} catch (Exception e) {
			throw new DomainException(e);
		}
	}

	public String getIdentifierNameById(Integer id) throws DomainException{
		String result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getIdentifierNameById(id);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	/**
	 * The map of String to raw List is returned as the controller builds it. The helper does not
	 * read its keys or list contents.
	 */
	public Map<String, List> updateNetworkDomainIdentifierEntities(Collection<NetworkDomainIdentifierEntity> dtos) throws DomainException{
		Map<String, List> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.updateNetworkDomainIdentifierEntities(dtos);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	/**
	 * fillIdentifiersList is forwarded unchanged; the helper never reads it. The returned
	 * collection is the controller's, not the dtos argument.
	 */
	public Collection <NetworkDomainEntity> addNetworkDomainEntities(Collection <NetworkDomainEntity> dtos, boolean fillIdentifiersList) throws DomainException{
		Collection <NetworkDomainEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.addNetworkDomainEntities(dtos, fillIdentifiersList);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	/**
	 * Returns nothing, so success is shown only by the absence of a DomainException.
	 */
	public void deleteNetworkDomainEntities(Collection <NetworkDomainEntity> dtos) throws DomainException{
		try{
			NetworkDomainController controller = getNetworkDomainController();
			controller.deleteNetworkDomainEntities(dtos);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return;
	}
	
	public Collection <NetworkDomainEntity> updateNetworkDomainEntities(Collection <NetworkDomainEntity> dtos, boolean fillIdentifiersList) throws DomainException{
		Collection <NetworkDomainEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.updateNetworkDomainEntities(dtos, fillIdentifiersList);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	/**
	 * Declared without a throws clause. The result type is Integer rather than int, so a null from
	 * the controller passes straight to the caller, and unboxing it there would throw.
	 */
	public Integer getNetworkDomainIdByName(String name) {		
		Integer result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getNetworkDomainIdByName(name);
		}catch(Exception e){
			throw new DomainException(e);
		}

		return result;
	}

	/**
	 * The ids collection goes to the controller in one remote call, rather than one call per id.
	 */
	public Collection<NetworkDomainEntity> getNetworkDomainEntitiesByIds(Collection<Integer> ids) throws DomainException{
		Collection <NetworkDomainEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getNetworkDomainEntitiesByIds(ids);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public Collection <NetworkDomainEntity> getNetworkDomainEntitiesByRedundantUnitId(Integer redundantUnitId) throws DomainException{
		Collection <NetworkDomainEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getNetworkDomainEntitiesByRedundantUnitId(redundantUnitId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	/**
	 * The Integer collections returned by this method and the next two are passed through
	 * unchanged, with no de-duplication or sorting here.
	 */
	public Collection<Integer> getRoutingMapIdsByRedundantUnitId(Integer redundantUnitId) throws DomainException{
		Collection <Integer> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRoutingMapIdsByRedundantUnitId(redundantUnitId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public Collection<Integer> getRedundantUnitIdsByDeviceId(Integer deviceId) throws DomainException{
		Collection <Integer> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRedundantUnitIdsByDeviceId(deviceId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public Collection<Integer> getAllRedundantUnitIdsFromNetworkDomains() throws DomainException{
		Collection <Integer> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getAllRedundantUnitIdsFromNetworkDomains();
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}

	public Collection<RoutingMapEntity> getRoutingMapsByRedundantUnitId(Integer redundantUnitId) throws DomainException{
		Collection <RoutingMapEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRoutingMapsByRedundantUnitId(redundantUnitId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public Integer getDeviceIdByRoutingMapToDeviceId(Integer routingMapToDeviceId) throws DomainException{
		Integer result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getDeviceIdByRoutingMapToDeviceId(routingMapToDeviceId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	/**
	 * One remote call carrying all three arguments. If the controller fails partway through, this
	 * helper undoes nothing; it only wraps the exception.
	 */
	public void clearAndPutNetworkDomainsAndRoutingDataToSMP(Integer deviceId, Integer collectorId, RedundantUnitDTO redundantUnitDTO) throws DomainException{
		try{
			NetworkDomainController controller = getNetworkDomainController();
			controller.clearAndPutNetworkDomainsAndRoutingDataToSMP(deviceId, collectorId, redundantUnitDTO);
		}catch(Exception e){
			throw new DomainException(e);
		}
	}

	/**
	 * Overload keyed by a device id; the next one takes a RedundantUnitDTO. Both forward isSerial
	 * unchanged.
	 */
	public void clearNetworkDomainsToSMP(Integer smpDeviceId, boolean isSerial) throws DomainException{
		try{
			NetworkDomainController controller = getNetworkDomainController();
			controller.clearNetworkDomainsToSMP(smpDeviceId, isSerial);
		}catch(Exception e){
			throw new DomainException(e);
		}
	}
	
	public void clearNetworkDomainsToSMP(RedundantUnitDTO redundantUnitDTO, boolean isSerial) throws DomainException{
		try{
			NetworkDomainController controller = getNetworkDomainController();
			controller.clearNetworkDomainsToSMP(redundantUnitDTO, isSerial);
		}catch(Exception e){
			throw new DomainException(e);
		}
	}

	/**
	 * The routing map lookups by range id, name or id each cost a fresh controller lookup plus a
	 * remote call; getAllRoutingMaps fetches every map in a single call.
	 */
	public Integer getRoutingMapIdByRangeId(Integer ipRangeId) throws DomainException{
		Integer result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRoutingMapIdByRangeId(ipRangeId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public Integer getRoutingMapIdByName(String routingMapName) throws DomainException{
		Integer result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRoutingMapIdByName(routingMapName);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public String getRoutingMapNameById(Integer routingMapId) throws DomainException{
		String result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRoutingMapNameById(routingMapId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}

	public RoutingMapEntity getRoutingMapById(Integer routingMapId) throws DomainException{
		RoutingMapEntity result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRoutingMapById(routingMapId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public RoutingMapEntity getRoutingMapByName(String routingMapName) throws DomainException{
		RoutingMapEntity result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getRoutingMapByName(routingMapName);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}

	public Collection <RoutingMapEntity> getAllRoutingMaps() throws DomainException{
		Collection <RoutingMapEntity> result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getAllRoutingMaps();
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	public NetworkDomainEntity getNetworkDomainByName(String name) throws DomainException{
		NetworkDomainEntity result = null;
		try{
			NetworkDomainController controller = getNetworkDomainController();
			result = controller.getNetworkDomainByName(name);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return result;
	}
	
	/**
	 * Void, like the stamp method after it, so failure is reported only as a DomainException.
	 */
	public void stampUpdateByDeviceId(Integer deviceId) throws DomainException{
		try{
			NetworkDomainController controller = getNetworkDomainController();
			controller.stampUpdateByDeviceId(deviceId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return;
	}
	
	public void stampUpdateByRedundantUnitId(Integer redundantUnitId) throws DomainException{
		try{
			NetworkDomainController controller = getNetworkDomainController();
			controller.stampUpdateByRedundantUnitId(redundantUnitId);
		}catch(Exception e){
			throw new DomainException(e);
		}
		return;
	}
	
	/**
	 * Also declared without a throws clause; the wrapping DomainException reaches callers
	 * unchecked.
	 */
	public void clearAndPutNonSoapRouterDataToCollector(Integer collectorId) {
		try {
			NetworkDomainController networkDomainController = getNetworkDomainController();
			networkDomainController.clearAndPutNonSoapRouterDataToCollector(collectorId);
		} catch (Exception e) {
			throw new DomainException(e);
		}
	}
	
	/**
	 * Return the domain names based on set of hostIds
	 */
	public Map<Integer, Set<String>> getDomainNamesByHostIds(Set<Integer> hostIds) {
		try {
			NetworkDomainController networkDomainController = getNetworkDomainController();
			// Returns the controller's map, keyed by host id, directly. Ids the controller leaves
			// out of the map are not added here.
			return networkDomainController.getDomainNamesByHostIds(hostIds);
		} catch (Exception e) {
			throw new DomainException(e);
		}
	}
	
	/**
	 * Return the domain names based on set of hostGroupIds
	 */
	public Map<Integer, Set<String>> getDomainNamesByHostGroupIds(Set<Integer> hostGroupIds) {
		try {
			NetworkDomainController networkDomainController = getNetworkDomainController();
			// Same pattern as the host id lookup, but keyed by host group id; the two overloads
			// share no cached result.
			return networkDomainController.getDomainNamesByHostGroupIds(hostGroupIds);
		} catch (Exception e) {
			throw new DomainException(e);
		}
	}
}
