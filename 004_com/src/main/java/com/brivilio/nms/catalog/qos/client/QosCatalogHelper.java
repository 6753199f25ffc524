/*
 * Client-side implementation of QosCatalogFacade. It forwards each QoS catalog call to the remote
 * QosCatalogController bean, looked up through ServiceLocator on every call, and returns the
 * controller's result unchanged. The class keeps no fields, so calls need no set order. Methods
 * differ in how they wrap failures: some wrap every exception with the cause and an error
 * description, and some pass CatalogException through and copy an NMSServerException error code. A
 * few wrap with a null message or catch only lookup failures.
 */
package com.brivilio.nms.catalog.qos.client;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.qos.dto.QosTypeEnh;
import com.brivilio.nms.catalog.qos.ejb.QosCatalogController;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.QosCatalogFacade;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class QosCatalogHelper implements QosCatalogFacade {

    @Override
    public Collection<QosEntity> getQosCatalogEntries() throws CatalogException {
        // Null unless the controller returns a collection; any failure leaves through the catch.
        Collection<QosEntity> result = null;
        try {
            QosCatalogController controller = getController();
            result = controller.getQosCatalogEntries();
        } catch (Exception e) {
            // Catches every exception, even a CatalogException from the controller, which then
            // becomes the cause of a new one. The extracted message is set both as the message and
            // as the error description.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return result;
    }

    /**
     * Calls the controller's getQosCatalogByName and wraps failures the same way as
     * getQosCatalogEntries, unlike getQosByName below, which passes CatalogException through.
     */
    public QosEntity getQosCatalogByName(String name) {

        QosEntity qosEntity = null;
        try {
            QosCatalogController controller = getController();
            qosEntity = controller.getQosCatalogByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return qosEntity;
    }

    @Override
    public void deleteQosCatalogEntries(Collection<QosEntity> dtos) throws CatalogException {

        try {
            QosCatalogController controller = getController();
            controller.deleteQosCatalogEntries(dtos);
        } catch (CatalogException e) {
            // A CatalogException from the controller keeps its original message and code; only
            // other exceptions are rebuilt below.
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            // The error code is copied only from an NMSServerException; the original exception is
            // not passed to the constructor here.
            if (e instanceof NMSServerException)
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            throw ce;
        }
    }

    @Override
    public QosEntity getQosByName(String qosName) {
        try {
            QosCatalogController controller = getController();
            // Returns straight from the try; same pass-through handling as
            // deleteQosCatalogEntries.
            return controller.getQosByName(qosName);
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

    @Override
    public Collection<QosEntity> addQosCatalogEntries(Collection<QosEntity> dtos) throws CatalogException {
        Collection<QosEntity> result = null;
        try {
            QosCatalogController controller = getController();
            result = controller.addQosCatalogEntries(dtos);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException) {
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            }
            throw ce;
        }
        return result;
    }

    @Override
    public Collection<QosEntity> updateQosCatalogEntries(Collection<QosEntity> dtos) throws CatalogException {
        Collection<QosEntity> result = null;
        try {
            QosCatalogController controller = getController();
            result = controller.updateQosCatalogEntries(dtos);
        } catch (CatalogException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg);
            if (e instanceof NMSServerException) {
                ce.setErrorCode(((NMSServerException) e).getErrorCode());
            }
            throw ce;
        }
        return result;
    }

    public Collection<QosEntity> getQosEntriesByIds(Collection<Integer> ids) throws CatalogException {
        Collection<QosEntity> result = null;
        try {
            QosCatalogController controller = getController();
            result = controller.getQosEntriesByIds(ids);
        } catch (Exception e) {
            // Wraps every failure with a null message and the cause, so no extracted text or error
            // description is set, unlike the lookups nearby.
            throw new CatalogException(null, e);
        }
        return result;
    }

    /**
     * Does nothing for any event, including null.
     */
    public void handleEvent(EntityEventDTO dto) throws CatalogException {
    }

    @Override
    public Integer getQosIdByName(String name) {
        Integer res = null;
        try {
            QosCatalogController controller = getController();
            res = controller.getIDByName(name);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return res;
    }

    @Override
    public Map<Integer, String> getQoSNamesByIds(Collection<Integer> qosIds) throws CatalogException {
        Map<Integer, String> res = null;
        try {
            QosCatalogController controller = getController();
            res = controller.getQoSNamesByIds(qosIds);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            // Keeps the cause and the extracted message but, unlike getQosCatalogEntries, sets no
            // error description.
            throw new CatalogException(errorMsg, e);
        }
        return res;
    }

    @Override
    public String getNameById(Integer qosId) {
        try {
            QosCatalogController controller = getController();
            return controller.getNameById(qosId);
        } catch (ServiceLocatorException e) {
            throw new CatalogException(e);
        }
    }

    // get remote interface of the controller
    private QosCatalogController getController() throws ServiceLocatorException {
        // Returns a fresh lookup each time; nothing is cached in this helper.
        return ServiceLocator.getInstance().getRemoteEJB3(QosCatalogController.class);
    }

    /**
     * Passes an id to the controller's getLocalId; getQosID below calls the controller with a
     * local id. Both wrap failures with the cause and an error description.
     */
    public Integer getLocalId(Integer id) {
        Integer localId = null;
        try {
            QosCatalogController controller = getController();
            localId = controller.getLocalId(id);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return localId;
    }

    public Integer getQosID(Integer localId) {
        Integer id = null;
        try {
            QosCatalogController controller = getController();
            id = controller.getQosID(localId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CatalogException ce = new CatalogException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return id;
    }

    public Map<Integer, QosTypeEnh> getQosTypeEnhByIds(Collection<Integer> ids) {
        // This empty map is overwritten by the controller's result, so a null from the controller
        // is returned as null. The map itself is never returned, because every failure throws.
        Map<Integer, QosTypeEnh> result = new HashMap<>();
        try {
            QosCatalogController controller = getController();
            result = controller.getQosTypeEnhByIds(ids);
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
}
