package com.brivilio.nms.gdpr.ejb;

import com.brivilio.nms.gdpr.dto.GdprGetDataResult;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.enumeration.GdprRequestType;
import com.brivilio.nms.gdpr.enumeration.GdprStatus;
import com.brivilio.nms.gdpr.exception.GdprException;

import java.util.Collection;
import java.util.Date;

import javax.ejb.Local;

/**
 * Local GDPR record controller interface.
 * 
 * @see GdprController
 */
@Local
public interface GdprControllerInternal {
    /**
     * @param rec
     * @param gdprRequestType
     * @param needSendToCS
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> createGdprRecords(Collection<GdprRequestEntity> rec, GdprRequestType gdprRequestType,
            boolean needSendToCS) throws GdprException;

    /**
     * @param rec
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> updateGdprRecords(Collection<GdprRequestEntity> rec) throws GdprException;

    /**
     * @param rec
     * @throws GdprException
     */
    void deleteGdprRecords(Collection<GdprRequestEntity> rec) throws GdprException;

    /**
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> getAllGdprRecords() throws GdprException;

    /**
     * @param transactionIds
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> getGdprRecordByTransactionIds(Collection<String> transactionIds) throws GdprException;

    /**
     * @param gdprStatus
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> getGdprRecordsByStatus(GdprStatus gdprStatus) throws GdprException;

    /**
     * @param gdprStatus
     * @param gdprRequestType
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> getGdprRecordsByStatusAndRequestType(GdprStatus gdprStatus, GdprRequestType gdprRequestType)
            throws GdprException;

    /**
     * @param date
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> getGdprRecordsOlderThanDate(Date date) throws GdprException;

    /**
     * @return
     * @throws GdprException
     */
    Collection<GdprRequestEntity> getNotSentGdprRecords() throws GdprException;

    /**
     * Retrieve the status from the IA agent in the format required by the accept header
     * 
     * @param transactionIds
     * @param requestType
     * @return
     * @throws GdprException
     */
    Collection<GdprTransaction> retrieveRequestStatus(Collection<String> transactionIds, GdprRequestType requestType)
            throws GdprException;

    /**
     * Perform a {@link GdprTransaction} with the IA agent
     * 
     * @param params
     * @return
     * @throws GdprException
     */
    Collection<GdprTransaction> gdprRightToErasureRequest(Collection<GdprTransaction> params) throws GdprException;

    /**
     * Retrieve the status of {@link GdprTransaction}s from the IA agent
     * 
     * @param transactions
     * @return
     * @throws GdprException
     */
    Collection<GdprTransaction> gdprRightToErasureStatus(Collection<GdprTransaction> transactions) throws GdprException;

    /**
     * @param params
     * @return
     * @throws GdprException
     */
    Collection<GdprTransaction> gdprRightOfAccessRequest(Collection<GdprTransaction> params) throws GdprException;

    /**
     * @param transactionIds
     * @return
     * @throws GdprException
     */
    Collection<GdprTransaction> gdprRightOfAccessStatus(Collection<GdprTransaction> transactionIds) throws GdprException;

    /**
     * @param transactionId
     * @return
     * @throws GdprException
     */
    GdprGetDataResult gdprRightOfAccessData(GdprTransaction transactionId) throws GdprException;

    /**
     * Clear all temp files
     */
    void clearGdprTempDir() throws GdprException;

    /**
     * Retrieve {@link GdprGetDataResult} for specific subscriber
     * 
     * @param subscriberId
     * @return
     * @throws GdprException
     */
    GdprGetDataResult retrieveGdprData(String subscriberId) throws GdprException;
}
