/*
 * Gives clients access to the VLAN and VLAN group catalogs. Each method looks up the remote
 * VlanCatalogController through ServiceLocator, forwards its arguments unchanged and returns the
 * controller's result as received. No fields are kept, so calls share no state and need no order.
 * Failures during the lookup or the remote call are caught as Exception and rethrown as
 * CatalogException with the original as cause. The catalog-entry and id-by-name methods also copy
 * the message into the error description, while the name lookups and getVlanByName do not. Methods
 * marked @Override implement VlanCatalogFacade, so their signatures are tied to that interface.
 */
package com.brivilio.nms.catalog.vlan.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.vlan.ejb.VlanCatalogController;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.VlanCatalogFacade;

import java.util.Collection;
import java.util.Map;

/**
 * API for operations with Vlan catalog.
 *
 */
public class VlanCatalogHelper implements VlanCatalogFacade {

    /**
     * Returns the controller's full VLAN list; rc is only replaced by the remote result, so a null
     * from the controller reaches the caller as null.
     */
    @Override
    public Collection<VlanEntity> getVlanCatalogEntries() throws CatalogException {
        Collection<VlanEntity> rc = null;

        try {
            VlanCatalogController ctrl = getController();
            // The remote call sits inside the try, so both a failed lookup in getController and a
            // failure of this call are caught below.
            rc = ctrl.getVlanCatalogEntries();
        } catch (Exception e) {
            // Any caught exception, including a CatalogException thrown by the controller, is
            // wrapped again rather than rethrown, so callers find the remote error as the cause.
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            // Message and error description carry the same text, so callers reading either field
            // see it.
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        // Reached only when the remote call returned normally.
        return rc;
    }

    /**
     * Despite its name, the ids parameter holds whole VlanEntity objects, which the controller
     * receives as given.
     */
    @Override
    public void deleteVlanCatalogEntries(Collection<VlanEntity> ids) throws CatalogException {
        try {
            VlanCatalogController ctrl = getController();
            // Nothing is returned, so success is signalled only by the absence of a
            // CatalogException.
            ctrl.deleteVlanCatalogEntries(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Returns the controller's result for the added entries, not the dtos argument.
     */
    @Override
    public Collection<VlanEntity> addVlanCatalogEntries(Collection<VlanEntity> dtos) throws CatalogException {
        Collection<VlanEntity> rc = null;
        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.addVlanCatalogEntries(dtos);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        return rc;
    }

    /**
     * Like addVlanCatalogEntries, returns what the controller hands back for the updated entries,
     * with the same wrapping of failures.
     */
    @Override
    public Collection<VlanEntity> updateVlanCatalogEntries(Collection<VlanEntity> dtos) throws CatalogException {
        Collection<VlanEntity> rc = null;
        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.updateVlanCatalogEntries(dtos);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        return rc;

    }

    /**
     * Fetches the VLANs for all the given ids in one remote call; there is no local check for an
     * empty or null collection.
     */
    public Collection<VlanEntity> getVlanEntriesByIds(Collection<Integer> ids) throws CatalogException {

        Collection<VlanEntity> rc = null;

        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.getVlanEntriesByIds(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        return rc;
    }

    /**
     * Declared to throw CatalogException but never does; calling it has no effect.
     */
    public void handleEvent(EntityEventDTO dto) throws CatalogException {
        //Nothing to do here.
    }

    /**
     * Get the Vlan ID with the given name
     *
     * @param name
     * @return
     */

    public Integer getVlanIdByName(String name) {
        // Stays null if the controller returns null for a name; the helper adds no not-found
        // handling.
        Integer rc = null;

        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.getIDByName(name);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return rc;
    }

    /**
     * The group methods from here on mirror the VLAN methods above but call the controller's group
     * operations.
     */
    public Collection<VlanGroupEntity> getVlanGroupCatalogEntries() throws CatalogException {
        Collection<VlanGroupEntity> rc = null;

        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.getVlanGroupCatalogEntries();
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        return rc;
    }

    /**
     * As with deleteVlanCatalogEntries, ids holds whole VlanGroupEntity objects.
     */
    public void deleteVlanGroupCatalogEntries(Collection<VlanGroupEntity> ids) throws CatalogException {
        try {
            VlanCatalogController ctrl = getController();
            ctrl.deleteVlanGroupCatalogEntries(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Returns the controller's result for the added groups, not the dtos argument.
     */
    public Collection<VlanGroupEntity> addVlanGroupCatalogEntries(Collection<VlanGroupEntity> dtos) throws CatalogException {
        Collection<VlanGroupEntity> rc = null;
        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.addVlanGroupCatalogEntries(dtos);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        return rc;
    }

    /**
     * Returns what the controller hands back for the updated groups.
     */
    public Collection<VlanGroupEntity> updateVlanGroupCatalogEntries(Collection<VlanGroupEntity> dtos) throws CatalogException {
        Collection<VlanGroupEntity> rc = null;
        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.updateVlanGroupCatalogEntries(dtos);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        return rc;

    }

    /**
     * Looks groups up by id; contrast getVlanGroupEntriesByLocalIds below, which uses a separate
     * lookup.
     */
    public Collection<VlanGroupEntity> getVlanGroupEntriesByIds(Collection<Integer> ids) throws CatalogException {

        Collection<VlanGroupEntity> rc = null;

        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.getVlanGroupEntriesByIds(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return rc;
    }

    /**
     * Passes the ids to the controller's local-id lookup rather than its id lookup, so the kind of
     * id the caller holds decides between this method and getVlanGroupEntriesByIds.
     */
    public Collection<VlanGroupEntity> getVlanGroupEntriesByLocalIds(Collection<Integer> ids) throws CatalogException {

        Collection<VlanGroupEntity> rc = null;

        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.getVlanGroupEntriesByLocalIds(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
        return rc;
    }

    /**
     * Get the Vlan group ID with the given name
     *
     * @param name
     */
    @Override
    public Integer getVlanGroupIdByName(String name) {
        // Group counterpart of getVlanIdByName, using the controller's getGroupIDByName; a null
        // result is returned as null.
        Integer rc = null;
        try {
            VlanCatalogController ctrl = getController();
            rc = ctrl.getGroupIDByName(name);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }

        return rc;
    }

    /**
     * Get the VLAN name of the given id
     *
     * @param id
     * @return The VLAN name
     */

    public String getVlanNameById(Integer id) throws CatalogException {
        // Returns directly from inside the try; on failure, the wrapped exception has a message
        // but no error description.
        try {
            VlanCatalogController ctrl = getController();
            return ctrl.getVlanNameById(id);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
    }

    /**
     * Same pattern as getVlanNameById, but returns the whole VlanEntity found for the name.
     */
    @Override
    public VlanEntity getVlanByName(String name) throws CatalogException {
        try {
            VlanCatalogController ctrl = getController();
            return ctrl.getVlanByName(name);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
    }

    /**
     * Get the VLAN Group name of the given (global) id
     *
     * @param id
     * @return The VLAN group name
     */

    public String getVlanGroupNameById(Integer id) throws CatalogException {
        // Group counterpart of getVlanNameById, with the same error handling and no error
        // description.
        try {
            VlanCatalogController ctrl = getController();
            return ctrl.getVlanGroupNameById(id);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errMsg, e);
            throw ce;
        }
    }

    /**
     * Called on every use and never stored in a field; any caching of the proxy is left to
     * ServiceLocator.
     */
    private VlanCatalogController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(VlanCatalogController.class);
    }

    /**
     * Bulk form of getVlanNameById: one remote call for all the ids, returning the controller's
     * map as received.
     */
    @Override
    public Map<Integer, String> getVlanNamesByIds(Collection<Integer> ids) throws CatalogException {
        try {
            return getController().getVlanNamesByIds(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            // Thrown directly without an error description, like the single-name lookups.
            throw new CatalogException(errMsg, e);
        }
    }

    /**
     * Group counterpart of getVlanNamesByIds, with identical error handling.
     */
    @Override
    public Map<Integer, String> getVlanGroupNamesByIds(Collection<Integer> ids) throws CatalogException {
        try {
            return getController().getVlanGroupNamesByIds(ids);
        } catch (Exception e) {
            String errMsg = NMSUtils.extractErrorMessageFromException(e);
            throw new CatalogException(errMsg, e);
        }
    }

}
