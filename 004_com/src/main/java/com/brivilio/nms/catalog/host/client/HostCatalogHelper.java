/*
 * Gives clients one method per host-catalog operation and runs each one on the remote
 * HostCatalogController bean. Nearly every method follows the same path. It looks up the
 * controller with getController, passes its arguments through unchanged and returns the
 * controller's result as is. Any exception, including a failed lookup, becomes a CatalogException.
 * Most methods build that exception with getCatalogException; a few build it directly with a fixed
 * message, a null message or none. The class keeps no per-instance state, so calls may come in any
 * order, and the static builtInHostIds is its only field.
 */
package com.brivilio.nms.catalog.host.client;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.ejb.HostCatalogController;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.HostCatalogFacade;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Facade for the host catalog business logic. Remote client should use this facade rather than to the SLSB Controller
 * EJB directly!
 */
public class HostCatalogHelper implements HostCatalogFacade {

	/**
	 * Returns whatever collection the controller hands back. The result is null only if the
	 * controller itself returns null, because every failure path throws instead of returning.
	 */
	@Override
	@SuppressWarnings( "unchecked")
	public Collection<HostEntity> addHostCatalogEntries( Collection<HostEntity> dtos) throws CatalogException {
		Collection<HostEntity> result = null;
		try {
			// The lookup sits inside the try, so a ServiceLocatorException from getController is
			// reported the same way as a failure inside the bean.
			HostCatalogController controller = getController();
			result = controller.addHostCatalogEntries( dtos);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * The syncSMP flag is forwarded untouched; nothing in this class reads it.
	 */
	@Override
	@SuppressWarnings( "unchecked")
	public Collection<HostGroupEntity> addHostGroups(Collection<HostGroupEntity> dtos, boolean syncSMP)
			throws CatalogException {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.addHostGroups( dtos, syncSMP);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * Has no return value, so success is signalled only by the absence of an exception.
	 */
	@Override
	public void deleteHostCatalogEntries( Collection<HostEntity> dtos) throws CatalogException {
		try {
			HostCatalogController controller = getController();
			controller.deleteHostCatalogEntries( dtos);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
	}
	
	/**
	 * Wraps the failure with the one-argument constructor instead of getCatalogException, so no
	 * extracted message or error description is set here.
	 */
	public void deletePrivateHosts( Integer deviceId) throws CatalogException {
		try {
			HostCatalogController controller = getController();
			controller.deletePrivateHosts( deviceId);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
	}
	
	/**
	 * Declares no throws clause yet throws CatalogException. This compiles only because
	 * CatalogException is unchecked, and the same holds for every other method here that lacks a
	 * throws clause.
	 */
	public void removePrivateBulkHostFromServices( Integer deviceId) {
		try {
			HostCatalogController controller = getController();
			controller.removePrivateBulkHostFromServices( deviceId);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
	}

	@Override
	public void deleteHostGroups( Collection<HostGroupEntity> dtos, boolean syncSMP) throws CatalogException {
		try {
			HostCatalogController controller = getController();
			controller.deleteHostGroups( dtos, syncSMP);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
	}
	
	/**
	 * Takes no filter and returns the controller's full answer as given.
	 */
	@Override
	@SuppressWarnings( "unchecked")
	public Collection<HostEntity> getHostCatalogEntries( ) throws CatalogException {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostCatalogEntries();
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * Not marked as an override, but it runs the same controller call that getHostGroupCatalogs
	 * uses further down.
	 */
	@SuppressWarnings( "unchecked")
	public Collection<HostGroupEntity> getHostGroups( ) throws CatalogException {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostGroups();
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * The ids go to the controller as given, so how an empty or null collection is handled depends
	 * on the controller.
	 */
	@SuppressWarnings( "unchecked")
	public Collection<HostGroupEntity> getHostGroupsByIds( Collection<Integer> ids) throws CatalogException {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostGroupsByIds( ids);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * Follows the same pattern as getHostGroupsByIds but for host entities. The ids are not
	 * checked or deduplicated here.
	 */
	@SuppressWarnings( "unchecked")
	public Collection<HostEntity> getHostsByIds( Collection<Integer> ids) throws CatalogException {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostsByIds( ids);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * Returns the controller's name for the id; null comes back only if the controller returns
	 * null.
	 */
	@Override
	public String getHostNameById( Integer id) throws CatalogException {
		String result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostNameById( id);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	@Override
	public String getHostGroupNameById( Integer id) throws CatalogException {
		String result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostGroupNameById( id);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * Passes deviceId along with ids unchanged; this method does no matching or filtering of its
	 * own.
	 */
	@SuppressWarnings( "unchecked")
	public Collection<HostEntity> getHostsByLocalOrNormalIds( Collection<Integer> ids, Integer deviceId) throws CatalogException {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostsByLocalOrNormalIds( ids, deviceId);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * The returned collection is the controller's; the caller's dtos are only handed over.
	 */
	@Override
	@SuppressWarnings( "unchecked")
	public Collection<HostEntity> updateHostCatalogEntries( Collection<HostEntity> dtos) throws CatalogException {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.updateHostCatalogEntries( dtos);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * Has no result, so any stamping effect happens on the controller side.
	 */
	public void stampHostGroups(Collection<HostGroupEntity> hostGroups) throws CatalogException {
		try {
			HostCatalogController controller = getController();
			controller.stampHostGroups(hostGroups);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}		
	}
	
	/**
	 * Like addHostGroups, forwards syncSMP without reading it.
	 */
	@Override
	@SuppressWarnings( "unchecked")
	public Collection<HostGroupEntity> updateHostGroups(Collection<HostGroupEntity> dtos, boolean syncSMP)
			throws CatalogException {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.updateHostGroups( dtos, syncSMP);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * The single id is sent as is; the returned collection may hold several hosts.
	 */
	@SuppressWarnings("unchecked")
	public Collection<HostEntity> getGlobalAndPrivateHostsById(Integer id) throws CatalogException {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getGlobalAndPrivateHostsById( id);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public Collection<HostGroupEntity> getGlobalAndPrivateHostGroupsById(Integer id) throws CatalogException {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getGlobalAndPrivateHostGroupsById( id);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * result starts as false, but the catch always throws, so false is returned only when the
	 * controller answers false.
	 */
	public boolean privateHostsExist(Integer deviceId) {
		boolean result = false;
		try {
			HostCatalogController controller = getController();
			result = controller.privateHostsExist(deviceId);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}

		return result;
	}

	/**
	 * Four-argument form; the two-argument overload below calls it with dynamic set to false and
	 * dynamicGroup set to null.
	 */
	public void handleFileHostCatalogChange(HostEntity oldHostEntity, HostEntity newHostEntity, boolean dynamic, HostGroupEntity dynamicGroup) {
		try {
			HostCatalogController controller = getController();
			controller.handleFileHostCatalogChange(oldHostEntity, newHostEntity, dynamic, dynamicGroup);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
	}

	/**
	 * Shorthand for a change that is not dynamic: handleFileHostCatalogChange(db, file) runs
	 * handleFileHostCatalogChange(db, file, false, null).
	 */
	public void handleFileHostCatalogChange(HostEntity dbHostEntity, HostEntity fileHostEntity) {
		handleFileHostCatalogChange(dbHostEntity, fileHostEntity, false, null);
	}

	/**
	 * Uses a fixed message instead of getCatalogException, so the controller's own text survives
	 * only in the cause.
	 */
	public void handleFileHostGroupChange(HostGroupEntity groupEntity, Collection<HostEntity> fileHosts) {
		try {
			HostCatalogController controller = getController();
			controller.handleFileHostGroupChange(groupEntity, fileHosts);
		} catch (Exception e) {
			throw new CatalogException("failed to handle file host groups update", e);
		}
	}

	@SuppressWarnings( "unchecked")
	public Collection<HostGroupEntity> getHostGroupSubscriberServicePlan() {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostGroupSubscriberServicePlan();
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * Returns the controller's array directly, and null only if the controller returns null.
	 */
	public String[] getAllCountriesNames() {
		String[] result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getAllCountriesNames();
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		
		return result;
	}

	/** Always returns null. */
	public Collection<HostGroupEntity> addMultipleCountriesGroupEntry(HostGroupEntity hostGroupEntity, String[] countries) {
		return null;
	}

	/**
	 * Unlike the HostGroupEntity overload above, this overload calls the controller's
	 * addMultipleCountriesGroup and returns its result.
	 */
	@SuppressWarnings( "unchecked")
	public Collection<HostEntity> addMultipleCountriesGroupEntry(HostEntity hostEntity, String[] countries) {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.addMultipleCountriesGroup(hostEntity, countries);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		
		return result;
	}

	/**
	 * Has no arguments and no result; failures surface only as a CatalogException.
	 */
	public void readAndParseCountryGroups() {
			try {
				HostCatalogController controller = getController();
				controller.readAndParseCountryGroups();
			} catch (Exception e) {
				CatalogException ce = getCatalogException(e);
				throw ce;
			}
	}

	@SuppressWarnings("unchecked")
	public Collection<HostEntity> getFileSourceHosts() {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getFileSourceHosts();
		} catch (Exception e) {
			// Passes a null message, so any text describing the failure comes only from the cause.
			throw new CatalogException(null, e);
		}
		
		return result;
	}

	/**
	 * Builds its exception with getCatalogException, unlike getFileSourceHosts just above, so here
	 * the message and the error description are both filled.
	 */
	@SuppressWarnings("unchecked")
	public Collection<HostGroupEntity> getFileSourceHostGroups() {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getFileSourceHostGroups();
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		
		return result;
	}

	public void updateCountryClassificationFile() {
		try {
			HostCatalogController controller = getController();
			controller.updateCountryClassificationFile();
		} catch (Exception e) {
			// Uses a fixed message and sets no error description.
			throw new CatalogException("failed to readAndParseCountryGroups" , e);
		}	
	}

	public void updateEventDeviceWithDynamicHosts(Integer deviceId) {
		try {
			HostCatalogController controller = getController();
			controller.updateEventDeviceWithDynamicHosts(deviceId);
		} catch (Exception e) {
			// Appends deviceId to the message; for example, id 7 gives "Failed
			// updateDeviceWithDynamicHosts 7", and a null id turns into the text null.
			throw new CatalogException("Failed updateDeviceWithDynamicHosts " + deviceId , e);
		}	
		
	}
	
	/**
	 * Builds the same message text as updateEventDeviceWithDynamicHosts, so the cause's stack
	 * shows which controller call failed.
	 */
	public void updateDeviceWithDynamicHosts(Integer deviceId) {
		try {
			HostCatalogController controller = getController();
			controller.updateDeviceWithDynamicHosts(deviceId);
		} catch (Exception e) {
			throw new CatalogException("Failed updateDeviceWithDynamicHosts " + deviceId , e);
		}
		
	}

	/**
	 * Like the two methods above, puts deviceId in the message rather than using
	 * getCatalogException.
	 */
	public void addDynamicHostsToDevice(Integer deviceId) {
		try {
			HostCatalogController controller = getController();
			controller.addDynamicHostsToDevice(deviceId);
		} catch (Exception e) {
			throw new CatalogException("Failed addDynamicHostsToDevice " + deviceId , e);
		}	
	}

	@SuppressWarnings("unchecked")
	public Collection<HostGroupEntity> getNonExternalServicePlanpDynamicHostGroups() {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getNonExternalServicePlanpDynamicHostGroups();
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		
		return result;
	}
	
	/**
	 * The names go to the controller unchanged; duplicates or case are not handled here.
	 */
	@SuppressWarnings("unchecked")
	public Collection<HostEntity> getHostsCatalogByNames(Collection<String> hostNames) {
		Collection<HostEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostsCatalogByNames(hostNames);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}	
	
	@SuppressWarnings("unchecked")
	public Collection<HostGroupEntity> getHostGroupsCatalogByNames(Collection<String> hostGroupNames) {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostGroupsCatalogByNames(hostGroupNames);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * Forwards the event to the controller's synchDeviceAction; no filtering by event type happens
	 * in this class.
	 */
	public void handleEvent(EntityEventDTO entityEventDto) throws CatalogException {
		try {
			HostCatalogController controller = getController();
			controller.synchDeviceAction(entityEventDto);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
	}
	
	/**
	 * Asks the ServiceLocator singleton for the remote bean on every call. It throws
	 * ServiceLocatorException, which each caller's catch turns into a CatalogException.
	 */
	private HostCatalogController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().getRemoteEJB3( HostCatalogController.class);
	}
	
	/**
	 * Puts the extracted text into both the exception message and the error description, and keeps
	 * e as the cause so the original stack trace is preserved.
	 */
	private CatalogException getCatalogException(Exception e) {
		String errorMsg = NMSUtils.extractErrorMessageFromException(e);
		CatalogException ce = new CatalogException(errorMsg, e);
		ce.setErrorDescription(errorMsg);
		return ce;
	}

	/**
	 * Built once when the class loads and holds three ids. Because it is public and static, it is
	 * shared by every instance and can be read without one.
	 */
	public static final Set<Integer> builtInHostIds = new HashSet<Integer>(
			Arrays.asList(1, 2, 3));

	/**
	 * Returns the controller's mapped id for hostId; a null result comes only from the controller.
	 */
	public Integer mapHostIdToLocalId(Integer hostId) {
		Integer result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.mapHostIdToLocalId(hostId);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * Does the same mapping as mapHostIdToLocalId, but for host group ids.
	 */
	public Integer mapHostGroupIdToLocalId(Integer hostGroupId) {
		Integer result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.mapHostGroupIdToLocalId(hostGroupId);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * Returns null only if the controller finds nothing and returns null; a failed call throws
	 * instead.
	 */
	@Override
	public HostEntity findHostByName(String hostname) {
		HostEntity result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.findHostByName(hostname);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	@Override
	public HostGroupEntity findGroupByName(String groupName) {
		HostGroupEntity result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.findGroupByName(groupName);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * Makes the same controller call as getHostGroups, but is declared as the HostCatalogFacade
	 * override without a throws clause.
	 */
	@Override
	public Collection<HostGroupEntity> getHostGroupCatalogs() {
		Collection<HostGroupEntity> result = null;
		try {
			HostCatalogController controller = getController();
			result = controller.getHostGroups();
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}
	
	/**
	 * Returns nothing: a host that passes the check simply returns, and a failed check comes back
	 * as a CatalogException carrying the controller's message.
	 */
	public void checkHostValidityForAdd(HostEntity hostDto) {
		try {
			HostCatalogController controller = getController();
			controller.checkHostValidityForAdd(hostDto);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
	}
	
	/**
	 * Works like checkHostValidityForAdd but runs the controller's update check.
	 */
	public void checkHostValidityForUpdate(HostEntity hostDto) {
		try {
			HostCatalogController controller = getController();
			controller.checkHostValidityForUpdate(hostDto);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
	}

	/**
	 * result has no initial value; the compiler accepts the return because the catch always
	 * throws.
	 */
	public CommonDTO addCatalog(CommonDTO catalogDto) {
		CommonDTO result;
		try {
			HostCatalogController controller = getController();
			result = controller.addCatalog(catalogDto);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return result;
	}

	/**
	 * The path string is passed to the controller exactly as given, with no normalising here.
	 */
	public HostEntity getFileSourceHostByPath(String fullPath) {
		HostEntity host = null;
		try {
			HostCatalogController controller = getController();
			host = controller.getFileSourceHostByPath(fullPath);
		} catch (Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}

		return host;
	}


    public Collection<HostGroupEntity> getFileSourceHostGroupsByPath(String fullPath) {
        Collection<HostGroupEntity> hostGroups = null;
        try {
            HostCatalogController controller = getController();
            hostGroups = controller.getFileSourceHostGroupsByPath(fullPath);
        } catch (Exception e) {
            CatalogException ce = getCatalogException(e);
            throw ce;
        }

        return hostGroups;
    }

	/**
	 * Has no result; any state it sets up lives on the controller side.
	 */
	public void initializeHostMaps() {
		try {
			HostCatalogController controller = getController();
			controller.initializeHostMaps();

		} catch(Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
	}

	/**
	 * Returns the controller's map keyed by the given strings and valued by Integer; how the
	 * values are chosen is up to the controller.
	 */
	public Map<String, Integer> createHosts(Collection<String> hostIps) {
		Map<String, Integer> hosts = null;
		try {
			HostCatalogController controller = getController();
			hosts = controller.createHosts(hostIps);

		} catch(Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return hosts;
	}

	/**
	 * The prefix is passed through unchanged, so any trimming or case handling is left to the
	 * controller.
	 */
	public Collection<HostEntity> findHostByNamePrefix(String searchString) {
		Collection<HostEntity> hosts = null;
		try {
			HostCatalogController controller = getController();
			hosts = controller.findHostByNamePrefix(searchString);
		} catch(Exception e) {
			CatalogException ce = getCatalogException(e);
			throw ce;
		}
		return hosts;
	}

	/**
	 * Builds the CatalogException inline with the extracted message but leaves the error
	 * description unset. It returns straight from the try, so no result variable is needed.
	 */
	@Override
	public Map<Integer, String> getHostNamesByIds(Collection<Integer> ids) throws CatalogException {
		try {
			HostCatalogController controller = getController();
			return controller.getHostNamesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
	}

	/**
	 * Handles errors the same way as getHostNamesByIds, with no error description set.
	 */
	@Override
	public Map<Integer, String> getHostGroupNamesByIds(Collection<Integer> ids) throws CatalogException {
		try {
			HostCatalogController controller = getController();
			return controller.getHostGroupNamesByIds(ids);
		} catch (Exception e) {
			String errorMsg = NMSUtils.extractErrorMessageFromException(e);
			throw new CatalogException(errorMsg, e);
		}
	}

    /**
     * Compact form of the same pattern: the controller's list is returned directly, and
     * getCatalogException's result is thrown as is.
     */
    public List<HostEntity> findBulkHostsByDeviceId(Integer deviceId) {
        try {
            return getController().findBulkHostsByDeviceId(deviceId);
        } catch (Exception e) {
            throw getCatalogException(e);
        }
    }

	/**
	 * Has no device filter, unlike findBulkHostsByDeviceId above, and handles errors the same way.
	 */
	public List<HostEntity> findBulkHosts() {
		try {
			return getController().findBulkHosts();
		} catch (Exception e) {
			throw getCatalogException(e);
		}
	}
}
