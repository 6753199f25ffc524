/*
 * Stores, validates and distributes three linked catalogs: quotas, quota rules that each point at
 * one quota, and quota plans whose rule actions pair a quota rule with a service plan. Each add,
 * update or delete call first checks the server license. It then skips entries whose change status
 * does not match, and for update and delete also skips read-only entries. The remaining entries
 * are validated and written through the injected entity manager, the catalog change counter is
 * bumped once, and one pool task is queued per active SMP that supports quota in PCC mode.
 * Cross-catalog checks keep quotas within one plan from overlapping and stop the removal of
 * anything still referenced.
 */
package com.brivilio.nms.sms.quota.ejb;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CommonCatalogDTOManager;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.validators.QuotaOverlappingValidator;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.sms.quota.client.QuotaHelper;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanUsageExcludeEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * 
 * Class QuotaCatalogControllerBean
 * 
 * Is a session bean in charge of all quota catalog actions such as find all quota rules,add new quota,
 * update existing quota etc.
 * 
 */
@Stateless
public class QuotaCatalogControllerBean extends CommonCatalogDTOManager implements QuotaCatalogController,
        QuotaCatalogControllerInternal {

    /**
     * Injected by the container. It stays null when the class runs outside the application server,
     * and getIDByName tests that to choose between direct queries and QuotaHelper calls.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Null for instances built with the no-argument constructor. When the other constructor sets
     * it, getIDByName looks names up in the quota rule or quota plan catalog instead of the quota
     * catalog.
     */
    private Integer catalogId = null;

    /**
     * Chooses which SMPConfigHandler call (add, update or delete) each queued SMP task makes. The
     * three send methods compare it by identity inside their Runnable.
     */
    private enum Actions {
        ADD, UPDATE, DELETE
    }

    /**
     * The EJB container creates stateless instances through this public no-argument constructor.
     * catalogId stays null here, so getIDByName resolves quota names.
     */
    public QuotaCatalogControllerBean() {
    }

    /**
     * Lets callers reuse the name lookup for other catalogs. Catalogs.ID_QUOTA_RULE_CATALOG and
     * Catalogs.ID_QUOTA_PLAN_CATALOG are the values getIDByName branches on.
     */
    public QuotaCatalogControllerBean(Integer catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Persists every entry marked new and returns the same collection object the caller passed,
     * whose persisted instances are now managed by the persistence context. An entry that fails
     * validation throws CatalogException and stops the loop. Entries after it are neither
     * persisted nor sent, and the change counter is not incremented.
     */
    public Collection<QuotaEntity> addQuotaEntries(Collection<QuotaEntity> dtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();
        validateDtosCollection(dtos);

        for (QuotaEntity quotaDto : dtos) {
            // Each entry needs a non-null change status. Entries not marked new are logged and
            // skipped, but they stay in the collection that is returned and handed to the SMP
            // push.
            if (!quotaDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                LogUtils.error(getClass(),
                        "Quota id " + quotaDto.getId() + " not added. change status is not DTOConstants.CHANGE_STATUS_NEW");
                continue;
            }

            // Runs before the id is cleared, so a duplicate name or bad field values raise
            // CatalogException before anything is written for this entry.
            checkQuotaValidity(quotaDto);

            // Drops any id sent by the client so the entity is persisted as a new row and not
            // treated as an existing one.
            quotaDto.setId(null);
            manager.persist(quotaDto);
            LogUtils.debug(getClass(), "Added: " + quotaDto);
        }

        // The counter is bumped once per call, after the loop, even when every entry was skipped.
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_CATALOG);

        // Distribution runs on pool threads. This method returns without waiting for the SMPs, and
        // their failures are only logged.
        sendQuotaToSmp(dtos, Actions.ADD);
        return dtos;
    }

    /**
     * Used for new quotas, where an existing quota with the same name is always rejected.
     * checkQuotaForUpdate, by contrast, accepts the name when it belongs to the same id.
     */
    private void checkQuotaValidity(QuotaEntity dto) {
        if (getQuotaLocalFromName(dto.getName()) != null) {
            String message = "Quota " + dto.getName() + " already exists in DB";
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }

        checkQuotaValidInput(dto);
    }

    /**
     * Returns the single quota with this exact name, or null when none exists. Two or more rows
     * with the name are reported as a database inconsistency through CatalogException instead of
     * picking one.
     */
    public QuotaEntity getQuotaLocalFromName(String name) {
        QuotaEntity quota = null;
        try {
            // Positional parameter 1 carries the name. getSingleResult reports zero or several
            // rows through the two exceptions handled below.
            quota = (QuotaEntity) manager.createNamedQuery("QuotaEntity.findByName").setParameter(1, name).getSingleResult();
            return quota;
        } catch (NoResultException e) {
            LogUtils.debug(getClass(), "Quota with name " + name + " was not found in DB");
            return null;
        } catch (NonUniqueResultException e) {
            String message = "Found Inconsistency in the database. Duplicate [" + name + "] in QUOTA table.";
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }
    }

    /**
     * Checks fields according to the time type, then the byte or time limits, and throws
     * CatalogException at the first rule that fails. The time type must be non-null because equals
     * is called on it.
     */
    private void checkQuotaValidInput(QuotaEntity quotaDTO) {
        // A sliding window needs a day count of at least 1. Null or 0 is rejected and 1 is
        // accepted.
        if (quotaDTO.getTimeType().equals(QuotaEntity.TIME_TYPE_SLIDING) && (quotaDTO.getNumOfDays() == null || quotaDTO.getNumOfDays() < 1)) {
            String message = "Type Sliding Window configured without number of days.";
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }

        if (quotaDTO.getTimeType().equals(QuotaEntity.TIME_TYPE_MONTHLY)) {
            // The monthly start day must lie in 1..31. For example, 0 and 32 fail and 31 passes.
            if (quotaDTO.getStartsAt() == null || quotaDTO.getStartsAt() < 1 || quotaDTO.getStartsAt() > 31) {
                String message = "Type Monthly configured without start day.";
                LogUtils.error(getClass(), message);
                throw new CatalogException(message);
            }
            if (quotaDTO.getPeakStartDay() != null && quotaDTO.getPeakEndDay() == null) {
                if ((quotaDTO.getPeakStartDay() == null) || (quotaDTO.getPeakEndDay() == null)) {
                    String message = "Error. One of peak days is missing";
                    throw new CatalogException(message);
                }
            }
            // Peak days may be equal; only an end day smaller than the start day is rejected. For
            // example, start 10 with end 5 fails, while start 10 with end 10 passes.
            if (quotaDTO.getPeakStartDay() != null && quotaDTO.getPeakEndDay() != null && quotaDTO.getPeakEndDay() < quotaDTO.getPeakStartDay()) {
                String message = "Error. Peak from day [" + quotaDTO.getPeakStartDay() + "] must be less than peak to day ["
                        + quotaDTO.getPeakEndDay() + "]";
                throw new CatalogException(message);
            }
        }

        // Only daily quotas get the hour-and-minute peak window check.
        if (quotaDTO.getTimeType().equals(QuotaEntity.TIME_TYPE_DAILY)) {
            validateDailyPeakTime(quotaDTO);
        }

        // The byte and time-limit checks run for every time type and depend only on the quota
        // type.
        String errorBytesInputMessage = checkBytesInput(quotaDTO);
        if (errorBytesInputMessage != null) {
            LogUtils.error(getClass(), errorBytesInputMessage);
            throw new CatalogException(errorBytesInputMessage);
        }

    }

    /**
     * Returns an error message instead of throwing, so the caller logs and raises it. Null means
     * the limits are acceptable, and that also holds for types that are neither volume nor timely.
     */
    private String checkBytesInput(QuotaEntity quotaDTO) {
        if (QuotaEntity.TYPE_VOLUME.equals(quotaDTO.getType())) {
            // A volume quota needs at least one of the three byte limits. The later branches then
            // reject the first present limit that is zero or negative, checked in the order in,
            // out, all.
            if (quotaDTO.getBytesIn() == null && quotaDTO.getBytesAll() == null && quotaDTO.getBytesOut() == null) {
                return "No number of Bytes enetered.";
            } else if (quotaDTO.getBytesIn() != null && quotaDTO.getBytesIn().compareTo(BigDecimal.valueOf(0)) < 1) {
                return "Bytes-In must be higher than 1.";
            } else if (quotaDTO.getBytesOut() != null && quotaDTO.getBytesOut().compareTo(BigDecimal.valueOf(0)) < 1) {
                return "Bytes-Out must be higher than 1.";
            } else if (quotaDTO.getBytesAll() != null && quotaDTO.getBytesAll().compareTo(BigDecimal.valueOf(0)) < 1) {
                return "Bytes-All must be higher than 1.";
            }
        } else if (QuotaEntity.TYPE_TIMELY.equals(quotaDTO.getType())) {
            // Timely quotas only need a time limit to be present; its value is not range-checked
            // here.
            if ((quotaDTO.getTimeLimit() == null)) {
                return "No Time Limit enetered.";
            }
        }
        return null;
    }

    /**
     * Peak hours and minutes are optional as a group. If all four are null there is no peak
     * window; otherwise both start fields and both end fields are required.
     */
    private void validateDailyPeakTime(QuotaEntity quotaDTO) {

        if (quotaDTO.getPeakStartHour() == null && quotaDTO.getPeakStartMinutes() == null && quotaDTO.getPeakEndHour() == null
                && quotaDTO.getPeakEndMinutes() == null) {
            // no peak times
            return;
        }

        if ((quotaDTO.getPeakStartHour() == null || quotaDTO.getPeakStartMinutes() == null)) {
            String message = "Error. One of start peak times is missing";
            throw new CatalogException(message);
        } else if ((quotaDTO.getPeakEndHour() == null || quotaDTO.getPeakEndMinutes() == null)) {
            String message = "Error. One of end peak times is missing";
            throw new CatalogException(message);
        }

        // build the peak times from hours and minutes
        java.sql.Time peakStartTime = Time.valueOf(quotaDTO.getPeakStartHour() + ":" + quotaDTO.getPeakStartMinutes() + ":00");
        // Both times come from Time.valueOf on the joined hour:minute:00 text, so hour 8 with
        // minute 5 becomes 08:05:00.
        java.sql.Time peakEndTime = Time.valueOf(quotaDTO.getPeakEndHour() + ":" + quotaDTO.getPeakEndMinutes() + ":00");

        // Both times are built on the same base date, so this compares clock times within one day.
        // A window that crosses midnight, such as 22:00 to 02:00, is rejected here.
        if (peakEndTime.before(peakStartTime)) {
            String message = "Error. Peak from time [" + peakStartTime + "] must be before peak to time [" + peakEndTime + "]";
            throw new CatalogException(message);
        }
        // Example: 08:00 to 08:20 gives 1,200,000 ms, which is 20 minutes, and is rejected. 08:00
        // to 08:30 gives exactly 30 and passes, as does anything longer. Equal start and end times
        // give 0 and are rejected.
        long diffMillis = peakEndTime.getTime() - peakStartTime.getTime();
        long diffMins = diffMillis / (60 * 1000);
        if (diffMins < 30) {
            String message = "Error. Time difference must be more than 30 minutes.";
            throw new CatalogException(message);
        }

    }

    /**
     * Returns every quota from the named query, unfiltered.
     */
    public Collection<QuotaEntity> getQuotaEntries() {

        List<QuotaEntity> list = manager.createNamedQuery("QuotaEntity.findAll").getResultList();
        return list;
    }

    /**
     * Removes entries marked deleted that are not read-only and not referenced by a service plan.
     * The first referenced quota throws CatalogException and stops the loop before the change
     * counter and the SMP push.
     */
    public void deleteQuotaEntries(Collection<QuotaEntity> quotaDtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();

        for (QuotaEntity quotaDto : quotaDtos) {

            if (!quotaDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                LogUtils.error(getClass(),
                        "Quota " + quotaDto.getName() + " doesn`t have change status DTOConstants.CHANGE_STATUS_DELETED");
                continue;
            }

            // Read-only quotas are not deleted.
            if (quotaDto.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                LogUtils.error(getClass(), "Quota " + quotaDto.getName() + " was not deleted. Access right is Read-Only");
                continue;
            }

            tryRemoveQuota(quotaDto);

        }
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_CATALOG);

        // The whole input collection is handed over for deletion, including entries skipped above
        // for status or read-only access.
        sendQuotaToSmp(quotaDtos, Actions.DELETE);

    }

    /**
     * Each row from findCollectorsOperByMdType carries the device id in slot 0 and its operational
     * state in slot 1. Devices that are off, in an unknown state, or without quota-in-PCC support
     * are logged and skipped. Each remaining device gets its own task on the MEDIATION_COMM pool.
     */
    private void sendQuotaToSmp(final Collection<QuotaEntity> dtos, final Actions action) {

        final DeviceHelper dh = new DeviceHelper();
        CollectorManagerHelper ch = new CollectorManagerHelper();

        Collection<Object[]> smps = ch.findCollectorsOperByMdType(6);

        // All SMP tasks share this named pool. A refused submission is caught below, so one device
        // cannot stop the others from being queued.
        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");

        // Rows are handled independently; an inactive device only skips itself.
        for (Object[] smp : smps) {

            final Integer id = (Integer) smp[0];
            Integer opr = (Integer) smp[1];
            // The address is looked up even for skipped devices so that the log lines can name it.
            final String ip = dh.getDeviceNetAddrById(id);
            if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
                LogUtils.debug(getClass(), "SMP with id:" + id + " and ip:" + ip
                        + " is not in active state this time , quota will not be send.");
            } else {
                if (isSMPSupportQuotaInPcc(id)) {
                    // The anonymous task captures the final id, ip, helper, collection and action.
                    // It reads the collection later on a pool thread, possibly after this method
                    // has returned.
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // A new handler is built per task, using the device's own
                            // SSL-enforcement setting. Building it sits outside the try, so a
                            // failure there is not logged by the catch below.
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, dh.isEnforceSSLConnectionToDevice(id));
                            try {

                                if (action == QuotaCatalogControllerBean.Actions.ADD) {
                                    smpConfigHandler.addQuota(dtos);
                                    LogUtils.debug(this.getClass(), "Adding quota on to SMP with id:" + id + " and ip:" + ip);
                                } else if (action == QuotaCatalogControllerBean.Actions.UPDATE) {
                                    smpConfigHandler.updateQuota(dtos);
                                    LogUtils.debug(this.getClass(), "Updating quota in SMP with id:" + id + " and ip:" + ip);
                                } else if (action == QuotaCatalogControllerBean.Actions.DELETE) {
                                    smpConfigHandler.deleteQuota(dtos);
                                    LogUtils.debug(this.getClass(), "Deleting quota on from SMP with id:" + id + " and ip:" + ip);
                                }

                            } catch (Exception e) {
                                // Every handler failure is caught and logged here, so nothing
                                // propagates to the pool thread or the caller. The quota stays
                                // stored locally even if an SMP misses it.
                                LogUtils.error(this.getClass(), "method:sendToSmp failed to send service plan add on, "
                                        + "Error connecting SMP with url:" + ip + " , message:" + e.getMessage());
                            }
                        }
                    };
                    try {
                        // execute only queues the task. The catch handles a pool that refuses it
                        // by logging the address and moving on to the next device.
                        pool.execute(task);
                    } catch (Exception e) {
                        LogUtils.error(getClass(), "problem in method [sendQuotaToSmp] could not distribute data to SMP="
                                + ip);
                    }
                } else {
                    LogUtils.debug(getClass(), "SMP with id:" + id + " and ip:" + ip
                            + " does not support quota in pcc mode, info will not be sent.");
                }
            }

        }

    }

    /**
     * Names the byte-limit direction a quota enforces. Only the string names of these constants
     * are used, as returned by getQuotaDataDirectionFromQuota.
     */
    public static enum QuotaDataDirection {
        NO_QUOTA, BYTES_IN, BYTES_OUT, BYTES_TOTAL
    }

    /**
     * Picks one direction by precedence: total, then in, then out. For example, bytesIn 100 with
     * bytesOut 200 gives BYTES_IN, and a set bytesAll wins over both. A quota with no byte limits,
     * such as a timely one, gives NO_QUOTA.
     */
    public static String getQuotaDataDirectionFromQuota(QuotaEntity quota) {

        String quotaDirection;
        if (quota.getBytesAll() != null) {
            quotaDirection = QuotaDataDirection.BYTES_TOTAL.toString();
        } else {
            if (quota.getBytesIn() != null) {
                quotaDirection = QuotaDataDirection.BYTES_IN.toString();
            } else {
                if (quota.getBytesOut() != null) {
                    quotaDirection = QuotaDataDirection.BYTES_OUT.toString();
                } else {
                    quotaDirection = QuotaDataDirection.NO_QUOTA.toString();
                }
            }
        }

        return quotaDirection;
    }

    /**
     * Static, so it can be called without a bean instance. It asks the device property helper
     * whether this device reports the quotaInPccSupport property.
     */
    public static boolean isSMPSupportQuotaInPcc(Integer smpId) {
        boolean isSupported = false;
        DevicePropertyHelper helper = new DevicePropertyHelper();
        isSupported = helper.isSupported(smpId, Property.quotaInPccSupport);

        return isSupported;
    }

    /**
     * Removes the quota only when the pointer count is zero. A managed reference from getReference
     * is removed because the incoming object is not managed by this persistence context, and JPA
     * remove needs a managed instance.
     */
    private void tryRemoveQuota(QuotaEntity quotaDto) {

        int numOfPointersToQuota = numberOfPointersToQuota(quotaDto.getId());

        if (numOfPointersToQuota == 0) {

            QuotaEntity quotaEntityFromDB = manager.getReference(QuotaEntity.class, quotaDto.getId());
            manager.remove(quotaEntityFromDB);
            LogUtils.debug(getClass(), "Quota " + quotaDto.getName() + " was removed");
        } else {
            String message = "Trying to remove Quota " + quotaDto.getName() + " which is used by a quota rule.";
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }

    }

    /**
     * The sum starts at zero and adds the count returned by ServicePlanHelper.countQuotaPointers
     * for this quota id.
     */
    private int numberOfPointersToQuota(Integer quotaId) {

        int numOfPointers = 0;

        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        numOfPointers += servicePlanHelper.countQuotaPointers(quotaId);

        return numOfPointers;
    }

    /**
     * Merges entries marked updated that are not read-only, after the name, field and overlap
     * checks. It returns the caller's collection rather than the merged copies, and sends that
     * same collection to the SMPs.
     */
    public Collection<QuotaEntity> updateQuotaEntries(Collection<QuotaEntity> dtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();

        for (QuotaEntity quotaDto : dtos) {
            if (!quotaDto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                LogUtils.error(getClass(),
                        "Quota id " + quotaDto.getId() + " not changed. change status is not DTOConstants.CHANGE_STATUS_UPDATED");
                continue;
            }

            if (quotaDto.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                LogUtils.error(getClass(), "Quota id " + quotaDto.getId() + " not changed. Access right is Read-Only");
                continue;
            }

            // Validation throws on the first bad entry. Later entries are left unmerged, and the
            // counter and SMP push are never reached.
            checkQuotaForUpdate(quotaDto);

            updateQuotaEntry(quotaDto);

        }

        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_CATALOG);

        sendQuotaToSmp(dtos, Actions.UPDATE);

        return dtos;

    }

    /**
     * merge copies the detached DTO's state onto the managed row with the same id. The managed
     * copy it returns is not kept.
     */
    private void updateQuotaEntry(QuotaEntity quotaDto) {
        manager.merge(quotaDto);
    }

    /**
     * Order matters here. The name check runs against the database before the field checks, and
     * the overlap check runs last, so it only sees an edited quota whose own values passed.
     */
    private void checkQuotaForUpdate(QuotaEntity quotaDTO) {
        // Do common catalog checks
        super.checkValidity(quotaDTO);

        // A name match is allowed only when it is this same quota, so renaming to another quota's
        // name fails. A name not yet in use returns null and passes.
        QuotaEntity quota = getQuotaLocalFromName(quotaDTO.getName());
        if (quota != null && !quota.getId().equals(quotaDTO.getId())) {
            String message = "Quota with name " + quotaDTO.getName() + " already exists in DB. Can't update";
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }
        checkQuotaValidInput(quotaDTO);

        checkQuotaForOverLappingInQuotaPlans(quotaDTO);

        LogUtils.debug(getClass(), "Quota ID " + quotaDTO.getId() + " can be changed ");
    }

    /**
     * Finds every quota plan that contains a rule using this quota. For each plan it validates the
     * edited quota, with its new values rather than the stored ones, against the quotas of that
     * plan's other rules.
     */
    private void checkQuotaForOverLappingInQuotaPlans(QuotaEntity quotaDto) {

        // A quota that no rule uses belongs to no plan, so nothing is checked.
        Collection<QuotaRuleEntity> quotaRuleList = getQuotaRulesByQuotaId(quotaDto.getId());
        if (quotaRuleList != null && quotaRuleList.size() > 0) {

            Collection<QuotaEntity> quotasToCheck = new ArrayList<QuotaEntity>();

            List<Integer> quotaRuleIds = new ArrayList<Integer>(quotaRuleList.size());
            for (QuotaRuleEntity quotaRuleEntity : quotaRuleList) {
                quotaRuleIds.add(quotaRuleEntity.getId());
            }
            // Plans for all the rule ids are fetched in one query. An empty plan list skips the
            // check.
            Collection<QuotaPlanEntity> quotaPlanList = manager.createNamedQuery("QuotaRuleActionEntity.getQuotaPlansByQuotaRuleIds")
                    .setParameter("idList", quotaRuleIds)
                    .getResultList();

            if (quotaPlanList != null && quotaPlanList.size() > 0) {

                for (QuotaPlanEntity quotaPlanEntity : quotaPlanList) {

                    // The list is reused per plan, so each plan is validated on its own: first the
                    // edited quota, then the stored quota of every other rule in that plan.
                    quotasToCheck.clear();
                    quotasToCheck.add(quotaDto);

                    for (QuotaRuleActionEntity quotaRuleActionEntity : quotaPlanEntity.getQuotaRuleActions()) {

                        // getReference is enough here because only the rule's quota id is read.
                        QuotaRuleEntity quotaRuleEntity = manager.getReference(QuotaRuleEntity.class, quotaRuleActionEntity.getQuotaRuleId());
                        // Rules that use this same quota are skipped, so the edited quota is not
                        // compared with its own stored copy. Two other rules that share one quota
                        // add that quota twice.
                        if (!quotaRuleEntity.getQuotaId().equals(quotaDto.getId())) {
                            QuotaEntity quotaEntity = manager.find(QuotaEntity.class, quotaRuleEntity.getQuotaId());
                            quotasToCheck.add(quotaEntity);
                        }

                    }

                    String overlappingMessage = getOverLappingQuotas(quotasToCheck);
                    if (overlappingMessage != null) {
                        LogUtils.error(getClass(), overlappingMessage);
                        throw new CatalogException(overlappingMessage);
                    }

                }

            }

        }

    }

    /**
     * Used when a rule's quota changes. For each plan containing the rule, it checks the rule's
     * new quota, loaded from the database by id, against the quotas of the plan's other rules.
     */
    private void checkQuotaForOverLappingInQuotaPlans(Integer quotaId, Integer excludeQuotaRuleId) {

        Collection<QuotaPlanEntity> quotaPlanList = manager.createNamedQuery("QuotaRuleActionEntity.getQuotaPlansByQuotaRuleIds")
                .setParameter("idList", Arrays.asList(excludeQuotaRuleId))
                .getResultList();
        if (quotaPlanList != null && quotaPlanList.size() > 0) {

            Collection<QuotaEntity> quotasToCheck = new ArrayList<QuotaEntity>();

            QuotaEntity quotaDto = manager.find(QuotaEntity.class, quotaId);
            for (QuotaPlanEntity quotaPlanEntity : quotaPlanList) {

                quotasToCheck.clear();
                quotasToCheck.add(quotaDto);

                for (QuotaRuleActionEntity quotaRuleActionEntity : quotaPlanEntity.getQuotaRuleActions()) {

                    // Skipping the edited rule matters because its stored action still links the
                    // old quota, which would otherwise be checked against the new one.
                    if (!quotaRuleActionEntity.getQuotaRuleId().equals(excludeQuotaRuleId)) {
                        QuotaRuleEntity quotaRuleEntity = manager.getReference(QuotaRuleEntity.class,
                                quotaRuleActionEntity.getQuotaRuleId());
                        if (!quotaRuleEntity.getQuotaId().equals(quotaDto.getId())) {
                            QuotaEntity quotaEntity = manager.find(QuotaEntity.class, quotaRuleEntity.getQuotaId());
                            quotasToCheck.add(quotaEntity);
                        }

                    }
                }

                String overlappingMessage = getOverLappingQuotas(quotasToCheck);
                if (overlappingMessage != null) {
                    LogUtils.error(getClass(), overlappingMessage);
                    throw new CatalogException(overlappingMessage);
                }

            }

        }

    }

    /**
     * Loads the quotas whose ids are in the collection through the idList parameter. Ids with no
     * row are simply absent from the result.
     */
    public Collection<QuotaEntity> getQuotaEntriesByIds(Collection<Integer> ids) {

        List<QuotaEntity> list = manager.createNamedQuery("QuotaEntity.getByIds").setParameter("idList", ids).getResultList();
        return list;

    }

    /**
     * Resolves a name to an id in the catalog chosen by catalogId. With a manager it queries
     * quotas (catalogId null) or quota rules, and any other catalogId gives null. Without one it
     * goes through QuotaHelper, which also covers quota plans. A missing name gives null, and a
     * duplicate name throws CatalogException.
     */
    public Integer getIDByName(String name) {

        Integer id = null;
        try {
            // manager will be null if we are not in app server
            if (manager != null) {
                if (catalogId == null) {
                    id = (Integer) manager.createNamedQuery("QuotaEntity.getIDByName").setParameter(1, name).getSingleResult();
                }
                // if the catalog is a quota rule
                else if (catalogId.equals(Catalogs.ID_QUOTA_RULE_CATALOG)) {
                    id = (Integer) manager.createNamedQuery("QuotaRuleEntity.getIDByName").setParameter(1, name).getSingleResult();
                }
            } else {
                // if quota catalog
                if (catalogId == null) {
                    QuotaHelper helper = new QuotaHelper();
                    id = helper.getQuotaIdByName(name);
                } // if quota rule catalog
                else if (catalogId.equals(Catalogs.ID_QUOTA_RULE_CATALOG)) {
                    QuotaHelper helper = new QuotaHelper();
                    id = helper.getQuotaRuleIdByName(name);
                } else if (catalogId.equals(Catalogs.ID_QUOTA_PLAN_CATALOG)) {
                    QuotaHelper helper = new QuotaHelper();
                    id = helper.getQuotaPlanIdByName(name);
                }

            }

        } catch (NoResultException e) {
            id = null;
            LogUtils.debug(getClass(), "Quota catalog was not found by the name: '" + name + "' in DB");

        } catch (NonUniqueResultException e) {
            String msg = "Quota catalog->None unique name found in DB, found more than one name for catalog: '" + name + "'";

            LogUtils.error(getClass(), msg);
            // The description is set as well as the message, so callers that read either one see
            // the same text.
            CatalogException ce = new CatalogException(msg);
            ce.setErrorDescription(msg);
            throw ce;
        }

        return id;

    }

    /**
     * Gives every listed quota the same last-change timestamp taken from date's milliseconds, then
     * merges each one. date must be non-null whenever at least one quota is found.
     */
    @Override
    public void setTimeStampInQuotas(Collection<Integer> quotaIds, Date date) {
        // set the last change time of the given quotas and save them again
        Collection<QuotaEntity> coll = getQuotaEntriesByIds(quotaIds);

        Iterator<QuotaEntity> iter = coll.iterator();
        while (iter.hasNext()) {
            QuotaEntity quota = iter.next();
            quota.setLastChange(new Timestamp(date.getTime()));
            iter.remove();
            // update the quota in the db.
            manager.merge(quota);
        }
    }

    @Override
    public String getOverLappingQuotas(Collection<QuotaEntity> quotas) {
        // The validator returns null when the quotas do not overlap; otherwise its strings are
        // joined into one message. Example: entries A and B give "Overlapping problem: A, B, "
        // with the trailing separator kept.
        String[] overlappingMessage = QuotaOverlappingValidator.validateQuotaOverlapping(quotas);
        if (overlappingMessage != null) {
            StringBuilder strBuilder = new StringBuilder("Overlapping problem: ");
            for (String overlapQuota : overlappingMessage) {
                strBuilder.append(overlapQuota).append(", ");
            }
            return strBuilder.toString();
        }

        return null;
    }

    @Override
    protected Collection findAll() {
        return null;
    }

    @Override
    protected CommonDTO addCatalog(CommonDTO dto) {
        return null;
    }

    /**
     * Returns every quota rule, unfiltered.
     */
    @Override
    public Collection<QuotaRuleEntity> getQuotaRules() {
        List<QuotaRuleEntity> list = manager.createNamedQuery("QuotaRuleEntity.findAll").getResultList();
        return list;
    }

    @Override
    public Collection<QuotaRuleEntity> getQuotaRulesByIds(Collection<Integer> ids) {
        return manager.createNamedQuery("QuotaRuleEntity.findByIds").setParameter("idList", ids).getResultList();
    }

    /**
     * The overlap check on quota update uses this to find the rules that point at a given quota.
     */
    @Override
    public Collection<QuotaRuleEntity> getQuotaRulesByQuotaId(Integer quotaId) {
        return manager.createNamedQuery("QuotaRuleEntity.findByQuotaId").setParameter(1, quotaId).getResultList();
    }

    /**
     * Rule counterpart of getQuotaLocalFromName: null when absent, and CatalogException when the
     * name appears more than once.
     */
    public QuotaRuleEntity getQuotaRuleLocalFromName(String name) {
        QuotaRuleEntity quotaRule = null;
        try {
            // Unlike the quota lookup, a missing rule falls through to return the initial null.
            quotaRule = (QuotaRuleEntity) manager.createNamedQuery("QuotaRuleEntity.findByName").setParameter(1, name).getSingleResult();
        } catch (NoResultException e) {
            LogUtils.debug(getClass(), "Quota rule with name " + name + " was not found in DB");

        } catch (NonUniqueResultException e) {
            String message = "Found Inconsistency in the database. Duplicate [" + name + "] in QUOTA_RULE_CAT table.";
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }
        return quotaRule;
    }

    /**
     * Name-to-id lookup that addQuotaRules uses to reject duplicate names.
     */
    public Integer getQuotaRuleIdByName(String name) {
        Integer id = null;
        try {
            id = (Integer) manager.createNamedQuery("QuotaRuleEntity.getIDByName").setParameter(1, name).getSingleResult();
        } catch (NoResultException e) {
            id = null;
            LogUtils.debug(getClass(), "Quota rule catalog was not found by the name: '" + name + "' in DB");

        } catch (NonUniqueResultException e) {
            String msg = "Quota catalog->None unique name found in DB, found more than one name for catalog: '" + name + "'";

            LogUtils.error(getClass(), msg);
            CatalogException ce = new CatalogException(msg);
            ce.setErrorDescription(msg);
            throw ce;
        }
        return id;
    }

    /**
     * Persists each quota rule marked new after checking that its name is unused and its quota is
     * allowed. As with quotas, the first failure throws and stops the rest of the batch.
     */
    public Collection<QuotaRuleEntity> addQuotaRules(Collection<QuotaRuleEntity> dtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();
        validateDtosCollection(dtos);

        for (QuotaRuleEntity quotaRuleEntity : dtos) {
            if (!quotaRuleEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                LogUtils.error(getClass(), "Quota rule id " + quotaRuleEntity.getId()
                        + " not added. change status is not DTOConstants.CHANGE_STATUS_NEW");
                continue;
            }

            // Check if quota rule already exists
            if (getQuotaRuleIdByName(quotaRuleEntity.getName()) != null) {
                String msg = "Quota rule " + quotaRuleEntity.getName() + " already exists in DB";
                CatalogException ce = new CatalogException(msg);
                throw ce;
            }
            checkQuotaNameForQuotaRule(quotaRuleEntity);
            // Cleared for the same reason as in addQuotaEntries: the rule must be persisted as a
            // new row.
            quotaRuleEntity.setId(null);
            manager.persist(quotaRuleEntity);

            LogUtils.debug(getClass(), "Added: " + quotaRuleEntity);
        }

        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_RULE_CATALOG);

        sendQuotaRulesToSmp(dtos, Actions.ADD);
        return dtos;
    }

    /**
     * Rejects rules whose quota is named exactly Block or Unlimited, compared case-sensitively.
     * getReference may throw EntityNotFoundException when the name is first read if no quota has
     * that id.
     */
    private void checkQuotaNameForQuotaRule(QuotaRuleEntity quotaRuleEntity) {

        QuotaEntity quotaEntity = manager.getReference(QuotaEntity.class, quotaRuleEntity.getQuotaId());

        if ("Block".equals(quotaEntity.getName())
                || "Unlimited".equals(quotaEntity.getName())) {
            String errorMessage = "Quota " + quotaEntity.getName() + " is not allowed for Quota Rule.";
            LogUtils.error(getClass(), errorMessage);
            throw new CatalogException(errorMessage);
        }
    }

    /**
     * Merges rule entries marked updated that are not read-only, and returns the merged managed
     * copies, which are also what the SMPs receive. Entries skipped for status or access do not
     * appear in the result.
     */
    public Collection<QuotaRuleEntity> updateQuotaRules(Collection<QuotaRuleEntity> dtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();
        List<QuotaRuleEntity> result = new ArrayList<QuotaRuleEntity>();

        for (QuotaRuleEntity quotaRuleEntity : dtos) {
            if (!quotaRuleEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                LogUtils.error(getClass(), "Quota rule id " + quotaRuleEntity.getId()
                        + " not changed. change status is not DTOConstants.CHANGE_STATUS_UPDATED");
                continue;
            }

            if (quotaRuleEntity.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                LogUtils.error(getClass(), "Quota rule id " + quotaRuleEntity.getId()
                        + " not changed. Access right is Read-Only");
                continue;
            }

            checkQuotaNameForQuotaRule(quotaRuleEntity);

            // The stored rule is read so that a change of quota can be detected. Only such a
            // change triggers the overlap check against the plans that contain this rule.
            QuotaRuleEntity quotaRuleEntityDb = manager.getReference(QuotaRuleEntity.class, quotaRuleEntity.getId());

            // The comparison runs before merge, while the managed instance still holds the stored
            // quota id. After merge it would already hold the new one.
            if (!quotaRuleEntityDb.getQuotaId().equals(quotaRuleEntity.getQuotaId())) {
                checkQuotaForOverLappingInQuotaPlans(quotaRuleEntity.getQuotaId(), quotaRuleEntity.getId());
            }

            // merge returns the managed instance, and that copy, not the caller's DTO, goes into
            // the result.
            result.add(manager.merge(quotaRuleEntity));
        }

        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_RULE_CATALOG);

        sendQuotaRulesToSmp(result, Actions.UPDATE);
        return result;
    }

    /**
     * Deletes rules marked deleted that are not read-only. A rule still referenced by any quota
     * plan action throws CatalogException and ends the batch.
     */
    public void deleteQuotaRules(Collection<QuotaRuleEntity> quotaDtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();

        for (QuotaRuleEntity quotaRuleEntity : quotaDtos) {

            if (!quotaRuleEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                LogUtils.error(getClass(), "Quota rule " + quotaRuleEntity.getName()
                        + " doesn`t have change status DTOConstants.CHANGE_STATUS_DELETED");
                continue;
            }

            if (quotaRuleEntity.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                LogUtils.error(getClass(), "Quota rule " + quotaRuleEntity.getName()
                        + " was not deleted. Access right is Read-Only");
                continue;
            }

            // The in-use check runs before removal, so a rule referenced by a plan is never
            // removed.
            if (isQuotaRuleBelongsToQuotaPlan(quotaRuleEntity.getId())) {
                String msg = "Quota rule " + quotaRuleEntity.getName() + " is in use by quota plan and cannot be deleted";

                CatalogException ce = new CatalogException(msg);
                throw ce;
            }

            QuotaRuleEntity quotaRuleEntityFromDB = manager.getReference(QuotaRuleEntity.class, quotaRuleEntity.getId());
            manager.remove(quotaRuleEntityFromDB);
            LogUtils.debug(getClass(), "Quota rule " + quotaRuleEntity.getName() + " was removed.");

        }
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_RULE_CATALOG);

        sendQuotaRulesToSmp(quotaDtos, Actions.DELETE);
    }

    /**
     * Uses the same device filtering and pool dispatch as sendQuotaToSmp, but calls the rule
     * methods of SMPConfigHandler.
     */
    private void sendQuotaRulesToSmp(final Collection<QuotaRuleEntity> dtos, final Actions action) {

        final DeviceHelper dh = new DeviceHelper();
        CollectorManagerHelper ch = new CollectorManagerHelper();

        Collection<Object[]> smps = ch.findCollectorsOperByMdType(6);

        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");

        for (Object[] smp : smps) {

            final Integer id = (Integer) smp[0];
            Integer opr = (Integer) smp[1];
            final String ip = dh.getDeviceNetAddrById(id);
            if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
                LogUtils.debug(getClass(), "SMP with id:" + id + " and ip:" + ip
                        + " is not in active state this time , quota rule will not be send.");
            } else {
                if (isSMPSupportQuotaInPcc(id)) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, dh.isEnforceSSLConnectionToDevice(id));
                            try {

                                if (action == QuotaCatalogControllerBean.Actions.ADD) {
                                    smpConfigHandler.addQuotaRules(dtos);
                                    LogUtils.debug(this.getClass(), "Adding quota rules on to SMP with id:" + id + " and ip:" + ip);
                                } else if (action == QuotaCatalogControllerBean.Actions.UPDATE) {
                                    smpConfigHandler.updateQuotaRules(dtos);
                                    LogUtils.debug(this.getClass(), "Updating quota rules in SMP with id:" + id + " and ip:" + ip);
                                } else if (action == QuotaCatalogControllerBean.Actions.DELETE) {
                                    smpConfigHandler.deleteQuotaRules(dtos);
                                    LogUtils.debug(this.getClass(), "Deleting quota rules on from SMP with id:" + id + " and ip:" + ip);
                                }

                            } catch (Exception e) {
                                LogUtils.error(this.getClass(), "method:sendToSmp failed to send quota rules, Error connecting SMP with url:"
                                        + ip + " , message:" + e.getMessage());
                            }
                        }
                    };
                    try {
                        pool.execute(task);
                    } catch (Exception e) {
                        LogUtils.error(getClass(),
                                "problem in method [sendQuotaRulesToSmp] could not distribute data to SMP=" + ip);
                    }
                } else {
                    LogUtils.debug(getClass(), "SMP with id:" + id + " and ip:" + ip
                            + " does not support quota in pcc mode, info will not be sent.");
                }
            }

        }
    }

    /**
     * Returns every quota plan, unfiltered.
     */
    public Collection<QuotaPlanEntity> getQuotaPlans() {
        List<QuotaPlanEntity> list = manager.createNamedQuery("QuotaPlanEntity.findAll").getResultList();
        return list;
    }

    public Collection<QuotaPlanEntity> getQuotaPlansByIds(Collection<Integer> ids) {
        return manager.createNamedQuery("QuotaPlanEntity.findByIds").setParameter("idList", ids).getResultList();
    }

    /**
     * Returns the ids of the plans whose rule actions reference any of the given rule ids.
     */
    public Collection<Integer> getQuotaPlanIdsByQuotaRuleIds(Collection<Integer> quotaRuleIds) {
        return manager.createNamedQuery("QuotaRuleActionEntity.getQuotaPlanIdsByQuotaRuleIds").setParameter("idList", quotaRuleIds)
                .getResultList();
    }

    /**
     * Returns null when no plan has the name. More than one match throws CatalogException with its
     * description set.
     */
    @Override
    public Integer getQuotaPlanIdByName(String name) {
        Integer id = null;
        try {
            id = (Integer) manager.createNamedQuery("QuotaPlanEntity.getIDByName").setParameter(1, name).getSingleResult();
        } catch (NoResultException e) {
            id = null;
            LogUtils.debug(getClass(), "Quota plan catalog was not found by the name: '" + name + "' in DB");

        } catch (NonUniqueResultException e) {
            String msg = "Quota catalog->None unique name found in DB, found more than one name for catalog: '" + name + "'";

            LogUtils.error(getClass(), msg);
            CatalogException ce = new CatalogException(msg);
            ce.setErrorDescription(msg);
            throw ce;
        }

        return id;
    }

    /**
     * Null when absent; duplicates are reported as an inconsistency in the quota plan table.
     */
    @Override
    public QuotaPlanEntity getQuotaPlanByName(String name) {
        QuotaPlanEntity quotaPlan = null;
        try {
            quotaPlan = (QuotaPlanEntity) manager.createNamedQuery("QuotaPlanEntity.findByName").setParameter(1, name).getSingleResult();
            return quotaPlan;
        } catch (NoResultException e) {
            LogUtils.debug(getClass(), "Quota plan with name " + name + " was not found in DB");
            return null;
        } catch (NonUniqueResultException e) {
            String message = "Found Inconsistency in the database. Duplicate [" + name + "] in QUOTA_PLAN_CAT table.";
            LogUtils.error(getClass(), message);
            throw new CatalogException(message);
        }
    }

    /**
     * Persists each plan marked new after checking for a unique name, at least one rule action,
     * and no repeated rule and service plan pair. Only the persisted plans are sent to the SMPs,
     * while the caller's whole collection is returned.
     */
    public Collection<QuotaPlanEntity> addQuotaPlans(Collection<QuotaPlanEntity> dtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();
        validateDtosCollection(dtos);
        Collection<QuotaPlanEntity> added = new ArrayList<QuotaPlanEntity>();

        for (QuotaPlanEntity quotaPlanEntity : dtos) {
            if (!quotaPlanEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                LogUtils.error(getClass(), "Quota plan id " + quotaPlanEntity.getId()
                        + " not added. change status is not DTOConstants.CHANGE_STATUS_NEW");
                continue;
            }

            // Check if quota plan already exists
            if (getQuotaPlanIdByName(quotaPlanEntity.getName()) != null) {
                String msg = "Quota plan " + quotaPlanEntity.getName() + " already exists in DB";
                CatalogException ce = new CatalogException(msg);
                throw ce;
            }

            // A null or empty action set is rejected, so every plan stored here has at least one
            // rule and service plan pair.
            if (quotaPlanEntity.getQuotaRuleActions() == null || quotaPlanEntity.getQuotaRuleActions().size() == 0) {
                String msg = "At least one pair of Quota Rule and Service Plan should be specified";
                CatalogException ce = new CatalogException(msg);
                throw ce;
            }

            // Duplicate pairs are checked before any back-reference is set or anything is
            // persisted.
            validateDuplicatesOfQuotaRuleServicePlanPairs(quotaPlanEntity);
            validateQuotasOfQuotaPlan(quotaPlanEntity);

            // Each child action, and below each usage exclude, gets its back-reference to this
            // plan before persist, so the children are stored linked to the new plan.
            for (QuotaRuleActionEntity quotaRuleActionEntity : quotaPlanEntity.getQuotaRuleActions()) {
                quotaRuleActionEntity.setQuotaPlan(quotaPlanEntity);

            }

            if (quotaPlanEntity.getGxUsages() != null && quotaPlanEntity.getGxUsages().size() > 0) {
                for (QuotaPlanUsageExcludeEntity quotaPlanUsageExcludeEntity : quotaPlanEntity.getGxUsages()) {
                    quotaPlanUsageExcludeEntity.setQuotaPlan(quotaPlanEntity);
                }
            }

            quotaPlanEntity.setId(null);
            manager.persist(quotaPlanEntity);
            added.add(quotaPlanEntity);

            LogUtils.debug(getClass(), "Added: " + quotaPlanEntity);
        }

        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_PLAN_CATALOG);

        sendQuotaPlansToSmp(added, Actions.ADD);

        return dtos;
    }

    /**
     * Merges each plan marked updated that is not read-only. Child actions and usage excludes
     * flagged deleted are removed from the database and dropped from the plan before merge. The
     * merged managed copies are returned and sent to the SMPs.
     */
    public Collection<QuotaPlanEntity> updateQuotaPlans(Collection<QuotaPlanEntity> dtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();
        Collection<QuotaPlanEntity> result = new ArrayList<QuotaPlanEntity>();

        for (QuotaPlanEntity quotaPlanEntity : dtos) {
            if (!quotaPlanEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                LogUtils.error(getClass(), "Quota plan id " + quotaPlanEntity.getId()
                        + " not changed. change status is not DTOConstants.CHANGE_STATUS_UPDATED");
                continue;
            }

            if (quotaPlanEntity.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                LogUtils.error(getClass(), "Quota plan id " + quotaPlanEntity.getId()
                        + " not changed. Access right is Read-Only");
                continue;
            }

            // Counts the actions that survive this update and collects their service plan ids.
            // Example: three actions with one flagged deleted leave a count of 2, while all three
            // flagged leave 0 and the update is rejected.
            int countQuotaRules = quotaPlanEntity.getQuotaRuleActions().size();
            Set<Integer> quotaRuleServicePlanIdSet = new HashSet<Integer>();
            for (QuotaRuleActionEntity quotaRuleActionEntity : quotaPlanEntity.getQuotaRuleActions()) {
                quotaRuleActionEntity.setQuotaPlan(quotaPlanEntity);
                if (quotaRuleActionEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    countQuotaRules--;
                } else {
                    quotaRuleServicePlanIdSet.add(quotaRuleActionEntity.getActionServicePlanId());
                }
            }
            if (countQuotaRules == 0) {
                String msg = "At least one pair of Quota Rule and Service Plan should be specified";
                CatalogException ce = new CatalogException(msg);
                throw ce;
            }

            validateDuplicatesOfQuotaRuleServicePlanPairs(quotaPlanEntity);

            // Each row from the helper holds a service plan id in slot 0 and its name in slot 1. A
            // service plan that already uses this quota plan may not also be an action target
            // inside it, so any match throws.
            ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
            Collection<Object[]> servicePlanList = servicePlanHelper.getSimpleServicePlansByQuotaPlanIds(Arrays.asList(quotaPlanEntity
                    .getId()));
            if (servicePlanList != null && servicePlanList.size() > 0) {
                for (Object[] arr : servicePlanList) {
                    Integer id = (Integer) arr[0];
                    String name = (String) arr[1];
                    if (quotaRuleServicePlanIdSet.contains(id)) {
                        String msg = "Quota Plan already assigned to Service Plan '" + name + "'";
                        CatalogException ce = new CatalogException(msg);
                        throw ce;
                    }
                }
            }
            validateQuotasOfQuotaPlan(quotaPlanEntity);

            if (quotaPlanEntity.getGxUsages() != null && quotaPlanEntity.getGxUsages().size() > 0) {
                for (QuotaPlanUsageExcludeEntity quotaPlanUsageExcludeEntity : quotaPlanEntity.getGxUsages()) {
                    quotaPlanUsageExcludeEntity.setQuotaPlan(quotaPlanEntity);
                }
            }

            if (quotaPlanEntity.getQuotaRuleActions() != null && quotaPlanEntity.getQuotaRuleActions().size() > 0) {
                // The actions are copied into a new HashSet before the flagged entries are removed
                // through its iterator. Removal therefore works whatever collection type the
                // client sent, and the plan then holds the new set.
                quotaPlanEntity.setQuotaRuleActions(new HashSet<QuotaRuleActionEntity>(quotaPlanEntity.getQuotaRuleActions()));
                for (Iterator<QuotaRuleActionEntity> iterator = quotaPlanEntity.getQuotaRuleActions().iterator(); iterator.hasNext();) {
                    QuotaRuleActionEntity quotaRuleActionEntity = iterator.next();
                    if (quotaRuleActionEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                        // Each flagged action is deleted through a managed reference and removed
                        // from the set, so the merge below neither recreates nor keeps it.
                        QuotaRuleActionEntity quotaRuleActionFromDB = manager.getReference(QuotaRuleActionEntity.class,
                                quotaRuleActionEntity.getId());
                        manager.remove(quotaRuleActionFromDB);
                        iterator.remove();
                    }
                }
            }
            if (quotaPlanEntity.getGxUsages() != null && quotaPlanEntity.getGxUsages().size() > 0) {
                // Usage excludes get the same copy-and-prune treatment as the actions above.
                quotaPlanEntity.setGxUsages(new HashSet<QuotaPlanUsageExcludeEntity>(quotaPlanEntity.getGxUsages()));
                for (Iterator<QuotaPlanUsageExcludeEntity> iterator = quotaPlanEntity.getGxUsages().iterator(); iterator.hasNext();) {
                    QuotaPlanUsageExcludeEntity quotaPlanUsageExcludeEntity = iterator.next();
                    if (quotaPlanUsageExcludeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                        QuotaPlanUsageExcludeEntity quotaPlanUsageExcludeEntityFromDB = manager.getReference(
                                QuotaPlanUsageExcludeEntity.class, quotaPlanUsageExcludeEntity.getId());
                        manager.remove(quotaPlanUsageExcludeEntityFromDB);
                        iterator.remove();
                    }
                }
            }
            // Merge runs last, after the children flagged deleted are gone, and its managed copy
            // is what the result holds.
            result.add(manager.merge(quotaPlanEntity));
        }

        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_PLAN_CATALOG);

        sendQuotaPlansToSmp(result, Actions.UPDATE);
        return result;
    }

    /**
     * Rejects a plan in which the same quota rule is paired with the same service plan twice,
     * ignoring actions flagged deleted. Example: pairs (5,7), (5,8), (5,7) fail on the third,
     * while a deleted (5,7) plus a kept (5,7) pass. Names for the message are looked up only when
     * a duplicate is found.
     */
    private void validateDuplicatesOfQuotaRuleServicePlanPairs(QuotaPlanEntity quotaPlanEntity) {
        Set<MultiKey> set = new HashSet<MultiKey>();
        for (QuotaRuleActionEntity quotaRuleActionEntity : quotaPlanEntity.getQuotaRuleActions()) {
            if (!quotaRuleActionEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                // MultiKey compares both ids together and in order, so (5,7) and (7,5) are
                // different keys.
                MultiKey key = new MultiKey(quotaRuleActionEntity.getQuotaRuleId(), quotaRuleActionEntity.getActionServicePlanId());
                if (set.contains(key)) {
                    QuotaRuleEntity quotaRuleEntity = manager.getReference(QuotaRuleEntity.class, quotaRuleActionEntity.getQuotaRuleId());
                    ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
                    ServicePlanEntity servicePlanEntity = servicePlanHelper.getServicePlanById(quotaRuleActionEntity.getActionServicePlanId());
                    String errorMessage = "Pair Quota Rule '" + quotaRuleEntity.getName() + "' and Service Plan '"
                            + servicePlanEntity.getName() + "' already exists.";
                    CatalogException ce = new CatalogException(errorMessage);
                    throw ce;
                }
                set.add(key);
            }
        }
    }

    private void validateQuotasOfQuotaPlan(QuotaPlanEntity quotaPlanEntity) {
    }

    /**
     * Deletes plans marked deleted that are not read-only and not used by any service plan. A plan
     * still in use throws CatalogException and ends the batch.
     */
    public void deleteQuotaPlans(Collection<QuotaPlanEntity> quotaDtos) {

        // Check server license before processing.
        CatalogUtils.getInstance().checkServerLicense();
        ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
        Collection<QuotaPlanEntity> deleted = new ArrayList<QuotaPlanEntity>();

        for (QuotaPlanEntity quotaPlanEntity : quotaDtos) {

            if (!quotaPlanEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                LogUtils.error(getClass(), "Quota plan " + quotaPlanEntity.getName()
                        + " doesn`t have change status DTOConstants.CHANGE_STATUS_DELETED");
                continue;
            }

            if (quotaPlanEntity.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
                LogUtils.error(getClass(), "Quota plan " + quotaPlanEntity.getName()
                        + " was not deleted. Access right is Read-Only");
                continue;
            }

            // ServicePlanHelper reports whether any service plan points at this quota plan; the
            // plan is only removed when none does.
            if (servicePlanHelper.isQuotaPlanBelongsToServicePlan(quotaPlanEntity.getId())) {
                String msg = "Quota plan " + quotaPlanEntity.getName() + " is in use by service plan and cannot be deleted";

                CatalogException ce = new CatalogException(msg);
                throw ce;
            }

            QuotaPlanEntity quotaPlanEntityFromDB = manager.getReference(QuotaPlanEntity.class, quotaPlanEntity.getId());
            manager.remove(quotaPlanEntityFromDB);
            // Only plans actually removed are collected, so skipped entries are not sent to the
            // SMPs.
            deleted.add(quotaPlanEntity);
            LogUtils.debug(getClass(), "Quota plan " + quotaPlanEntity.getName() + " was removed.");

        }
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_QUOTA_PLAN_CATALOG);

        sendQuotaPlansToSmp(deleted, Actions.DELETE);
    }

    /**
     * Uses the same device filtering and dispatch as the other send methods, plus a
     * service-plan-to-host-group map that every queued task shares.
     */
    private void sendQuotaPlansToSmp(final Collection<QuotaPlanEntity> dtos, final Actions action) {

        // Fetched once, before any device is checked, so it is built even when no SMP ends up
        // receiving a task.
        final Map<Integer, Integer> servicePlanToHostGroupMap = new ServicePlanHelper().getServicePlanToHostGroupMap();

        final DeviceHelper dh = new DeviceHelper();
        CollectorManagerHelper ch = new CollectorManagerHelper();

        Collection<Object[]> smps = ch.findCollectorsOperByMdType(6);

        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("MEDIATION_COMM");

        for (Object[] smp : smps) {

            final Integer id = (Integer) smp[0];
            Integer opr = (Integer) smp[1];
            final String ip = dh.getDeviceNetAddrById(id);
            if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
                LogUtils.debug(getClass(), "SMP with id:" + id + " and ip:" + ip
                        + " is not in active state this time , quota plan will not be send.");
            } else {
                if (isSMPSupportQuotaInPcc(id)) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, dh.isEnforceSSLConnectionToDevice(id));
                            try {

                                if (action == QuotaCatalogControllerBean.Actions.ADD) {
                                    // The shared map travels with the plans on every handler call,
                                    // whatever the action.
                                    smpConfigHandler.addQuotaPlans(dtos, servicePlanToHostGroupMap);
                                    LogUtils.debug(this.getClass(), "Adding quota plans on to SMP with id:" + id + " and ip:" + ip);
                                } else if (action == QuotaCatalogControllerBean.Actions.UPDATE) {
                                    smpConfigHandler.updateQuotaPlans(dtos, servicePlanToHostGroupMap);
                                    LogUtils.debug(this.getClass(), "Updating quota plans in SMP with id:" + id + " and ip:" + ip);
                                } else if (action == QuotaCatalogControllerBean.Actions.DELETE) {
                                    smpConfigHandler.deleteQuotaPlans(dtos, servicePlanToHostGroupMap);
                                    LogUtils.debug(this.getClass(), "Deleting quota plans on from SMP with id:" + id + " and ip:" + ip);
                                }

                            } catch (Exception e) {
                                LogUtils.error(this.getClass(), "method:sendToSmp failed to send quota plans, Error connecting SMP with url:"
                                        + ip + " , message:" + e.getMessage());
                            }
                        }
                    };
                    try {
                        pool.execute(task);
                    } catch (Exception e) {
                        LogUtils.error(getClass(),
                                "problem in method [sendQuotaPlansToSmp] could not distribute data to SMP=" + ip);
                    }
                } else {
                    LogUtils.debug(getClass(), "SMP with id:" + id + " and ip:" + ip
                            + " does not support quota in pcc mode, info will not be sent.");
                }
            }

        }
    }

    /**
     * True when at least one rule action references the rule. A null or empty result means the
     * rule is unused and deleteQuotaRules may remove it.
     */
    private boolean isQuotaRuleBelongsToQuotaPlan(Integer quotaRuleId) {
        Collection<Integer> list = manager.createNamedQuery("QuotaRuleActionEntity.getIdsByQuotaRuleId")
                .setParameter(1, quotaRuleId).getResultList();
        return (list != null && list.size() > 0);
    }

    /**
     * Verify that service plan is not in quota plan use. Can be used for safe delete of service plan.
     */
    @Override
    public boolean isServicePlanBelongsToQuotaPlan(Integer servicePlanId) {
        // Any matching action id counts as use; a null or empty result reads as not in use.
        Collection<Integer> list = manager.createNamedQuery("QuotaRuleActionEntity.getIdsByServicePlanId")
                .setParameter(1, servicePlanId).getResultList();
        return (list != null && list.size() > 0);
    }

    /**
     * Verify that service plan is not in quota rule use. Can be used for safe delete of service plan.
     */
    @Override
    public boolean isServicePlanBelongsToQuotaRule(Integer servicePlanId) {
        Collection<Integer> list = manager.createNamedQuery("QuotaRuleEntity.getIdsByServicePlanId")
                .setParameter(1, servicePlanId).getResultList();
        return (list != null && list.size() > 0);
    }

    /**
     * Verify that charging application is not in quota rule use. Can be used for safe delete of charging application.
     */
    @Override
    public boolean isChargingApplicationBelongsToQuotaRule(Integer chargingApplicationId) {
        Collection<Integer> list = manager.createNamedQuery("QuotaRuleEntity.getIdsByChargingAppId")
                .setParameter(1, chargingApplicationId).getResultList();
        return (list != null && list.size() > 0);
    }

}
