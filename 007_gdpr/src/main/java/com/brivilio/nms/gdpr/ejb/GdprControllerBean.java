/*
 * Stores GDPR request records through JPA and relays right-of-access and right-to-erasure requests
 * to a CS system as JSON posted over HTTPS. createGdprRecords validates, stamps, persists and
 * flushes records, then can post them to the CS system and merge the statuses it returns back into
 * the stored rows. retrieveRequestStatus polls the CS system for records that are not yet finished
 * and writes the answers back. Right-of-access data is fetched by checking the status first, then
 * streaming a zip into a directory under the server base dir, which clearGdprTempDir prunes. The
 * only shared state is the injected EntityManager and that directory; the CS target is looked up
 * again on every remote call, and communication failures are logged and turned into null results
 * rather than thrown.
 */
package com.brivilio.nms.gdpr.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.http.HTTPUtils;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.clearsee.util.CsUtils;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.gdpr.dto.GdprGetDataResult;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.enumeration.GdprRequestType;
import com.brivilio.nms.gdpr.enumeration.GdprStatus;
import com.brivilio.nms.gdpr.exception.GdprException;
import com.brivilio.nms.gdpr.util.GdprTransactionIdGenerator;
import com.brivilio.nms.gdpr.util.GdprUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.Stateless;
import javax.net.ssl.HttpsURLConnection;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.ejb3.annotation.TransactionTimeout;

/**
 * Stateless bean, so nothing is remembered between calls; every method works only through the
 * container's persistence context, the file directory and fresh remote calls.
 */
@Stateless
public class GdprControllerBean implements GdprController, GdprControllerInternal {
    /**
     * Ends in a separator so it can be used as a plain directory path. Downloads are stored here
     * as <transactionId>.zip and pruned by clearGdprTempDir.
     */
    private final static String GDPR_DIRECTORY = System.getProperty("jboss.server.base.dir") + File.separator + "gdpr" + File.separator;

    /**
     * Persistence context injected by the container for unit nms; persist, merge and remove below
     * all run in the caller's container transaction.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> createGdprRecords(Collection<GdprRequestEntity> records, GdprRequestType type, boolean needSendToCS) throws GdprException {
        // A null collection returns null without touching the database. An empty one persists
        // nothing, skips the CS send and is returned unchanged.
        if (records == null) {
            return null;
        }

        try {
            // All records are validated before any is persisted, so one bad record rejects the
            // whole batch with nothing written.
            validateGdprRecords(records);

            Iterator<GdprRequestEntity> iterator = records.iterator();
            while (iterator.hasNext()) {
                GdprRequestEntity entity = iterator.next();

                // Creation date and last change share one instant. A transaction id supplied by
                // the caller is kept; only missing ones are generated.
                Date curDate = new Date();
                entity.setCreationDate(curDate);
                if (entity.getTransactionId() == null)
                    entity.setTransactionId(GdprTransactionIdGenerator.generateTransactionId());
                entity.setLastChange(curDate);
                manager.persist(entity);
            }
            // Flushing pushes the inserts to the database now, so any generated ids are in place
            // before merge matches records by getId.
            manager.flush();

            Collection<GdprRequestEntity> updatedRecords = null;
            // The CS send happens only when requested and there is something to send. If
            // prepareRecordsToUpdate yields null, nothing is updated and merge returns the
            // persisted input unchanged.
            if (needSendToCS && !records.isEmpty()) {
                Collection<GdprTransaction> transFromCs = gdprRightRequest(GdprUtils.convertEntities2Transactions(records, type), type);
                Collection<GdprRequestEntity> entitiesToUpdate = GdprUtils.prepareRecordsToUpdate(records, transFromCs);
                if (entitiesToUpdate != null) {
                    updatedRecords = updateGdprRecords(entitiesToUpdate);
                }
            }
            return merge(records, updatedRecords);
        } catch (GdprException ge) {
            LogUtils.error(this.getClass(), ge.getErrorDescription(), ge);
            throw ge;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to create GDPR request records";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Without updates the input collection itself is returned. Otherwise each record is replaced
     * by the updated copy with the same id. Example: records with ids 1, 2 and 3 and updates
     * holding id 2 give the originals 1 and 3 plus the updated 2, in a HashSet, so no order is
     * kept.
     */
    private Collection<GdprRequestEntity> merge(Collection<GdprRequestEntity> records, Collection<GdprRequestEntity> updatedRecords) {
        if (updatedRecords == null) {
            return records;
        }
        Collection<GdprRequestEntity> result = new HashSet<>();
        Iterator<GdprRequestEntity> iterator = records.iterator();
        while (iterator.hasNext()) {
            GdprRequestEntity entity = iterator.next();
            GdprRequestEntity updated = findById(entity.getId(), updatedRecords);
            if (updated == null) {
                result.add(entity);
            } else {
                result.add(updated);
            }
        }
        return result;
    }

