/*
 * Forwards user specific service catalog operations from a client to the remote
 * UserSpecificServiceController, which each method looks up through ServiceLocator on every call.
 * No fields are kept between calls, so the helper has no shared state and needs no call order. In
 * every public method except getNameById and the empty handleEvent, any exception from the lookup
 * or the remote call is rethrown as CatalogException, with the original as cause and a message
 * from NMSUtils. Some methods also copy that message into the error description. Create, update
 * and delete pass an OperationSource through unchanged.
 */
package com.brivilio.nms.catalog.userspecificservice.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceController;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.OperationSource;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.Collection;

/**
 * Clients should use this API to provide CRUD operations for user specific service entities.
 *
 * @see UserSpecificServiceEntity
 */
public class UserSpecificServiceHelper {

    /**
     * Forwards the entries and operationSource to the controller and returns what the controller
     * reports as added. CatalogException is thrown without a throws clause, so it must be
     * unchecked.
     */
    public Collection<UserSpecificServiceEntity> addUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entities,
                                                                                      OperationSource operationSource) {

        Collection<UserSpecificServiceEntity> rc = null;
        try {
            UserSpecificServiceController ctrl = getController();
            rc = ctrl.addUserSpecificServiceCatalogEntries(entities, operationSource);
        } catch (Exception e) {
            // Catches failures from both getController and the remote call, including a
            // CatalogException raised by the controller, which gets wrapped again rather than
            // rethrown as is.
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            // The same extracted text becomes both the message and the error description, so
            // callers reading either field see it.
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return rc;
    }

    /**
     * Delete a collection of userSpecificService
     *
     * @param entities        user specific service to removed
     * @param operationSource
     */
    public void deleteUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entities,
                                                        OperationSource operationSource) {
        try {
            UserSpecificServiceController ctrl = getController();
            // Nothing is returned, so success is signalled only by the absence of a
            // CatalogException.
            ctrl.deleteUserSpecificServiceCatalogEntries(entities, operationSource);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Same flow as the add method; returns the controller's result for the updated entries, not
     * the argument.
     */
    public Collection<UserSpecificServiceEntity> updateUserSpecificServiceCatalogEntries(Collection<UserSpecificServiceEntity> entities,
                                                                                         OperationSource operationSource) {

        Collection<UserSpecificServiceEntity> rc = null;
        try {
            UserSpecificServiceController ctrl = getController();
            rc = ctrl.updateUserSpecificServiceCatalogEntries(entities, operationSource);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return rc;
    }

    /**
     * Declares CatalogException but, unlike add, update and delete, leaves its error description
     * unset.
     */
    public Collection<UserSpecificServiceEntity> getUserSpecificServiceEntriesByIds(Collection<Integer> ids) throws CatalogException {

        Collection<UserSpecificServiceEntity> rc = null;

        try {
            UserSpecificServiceController ctrl = getController();
            // The controller method is getUserSpecificServiceCatalogEntriesByIds, not a same-named
            // counterpart of this helper method.
            rc = ctrl.getUserSpecificServiceCatalogEntriesByIds(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
        return rc;
    }

    /**
     * Called anew by each public method; no controller reference is cached in this class, so no
     * setup call is needed.
     */
    private UserSpecificServiceController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3
                (UserSpecificServiceController.class);
    }

    /**
     * Returns the controller's full list as received; a null result is passed on as null.
     */
    public Collection<UserSpecificServiceEntity> getUserSpecificServiceCatalogEntries() {
        Collection<UserSpecificServiceEntity> rc = null;
        try {
            UserSpecificServiceController ctrl = getController();
            rc = ctrl.getUserSpecificServiceCatalogEntries();
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return rc;
    }

    /**
     * If the controller returns null, the caller gets null; the helper adds no not-found check.
     */
    public UserSpecificServiceEntity getUserSpecificServiceByName(String name) {

        UserSpecificServiceEntity rc = null;

        try {
            UserSpecificServiceController ctrl = getController();
            rc = ctrl.getUserSpecificServiceByName(name);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return rc;
    }


    /**
     * Sends the name to the controller's getIDByName and returns the result without conversion;
     * failures carry no error description.
     */
    public Integer getUserSpecificServiceIdByName(String name) {
        Integer id = null;

        try {
            UserSpecificServiceController ctrl = getController();
            id = ctrl.getIDByName(name);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
        return id;
    }

    /**
     * Get the user specific service name by id from the controller.
     *
     * @param id
     * @return
     */
    public String getNameById(Integer id) {
        // Only ServiceLocatorException is caught here. An exception thrown by the controller call
        // itself reaches the caller unwrapped, and the CatalogException built here is made from
        // the cause alone, without the NMSUtils message.
        try {
            return getController().getNameById(id);
        } catch (ServiceLocatorException e) {
            throw new CatalogException(e);
        }
    }

    /**
     * Declared to throw CatalogException, but has no body, so calling it has no effect.
     */
    public void handleEvent(EntityEventDTO event) throws CatalogException {
        // intentionally left blank
    }

    /**
     * Forwards to the controller's increaceCounter with no arguments and no result; failures are
     * wrapped without an error description.
     */
    public void increaceCounter() {
        try {
            UserSpecificServiceController ctrl = getController();
            ctrl.increaceCounter();
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
    }


    /**
     * Sends the entities and the device id to the controller, which performs the checks; the
     * collection of ProblemsDTO it returns is handed back as received.
     */
    public Collection<ProblemsDTO> checkProblemsInUserSpecServices(Collection<UserSpecificServiceEntity> allUserSpecificServiceEntities, final Integer device) {

        Collection<ProblemsDTO> rc = null;
        try {
            UserSpecificServiceController ctrl = getController();
            rc = ctrl.checkProblemsInUserSpecServices(allUserSpecificServiceEntities, device);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
        return rc;


    }

    /**
     * Maps a local id to the entity's id through the controller's local-id lookup. For example, if
     * local id 7 resolves to an entity whose getId() is 42, the result is 42.
     */
    public Integer getUserSpecificServiceId(Integer localId) {
        Integer id = null;

        try {
            UserSpecificServiceController ctrl = getController();
            UserSpecificServiceEntity proto = ctrl.getUserSpecificServiceByLocalId(localId);

            // When the controller finds no entity and returns null, the method returns null rather
            // than throwing.
            if (proto != null) {
                id = proto.getId();
            }

        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
        return id;
    }


}
