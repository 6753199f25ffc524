/*
 * Gives callers of ApplicationFacade, plus a few extra operations, access to application catalog
 * data by forwarding each call to a remote ApplicationCatalogController. Each forwarding method
 * looks the controller up afresh through ServiceLocator, passes its arguments straight through and
 * returns the controller's result unchanged. Any exception, including a failed lookup, is turned
 * into a CatalogException. Every method except getNameById puts the message extracted by NMSUtils
 * into both the exception message and its error description. The class holds no fields, so on this
 * side each call stands alone.
 */
package com.brivilio.nms.catalog.application.client;

import com.brivilio.nms.catalog.application.ejb.ApplicationCatalogController;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.graphql.facade.ApplicationFacade;

import java.util.ArrayList;
import java.util.Collection;

public class ApplicationCatalogHelper implements ApplicationFacade {

    /**
     * Return collection of {@link ApplicationEntity}
     */
    @Override
    public Collection<ApplicationEntity> getAllApplicationEntities() throws CatalogException {
        // The lookup sits inside the try, so a ServiceLocatorException from getController is
        // wrapped exactly like a failure inside the controller call.
        try {
            ApplicationCatalogController controller = getController();
            return controller.getAllApplicationEntities();
        } catch (Exception e) {
            // The extracted text becomes both the CatalogException message and its error
            // description, and the original exception stays attached as the cause. The same
            // four-line wrapping pattern is repeated in most methods below.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Delete application entities.
     */
    public void deleteApplicationEntities(Collection<ApplicationEntity> dtos, boolean sendChange, OperationSource operationSource) throws CatalogException {
        // sendChange and operationSource are passed on untouched; whatever they trigger is decided
        // by the controller.
        try {
            ApplicationCatalogController controller = getController();
            controller.deleteApplicationEntities(dtos, sendChange, operationSource);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Save new application entities.
     */
    public Collection<ApplicationEntity> addApplicationEntities(Collection<ApplicationEntity> dtos, boolean sendChange) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // Returns the collection the controller hands back, not the dtos argument, so values
            // the controller assigns during the add appear only in the returned entities.
            return controller.addApplicationEntities(dtos, sendChange);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

    }

    /**
     * Update list of applications.
     */
    @Override
    public Collection<ApplicationEntity> updateApplicationEntities(Collection<ApplicationEntity> dtos, boolean sendChange, OperationSource operationSource) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // As with add, callers get the controller's returned collection, which may differ from
            // the dtos they passed in.
            return controller.updateApplicationEntities(dtos, sendChange, operationSource);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }
    
    /**
     * Find all applications entities using list of ids.
     */
    @Override
    public Collection<ApplicationEntity> getApplicationEntitiesByIds(Collection<Integer> ids) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // getApplicationEntityById builds on this call and treats a null or empty result as
            // "not found".
            return controller.getApplicationEntitiesByIds(ids);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

	public ApplicationEntity getApplicationEntityByLocalId(Integer localId) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // Converts a local id into a full entity on the controller side. getLocalIdById and
            // getIdByLocalId below translate between the two id forms without loading the entity.
            return controller.getApplicationEntityByLocalId(localId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }	    
    }
    
    @Override
    public ApplicationEntity getApplicationEntityByName(String name) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            return controller.getApplicationEntityByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }	    
    }

    public Integer findIdByName(String name) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // Returns whatever the controller gives for an unknown name; this wrapper adds no null
            // handling of its own.
            return controller.findIdByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }	    
    }

    public Collection<ProblemsDTO> checkProblemsInApplications(
            Collection<ApplicationEntity> allApplicationsDtos,
            Integer deviceId) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // The problem check runs on the controller side against the supplied applications and
            // device id. This method only forwards the call and wraps failures.
            return controller.checkProblemsInApplications(allApplicationsDtos, deviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }	        
    }

    public Collection<ProblemsDTO> checkServicesBasedOnApplicationsProblems(
            Collection<ApplicationEntity> allApplicationsDtos,
            Collection<ServiceEntity> allServiceDtos) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // Both collections are passed as given, so the caller is responsible for supplying the
            // application and service lists the check should consider.
            return controller.checkServicesBasedOnApplicationsProblems(allApplicationsDtos, allServiceDtos);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }	        
    }

    /**
     * Returns the application with the given id, or null if none is found.
     */
	@Override
	public ApplicationEntity getApplicationEntityById(Integer applicationId)
    throws CatalogException {
        // Reuses the list lookup with a one-element list. For example, id 7 gives the list [7];
        // the first entity in the result is returned, or null when the result is null or empty. No
        // try block is needed here because getApplicationEntitiesByIds already wraps failures.
        Collection<Integer> ids = new ArrayList<Integer>();
        ids.add(applicationId);
        Collection<ApplicationEntity> coll = getApplicationEntitiesByIds(ids);
        if (coll!=null && coll.size() > 0) {
            return coll.iterator().next();
        }
        return null;
	}
    
    public void checkApplicationValidityForAdd(ApplicationEntity applicationEntity) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // Reports invalid input only by throwing; a normal return means the controller raised
            // nothing.
            controller.checkApplicationValidityForAdd(applicationEntity);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }
    
    public Integer getLocalIdById(Integer id) throws CatalogException{
        try {
            ApplicationCatalogController controller = getController();
            return controller.getLocalIdById(id);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }        
    }
    public String getNameById(Integer id) throws CatalogException {
        String name = null;
        try {
            ApplicationCatalogController controller = getController();
            name = controller.getNameById(id);
            return name;
        } catch (Exception e) {
            // Unlike the other methods, this wrapper receives only the cause: no extracted message
            // and no error description are set on it.
            throw new CatalogException(e);
        }
    }
    
    public Integer getIdByLocalId(Integer localId) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // The reverse of getLocalIdById: it maps a local id back to the entity id through the
            // controller.
            return controller.getIdByLocalId(localId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }            
    }
    
    public void createAndSendXmlForUpdateAppl(ApplicationEntity applicationEntity) throws CatalogException {
        try {
            ApplicationCatalogController controller = getController();
            // Builds and sends the update message entirely on the controller side; a failure at
            // either step arrives here as an exception and is wrapped like the others.
            controller.createAndSendXmlForUpdateAppl(applicationEntity);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }        
            
    }
    
    private ApplicationCatalogController getController() throws ServiceLocatorException {
        // Fetches the remote controller from the locator returned by ServiceLocator.getInstance on
        // every call; this class caches nothing between calls.
        ServiceLocator service = ServiceLocator.getInstance();
        return service.getRemoteEJB3(ApplicationCatalogController.class);
    }

}
