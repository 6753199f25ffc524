/*
 * Turns each GDPR web service call into one call on a controller bean that is looked up afresh per
 * request, so no state is kept between calls. The two request operations first build one
 * transaction per parameter entry. The two status operations pass the caller's ids with a request
 * type, so one status lookup serves both access and erasure. Controller errors become unchecked
 * exceptions carrying the error description, except in the data download, which lets GdprException
 * through.
 */
package com.brivilio.nms.webservices.services;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.gdpr.dto.GdprGetDataResult;
import com.brivilio.nms.gdpr.dto.GdprRequestParams;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.ejb.GdprController;
import com.brivilio.nms.gdpr.enumeration.GdprRequestType;
import com.brivilio.nms.gdpr.exception.GdprException;

import java.util.ArrayList;
import java.util.Collection;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * Server side of the GDPR web service (published by WsServicesServlet at /nx/gdpr/WsGdpr): each
 * operation is carried out by the GDPR controller bean. Failures go back to the caller as SOAP faults.
 */
public class WsGdprImpl implements WsGdpr {

    /**
     * Any exception from the lookup is rethrown as IllegalStateException, keeping its message and
     * cause.
     */
    private GdprController getController() {
        try {
            return ServiceLocator.getInstance().getRemoteEJB3(GdprController.class);
        } catch (Exception e) {
            throw new IllegalStateException("GDPR controller is not reachable: " + e.getMessage(), e);
        }
    }

    /**
     * Copies only subscriber id and up-to-time into each new transaction, in input order; an empty
     * input gives an empty list, and a null one throws NullPointerException in the loop.
     */
    private static Collection<GdprTransaction> toTransactions(Collection<GdprRequestParams> gdprParms) {
        Collection<GdprTransaction> transactions = new ArrayList<>();
        for (GdprRequestParams params : gdprParms) {
            GdprTransaction transaction = new GdprTransaction();
            transaction.setSubscriberId(params.getSubscriberId());
            transaction.setUpToTime(params.getUpToTime());
            transactions.add(transaction);
        }
        return transactions;
    }

    private static RuntimeException fault(GdprException e) {
        // Uses the controller's error description, or the exception message when the description
        // is null; the caller throws what this returns.
        String description = e.getErrorDescription() != null ? e.getErrorDescription() : e.getMessage();
        return new IllegalStateException(description, e);
    }

    @Override
    public Collection<GdprTransaction> getSubscriberDataRequest(Collection<GdprRequestParams> gdprParms) {
        try {
            return getController().gdprRightOfAccessRequest(toTransactions(gdprParms));
        } catch (GdprException e) {
            throw fault(e);
        }
    }

    @Override
    public Collection<GdprTransaction> getSubscriberDataStatus(Collection<String> transactionsIds) {
        try {
            return getController().retrieveRequestStatus(transactionsIds, GdprRequestType.RoA);
        } catch (GdprException e) {
            throw fault(e);
        }
    }

    @Override
    public DataHandler getSubscriberData(String transactionId) throws GdprException {
        GdprGetDataResult result = getController().retrieveGdprData(transactionId);
        // A null result and a result without a file path both fail; the status reads unknown when
        // the result or its transaction is missing.
        if (result == null || result.getFilePath() == null) {
            String status = (result == null || result.getGdprTransaction() == null) ? "unknown"
                    : String.valueOf(result.getGdprTransaction().getGdprStatus());
            throw new GdprException("No data file for transaction " + transactionId + " (status: " + status + ")");
        }
        // FileDataSource opens the file only when the handler's stream is read, so the file must
        // still exist at that point.
        return new DataHandler(new FileDataSource(result.getFilePath()));
    }

    @Override
    public Collection<GdprTransaction> deleteSubscriberDataRequest(Collection<GdprRequestParams> gdprParms) {
        try {
            return getController().gdprRightToErasureRequest(toTransactions(gdprParms));
        } catch (GdprException e) {
            throw fault(e);
        }
    }

    @Override
    public Collection<GdprTransaction> deleteSubscriberDataStatus(Collection<String> transactionsIds) {
        try {
            return getController().retrieveRequestStatus(transactionsIds, GdprRequestType.RtE);
        } catch (GdprException e) {
            throw fault(e);
        }
    }

}
