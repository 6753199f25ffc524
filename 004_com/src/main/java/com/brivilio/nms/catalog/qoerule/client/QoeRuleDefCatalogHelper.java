/*
 * Client-side delegate for the QoE rule definition catalog. Each public method looks up the remote
 * controller bean through ServiceLocator, forwards its arguments unchanged and returns the
 * controller's result as is. The class keeps no fields, so calls need no order and each one does
 * its own lookup. Failures surface as CatalogException. Most methods pass an incoming
 * CatalogException through untouched and rebuild any other exception into a new one, carrying the
 * extracted message and, for an NMSServerException, its error code.
 */
package com.brivilio.nms.catalog.qoerule.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefCatalogController;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.Collection;

/**
 * Declared final, so it cannot be subclassed to change lookup or error mapping; no method is
 * static, so callers work through an instance.
 */
public final class QoeRuleDefCatalogHelper {
    /**
     * Get QoE rule definition catalog data
     *
     * @return a collection of QoeRuleDefEntity objects
     * @throws CatalogException
     */
    public Collection<QoeRuleDefEntity> getQoeRuleDefCatalogEntries() throws CatalogException {
        // Stays null only if the controller itself returns null, since any failure leaves through
        // the catch below.
        Collection<QoeRuleDefEntity> result = null;
        try {
            QoeRuleDefCatalogController controller = getController();
            result = controller.getQoeRuleDefCatalogEntries();
        } catch (Exception e) {
            // Every exception is wrapped with a null message and kept as the cause, so callers
            // must read the cause for detail. This includes a CatalogException from the controller
            // and a ServiceLocatorException from the lookup.
            throw new CatalogException(null, e);
        }
        return result;
    }

    /**
     * Delete QoE rule definition entries
     *
     * @param ids collection of entities to delete
     * @throws CatalogException
     */
    public void deleteQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> ids) throws CatalogException {

        try {
            QoeRuleDefCatalogController controller = getController();
            controller.deleteQoeRuleDefCatalogEntries(ids);
        } catch (CatalogException e) {
            // A CatalogException raised by the controller is rethrown as is, keeping its own
            // message and error code rather than being rebuilt below.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a ServiceLocatorException from the lookup, becomes a new
            // CatalogException whose message is the text NMSUtils extracts from it.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            // Only an NMSServerException carries an error code to copy; for other causes the new
            // exception gets no code from here.
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }

    }

    /**
     * Add QoE rule definition entries
     *
     * @param dtos collection of dtos to add
     * @throws CatalogException
     */
    public Collection<QoeRuleDefEntity> addQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) throws CatalogException {
        Collection<QoeRuleDefEntity> result = null;
        try {
            QoeRuleDefCatalogController controller = getController();
            // Returns whatever collection the controller hands back for the added entries; the
            // helper does not inspect or filter it.
            result = controller.addQoeRuleDefCatalogEntries(dtos);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
        return result;

    }

    /**
     * Update QoE rule definition entries
     *
     * @param dtos collection of dtos to update
     * @throws CatalogException
     */
    public Collection<QoeRuleDefEntity> updateQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> dtos) throws CatalogException {
        Collection<QoeRuleDefEntity> result = null;
        try {
            QoeRuleDefCatalogController controller = getController();
            result = controller.updateQoeRuleDefCatalogEntries(dtos);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
        return result;
    }

    /**
     * Get QoE rule definition entries by IDs
     *
     * @param ids - collection of IDs
     * @throws CatalogException
     */
    public Collection<QoeRuleDefEntity> getQoeRuleDefEntriesByIds(Collection<Integer> ids) throws CatalogException {
        Collection<QoeRuleDefEntity> result = null;
        try {
            QoeRuleDefCatalogController controller = getController();
            result = controller.getQoeRuleDefEntriesByIds(ids);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
        return result;
    }

    /**
     * Accepts any event, including null, and does nothing, so calling it has no effect on the
     * catalog.
     */
    public void handleEvent(EntityEventDTO dto) throws CatalogException {
    }


    /**
     * This method and the lookups after it declare no throws clause yet throw CatalogException, so
     * that exception is unchecked. The result is the controller's Integer, possibly null, passed
     * straight through.
     */
    public Integer getQoeRuleDefIdByName(String name) {
        Integer res = null;
        try {
            QoeRuleDefCatalogController controller = getController();
            res = controller.getIDByName(name);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
        return res;
    }

    /**
     * Passes a local id to the controller's getQoeRuleDefID; getLocalId below calls the controller
     * the other way, with a rule definition id.
     */
    public Integer getQoeRuleDefID(Integer localId) {
        Integer res = null;
        try {
            QoeRuleDefCatalogController controller = getController();
            res = controller.getQoeRuleDefID(localId);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
        return res;
    }

    public Integer getLocalId(Integer QoeRuleDefID) {
        Integer res = null;
        try {
            QoeRuleDefCatalogController controller = getController();
            res = controller.getLocalId(QoeRuleDefID);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
        return res;
    }

    /**
     * Returns from inside the try, so no local result variable is needed; error handling matches
     * the other lookups.
     */
    public QoeRuleDefEntity getByName(String name) {
        try {
            QoeRuleDefCatalogController controller = getController();
            return controller.getByName(name);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
    }


    // get remote interface of the controller
    private QoeRuleDefCatalogController getController() throws ServiceLocatorException {
        // A lookup is made on every call and nothing is stored in the helper; a
        // ServiceLocatorException here reaches each caller's generic catch.
        QoeRuleDefCatalogController controller = ServiceLocator.getInstance().getRemoteEJB3(QoeRuleDefCatalogController.class);
        return controller;
    }


}
