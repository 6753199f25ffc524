/*
 * Applies synchronization tasks for collectors and redundant groups to the topology model. It
 * supplies local objects read from the model, remote objects read from the data source, and
 * comparators for matching them. Both object arrays hold collectors first and groups after.
 * execute then turns each task into an add, delete or update on the model, and skips LTM collector
 * adds when the stand-alone application is running.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.ui.common.utils.StandAlone;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Arrays;
import java.util.Comparator;

class CollectorSyncUnit implements SyncUnitI {
    /**
     * Model that receives every add, delete and update, and the source of the local objects.
     */
    private TopologyModel topologyModel;
    /**
     * Data source that supplies the remote groups and ungrouped collectors.
     */
    private DataSrcI dataSrc;

    /**
     * c'tor
     */
    public CollectorSyncUnit(TopologyModel topologyModel, DataSrcI dataSrc) {
        this.topologyModel = topologyModel;
        this.dataSrc = dataSrc;
    }

    /**
     * Applies the tasks one at a time in array order through the single-task execute, so a runtime
     * exception from one task stops the rest.
     */
    public void execute(SyncTask[] syncTasks) {
	LogUtils.trace(getClass(), "execute() " + Arrays.asList(syncTasks).toString());
	for (int i=0; i<syncTasks.length; i++) {
	    SyncTask syncTask = syncTasks[i];
	    execute(syncTask);
	}
    }
     public void execute(SyncTask syncTask) {
	LogUtils.trace(getClass(), "execute() " + syncTask);
	// ADD inserts the remote object only if canAdd allows it, DELETE removes the local object, and
	// UPDATE writes the remote object; any other action type is ignored.
	int actionType = syncTask.getActionType();
	// 0 = add, 2 = delete, 1 = update
	if (actionType == SyncTask.ADD) {
	    TopologyObjI anObj = (TopologyObjI) syncTask.getRemoteObj();
	    if (canAdd(anObj)) {
	        topologyModel.addTopologyObj(anObj);
	    }

	} else if (actionType == SyncTask.DELETE) {
	    TopologyObjI anObj = (TopologyObjI) syncTask.getLocalObj();
	    topologyModel.deleteTopologyObj(anObj);

	} else if (actionType == SyncTask.UPDATE) {
	    TopologyObjI anObj = (TopologyObjI) syncTask.getRemoteObj();
	    topologyModel.updateTopologyObj(anObj);
	}
     }

     /**
      * Only LTM collectors are restricted, and only in the stand-alone application; every other
      * object type is always accepted.
      */
     private boolean canAdd(TopologyObjI anObj) {
         if (anObj.getCmsObjType() == CmsObjType.LTM_COLLECTOR) {
              return (! StandAlone.isStandAloneApp());
         } else {
              return true;
         }
     }

    /**
     * Get objects equality comparator
     */
    public Comparator getEqualityComparator() {
    	return Collector.EQUALITY_COMPARATOR;
    }
    /**
     * Get objects id comparator
     */
    public Comparator getIdComparator() {
        return Collector.ID_COMPARATOR;
    }
    /**
     * Get local objects
     */
    public Object[] getLocalObjects() {
        // Joins collectors and groups into one array, collectors first; for example, 2 collectors
        // and 3 groups give length 5, and index 3 maps to groups[3 - 2], the second group.
        RedundantGroup[] groups = topologyModel.getGroups();
        Collector[] collectors = topologyModel.getCollectors();
        // --- join !
        Object[] objs = new Object[groups.length + collectors.length];
        for (int i=0; i<objs.length; i++) {
            if (i < collectors.length) {
                objs[i] = collectors[i];
            } else {
                objs[i] = groups[i - collectors.length];
            }
        }
        return objs;
    }
    /**
     * Get remote objects
     */
    public Object[] getRemoteObjects() throws SyncException{
        // The remote side fetches only ungrouped collectors plus groups, joined in the same
        // collector-first layout as the local array.
        LogUtils.trace(getClass(), "getRemoteObjects()");
        try {
            RedundantGroup[] groups = dataSrc.getGroups();
            Collector[] collectors  = dataSrc.getUnGroupedCollectors();
            // --- join !
            Object[] objs = new Object[groups.length + collectors.length];
            for (int i=0; i<objs.length; i++) {
                if (i < collectors.length) {
                    objs[i] = collectors[i];
                } else {
                    objs[i] = groups[i - collectors.length];
                }
            }
            return objs;
        } catch (DataSrcException e) {
            // Data source failures are logged and rethrown wrapped in SyncException, the only
            // checked exception this method declares.
            LogUtils.error(getClass(), "getRemoteObjects()", e);
            throw new SyncException(e);
        }
    }
}
