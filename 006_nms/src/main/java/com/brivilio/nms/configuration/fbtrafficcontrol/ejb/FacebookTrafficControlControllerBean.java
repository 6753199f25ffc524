/*
 * Keeps traffic-control categories in step with a remote HTTP API. Settings (API URL, vendor ID,
 * vendor secret, carrier ID, element, poll and report switches, poll interval) are parameters in
 * the FB_Traffic_Control group, and each category's deployed revision is a persisted
 * FacebookRevisionEntity. Polling walks the deployed revisions and fetches each category's current
 * revision. When the revision ID differs, it loads hosts from a JSON file into the host catalog,
 * merges the new revision and, if reporting is on, posts a report back. Saving the settings DTO
 * writes only changed fields, applies category changes, can reschedule polling, then may poll
 * once.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.http.HTTPUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.common.service.FaceBookTrafficControlSchedulerEJBService;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.util.FacebookTrafficControlParser;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

/**
 * Stateless bean serving both the external and the internal interface; all lasting state lives in
 * the parameter store, the database and the host catalog, not in fields.
 */
@Stateless
public class FacebookTrafficControlControllerBean implements FacebookTrafficControlController, FacebookTrafficControlControllerInternal {

    /**
     * Container proxy to this same bean, so calls made through it get container-managed
     * transaction attributes that a plain this-call would bypass.
     */
    @EJB
    private FacebookTrafficControlControllerInternal facebookTrafficControlController;
    /**
     * Entity manager for the "nms" unit; every revision query, persist, merge and remove in this
     * class goes through it.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * True only when API URL, vendor ID, vendor secret and carrier ID are all non-null. Checks
     * stop at the first missing value, so only that one is logged. An empty string counts as
     * present, and the element setting is not checked at all.
     */
    @Override
    public boolean isFeatureEnabled() {

        boolean enable = true;

        String facebookApiUrl = getFacebookApiUrl();
        if (facebookApiUrl == null) {
            LogUtils.debug(this.getClass(), "No FB API URL");
            enable &= false;
        }
        if (enable) {
            String vendorId = getVendorId();
            if (vendorId == null) {
                LogUtils.debug(this.getClass(), "No FB Vendor ID");
                enable &= false;
            }
        }
        if (enable) {
            String vendorPassword = getVendorPassword();
            if (vendorPassword == null) {
                LogUtils.debug(this.getClass(), "No FB Vendor Secret");
                enable &= false;
            }
        }
        if (enable) {
            String carrierId = getCarrierId();
            if (carrierId == null) {
                LogUtils.debug(this.getClass(), "No FB Carrier ID");
                enable &= false;
            }
        }

        return enable;
    }

