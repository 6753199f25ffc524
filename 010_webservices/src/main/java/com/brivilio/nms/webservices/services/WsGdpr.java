/*
 * Declares the web-service contract for subscriber GDPR handling. Data-retrieval and deletion
 * requests are submitted as collections and answered with GdprTransaction collections. Their
 * progress is polled by string transaction ids, and the retrieved data for one transaction comes
 * back through a DataHandler.
 */
package com.brivilio.nms.webservices.services;

import com.brivilio.nms.gdpr.dto.GdprRequestParams;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.exception.GdprException;

import java.util.Collection;

import javax.activation.DataHandler;

@SuppressWarnings("unused")
public interface WsGdpr {


    /** ******************************************************
     * NMS GDPR API
     * ***********************/
    public Collection<GdprTransaction> getSubscriberDataRequest(Collection<GdprRequestParams> gdprParms);

    public Collection<GdprTransaction> getSubscriberDataStatus(Collection<String> transactionsIds);

    public DataHandler getSubscriberData(String transactionId) throws GdprException;

    public Collection<GdprTransaction> deleteSubscriberDataRequest(Collection<GdprRequestParams> gdprParms);

    public Collection<GdprTransaction> deleteSubscriberDataStatus(Collection<String> transactionsIds);

}
