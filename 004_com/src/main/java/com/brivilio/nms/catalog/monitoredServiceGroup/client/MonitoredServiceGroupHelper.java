/*
 * Client-side wrapper that reaches the catalog's monitored service group controller as a remote
 * EJB and forwards each request to it. Every public method except handleEvent gets the controller
 * through getController and makes one controller call. It returns that call's result unchanged.
 * Any exception, including a failed lookup, is rethrown as a CatalogException that carries the
 * extracted message and the original cause. Add, update and delete each come in two forms: the
 * one-argument form always passes true and OperationSource.GUI, while the form with sendChange
 * passes the caller's flag and OperationSource.WebUpdates. The class keeps no state between calls,
 * so its methods can be called in any order.
 */
package com.brivilio.nms.catalog.monitoredServiceGroup.client;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupController;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.Collection;

/**
 * Declares no fields, so an instance holds nothing between calls and each call resolves the
 * controller anew.
 */
public final class MonitoredServiceGroupHelper {

	/*
	 * ---------------------------- MonitoredServiceGroupEntity ------------------------------
	 */
	/**
     * Get all MonitoredServiceGroupEntities from Catalog
     * @return
     * @throws CatalogException
     */
    public Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntries() throws CatalogException {
        // Stays null only if the controller itself returns null; on any failure the method throws
        // instead of returning.
        Collection<MonitoredServiceGroupEntity> result = null;

        try {
            MonitoredServiceGroupController controller = getController();
            result = controller.getMonitoredServiceGroupEntities();
        } catch (Exception e) {
            // Both the lookup in getController and the remote call sit inside this try, so either
            // failure lands here. The extracted text becomes both the message and the error
            // description, and e is kept as the cause so the original stack trace is still
            // reachable.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

        return result;
    }

    /**
     * Looks up one group by name; what an unknown or null name yields is decided by the controller
     * and passed back as is.
     */
    public MonitoredServiceGroupEntity getGroupByName(String name) throws CatalogException {
    	MonitoredServiceGroupEntity entity = null;

        try {
            MonitoredServiceGroupController controller = getController();
            entity = controller.getGroupByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

        return entity;
    }
    
    /**
     * Sends the whole name collection in one remote call rather than one call per name.
     */
    public Collection<MonitoredServiceGroupEntity> getGroupsByNames(Collection<String> names) throws CatalogException {
    	Collection<MonitoredServiceGroupEntity> entities = null;
    	
        try {
            MonitoredServiceGroupController controller = getController();
            entities = controller.getGroupsByNames(names);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

        return entities;
    }

    /**
     * Add Monitored service group entries into the Catalog
     * @param dtos
     * @return
     * @throws CatalogException
     */
    public Collection<MonitoredServiceGroupEntity> addMonitoredServiceGroupEntries(
            Collection<MonitoredServiceGroupEntity> dtos) throws CatalogException {
        Collection<MonitoredServiceGroupEntity> result = null;
        
        try {
            MonitoredServiceGroupController controller = getController();
            // The GUI form always passes true for the flag that the overload below takes as
            // sendChange, and it tags the call OperationSource.GUI.
            result = controller.addMonitoredServiceGroupEntities(dtos, true, OperationSource.GUI);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        
        return result;
    }
    
    /**
     * Add Monitored service group entries into the Catalog.
     * This method is used for PP updates from WebUpdates.
     * @param dtos
     * @return
     * @throws CatalogException
     */
    public Collection<MonitoredServiceGroupEntity> addMonitoredServiceGroupEntries(
            Collection<MonitoredServiceGroupEntity> dtos, boolean sendChange) throws CatalogException {
        Collection<MonitoredServiceGroupEntity> result = null;
        
        try {
            MonitoredServiceGroupController controller = getController();
            // OperationSource.WebUpdates is the value MonitoredServiceGroupExtractor tests for
            // when it prefixes audit text with "PP update:" and writes raw service ids instead of
            // looked-up names.
            result = controller.addMonitoredServiceGroupEntities(dtos, sendChange, OperationSource.WebUpdates);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        
        return result;
    }

    /**
     * Delete the MonitoredServiceGroupEntities from catalog.
     * @param dtos
     * @throws CatalogException
     */
    public void deleteMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> dtos)
            throws CatalogException {
        
        try {
            MonitoredServiceGroupController controller = getController();
            // The pairing matches the add methods: this form sends true with GUI, and the overload
            // below sends the caller's sendChange with WebUpdates.
            controller.deleteMonitoredServiceGroupEntities(dtos, true, OperationSource.GUI);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }
    
    /**
     * Delete the MonitoredServiceGroupEntities from catalog.
     * This method is used for PP updates from WebUpdates 
     * @param dtos
     * @throws CatalogException
     */
    public void deleteMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> dtos, boolean sendChange)
            throws CatalogException {
        
        try {
            MonitoredServiceGroupController controller = getController();
            controller.deleteMonitoredServiceGroupEntities(dtos, sendChange, OperationSource.WebUpdates);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Update the MonitoredServiceGroupEntities from catalog.
     * @param dtos
     * @throws CatalogException
     */
    public Collection<MonitoredServiceGroupEntity> updateMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> dtos)
            throws CatalogException {
        Collection<MonitoredServiceGroupEntity> result = null;

        try {
            MonitoredServiceGroupController controller = getController();
            // The returned collection is whatever the controller hands back; the helper does not
            // alter dtos itself.
            result = controller.updateMonitoredServiceGroupEntities(dtos, true, OperationSource.GUI);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        
        return result;
    }
    
    /**
     * Update the MonitoredServiceGroupEntities from catalog.
     * This method is used only for PP updates  
     * @param dtos
     * @throws CatalogException
     */
    public Collection<MonitoredServiceGroupEntity> updateMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> dtos, boolean sendChange)
            throws CatalogException {
        Collection<MonitoredServiceGroupEntity> result = null;

        try {
            MonitoredServiceGroupController controller = getController();
            result = controller.updateMonitoredServiceGroupEntities(dtos, sendChange, OperationSource.WebUpdates);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        
        return result;
    }
    
    /**
     * Resolves MonitoredServiceGroupController through the ServiceLocator singleton. Callers
     * invoke it inside their try blocks, so a ServiceLocatorException is wrapped like any
     * controller failure.
     */
    private MonitoredServiceGroupController getController() throws ServiceLocatorException {
    	return ServiceLocator.getInstance().getRemoteEJB3(
                MonitoredServiceGroupController.class);
    }

	/**
	 * Declares no checked exception yet throws CatalogException on failure, which Java allows only
	 * because CatalogException is unchecked. Unlike most methods here, this wrapper leaves the
	 * error description unset.
	 */
	public Integer getMonitoredServiceGroupIdByName(String name) {
		Integer id = null;
		
		try {
            MonitoredServiceGroupController controller = getController();
            id = controller.getIDByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }

		return id;
	}

	/**
	 * A null localId is passed to the controller unchanged; this method does no checking of its
	 * own.
	 */
	public MonitoredServiceGroupEntity getMonitoredServiceGroupByLocalId(Integer localId) {
        MonitoredServiceGroupEntity group = null;
		
        try {
            MonitoredServiceGroupController controller = getController();
            group = controller.getMonitoredServiceGroupByLocalId(localId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        
        return group;
	}

	/**
	 * Never calls getController, so it makes no remote lookup and cannot raise a CatalogException.
	 */
	public void handleEvent(EntityEventDTO dto) throws CatalogException {
		// nothing todo
	}
	
	/**
	 * Forwards the id, sendChange and the given source to onServiceAdded. That method declares
	 * ServiceLocatorException and FinderException, and both are wrapped here like any other
	 * failure.
	 */
	public void addNewServiceToUnclassifiedGroup(Integer id, boolean sendChange, OperationSource operationSource) {
		
        try {
        	MonitoredServiceGroupController controller = getController();
            controller.onServiceAdded(id, sendChange, operationSource);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
	}
	
	/**
	 * sendChange becomes the second argument of onServiceDeleted, and no OperationSource is sent
	 * for this call.
	 */
	public void deleteServiceFromMonitoredGroup(Integer serviceId, boolean sendChange) {
		
        try {
        	MonitoredServiceGroupController controller = getController();
            controller.onServiceDeleted(serviceId, sendChange);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
	}

	/**
	 * The action string reaches the controller unchanged; which values it accepts is left to the
	 * controller.
	 */
	public void prepareBeforeAction(MonitoredServiceGroupEntity monitoredServiceGroup, String action) {
		
        try {
        	MonitoredServiceGroupController controller = getController();
            controller.prepareBeforeAction(monitoredServiceGroup, action);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
		
	}

	/**
	 * All ids go to the controller in a single remote call, and the error description stays unset
	 * on failure.
	 */
	public Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntriesByIds(
			Collection<Integer> list) {
		Collection<MonitoredServiceGroupEntity> result = null;
		
        try {
            MonitoredServiceGroupController controller = getController();
            result = controller.getMonitoredServiceGroupEntriesByIds(list);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        
        return result;
	}

	/**
	 * Returns a single member, so the controller decides what happens when a service id matches
	 * none or several.
	 */
	public MonitoredServiceGroupMemberEntity getGroupMemberByServiceId(Integer serviceId) {
		MonitoredServiceGroupMemberEntity member = null;

        try {
            MonitoredServiceGroupController controller = getController();
            member = controller.getMemberByServiceId(serviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
        
        return member;
	}
	
	/**
	 * The group collection and deviceId travel in one call, and the controller's ProblemsDTO
	 * collection is returned as is.
	 */
	public Collection<ProblemsDTO> checkProblemsInServiceGroups(Collection<MonitoredServiceGroupEntity> allMonitoredSrvGroupDtos,Integer deviceId){
		Collection<ProblemsDTO> problems = null;
		
        try {
            MonitoredServiceGroupController controller = getController();
            problems = controller.checkProblemsInMonitoredServiceGroups(allMonitoredSrvGroupDtos,deviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }

        return problems;
	}

	/**
	 * Typed on CommonDTO rather than on the group entity, so any CommonDTO can be passed; the
	 * controller decides what comes back, possibly null.
	 */
	public CommonDTO findCatalog(CommonDTO dtoToImport) {
		CommonDTO group = null;
        try {
            MonitoredServiceGroupController controller = getController();
            group = controller.findCatalog(dtoToImport);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }

        return group;
	}

	/**
	 * Reverts only the members passed in. revertAllMonitoredServiceGroupToDefault below takes no
	 * argument and leaves the scope to the controller.
	 */
	public void revertMonitoredServiceMemberToDefault(Collection<MonitoredServiceGroupMemberEntity> members) {
		
        try {
            MonitoredServiceGroupController controller = getController();
            controller.revertMonitoredServiceMembersToDefault(members);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }

	}
	
	public void revertAllMonitoredServiceGroupToDefault() {
        try {
            MonitoredServiceGroupController controller = getController();
            controller.revertAllMonitoredServiceGroupToDefault();
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            throw ce;
        }
	}
}