    /**
     * A null or 0 int value means off; any other value, negative included, means on. The DTO is
     * dereferenced without a null check, so the parameter must exist.
     */
    @Override
    public boolean isPeriodicUpdate() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Poll_Enable");
        if (dto.getIntVal() == null || dto.getIntVal() == 0) {
            LogUtils.debug(this.getClass(), "FB Polling is disabled");
            return false;
        }
        return true;
    }

    /**
     * Stores 1 or 0 but does not touch the scheduler; updateFacebookTrafficControlDTO calls
     * schedulePolling right after this.
     */
    private void setPeriodicUpdate(boolean enable) {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Poll_Enable");
        if (enable) {
            dto.setIntVal(1);
        } else {
            dto.setIntVal(0);
        }
        helper.modifyParameter(dto);
    }

    /**
     * Same null-or-0-is-off rule as isPeriodicUpdate; setDeployedRevision consults it to decide
     * whether to post a report.
     */
    private boolean isReport() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Report_Enable");
        if (dto.getIntVal() == null || dto.getIntVal() == 0) {
            LogUtils.debug(this.getClass(), "FB Report is disabled");
            return false;
        }
        return true;
    }

    private void setReport(boolean enable) {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Report_Enable");
        if (enable) {
            dto.setIntVal(1);
        } else {
            dto.setIntVal(0);
        }
        helper.modifyParameter(dto);
    }

    /**
     * May return null, which makes isFeatureEnabled false; getCurrentRevision and report pass it
     * on without checking it.
     */
    private String getVendorId() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Vendor_ID");
        return dto.getStrVal();
    }

    private String getVendorPassword() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Vendor_Secret");
        return dto.getStrVal();
    }

    /**
     * Read-modify-write of the stored parameter; a null argument is written through as is.
     */
    private void setVendorPassword(String vendorPassword) {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Vendor_Secret");
        dto.setStrVal(vendorPassword);
        helper.modifyParameter(dto);
    }

    private String getCarrierId() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Carrier_ID");
        return dto.getStrVal();
    }

    private void setCarrierId(String carrierId) {

        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Carrier_ID");
        dto.setStrVal(carrierId);
        helper.modifyParameter(dto);

    }

    /**
     * Used both to build GET and POST requests and in the event text when a GET returns nothing.
     */
    private String getFacebookApiUrl() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_API_URL");
        return dto.getStrVal();
    }

    private void setFacebookApiUrl(String facebookApiUrl) {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_API_URL");
        dto.setStrVal(facebookApiUrl);
        helper.modifyParameter(dto);

    }

    /**
     * The element value is handed to the parser both to build the POST body and to read the POST
     * response.
     */
    private String getElement() {
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Element");
        return dto.getStrVal();
    }

    private void setElement(String element) {

        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Element");
        dto.setStrVal(element);
        helper.modifyParameter(dto);
    }

    /**
     * Returns 0 for a null or 0 value, otherwise the raw stored value, so negative values pass
     * through unchanged.
     */
    @Override
    public int getTimeInterval() {

        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Poll_Time_Interval");
        if (dto.getIntVal() == null || dto.getIntVal() == 0) {
            LogUtils.debug(this.getClass(), "Polling Time Interval is Null or 0");
            return 0;
        }
        return dto.getIntVal();
    }

    /**
     * Stored as given, null included; nothing here reschedules polling.
     */
    @Override
    public void setTimeInterval(Integer timeInterval) {

        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO dto = helper.getParameterNewTR("FB_Traffic_Control", "FB_Poll_Time_Interval");
        dto.setIntVal(timeInterval);
        helper.modifyParameter(dto);
    }

    /**
     * Looks the category up by name first. If a revision already exists, that stored one is
     * returned and the incoming entity is ignored; otherwise the incoming entity is persisted and
     * returned. For example, adding "video" twice leaves one row, and the second call returns the
     * first row.
     */
    private FacebookRevisionEntity addCategory(FacebookRevisionEntity revision) {
        FacebookRevisionEntity newRevision = getDeployedRevision(revision.getName());
        if (newRevision == null) {
            newRevision = revision;
            manager.persist(revision);
            LogUtils.debug(this.getClass(), "created new revision for category " + revision.getName());
        } else {
            LogUtils.debug(this.getClass(), "revision for category " + revision.getName() + " exists - no new category was created");
        }
        return newRevision;
    }

    /**
     * The incoming entity may be detached, so its active flag is read before swapping to a managed
     * reference. An active revision is refused with ConfigurationException; removal only takes
     * effect when the surrounding transaction commits.
     */
    private void removeCategory(FacebookRevisionEntity revision) {
        boolean active = revision.isActive();

        revision = manager.getReference(FacebookRevisionEntity.class, revision.getId());
        // carry the caller's active flag over to the managed reference
        revision.setActive(active);

        if (revision.isActive()) {
            String msg = "cannot remove revision: revision with category " + revision.getName() + " is active, remove from active categories via UI first";
            LogUtils.debug(this.getClass(), msg);
            throw new ConfigurationException(msg);
        }

        manager.remove(revision);
        LogUtils.debug(this.getClass(), "removed revision with category " + revision.getName());
    }

    /**
     * Result of the named query FacebookRevisionEntity.findAllActive; poll iterates over exactly
     * this list.
     */
    private Collection<FacebookRevisionEntity> getDeployedRevisions() {
        Collection<FacebookRevisionEntity> deployedRevision = (Collection<FacebookRevisionEntity>) manager.createNamedQuery("FacebookRevisionEntity.findAllActive").getResultList();
        return deployedRevision;
    }

    /**
     * Every stored revision, regardless of state, for the settings DTO.
     */
    private Collection<FacebookRevisionEntity> getCategories() {
        return (Collection<FacebookRevisionEntity>) manager.createNamedQuery("FacebookRevisionEntity.findAll").getResultList();
    }

    /**
     * Deletes every catalog host whose name starts with "fbtc_" plus the category name, marking
     * each as deleted before the batch delete. For category "video" the prefix is "fbtc_video",
     * which also matches a host named "fbtc_videos1". Catalog errors surface as
     * ConfigurationException.
     */
    private void removeDeployedRevision(FacebookRevisionEntity deployedRevision) {
        try {
            LogUtils.debug(this.getClass(), "remove deployed revision for revision: " + deployedRevision);
            HostCatalogHelper helper = new HostCatalogHelper();
            Collection<HostEntity> hosts = helper.findHostByNamePrefix("fbtc_" + deployedRevision.getName());
            for (HostEntity host : hosts) {
                host.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
            helper.deleteHostCatalogEntries(hosts);
        } catch (CatalogException e) {
            String msg = "Failed to delete Facebook Host List for Category: " + deployedRevision.getName();
            LogUtils.debug(this.getClass(), msg);
            throw new ConfigurationException(msg + "Error: " + e.getMessage());
        }
    }

    /**
     * Dispatches on each entity's change status, which must not be null. UPDATED and inactive
     * drops the category's hosts but keeps the row via merge. NEW goes through addCategory.
     * DELETED drops hosts first, then the row, and the row removal throws if the entity is still
     * active. Any other status is skipped.
     */
    private void setDeployedRevisions(Collection<FacebookRevisionEntity> allCategories) {

        for (FacebookRevisionEntity revision : allCategories) {
            if (revision.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                if (!revision.isActive()) {
                    removeDeployedRevision(revision);
                }
                manager.merge(revision);
            } else if (revision.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                addCategory(revision);
            } else if (revision.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                removeDeployedRevision(revision);
                removeCategory(revision);
            }
        }

    }

    private FacebookRevisionEntity getDeployedRevision(String category) {
        FacebookRevisionEntity deployedRevision = null;
        try {
            // Positional parameter 1 is the category name; getSingleResult still throws if more
            // than one row matches, since only NoResultException is caught.
            deployedRevision = (FacebookRevisionEntity) manager.createNamedQuery("FacebookRevisionEntity.findRevisionByCategoryName")
                    .setParameter(1, category).getSingleResult();
        } catch (NoResultException e) {
            LogUtils.debug(this.getClass(), "Revision with category " + category + " was not found");
        }
        LogUtils.debug(this.getClass(), ".getDeployedRevision(category) return revision: " + deployedRevision);
        return deployedRevision;
    }

    /**
     * merge returns the managed copy, and that copy, not the argument, is reported and returned,
     * so callers must use the return value.
     */
    private FacebookRevisionEntity setDeployedRevision(FacebookRevisionEntity deployedRevision) {

        deployedRevision = manager.merge(deployedRevision);
        if (isReport()) {
            report(deployedRevision);
        }
        return deployedRevision;
    }

    /**
     * Only carrier ID and secret are checked here; vendor ID and URL go into the request as
     * stored. Returns null on both failure paths, after recording an event: no HTTP response,
     * where the event carries the URL, or a parse error, where it carries the exception message or
     * a fallback text. Callers treat null as failure.
     */
    private FacebookRevisionEntity getCurrentRevision(String category) {

        String carrierId = getCarrierId();
        String password = getVendorPassword();
        if (carrierId == null || password == null) {
            throw new ConfigurationException("Carrier ID and password must be saved first!!");
        }

        String getReq = FacebookTrafficControlParser.buildGetReq(getVendorId(), carrierId, password, getFacebookApiUrl(), category);
        String response = HTTPUtils.getUrlResponse(getReq, true);
        FacebookRevisionEntity facebookRevision = null;

        if (response != null) {
            LogUtils.trace(this.getClass(), "response: " + response);
            String event = null;
            try {
                facebookRevision = FacebookTrafficControlParser.parseGetResponse(response);
            } catch (Exception e) {
                event = e.getMessage()!=null ? e.getMessage() : "Something went wrong during getFacebookRevision for category: " + category;
            } finally {
                // event is set only in the catch branch, so this inserts an event only on a parse
                // failure.
                if (event != null) {
                    insertEvent(event);
                }
            }

        } else {
            insertEvent("GET request failed. Facebook API URL: '" + getFacebookApiUrl() + "'");
        }
        return facebookRevision;
    }

    /**
     * Rebuilds the polling schedule through the scheduler service; called whenever the poll switch
     * changes.
     */
    private void schedulePolling() {

        FaceBookTrafficControlSchedulerEJBService faceBookTrafficControlService = new FaceBookTrafficControlSchedulerEJBService();
        faceBookTrafficControlService.adjustScheduling();
    }

    /**
     * Polls revisions one after another; an exception from one pollOneRevision ends the loop, so
     * later revisions are not polled in that call.
     */
    @Override
    public void poll() {

        LogUtils.debug(this.getClass(), "start polling");

        Collection<FacebookRevisionEntity> deployedRevisions = getDeployedRevisions();

        for (Iterator it = deployedRevisions.iterator(); it.hasNext();) {

            FacebookRevisionEntity revision = (FacebookRevisionEntity) it.next();
            pollOneRevision(revision);

        }

    }

    /**
     * Compares revision IDs with equals on the fetched entity, so the fetched revision ID must be
     * non-null.
     */
    private void pollOneRevision(FacebookRevisionEntity revision) {
        LogUtils.debug(this.getClass(), "pollOneRevision for revision: " + revision);
        FacebookRevisionEntity facebookRevision = getCurrentRevision(revision.getName());
        if (facebookRevision != null) {
            if (facebookRevision.getRevisionID().equals(revision.getRevisionID())) {
                LogUtils.debug(this.getClass(), "DeployedRevision is the same as CurrentRevision from FB");
            } else {
                try {
                    LogUtils.debug(this.getClass(), "DeployedRevision is different from CurrentRevision from FB, trying to update hosts and revision: " + facebookRevision);
                    // Copying the stored primary key makes the later merge update the existing row
                    // instead of inserting a new one.
                    facebookRevision.setId(revision.getId());
                    updateHostLists(facebookRevision);
                    setDeployedRevision(facebookRevision);

                } catch (Exception e) {
                    // Any failure from the host update, merge or report ends up as this single
                    // ConfigurationException.
                    throw new ConfigurationException("Failed to update facebook host list");
                }
            }
            // Runs whether or not the ID changed. For category "video" and revision "42" it
            // deletes "video_42.json".
            FacebookTrafficControlParser.deleteFBFile(facebookRevision.getName() + "_" + facebookRevision.getRevisionID() + ".json");
        }

    }

    /**
     * Posts a report about one revision. Requires carrier ID and secret. The POST body file is
     * built from the revision and element, and failing to build it aborts with
     * ConfigurationException. A CommunicationException during the POST is only logged, leaving
     * response null, so no events are raised.
     */
    public void report(FacebookRevisionEntity facebookRevision) {

        LogUtils.debug(this.getClass(), "start report to facebook for revision: " + facebookRevision);

        String carrierId = getCarrierId();
        String password = getVendorPassword();
        if (carrierId == null || password == null) {
            throw new ConfigurationException("Carrier ID and password must be saved first!!");
        }

        String postReq = FacebookTrafficControlParser.buildPostReq(getVendorId(), carrierId, password, getFacebookApiUrl(), facebookRevision.getName());
        Hashtable<String, String> headers = FacebookTrafficControlParser.getPostHeaders();

        String response = null;
        Collection<String> events = null;

        String element = getElement();
        File inFile = null;
        try {
            inFile = FacebookTrafficControlParser.getPostFile(facebookRevision, element);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "Error constructing JSON file for Report Post Request to Facebook");
            throw new ConfigurationException(e);
        }
        try {
            response = HTTPUtils.post(postReq, inFile, headers, true);
        } catch (CommunicationException e) {
            LogUtils.error(this.getClass(), "Report Post Request to Facebook failed!");
        } finally {
            // The temporary "<name>_post.json" file is deleted whether the POST succeeded or not.
            FacebookTrafficControlParser.deleteFBFile(facebookRevision.getName() + "_" + "post.json");
        }

        if (response != null) {
            LogUtils.debug(this.getClass(), "response: " + response);
            // Each message the parser extracts from the POST response becomes its own event.
            events = FacebookTrafficControlParser.parsePostResponse(response, element);
            if (events.size() > 0) {
                for (String event : events) {
                    insertEvent(event);
                }
            }
        }
    }

    /**
     * Builds an event with a fixed type ID and the message in variable slot 25, then inserts it
     * through insertASEventNewTransaction.
     */
    private void insertEvent(String message) {
        LogUtils.debug(this.getClass(), "inserting event from facebook: " + message);

        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.53");
        asEventDTO.addVarToMap(25, message);
        EventHelper eventHelper = new EventHelper();
        eventHelper.insertASEventNewTransaction(asEventDTO);
    }

    /**
     * REQUIRES_NEW commits each host on its own, so a failure on one host does not undo hosts
     * already written; this holds only when called through the container proxy. Lookup is by exact
     * name: an unknown host is marked NEW and added alone, while a known one gets its last-change
     * time set to now and is merged with the incoming data by the catalog helper.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void updateHost(HostEntity host) {
        String hostName = host.getName();
        LogUtils.info(this.getClass(), "updating host " + hostName);

        HostCatalogHelper helper = new HostCatalogHelper();
        HostEntity dbHostEntity = helper.findHostByName(hostName);
        if (dbHostEntity == null) {
            LogUtils.info(this.getClass(), "FaceBookHost for file " + hostName + " was not found!");
            host.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            Collection<HostEntity> entities = new ArrayList<>();
            entities.add(host);
            helper.addHostCatalogEntries(entities);
            LogUtils.info(this.getClass(), "FacebookTrafficControl host " + hostName + " was added");
        } else {
            dbHostEntity.setLastChange(new Timestamp(System.currentTimeMillis()));
            helper.handleFileHostCatalogChange(dbHostEntity, host);
            LogUtils.info(this.getClass(), "FacebookTrafficControl host " + hostName + " was updated");
        }
    }

    /**
     * Loads hosts for a revision from "<name>_<revisionID>_<epoch seconds>.json" in the parser's
     * folder. The revision time is turned into UTC milliseconds and divided by 1000, truncating,
     * so name "video", ID "42" and 3600500 ms give "video_42_3600.json". A missing file raises
     * ConfigurationException.
     */
    public void updateHostLists(FacebookRevisionEntity facebookRevision) throws IOException {

        File folder = FacebookTrafficControlParser.getFaceBookFolder();

        StringBuilder fileName = new StringBuilder(150);
        fileName.append(facebookRevision.getName()).append("_").append(facebookRevision.getRevisionID()).append("_")
                .append(TimeUtil.getInstance().createUTCLongForUTCDate(facebookRevision.getRevisionTS()) / 1000).append(".json");

        File json = new File(folder.getPath() + File.separator + fileName.toString());
        FileInputStream fis = null;

        if (json.isFile()) {
            try {

                fis = new FileInputStream(json);
                Collection<HostEntity> hosts = FacebookTrafficControlParser.parseJson(fis);
                for (HostEntity host : hosts) {

                    // called through the EJB reference so that REQUIRES_NEW on updateHost
                    // gives each host its own transaction
                    facebookTrafficControlController.updateHost(host);
                }
            } catch (Exception e) {
                // Any parse or host-update error is wrapped; the finally block still closes the
                // stream and deletes the JSON file, so a failed run cannot be retried from that
                // file.
                throw new ConfigurationException(e);
            } finally {
                if (fis != null) {
                    fis.close();
                }
                FacebookTrafficControlParser.deleteFBFile(fileName.toString());
            }
        } else {
            String msg = "could not update host lists for revision " + facebookRevision + ", json file doesn't exist";
            LogUtils.error(this.getClass(), msg);
            throw new ConfigurationException(msg);
        }
    }

    /**
     * Snapshot of all stored settings, including the vendor secret value, plus every category from
     * getCategories.
     */
    @Override
    public FacebookTrafficControlDTO getFacebookTrafficControlDTO() {

        String vendorID = getVendorId();
        String vendorPassword = getVendorPassword();
        String carrierID = getCarrierId();
        String facebookApiUrl = getFacebookApiUrl();
        String element = getElement();
        Collection<FacebookRevisionEntity> categories = getCategories();
        boolean periodicUpdate = isPeriodicUpdate();
        boolean report = isReport();
        return new FacebookTrafficControlDTO(vendorID, vendorPassword, carrierID, facebookApiUrl, element, categories, periodicUpdate, report);
    }

    /**
     * Writes only fields whose changed flag is set; the vendor ID is never written here. Category
     * changes are applied before the report flag is stored, and the final poll runs after both. So
     * turning reporting on together with a category change reports any revision that the same call
     * updates. Changing only element or the poll switch does not trigger a poll.
     */
    @Override
    public void updateFacebookTrafficControlDTO(FacebookTrafficControlDTO facebookTrafficControlDTO) {

        if (facebookTrafficControlDTO == null) {
            String msg = "FacebookTrafficControlDTO is null";
            LogUtils.error(this.getClass(), msg);
            throw new ConfigurationException(msg);
        }

        if (facebookTrafficControlDTO.isVendorPasswordChanged()) {
            setVendorPassword(facebookTrafficControlDTO.getVendorPassword());
        }
        if (facebookTrafficControlDTO.isCarrierIDChanged()) {
            setCarrierId(facebookTrafficControlDTO.getCarrierID());
        }
        if (facebookTrafficControlDTO.isFacebookApiUrlChanged()) {
            setFacebookApiUrl(facebookTrafficControlDTO.getFacebookApiUrl());
        }
        if (facebookTrafficControlDTO.isElementChanged()) {
            setElement(facebookTrafficControlDTO.getElement());
        }
        if (facebookTrafficControlDTO.isAllCategoriesChanged()) {
            setDeployedRevisions(facebookTrafficControlDTO.getAllCategories());
        }
        if (facebookTrafficControlDTO.isPeriodicUpdateChanged()) {
            setPeriodicUpdate(facebookTrafficControlDTO.isPeriodicUpdate());
            schedulePolling();
        }
        if (facebookTrafficControlDTO.isReportChanged()) {
            setReport(facebookTrafficControlDTO.isReport());
        }

        if (facebookTrafficControlDTO.isVendorPasswordChanged() || facebookTrafficControlDTO.isCarrierIDChanged() || facebookTrafficControlDTO.isFacebookApiUrlChanged()
                || facebookTrafficControlDTO.isReportChanged() || facebookTrafficControlDTO.isAllCategoriesChanged()) {
            poll();
        }
    }

    /**
     * Asks the remote API first, then the database; a failed remote fetch raises an error before
     * the deployed revision is even looked up. Both revisions must be present to build the DTO.
     */
    @Override
    public FacebookRevisionConfigurationDTO getFacebookRevisionConfigurationDTO(String category) {
        LogUtils.debug(this.getClass(), "getFacebookRevisionConfigurationDTO for category: " + category);
        FacebookRevisionEntity fbRevision = getCurrentRevision(category);
        if (fbRevision != null) {
            FacebookRevisionEntity deployedRevision = getDeployedRevision(category);
            if (deployedRevision != null) {
                return new FacebookRevisionConfigurationDTO(fbRevision, deployedRevision);
            } else {
                throw new ConfigurationException("No Revision was found for Category " + category);
            }
        } else {
            throw new ConfigurationException("Error fetching revision from facebook for category: " + category);
        }
    }

    /**
     * When a deployed revision exists, the returned entity is the managed copy from
     * setDeployedRevision; otherwise the caller's own object comes back without being saved.
     */
    @Override
    public FacebookRevisionEntity updateDeployedFacebookRevisionEntity(FacebookRevisionEntity facebookRevision) throws IOException {
        LogUtils.debug(this.getClass(), "updating deployed revision for facebook revision: " + facebookRevision);
        FacebookRevisionEntity revision = getDeployedRevision(facebookRevision.getName());
        if (revision != null) { // если ревизии в БД нет, то ничего не делаем
            facebookRevision.setId(revision.getId());
            updateHostLists(facebookRevision);
            facebookRevision = setDeployedRevision(facebookRevision);
        }
        return facebookRevision;
    }
}