    /**
     * Linear scan, so merge costs records times updates comparisons. getId is called on each
     * candidate, so every record in the searched collection needs a non-null id.
     */
    private GdprRequestEntity findById(Integer id, Collection<GdprRequestEntity> records) {
        Iterator<GdprRequestEntity> iterator = records.iterator();
        while (iterator.hasNext()) {
            GdprRequestEntity entity = iterator.next();
            if (entity.getId().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Stops at the first invalid record and throws; records before it have not been persisted yet,
     * because persisting only starts once validation passes.
     */
    private void validateGdprRecords(Collection<GdprRequestEntity> records) throws GdprException {
        Iterator<GdprRequestEntity> iterator = records.iterator();
        while (iterator.hasNext()) {
            GdprRequestEntity entity = iterator.next();
            if (entity.getRequestType() == null || entity.getSubscriberId() == null || entity.getUpToDate() == null) {
                String errMsg = "ERROR: GDPR request records is not valid. RequestType, SubscriberId, upToDate fields is mandatory";
                LogUtils.error(this.getClass(), errMsg);
                GdprException ce = new GdprException(errMsg);
                ce.setErrorDescription(errMsg);
                throw ce;
            }
            // Up-to-date must not lie in the future; the day check below lets any time on the
            // current day through.
            if (upToDateInFuture(entity.getUpToDate())) {
                String errMsg = "ERROR: GDPR request records is not valid. Up-to-date greater than current date";
                LogUtils.error(this.getClass(), errMsg);
                GdprException ce = new GdprException(errMsg);
                ce.setErrorDescription(errMsg);
                throw ce;
            }
        }
    }

    /**
     * Moves the date to midnight of its own day (milliseconds are left as they are) and compares
     * that with now. Example: today at 15:00 becomes today 00:00, which is before now, so it
     * passes; tomorrow at 00:30 becomes tomorrow 00:00, which is after now, so it is rejected.
     */
    private boolean upToDateInFuture(Date upToDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(upToDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        if (c.getTime().after(new Date())) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> updateGdprRecords(Collection<GdprRequestEntity> records) throws GdprException {
        // Each record gets a fresh last-change time, taken per record. The managed instances
        // returned by merge are collected and returned, and these are what callers should keep
        // using.
        if (records == null) {
            return null;
        }

        Collection<GdprRequestEntity> result = new HashSet<>();
        try {
            Iterator<GdprRequestEntity> iterator = records.iterator();
            while (iterator.hasNext()) {
                GdprRequestEntity entity = iterator.next();
                entity.setLastChange(new Date());
                GdprRequestEntity updatedEntity = manager.merge(entity);
                result.add(updatedEntity);
            }
            return result;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to update GDPR request records";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public void deleteGdprRecords(Collection<GdprRequestEntity> records) throws GdprException {
        // Null is ignored. Each record is removed through a reference built from its id alone, so
        // only the id of the passed entity matters, not its other fields.
        if (records == null) {
            return;
        }

        try {
            Iterator<GdprRequestEntity> iterator = records.iterator();
            while (iterator.hasNext()) {
                GdprRequestEntity entity = iterator.next();
                // A record id that no longer exists surfaces as a JPA exception here or when the
                // transaction flushes. If it is raised here, it is wrapped below.
                GdprRequestEntity ref = manager.getReference(GdprRequestEntity.class, entity.getId());
                manager.remove(ref);
            }
        } catch (Exception e) {
            String errMsg = "ERROR: failed to delete GDPR request records";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> getAllGdprRecords() throws GdprException {
        try {
            // The named queries used here and below are declared on GdprRequestEntity; their
            // result lists are returned as is.
            return manager.createNamedQuery("GdprRequestEntity.findAll").getResultList();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get all GDPR request records";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> getGdprRecordByTransactionIds(Collection<String> transactionIds) throws GdprException {
        try {
            // Uses the named collection parameter idList, unlike the positional parameters in the
            // queries below.
            return manager.createNamedQuery("GdprRequestEntity.findByTransactionId").setParameter("idList", transactionIds).getResultList();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get GDPR request record by TransactionId";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> getGdprRecordsByStatus(GdprStatus status) throws GdprException {
        try {
            return manager.createNamedQuery("GdprRequestEntity.findByStatus").setParameter(1, status).getResultList();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get GDPR request records by status";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> getGdprRecordsByStatusAndRequestType(GdprStatus status, GdprRequestType requestType) throws GdprException {
        try {
            return manager.createNamedQuery("GdprRequestEntity.findByStatusAndRequestType").
                    setParameter(1, status).setParameter(2, requestType).getResultList();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get GDPR request records by status and requestType";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> getGdprRecordsOlderThanDate(Date date) throws GdprException {
        try {
            return manager.createNamedQuery("GdprRequestEntity.findOlderThenDate").setParameter(1, date).getResultList();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get GDPR request records older than date";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public Collection<GdprRequestEntity> getNotSentGdprRecords() throws GdprException {
        try {
            return manager.createNamedQuery("GdprRequestEntity.findNotSent").getResultList();
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get not sent GDPR request records";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /** {@inheritDoc} */
    public Collection<GdprTransaction> retrieveRequestStatus(Collection<String> transactionIds, GdprRequestType gdprRequestType) throws GdprException {
        // A null transactionIds fails at isEmpty and ends up wrapped by the outer catch. An empty
        // one means every in-process RoA record, and the id list is rebuilt from them so that the
        // answer covers each of them.
        try {
            Collection<GdprRequestEntity> records;
            if (transactionIds.isEmpty()) {
                records = getGdprRecordsByStatusAndRequestType(GdprStatus.inProcess, GdprRequestType.RoA);
                transactionIds = records.stream().map(GdprRequestEntity::getTransactionId).collect(Collectors.toList());
            } else {
                records = getGdprRecordByTransactionIds(transactionIds);
            }
            // Records of another request type are dropped here, so their ids are later answered by
            // fullRequestAnswer as unknown transactions.
            records = filterByType(records, gdprRequestType);
            Collection<GdprRequestEntity> recordsToReturn = new HashSet<>();
            Collection<GdprRequestEntity> recordsToSend = new HashSet<>();
            Collection<GdprTransaction> transToCs = new HashSet<>();

            Iterator<GdprRequestEntity> iterator = records.iterator();
            while (iterator.hasNext()) {
                GdprRequestEntity entity = iterator.next();
                // Completed and failedError are treated as final and are not asked about again.
                // Every other status is sent to the CS system for a fresh answer.
                if (!GdprStatus.completed.equals(entity.getStatus()) && !GdprStatus.failedError.equals(entity.getStatus())) {
                    GdprTransaction t = new GdprTransaction(entity.getTransactionId(), entity.getSubscriberId(), entity.getUpToDate(), entity.getStatus(), entity.getStatusDescription());
                    transToCs.add(t);
                    recordsToSend.add(entity);
                } else {
                    recordsToReturn.add(entity);
                }
            }

            Collection<GdprTransaction> transFromCs = null;
            if (!transToCs.isEmpty()) {
                // A CS failure must not fail the whole call. transFromCs then stays null and the
                // answer is built from the stored records alone.
                try {
                    transFromCs = gdprRightStatus(transToCs, gdprRequestType);
                } catch (Throwable t) {
                    LogUtils.error(this.getClass(), "Failed to retrieveRequestStatus", t);
                }
            }
            // Only records that were actually sent are candidates for update; final records are
            // left as stored.
            Collection<GdprRequestEntity> entitiesToUpdate = GdprUtils.prepareRecordsToUpdate(recordsToSend, transFromCs);
            if (entitiesToUpdate != null) {
                updateGdprRecords(entitiesToUpdate);
            }
            // The answer is keyed by the full id list, including ids that matched no record.
            return fullRequestAnswer(transactionIds, records, transFromCs);
        } catch (Exception e) {
            String errMsg = "ERROR: failed to retrieve GDPR request status";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Picks one answer per requested id, in order of precedence: the CS reply, then the stored
     * record, then a synthetic failedError entry. Example: for ids A, B and C where the CS system
     * answered A, B is stored as completed and C is not in the database, the result holds the CS
     * answer for A, the stored state of B and failedError with the text Unknown transaction for C.
     */
    private Collection<GdprTransaction> fullRequestAnswer(Collection<String> transactionIds, Collection<GdprRequestEntity> records, Collection<GdprTransaction> transFromCs) {
        Collection<GdprTransaction> result = new HashSet<>();
        for (String transactionId : transactionIds) {
            GdprTransaction t = GdprUtils.findTransByTransId(transactionId, transFromCs);
            if (t != null) {
                result.add(t);
            } else {
                GdprRequestEntity e = GdprUtils.findRecordByTransId(transactionId, records);
                if (e != null) {
                    t = new GdprTransaction(e.getTransactionId(), e.getSubscriberId(), e.getUpToDate(), e.getStatus(), e.getStatusDescription());
                    result.add(t);
                } else {
                    t = new GdprTransaction(transactionId, null, null, GdprStatus.failedError, "Unknown transaction");
                    result.add(t);
                }
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    public Collection<GdprTransaction> gdprRightToErasureRequest(Collection<GdprTransaction> requests) throws GdprException {
        // These four public methods only fix the request type; RoA selects the roa endpoints and
        // RtE the rte endpoints.
        return gdprRightRequest(requests, GdprRequestType.RtE);
    }

    /** {@inheritDoc} */
    public Collection<GdprTransaction> gdprRightToErasureStatus(Collection<GdprTransaction> transactions) throws GdprException {
        return gdprRightStatus(transactions , GdprRequestType.RtE);
    }

    /** {@inheritDoc} */
    public Collection<GdprTransaction> gdprRightOfAccessRequest(Collection<GdprTransaction> requests) throws GdprException {
        return gdprRightRequest(requests, GdprRequestType.RoA);
    }

    /** {@inheritDoc} */
    public Collection<GdprTransaction> gdprRightOfAccessStatus(Collection<GdprTransaction> transactions) throws GdprException {
        return gdprRightStatus(transactions , GdprRequestType.RoA);
    }

    /** {@inheritDoc} */
    @TransactionTimeout(3600)   //in seconds.
    public GdprGetDataResult gdprRightOfAccessData(GdprTransaction transaction) throws GdprException {
        // The status is asked for the single transaction first; only a completed status leads to a
        // download. Null is returned when no status comes back, which includes the CS system being
        // unreachable. The file path stays unset when the download fails, because
        // gdprReadAccessFile logs errors instead of throwing. The 3600-second transaction timeout
        // on this method leaves room for the download.
        List<GdprTransaction> list = new ArrayList<>();
        list.add(transaction);
        Collection<GdprTransaction> accessStatusList = gdprRightOfAccessStatus(list);
        if ((accessStatusList != null) && (accessStatusList.size() > 0)) {
            // One transaction was sent, so only the first returned entry is used.
            GdprTransaction returnedTransaction = accessStatusList.iterator().next();
            GdprGetDataResult result = new GdprGetDataResult();

            result.setGdprTransaction(returnedTransaction);
            if (returnedTransaction.getGdprStatus() == GdprStatus.completed) {
                gdprReadAccessFile(transaction, result);
                return result;
            } else {
                result.setGdprTransaction(returnedTransaction);
                LogUtils.debug(this.getClass(), "gdprRightOfAccessData: right of access status for transaction = " + transaction + " is " + returnedTransaction.getGdprStatus() +
                        " , description = " + transaction.getStatusDescription() + ". No file to read");
                return result;
            }
        } else {
            LogUtils.debug(this.getClass(), "gdprRightOfAccessData: No right of access status returned for transaction = " + transaction);
            return null;
        }
    }

    /**
     * The CS system is resolved on every call; RoA posts to the roa request endpoint and any other
     * type to the rte one. Null means either that no system supports GDPR or that the post failed.
     */
    private Collection<GdprTransaction> gdprRightRequest(Collection<GdprTransaction> requests, GdprRequestType requestType) {
        CsSystemEntity csSystemEntity = gdprGetClearSeeSystem();
        if (csSystemEntity != null) {
            String ipAddress = CsUtils.getActiveCsSystemBiIp(csSystemEntity);
            String postReq = "https://" + ipAddress + ":9030/";
            String suffix = (requestType == GdprRequestType.RoA)? "gdpr_roa_client_request" : "gdpr_rte_client_request";
            postReq = postReq + suffix;

            // Status and description are cleared on the sent copies, so the request carries no
            // state left from earlier answers.
            Collection<GdprTransaction> preparedList = requests.stream().map(t -> {
                GdprTransaction transaction = t.clone();
                transaction.setGdprStatus(null);
                transaction.setStatusDescription(null);
                return transaction;
            }).collect(Collectors.toList());

            // The request path serialises dates with an explicit pattern that includes the zone
            // offset, while the status path uses default Gson because its up-to-time is cleared.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss Z").create();
            String jsonString = gson.toJson(preparedList, Collection.class);

            try {
                // With parseResponse false the reply body is not read back; loadTransactionsStatus
                // marks the passed requests as inProcess instead.
                return loadTransactionsStatus(requests, postReq, jsonString, false);
            } catch (Throwable e) {
                LogUtils.error(this.getClass(), "Problem sending data: " + postReq + ". ERROR MESSAGE: " + e.getMessage(), e);
                return null;
            }
        } else {
            LogUtils.debug(this.getClass(), "gdprRightToErasureRequest: No Clear See system with gdpr support found");
            return null;
        }
    }

    /**
     * Same URL building as gdprRightRequest but against the status endpoints. Up-to-time is also
     * cleared, so only identifying fields matter to the status lookup, and the reply is parsed
     * into per-transaction statuses.
     */
    private Collection<GdprTransaction> gdprRightStatus(Collection<GdprTransaction> transactions, GdprRequestType requestType) {
        CsSystemEntity csSystemEntity = gdprGetClearSeeSystem();

        if (csSystemEntity != null) {
            String ipAddress = CsUtils.getActiveCsSystemBiIp(csSystemEntity);
            String postReq = "https://" + ipAddress + ":9030/";
            String suffix = (requestType == GdprRequestType.RoA)? "gdpr_roa_client_status" : "gdpr_rte_client_status";
            postReq = postReq + suffix;

            Collection<GdprTransaction> preparedList = transactions.stream().map(t -> {
                GdprTransaction transaction = t.clone();
                transaction.setGdprStatus(null);
                transaction.setStatusDescription(null);
                transaction.setUpToTime(null);
                return transaction;
            }).collect(Collectors.toList());

            String jsonString = new Gson().toJson(preparedList, Collection.class);

            try {
                return loadTransactionsStatus(transactions, postReq, jsonString, true);
            } catch (Throwable e) {
                LogUtils.error(this.getClass(), "Problem sending data: " + postReq + ". ERROR MESSAGE: " + e.getMessage(), e);
                return null;
            }
        } else {
            LogUtils.error(this.getClass(), "gdprRightToErasureRequestStatus: No Clear See system with gdpr support found");
        }
        return null;
    }

    /**
     * Returns the first configured CS system whose BI device supports the CSGdprSupport property.
     * Returns null when the list is null or empty, or when no system qualifies.
     */
    private CsSystemEntity gdprGetClearSeeSystem() {
        Collection<CsSystemEntity> clearSeeSystems = new CsConfigHelper().getCsSystems();

        if ((clearSeeSystems != null) && (clearSeeSystems.size() > 0)) {
            for (CsSystemEntity cs : clearSeeSystems) {

                Integer biDevId = CsUtils.getBiDeviceId(cs);
                if (DevicePropertyHelper.isPropertySupportedByDevice(Property.CSGdprSupport, biDevId)) {
                    return cs;
                }
            }
        }
        return null;
    }

    /**
     * Every failure, including HTTP and JSON errors, is logged and reported as null, so callers
     * cannot tell an unreachable system from an unparsable reply.
     */
    private Collection<GdprTransaction> loadTransactionsStatus(Collection<GdprTransaction> transactions, String url, String jsonRequest, boolean parseResponse) {
        LogUtils.debug(this.getClass(), "Try to send " + transactions.size() + " transactions to CS: " + url);
        Hashtable<String, String> headers = HTTPUtils.getJsonHeaders();

        String response = "";
        try {
            response = HTTPUtils.post(url, jsonRequest, headers, false, "POST");
            if (parseResponse) {
                // The reply must be a JSON array of transactions. A body that Gson parses to null
                // makes the length access throw, and the catch below turns that into a null
                // result.
                GdprTransaction[] mcArray = new Gson().fromJson(response, GdprTransaction[].class);
                LogUtils.debug(this.getClass(), "Got response about " + mcArray.length + " transactions from url " + url);
                return gdprParseJsonResponse(transactions, mcArray, url);
            } else {
                LogUtils.debug(this.getClass(), "Got response about " + transactions.size() + " transactions from url " + url);
                // The passed collection itself is changed and returned, so after a request its
                // entries already read inProcess.
                transactions.forEach(t -> t.setGdprStatus(GdprStatus.inProcess));
                return transactions;
            }
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "Problem sending request: " + url + ". ERROR MESSAGE: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Copies status and description from the reply onto the matching input objects by transaction
     * id. If the reply repeats an id, the last entry wins. Inputs with no reply are left out, not
     * failed, and the input order is kept. Example: inputs A and B with a reply only for B give a
     * list holding B alone, now carrying the replied status.
     */
    private Collection<GdprTransaction> gdprParseJsonResponse(Collection<GdprTransaction> transactions, GdprTransaction[] jsonResponse, String url) {
        List<GdprTransaction> list = new ArrayList<>(transactions.size());

        Map<String, GdprTransaction> map = new HashMap<>(jsonResponse.length);
        for(GdprTransaction t : jsonResponse) {
            map.put(t.getTransactionId(), t);
        }

        for (GdprTransaction transaction : transactions) {
            GdprTransaction t = map.get(transaction.getTransactionId());
            if (t != null) {
                transaction.setGdprStatus(t.getGdprStatus());
                transaction.setStatusDescription(t.getStatusDescription());
                list.add(transaction);
            } else {
                LogUtils.debug(this.getClass(), "Didn't get response about transaction " + transaction.getTransactionId() + " from url " + url);
            }
        }
        return list;
    }

    /**
     * Downloads the access data zip for a transaction. The body is first written to a .zip.tmp
     * file and then moved to the final .zip name, so a partial download never appears under the
     * final name. On failure the temp file is deleted and result keeps no file path.
     */
    private void gdprReadAccessFile(GdprTransaction transaction, GdprGetDataResult result) {

        CsSystemEntity csSystemEntity = gdprGetClearSeeSystem();
        if (csSystemEntity != null) {
            String ipAddress = CsUtils.getActiveCsSystemBiIp(csSystemEntity);
            String postReq = "https://" + ipAddress + ":9030/gdpr_roa_client_data";
            // The posted JSON carries the cloned transaction with its status, description and
            // up-to-time cleared.
            GdprTransaction sentTransaction = transaction.clone();
            sentTransaction.setGdprStatus(null);
            sentTransaction.setStatusDescription(null);
            sentTransaction.setUpToTime(null);

            String jsonString = new Gson().toJson(sentTransaction, GdprTransaction.class);
            LogUtils.debug(this.getClass(), "Start read access data file for transaction: " + sentTransaction + " from url " + postReq);

            try {
                URL url = new URL(postReq);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);

                OutputStream os = null;
                InputStream in = null;
                OutputStream fileOutputStream = null;
                Path tmpFilePath = null;
                try {
                    os = conn.getOutputStream();
                    // The JSON is encoded with the platform default charset, and no length header
                    // is set before writing.
                    os.write(jsonString.getBytes());
                    os.flush();

                    in = conn.getInputStream();

                    Path folderPath = Paths.get(GDPR_DIRECTORY);
                    Files.createDirectories(folderPath);

                    // Files are named after the transaction id, so a repeated download for the
                    // same id overwrites both the temp file and the final zip.
                    tmpFilePath = Paths.get(GDPR_DIRECTORY, transaction.getTransactionId() + ".zip.tmp");
                    fileOutputStream = Files.newOutputStream(tmpFilePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                            StandardOpenOption.TRUNCATE_EXISTING);

                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream; each
                    // chunk is flushed to the file as it is written.
                    while ((len = in.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, len);
                        fileOutputStream.flush();
                    }
                    // Closed and nulled before the move, so the file is complete on disk and the
                    // finally block does not close it again.
                    fileOutputStream.close();
                    fileOutputStream = null;
                    Path fullFilePath = Paths.get(GDPR_DIRECTORY, transaction.getTransactionId() + ".zip");
                    // REPLACE_EXISTING lets a newer download take the place of an older zip for
                    // the same transaction.
                    Files.move(tmpFilePath, fullFilePath, StandardCopyOption.REPLACE_EXISTING);
                    result.setFilePath(fullFilePath.toString());
                    LogUtils.debug(this.getClass(), "Data file for transaction: " + sentTransaction + " saved into " + fullFilePath.toString());
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), e.getMessage(), e);
                    // Streams are closed here and nulled where set so the finally block skips
                    // them; the temp file is removed and its delete error ignored.
                    if (os != null) {
                        os.close();
                        os = null;
                    }
                    if (in != null) {
                        in.close();
                        in = null;
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                        fileOutputStream = null;
                    }
                    if (tmpFilePath != null) {
                        try {
                            Files.delete(tmpFilePath);
                        } catch (IOException ignored) {
                        }
                    }
                } finally {
                    if (os != null) {
                        os.close();
                    }

                    if (in != null) {
                        in.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
            } catch (Exception e) {
                // Catches failures opening the connection and any IOException thrown while closing
                // streams; they are logged, not rethrown.
                LogUtils.error(this.getClass(), e.getMessage(), e);
            }
        } else {
            LogUtils.error(this.getClass(), "gdprReadAccessFile: No Clear See system with gdpr support found");
        }
    }
    /** {@inheritDoc} */
    public void clearGdprTempDir() throws GdprException {

        // A missing path, or one that is not a directory, is treated as nothing to clear.
        try {
            File gdprDir = new File(GDPR_DIRECTORY);
            if (!gdprDir.exists()) {
                return;
            }
            if (!gdprDir.isDirectory()) {
                return;
            }
            // Walks the directory recursively and hands each regular file to deleteGdprFile;
            // try-with-resources closes the directory stream that Files.walk holds open.
            try (Stream<Path> paths = Files.walk(Paths.get(GDPR_DIRECTORY))) {
                paths
                        .filter(Files::isRegularFile)
                        .forEach(this::deleteGdprFile);
            }
        } catch (Exception e) {
            String errMsg = "ERROR: failed to clear GDPR temp dir";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Deletes a file last modified more than two hours ago. 1000 * 60 * 60 * 2 is 7,200,000 ms, so
     * at 10:00 anything last touched before 08:00 goes. File.lastModified returns 0 on an I/O
     * error, which also counts as old. The result of delete is not checked.
     */
    private void deleteGdprFile(Path path) {
        File file = path.toFile();
        long lastModified = file.lastModified();
        long beforeTwoHours = System.currentTimeMillis() - 1000 * 60 * 60 * 2;

        if (lastModified < beforeTwoHours) {
            file.delete();
        }
    }

    /** {@inheritDoc} */
    public GdprGetDataResult retrieveGdprData(String transactionId) throws GdprException {

        try {

            // Looks up exactly this id, and only as a right-of-access record; an erasure record
            // with the same id counts as invalid.
            HashSet<String> transIds = new HashSet<>();
            transIds.add(transactionId);
            Collection<GdprRequestEntity> records = getGdprRecordByTransactionIds(transIds);
            records = filterByType(records, GdprRequestType.RoA);

            if ((records == null) || (records.isEmpty())) {
                throw new GdprException("Invalid Transaction Id");
            }

            Collection<GdprTransaction> trans = GdprUtils.convertEntities2Transactions(records, GdprRequestType.RoA);
            // The conversion must yield exactly one transaction, otherwise the id is rejected the
            // same way as an unknown one.
            if ((trans == null) || (trans.size() != 1)) {
                throw new GdprException("Invalid Transaction Id");
            }

            // Hands off to gdprRightOfAccessData, which checks the status with the CS system and
            // downloads the file only if it is completed.
            return gdprRightOfAccessData(trans.iterator().next());
        } catch (GdprException ge) {
            LogUtils.error(this.getClass(), ge.getErrorDescription(), ge);
            throw ge;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to retrieve GDPR data file";
            LogUtils.error(this.getClass(), errMsg, e);
            GdprException ce = new GdprException(errMsg, e);
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    /**
     * Null input yields an empty list, never null. Records whose type is null are dropped, while a
     * null type argument fails at equals.
     */
    private Collection<GdprRequestEntity> filterByType(Collection<GdprRequestEntity> records, GdprRequestType type) {
        Collection<GdprRequestEntity> result = new ArrayList<>();
        if (records == null) {
            return result;
        }

        Iterator<GdprRequestEntity> iterator = records.iterator();
        while (iterator.hasNext()) {
            GdprRequestEntity entity = iterator.next();
            if (type.equals(entity.getRequestType())) {
                result.add(entity);
            }
        }
        return result;
    }
}
