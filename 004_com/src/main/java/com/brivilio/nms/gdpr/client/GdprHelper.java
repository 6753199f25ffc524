/*
 * Client-side facade for GDPR record and request operations: each public method looks up a remote
 * GdprController through ServiceLocator on every call and forwards its arguments unchanged. Any
 * failure, including a failed lookup, is caught and rethrown as a GdprException built from a
 * message only, so the original exception is not attached as its cause. Two error styles are used.
 * The record methods build the message with NMSUtils.extractErrorMessageFromException and do not
 * log. The right-to-erasure, right-of-access, temp-dir and data methods log the exception first
 * and reuse its raw getMessage. The class has no fields.
 */
package com.brivilio.nms.gdpr.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.gdpr.dto.GdprGetDataResult;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.ejb.GdprController;
import com.brivilio.nms.gdpr.ejb.GdprRequestEntity;
import com.brivilio.nms.gdpr.enumeration.GdprRequestType;
import com.brivilio.nms.gdpr.enumeration.GdprStatus;
import com.brivilio.nms.gdpr.exception.GdprException;

import java.util.Collection;
import java.util.Date;

public class GdprHelper {
    /**
     * Looked up fresh for each call, not cached. A lookup failure throws ServiceLocatorException,
     * which every caller's catch block turns into GdprException.
     */
    private GdprController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(GdprController.class);
    }

    /**
     * Passes the date through unchecked and returns whatever collection the controller returns.
     */
    public Collection<GdprRequestEntity> getGdprRecordsOlderThanDate(Date date) throws GdprException {
        try {
            GdprController controller = getController();
            return controller.getGdprRecordsOlderThanDate(date);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

    /**
     * Always passes false for needSendToCS. retrieveRequest is the path that passes true.
     */
    public Collection<GdprRequestEntity> createGdprRecords(Collection<GdprRequestEntity> records, GdprRequestType type) throws GdprException {
        return createGdprRecords(records, type, false);
    }

    /**
     * Shared by createGdprRecords and retrieveRequest. The flag reaches the controller as given,
     * and its effect depends on the controller.
     */
    private Collection<GdprRequestEntity> createGdprRecords(Collection<GdprRequestEntity> records, GdprRequestType type, boolean needSendToCS) throws GdprException {
        try {
            GdprController controller = getController();
            return controller.createGdprRecords(records, type, needSendToCS);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

    public Collection<GdprRequestEntity> updateGdprRecords(Collection<GdprRequestEntity> records) throws GdprException {
        try {
            GdprController controller = getController();
            return controller.updateGdprRecords(records);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

    /**
     * Returns nothing, so the caller knows the call succeeded only because no GdprException was
     * thrown.
     */
    public void deleteGdprRecords(Collection<GdprRequestEntity> records) throws GdprException {
        try {
            GdprController controller = getController();
            controller.deleteGdprRecords(records);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

    /**
     * Delegates to the controller's getNotSentGdprRecords.
     */
    public Collection<GdprRequestEntity> getNotSentRecords() throws GdprException {
        try {
            GdprController controller = getController();
            return controller.getNotSentGdprRecords();
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

    public Collection<GdprRequestEntity> getGdprRecordsByStatus(GdprStatus status) throws GdprException {
        try {
            GdprController controller = getController();
            return controller.getGdprRecordsByStatus(status);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

    public Collection<GdprRequestEntity> getGdprRecordsByStatusAndRequestType(GdprStatus status, GdprRequestType requestType) throws GdprException {
        try {
            GdprController controller = getController();
            return controller.getGdprRecordsByStatusAndRequestType(status, requestType);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

    /**
     * Despite its name, this creates records: it makes the same controller call as
     * createGdprRecords, with needSendToCS set to true.
     */
    public Collection<GdprRequestEntity> retrieveRequest(Collection<GdprRequestEntity> records,GdprRequestType gdprRequestType) throws GdprException {
        return createGdprRecords(records, gdprRequestType, true);
    }

    /**
     * Takes transaction id strings rather than entities, and returns the GdprTransaction results
     * of the controller's retrieveRequestStatus.
     */
    public Collection<GdprTransaction> retrieveStatus(Collection<String> transactions,GdprRequestType gdprRequestType) throws GdprException {
        try {
            GdprController controller = getController();
            return controller.retrieveRequestStatus(transactions, gdprRequestType);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            GdprException ge = new GdprException(errorMsg);
            throw ge;
        }
    }

   /**
    * From here on, errors are logged through LogUtils before being rethrown. The new GdprException
    * takes e.getMessage(), which is null when the caught exception had no message.
    */
   public Collection<GdprTransaction> gdprRightToErasureRequest(Collection<GdprTransaction> requests) throws GdprException{
        try {
            GdprController controller = getController();
            return controller.gdprRightToErasureRequest(requests);
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new GdprException(e.getMessage());
        }
    }

    public Collection<GdprTransaction> gdprRightToErasureStatus(Collection<GdprTransaction> transactions) throws GdprException{
        try {
            GdprController controller = getController();
            return controller.gdprRightToErasureStatus(transactions);
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new GdprException(e.getMessage());
        }
    }

    public Collection<GdprTransaction> gdprRightOfAccessRequest(Collection<GdprTransaction> requests) throws GdprException{
        try {
            GdprController controller = getController();
            return controller.gdprRightOfAccessRequest(requests);
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new GdprException(e.getMessage());
        }
    }

    public Collection<GdprTransaction> gdprRightOfAccessStatus(Collection<GdprTransaction> transactions) throws GdprException{
        try {
            GdprController controller = getController();
            return controller.gdprRightOfAccessStatus(transactions);
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new GdprException(e.getMessage());
        }
    }

    /**
     * Takes one transaction and returns a single result, whereas the status methods take and
     * return collections.
     */
    public GdprGetDataResult gdprRightOfAccessData(GdprTransaction transaction) throws GdprException{
        try {
            GdprController controller = getController();
            return controller.gdprRightOfAccessData(transaction);
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new GdprException(e.getMessage());
        }
    }

    /**
     * Takes no input and returns nothing. All the work is done by the controller.
     */
    public void clearGdprTempDir() throws GdprException{
        try {
            GdprController controller = getController();
            controller.clearGdprTempDir();
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new GdprException(e.getMessage());
        }
    }

    /**
     * Looks data up by a transaction id string, whereas gdprRightOfAccessData takes a
     * GdprTransaction.
     */
    public GdprGetDataResult retrieveGdprData(String transactionId) throws GdprException{
        try {
            GdprController controller = getController();
            return controller.retrieveGdprData(transactionId);
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            throw new GdprException(e.getMessage());
        }
    }
}
