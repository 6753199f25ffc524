/*
 * Syncs the children of one topology object: local objects are its children in the TopologyModel
 * and remote objects are its children fetched from the data source. Each SyncTask is applied back
 * to the model as an add, delete or update. Failures from either fetch are logged and rethrown as
 * SyncException, and both comparators come from MediatorGroup.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Arrays;
import java.util.Comparator;

class TopologyGroupSyncUnit implements SyncUnitI {

    private TopologyModel topologyModel;
    private DataSrcI dataSrc;
    /**
     * The parent whose children this unit syncs; set once at construction.
     */
    private TopologyObjI topologyObj;

    public TopologyGroupSyncUnit(TopologyModel topologyModel, DataSrcI dataSrc, TopologyObjI topologyObj) {
        this.topologyModel = topologyModel;
        this.dataSrc = dataSrc;
        this.topologyObj = topologyObj;
    }

    public void execute(SyncTask[] syncTasks) {
        LogUtils.trace(getClass(), "execute() " + Arrays.asList(syncTasks).toString());
        for (int i = 0; i < syncTasks.length; i++) {
            SyncTask syncTask = syncTasks[i];
            execute(syncTask);
        }

    }

    public void execute(SyncTask syncTask) {
        LogUtils.trace(getClass(), "execute() " + syncTask);
        // Additions and updates apply the remote copy and deletions remove the local one; unknown
        // action types are skipped silently.
        int actionType = syncTask.getActionType();
        // 0 = add, 2 = delete, 1 = update
        if (actionType == SyncTask.ADD) {
            TopologyObjI anObj = (TopologyObjI) syncTask.getRemoteObj();
            topologyModel.addTopologyObj(anObj);

        } else if (actionType == SyncTask.DELETE) {
            TopologyObjI anObj = (TopologyObjI) syncTask.getLocalObj();
            topologyModel.deleteTopologyObj(anObj);

        } else if (actionType == SyncTask.UPDATE) {
            TopologyObjI anObj = (TopologyObjI) syncTask.getRemoteObj();
            topologyModel.updateTopologyObj(anObj);
        }
    }

    /**
     * Used alongside getIdComparator; both are taken from MediatorGroup rather than built here.
     */
    public Comparator getEqualityComparator() {
        return MediatorGroup.EQUALITY_COMPARATOR;
    }

    public Comparator getIdComparator() {
        return MediatorGroup.ID_COMPARATOR;
    }

    public Object[] getLocalObjects() throws SyncException {
        try {
            // The model may throw DataModelException for this parent; it is wrapped here so both
            // sides fail with the same exception type.
            return topologyModel.getChildren(topologyObj);
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "getLocalObjects()", e);
            throw new SyncException(e);
        }
    }

    public Object[] getRemoteObjects() throws SyncException {
        LogUtils.trace(getClass(), "getRemoteObjects()");
        try {
            LogUtils.debug(getClass(), "in getRemoteObjects(); going to trigger synchronized dataSrc.getChildren(topologyObj) for " + topologyObj.getName());
            // Passes false as the second argument, and the array comes back to the caller
            // unchanged as the remote side.
            TopologyObjI[] groupElements = dataSrc.getChildren(topologyObj, false);
            return groupElements;
        } catch (DataSrcException e) {
            LogUtils.error(getClass(), "getRemoteObjects()", e);
            throw new SyncException(e);
        }
    }
}
