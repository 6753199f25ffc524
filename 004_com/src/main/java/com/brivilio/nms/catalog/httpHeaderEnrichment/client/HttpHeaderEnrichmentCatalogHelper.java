/*
 * Client-side wrapper around the remote HttpHeaderEnrichmentCatalogController. Each public method
 * looks up the controller through ServiceLocator on every call, forwards its arguments unchanged,
 * and returns the controller's result. Entries can be listed, fetched by ids or by name, added,
 * updated and deleted, and IDs can be translated to names and to or from local IDs. Every method
 * except getNameById catches any exception, takes a readable message from it with NMSUtils, and
 * rethrows a CatalogException that holds that message as both text and error description, with the
 * original as cause.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentCatalogController;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.util.Collection;

public class HttpHeaderEnrichmentCatalogHelper {


    /**
     * Resolves the remote EJB each time it is called and keeps no reference between calls, so the
     * helper holds no state and each public method performs its own lookup.
     */
    private HttpHeaderEnrichmentCatalogController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(HttpHeaderEnrichmentCatalogController.class);
    }

    /**
     * The null initial value is only a placeholder; the method either returns the controller's
     * collection or throws CatalogException.
     */
    public Collection<HttpHeaderEnrichmentEntity> getHttpHeaderEnrichmentCatalogEntries() {
        Collection<HttpHeaderEnrichmentEntity> res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.getHttpHeaderEnrichmentCatalogEntries();
            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Deletes the given entries as one batch through the controller. A failure in the lookup or
     * the deletion surfaces as a CatalogException, and nothing is returned to show which entries
     * were removed.
     */
    public void deleteHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> ids) {
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            controller.deleteHttpHeaderEnrichmentCatalogEntries(ids);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Returns the collection the controller hands back for the added entries, not the input
     * collection.
     */
    public Collection<HttpHeaderEnrichmentEntity> addHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> dtos) {
        Collection<HttpHeaderEnrichmentEntity> res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.addHttpHeaderEnrichmentCatalogEntries(dtos);

            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Follows the same pattern as the add call: the controller's returned collection is passed
     * back to the caller.
     */
    public Collection<HttpHeaderEnrichmentEntity> updateHttpHeaderEnrichmentCatalogEntries(Collection<HttpHeaderEnrichmentEntity> dtos) {
        Collection<HttpHeaderEnrichmentEntity> res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.updateHttpHeaderEnrichmentCatalogEntries(dtos);
            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public Collection<HttpHeaderEnrichmentEntity> getHttpHeaderEnrichmentEntriesByIds(Collection<Integer> ids) {
        Collection<HttpHeaderEnrichmentEntity> res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.getHttpHeaderEnrichmentEntriesByIds(ids);
            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public Integer getIDByName(String name) {
        Integer res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.getIDByName(name);
            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Only a ServiceLocatorException from the lookup is wrapped here, and without an error
     * description. Any unchecked exception thrown by the controller's getNameById reaches the
     * caller unwrapped.
     */
    public String getNameById(Integer id) {
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            return controller.getNameById(id);
        } catch (ServiceLocatorException e) {
            throw new CatalogException(e);
        }
    }

    /**
     * Looks up a single entry by name, and whatever the controller returns for an unknown name is
     * passed straight back.
     */
    public HttpHeaderEnrichmentEntity getByName(String name) {
        HttpHeaderEnrichmentEntity res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.getByName(name);
            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Maps a local ID to the entry's catalog ID through the controller; getLocalId below performs
     * the lookup in the other direction.
     */
    public Integer getHttpHeaderEnrichmentID(Integer localId) {
        Integer res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.getHttpHeaderEnrichmentID(localId);
            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    public Integer getLocalId(Integer httpHeaderEnrichmentID) {
        Integer res = null;
        try {
            HttpHeaderEnrichmentCatalogController controller = getController();
            res = controller.getLocalId(httpHeaderEnrichmentID);
            return res;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }
}
