/*
 * Keeps the client's topology and catalog models in step with the data source on one background
 * thread. A single instance reads its settings from client configuration and is bound to the
 * models and data source by init. activateTaskTimer then schedules a timer task that calls sync
 * with a fixed delay between runs. Each sync walks the topology tree, choosing sync units by
 * object type for a shared SyncApparatus, then resynchronizes only the catalogs whose counters
 * changed, skipping postponed ones once. Failures are logged instead of stopping the schedule, and
 * repeated catalog failures can raise a message to the user.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.client.common.sync.SyncApparatus;
import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncUnitI;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Policy;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DataModelSynchronizer {

    /**
     * Failure count the timer task reaches before checking elapsed time; the check and reset
     * happen on the failure after the count equals this value.
     */
    public static final int MAX_CANNOT_CONNECT_NUMBER = 20;
    /**
     * Limit in minutes, compared with the result of timeDelta, within which the
     * many-disconnections message is shown.
     */
    public static final long TIME_PERIOD_FOR_CHECK_CANNOT_CONNECT_DATA = 10;
    /**
     * Flag indicating if class is initiated.
     */
    private boolean initialized = false;
    /**
     * Overwritten from configuration in the constructor; when false, activateTaskTimer creates the
     * task but schedules nothing.
     */
    private boolean enabled;
    /**
     * Initial delay and gap between runs, in milliseconds, although the configured values are
     * given in seconds.
     */
    private long delay;
    private long period;
    private TopologyModel topologyModel;
    private CatalogsModel catalogsModel;
    private DataSrcI dataSrc;
    private TimerTask timerTask;
    private ScheduledFuture<?> scheduledFuture;
    private static DataModelSynchronizer instance;
    /**
     * Catalog types whose next changed-catalog sync is skipped; entries leave through syncCatalogs
     * once skipped, or through clearSyncAction.
     */
    private ArrayList<CatalogType> postponedCatalogs = new ArrayList<CatalogType>();
    /**
     * A single thread, so two scheduled syncs never run at once; with fixed-delay scheduling the
     * next wait only starts after a run ends.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Catalog failure count and time of the first counted failure, changed only by MyTimerTask; a
     * successful sync does not reset them.
     */
    public int cannotConnectNumber;
    public Date firstCannotConnectDate = null;

    /**
     * Created lazily under the class lock, so concurrent first callers all get the same instance.
     */
    public static synchronized DataModelSynchronizer getInstance() {
        if (instance == null) {
            instance = new DataModelSynchronizer();
        }
        return instance;
    }

    private DataModelSynchronizer() {
        enabled = true;
        delay = 0;
        period = 30 * 1000;
        // Only positive configured values replace the defaults: a delay of 5 gives 5000 ms, while
        // 0 or a negative value keeps delay 0 and period 30000 ms.
        boolean enabledValue = ConfigManager.getBooleanProperty("DataModelSynchronizer.enabled", "client");
        enabled = enabledValue;
        int i;
        i = ConfigManager.getIntProperty("DataModelSynchronizer.delay", "client");
        if (i > 0) {
            delay = i * 1000;
        }
        i = ConfigManager.getIntProperty("DataModelSynchronizer.period", "client");
        if (i > 0) {
            period = i * 1000;
        }
    }

    /**
     * Must run before run, restart, cancel or sync, which otherwise throw IllegalStateException; a
     * null argument throws NullPointerException carrying that argument's name.
     */
    void init(TopologyModel topologyModel,
              CatalogsModel catalogsModel,
              DataSrcI dataSrc) {
        if (topologyModel == null) {
            throw new NullPointerException("topologyModel");
        }
        if (catalogsModel == null) {
            throw new NullPointerException("catalogsModel");
        }
        if (dataSrc == null) {
            throw new NullPointerException("dataSrc");
        }
        this.topologyModel = topologyModel;
        this.dataSrc = dataSrc;
        this.catalogsModel = catalogsModel;
        initialized = true;
    }

    /**
     * Creates the task that run and restart reschedule, so it must come first. It does not check
     * initialized, but each run calls sync, which logs and throws, and the task then swallows the
     * exception.
     */
    public void activateTaskTimer() {
        timerTask = new MyTimerTask();
        if (enabled) {
            scheduledFuture = scheduler.scheduleWithFixedDelay(timerTask, delay, period, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Shuts the executor down; afterwards run and restart cannot schedule again, because a
     * shut-down executor rejects new tasks.
     */
    public void cancel() {
        if (!initialized) {
            throw new IllegalStateException("not initilaized");
        }
        scheduler.shutdown();
    }

    /**
     * Schedules timerTask whatever enabled says, and relies on activateTaskTimer having created
     * it.
     */
    public void run() {
        if (!initialized) {
            throw new IllegalStateException("not initilaized");
        }
        scheduledFuture = scheduler.scheduleWithFixedDelay(timerTask, delay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Cancelling with false lets a sync that is already running finish.
     */
    public void restart() {
        if (!initialized) {
            throw new IllegalStateException("not initilaized");
        }
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        // The executor stays open, so the task is scheduled again on the same single thread.
        scheduledFuture = scheduler.scheduleWithFixedDelay(timerTask, delay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Topology is synced before catalogs; the start time is taken first so every log line of one
     * pass carries the same value.
     */
    protected void sync() {
        String syncStarTimeStr = TimeUtil.getInstance().getCorrectLocalCurrentTimeStr();
        LogUtils.debug(getClass(), "Start sync. (sync start: " + syncStarTimeStr + ")");
        if (!initialized) {
            LogUtils.error(getClass(), "synchronizer not initialized");
            throw new IllegalStateException("not initilaized");
        }
        syncTopologyDataModel();
        syncCatalogs(syncStarTimeStr);
        LogUtils.debug(getClass(), "End sync. (sync start: " + syncStarTimeStr + ")");
    }

    /**
     * Replaces the model's service-library protocols with the data source's; on a data source
     * error the model is left as it was and the error is only logged.
     */
    protected void syncServiceLibrary() {
        ServiceLibraryProtocol[] protocols;
        LogUtils.info(getClass(), "syncServiceLibrary");
        try {
            protocols = dataSrc.getServiceLibraryProtocols();
            catalogsModel.setServiceLibraryProtocols(protocols);
        } catch (DataSrcException e) {
            LogUtils.error(getClass(), "syncServiceLibrary()", e);
        }
    }

    /**
     * Synchronized together with syncChilds, so walks of the tree from different threads do not
     * interleave.
     */
    synchronized void syncTopologyDataModel() {
        SyncApparatus syncApparatus = new SyncApparatus();
        TopologyObjI[] parentTopologyObjs;
        try {
            // Devices and collectors are refreshed before the walk; any failure here is only
            // logged and the walk still runs.
            syncDevices();
            syncCollectors();
        } catch (Throwable e) {
            LogUtils.error(getClass(), e.getMessage());
        }
        parentTopologyObjs = new TopologyObjI[0];

        LogUtils.info(getClass(), "Start sync topology");
        long time = System.currentTimeMillis();
        try {
            // Each top-level branch is walked with drillDown set and exploreChildless unset, so
            // only nodes that already have children are resynchronized. A DataModelException from
            // one branch ends the loop, and later branches wait for the next pass.
            parentTopologyObjs = topologyModel.getChildren(topologyModel.getTopologyRoot());
            for (int i = 0; i < parentTopologyObjs.length; i++) {
                TopologyObjI parentTopologyObj = parentTopologyObjs[i];
                syncChilds(parentTopologyObj, syncApparatus, false, true);
            }
        } catch (DataModelException e) {
            LogUtils.info(getClass(), "syncTopologDataModel()", e);
        }

        LogUtils.info(getClass(), "End sync topology - took " + (System.currentTimeMillis() - time));
    }


    void syncDevices() throws SyncException {
        SyncApparatus syncApparatus = new SyncApparatus();
        DeviceSyncUnit deviceSyncUnit = new DeviceSyncUnit(topologyModel, dataSrc);
        syncApparatus.sync(deviceSyncUnit);
    }

    void syncSgGroups() throws SyncException {
        SyncApparatus syncApparatus = new SyncApparatus();
        SgGroupSyncUnit sgGroupSyncUnit = new SgGroupSyncUnit(topologyModel, dataSrc);
        syncApparatus.sync(sgGroupSyncUnit);
    }

    /**
     * After the collector sync, groups of each kind that currently have no members are synced on
     * their own with exploreChildless set, because the tree walk skips childless nodes. drillDown
     * is false because such a group has no children to visit.
     */
    public void syncCollectors() throws SyncException {
        SyncApparatus syncApparatus = new SyncApparatus();
        CollectorSyncUnit collectorSyncUnit = new CollectorSyncUnit(topologyModel, dataSrc);
        syncApparatus.sync(collectorSyncUnit);

        try {
            MediatorGroup[] groups = topologyModel.getMediatorsGroups();
        TopologyObjI[] childs;
            for (MediatorGroup g : groups) {
                childs = topologyModel.getGroupMediators(g);
                if (childs == null || childs.length == 0) {
                    syncChilds(g, syncApparatus, true, false);
                }
            }

            CollectorGroup[] cgroups = topologyModel.getCollectorsGroups();
            for (CollectorGroup g : cgroups) {
                childs = topologyModel.getGroupCollectors(g);
                if (childs == null || childs.length == 0) {
                    syncChilds(g, syncApparatus, true, false);
                }
            }

            ClearSeeBiGroup[] biGroups = topologyModel.getClearSeeBiGroups();
            for (ClearSeeBiGroup g : biGroups) {
                childs = topologyModel.getGroupBIs(g);
                if (childs == null || childs.length == 0) {
                    syncChilds(g, syncApparatus, true, false);
                }
            }
        } catch (DataModelException e) {
            LogUtils.info(getClass(), "syncCollectors()", e);
		}
	}

	synchronized void syncChilds(TopologyObjI parentTopologyObj, SyncApparatus syncApparatus, boolean exploreChildless, boolean drillDown) throws DataModelException {
		// Delegates with fullTopologyLoad false.
		syncChilds(parentTopologyObj, syncApparatus, exploreChildless, drillDown, false);
	}

	/**
	 * Picks the sync units for one node from its CmsObjType and runs them through syncApparatus,
	 * recursing into the node's children when drillDown is set. Nothing happens for null, for
	 * collector, mediator and the other listed leaf types, or for VC types. Nothing happens either
	 * when the node has no children, unless exploreChildless is set.
	 */
	synchronized void syncChilds(TopologyObjI parentTopologyObj, SyncApparatus syncApparatus, boolean exploreChildless, boolean drillDown, boolean fullTopologyLoad) throws DataModelException {
		if(parentTopologyObj == null)
			return;
		SyncUnitI[] aSyncUnit;
		TopologyObjI[] children;
		CmsObjType parentCmsObjType;
		int i;
		parentCmsObjType = parentTopologyObj.getCmsObjType();
		if(CmsObjType.LTM_COLLECTOR == parentCmsObjType ||
				CmsObjType.STM_COLLECTOR ==parentCmsObjType ||
				CmsObjType.MEDIATOR == parentCmsObjType ||
				CmsObjType.DATA_MEDIATION == parentCmsObjType ||
				CmsObjType.VDC == parentCmsObjType ||
				CmsObjType.CS_BI == parentCmsObjType ||
				CmsObjType.CS_DW == parentCmsObjType ||
                CmsObjType.CDC == parentCmsObjType ||
                CmsObjType.DDOS_SECURE == parentCmsObjType) {
			return;
		}
        if (CmsObjType.VC == parentCmsObjType || CmsObjType.SERVICE_PLAN_VC == parentCmsObjType
            || CmsObjType.VC_APPLICATION == parentCmsObjType) {
            return;
        }
		children = new TopologyObjI[0];
		// The child list is read before any unit runs, so objects that this sync adds are not
		// visited in this call.
		children = topologyModel.getChildren(parentTopologyObj);
		if(children.length > 0 || exploreChildless) {
			// Root and category nodes sync whole object sets. Group nodes sync their members
			// through TopologyGroupSyncUnit. An SG group syncs devices, SG groups and its own
			// members.
			if(CmsObjType.TOPOLOGY_ROOT == parentCmsObjType) {
				aSyncUnit = new SyncUnitI[3];
				aSyncUnit[0] = new SgGroupSyncUnit(topologyModel, dataSrc);
				aSyncUnit[1] = new DeviceSyncUnit(topologyModel, dataSrc);
				aSyncUnit[2] = new CollectorSyncUnit(topologyModel, dataSrc);
			}
			else if(CmsObjType.DEVICES_ROOT == parentCmsObjType) {
				aSyncUnit = new SyncUnitI[2];
				aSyncUnit[0] = new SgGroupSyncUnit(topologyModel, dataSrc);
				aSyncUnit[1] = new DeviceSyncUnit(topologyModel, dataSrc);
			}
			else if(CmsObjType.COLLECTORS_ROOT == parentCmsObjType) {
				aSyncUnit = new SyncUnitI[1];
				aSyncUnit[0] = new CollectorSyncUnit(topologyModel, dataSrc);				
			}
			else if(CmsObjType.MEDIATOR_GROUP == parentCmsObjType   ||
                CmsObjType.COLLECTOR_GROUP == parentCmsObjType ||
                CmsObjType.CS_BI_HA_GROUP == parentCmsObjType) {
				aSyncUnit = new SyncUnitI[1];
				aSyncUnit[0] = new TopologyGroupSyncUnit(topologyModel, dataSrc, parentTopologyObj);
			}
			else if(CmsObjType.SG_GROUP == parentCmsObjType) {
				aSyncUnit = new SyncUnitI[3];
				aSyncUnit[0] = new DeviceSyncUnit(topologyModel, dataSrc);
				aSyncUnit[1] = new SgGroupSyncUnit(topologyModel, dataSrc);
				aSyncUnit[2] = new TopologyGroupSyncUnit(topologyModel, dataSrc, parentTopologyObj);
			}
			else {
				aSyncUnit = new SyncUnitI[1];
        // A policy's tube sync runs against the device that owns the policy, not against the
        // policy itself.
        if (CmsObjType.POLICY == parentCmsObjType) {
					aSyncUnit[0] = new TubeSyncUnit(topologyModel, dataSrc, topologyModel.getDeviceForPolicy((Policy) parentTopologyObj), fullTopologyLoad);
        } else {
					aSyncUnit[0] = new TubeSyncUnit(topologyModel, dataSrc, parentTopologyObj, fullTopologyLoad);
                }
			}

			try {
				// The recursion sits inside the unit loop, so with drillDown each child is walked
				// once per unit: a TOPOLOGY_ROOT node, with its 3 units, walks every child 3
				// times.
				for(int j = 0; j < aSyncUnit.length; j++) {
					syncApparatus.sync(aSyncUnit[j]);
					if(drillDown) {
						for(i = 0; i < children.length; i++) {
							TopologyObjI child = children[i];
							syncChilds(child, syncApparatus, exploreChildless, drillDown, fullTopologyLoad);
						}
					}
				}
			}
			catch (Throwable e) {
				// Any failure, including one from a nested call, is logged and rethrown as a
				// DataModelException, so it travels up through every enclosing level and each
				// level logs it again.
				LogUtils.error(getClass(), e.getMessage(), e);
				throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR); 
			}
		}
	}

    private void syncCatalogs(String syncStarTimeStr) {
        LogUtils.info(getClass(), "Start sync catalogs. (global sync start: " + syncStarTimeStr + ")");
        long time = System.currentTimeMillis();
        CatalogCounters changedCatalogCounters = new CatalogCounters();
        try {
            LogUtils.info(getClass(), "getting changed catalog counters");
            // If the changed counters cannot be read, no catalog is synced in this pass.
            changedCatalogCounters = getChangedCatalogCounters();
        } catch (DataSrcException e) {
            LogUtils.error(getClass(), "syncCatalogs()", e);
            return;
        }
        SyncApparatus syncApparatus = new SyncApparatus();
        // Each key pairs a catalog type with a subtype, but CatalogSyncUnit is built from the type
        // alone, so a type with two changed subtypes is synced twice.
        Set set = changedCatalogCounters.keySet();
        Iterator iterator;

        ArrayList<CatalogType> postponedCounterTypes = new ArrayList<CatalogType>();
        for (iterator = set.iterator(); iterator.hasNext();) {
            CatalogCounters.Key key = (CatalogCounters.Key) iterator.next();
            CatalogType catalogType = key.getCatalogType();
            LogUtils.info(getClass(), "handling sync for changed catalog of type: " + catalogType.getName());
            // A postponed type is skipped and recorded, so that its postponement is used up after
            // the loop.
            if (postponedCatalogs.contains(catalogType)) {
                if (!postponedCounterTypes.contains(catalogType)) {
                    postponedCounterTypes.add(catalogType);
                }
                LogUtils.debug(getClass(), "catalog was found in postponedCatalogs. not doing sync this time. catalogType " + catalogType.getName());
                continue;
            }
            CatalogSubType catalogSubType = key.getCatalogSubType();
            CatalogSyncUnit catalogSyncUnit = new CatalogSyncUnit(catalogsModel,
                    dataSrc, catalogType);
            Integer counter;
            try {
                // The new counter is stored only after a successful sync, so a failed catalog
                // still differs from the remote counter and is retried in the next pass.
                counter = changedCatalogCounters.getCounter(catalogType, catalogSubType);
                syncApparatus.sync(catalogSyncUnit);
                //set counter only when success sync with server
                catalogsModel.setCatalogCounter(catalogType, catalogSubType, counter);
            } catch (SyncException e) {
                //counter not set because SyncException was thrown
                LogUtils.error(getClass(), e.getMessage(), e);
                LogUtils.info(getClass(), "End sync catalogs - took " + (System.currentTimeMillis() - time) + " (global sync start: " + syncStarTimeStr + ")");
            }
        }
        // Only postponed types that actually changed are removed; one that did not change stays
        // postponed. Example: after postponeSyncAction(X), the next pass in which X changed skips
        // X and clears it, and the pass after that syncs X.
        if (!postponedCatalogs.isEmpty()) {
            LogUtils.info(getClass(), "End iterating over changedCatalogCounters; going to remove all counter types from postpone:");
            for (int i = 0; i < postponedCounterTypes.size(); i++) {
                LogUtils.info(getClass(), "removing from postponed: " + postponedCounterTypes.get(i).getName());
                postponedCatalogs.remove(postponedCounterTypes.get(i));
            }
        }
        LogUtils.info(getClass(), "End sync catalogs - took " + (System.currentTimeMillis() - time) + " (global sync start: " + syncStarTimeStr + ")");
    }


    /**
     * Remote counters come from the data source and local ones from the catalogs model; the keys
     * of the filtered result decide which catalogs syncCatalogs resynchronizes.
     */
    private CatalogCounters getChangedCatalogCounters() throws DataSrcException {
        CatalogCounters remoteCounters;
        CatalogCounters localCounters;
        CatalogCounters changedCounters;

        remoteCounters = dataSrc.getCatalogCounters();
        localCounters = catalogsModel.getCatalogCounters();
        changedCounters = remoteCounters.filterChangedCatalogs(localCounters);
        return changedCounters;
    }

    /**
     * Adding is idempotent, so each type is listed at most once.
     */
    public void postponeSyncAction(CatalogType catalog) {
        if (!postponedCatalogs.contains(catalog)) {
            postponedCatalogs.add(catalog);
            LogUtils.debug(getClass(), "catalog was added to postponedCatalogs; " + catalog.getName());
        }
    }

    /**
     * Lets the type's next change be synced; does nothing if the type is not listed.
     */
    public void clearSyncAction(CatalogType catalog) {
        if (postponedCatalogs.contains(catalog)) {
            postponedCatalogs.remove(catalog);
            LogUtils.debug(getClass(), "catalog was removed from postponedCatalogs; " + catalog.getName());
        }
    }

    /**
     * Run as a Runnable by the scheduler; run catches every Throwable because an exception
     * escaping a fixed-delay task would cancel all later executions.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                LogUtils.trace(getClass(), "run()");
                sync();
            } catch (Throwable throwable) {
                // Memory figures are logged for OutOfMemoryError, NullPointerException is dropped
                // silently, and any throwable not matched by a branch here is not logged.
                if (throwable instanceof OutOfMemoryError) {
                    String lineSeparator = System.getProperty("line.separator");
                    LogUtils.error(getClass(), "Out-of-Memory-Error !!!!!!!!!!" + lineSeparator + "Free memory: " + Runtime.getRuntime().freeMemory() + lineSeparator + "Total memory " + Runtime.getRuntime().toString() + lineSeparator + "Max memory " + Runtime.getRuntime().maxMemory());
                } else if (throwable instanceof NullPointerException) {
                    //don't care
                } else if (throwable instanceof CatalogException || throwable.getCause() instanceof CatalogException) {
                    // For a catalog failure, whether direct or as the cause, the count rises by
                    // one per failure until it equals 20. The next failure compares the minutes
                    // since the first counted failure with the limit, shows the message if it is
                    // within it, and resets both fields. Example: 20 failures over 9 minutes
                    // followed by a 21st shows the message.
                    if (cannotConnectNumber == MAX_CANNOT_CONNECT_NUMBER) {
                        if (timeDelta(new Date()) <= TIME_PERIOD_FOR_CHECK_CANNOT_CONNECT_DATA) {
                            AppUtils.showInfoMessage(Controller.getInstance().getFrame(), Msgi18n.getString("Frame.Reports.THE_APPLICATION_SUFFERED_A_LOT_OF_SERVER_DISCONNECTION_FOR_THE_LAST_TIME"));
                        }
                        cannotConnectNumber = 0;
                        firstCannotConnectDate = null;
                    } else {
                        // Stamped only once per counting round, so it marks that round's first
                        // failure.
                        if (firstCannotConnectDate == null) {
                            firstCannotConnectDate = new Date();
                        }
                        cannotConnectNumber++;
                    }
                    LogUtils.error(getClass(), "Error in DataModelSynchronizer MyTimerTask: " + throwable.getClass(), throwable);
                }
            }
        }

        /**
         * Whole minutes since the first counted failure, taken modulo 60: 9 min 59 s gives 9 and
         * 65 minutes gives 5. Returns 0 when either date is missing.
         */
        public long timeDelta(Date currDate) {
            if (firstCannotConnectDate == null || currDate == null) {
                return 0;
            }
            long diff = currDate.getTime() - firstCannotConnectDate.getTime();
            long diffMinutes = (diff / (60 * 1000)) % 60;
            return diffMinutes;
        }
    }
}
