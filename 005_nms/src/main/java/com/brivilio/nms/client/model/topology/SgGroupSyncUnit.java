/*
 * Syncs SG groups: it supplies the model's groups as local objects and the data source's groups as
 * remote ones, and applies each SyncTask it receives back to the TopologyModel. Data source
 * failures are logged and rethrown as SyncException.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Arrays;
import java.util.Comparator;

public class SgGroupSyncUnit implements SyncUnitI {

    private final TopologyModel topologyModel;
    private final DataSrcI dataSrc;


    public SgGroupSyncUnit(TopologyModel topologyModel, DataSrcI dataSrc) {
        this.topologyModel = topologyModel;
        this.dataSrc = dataSrc;
    }


    /**
     * Applies the tasks one at a time, in array order.
     */
    public void execute(SyncTask[] syncTasks) {
        LogUtils.trace(getClass(), "execute() " + Arrays.asList(syncTasks).toString());
        for (SyncTask syncTask : syncTasks) {
            execute(syncTask);
        }
    }

    public void execute(SyncTask syncTask) {
        LogUtils.trace(getClass(), "execute() " + syncTask);
        // Additions and updates apply the remote object and deletions remove the local one; any
        // other action type is ignored without error.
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
     * Reads the model's current SG groups; unlike the remote side, this declares no exception.
     */
    public Object[] getLocalObjects() {
        return topologyModel.getSgGroups();
    }

    /**
     * Wraps DataSrcException in SyncException so callers deal with a single failure type.
     */
    public Object[] getRemoteObjects() throws SyncException {
        LogUtils.trace(getClass(), "getRemoteObjects()");
        try {
            return dataSrc.getSgGroups();
        } catch (DataSrcException e) {
            LogUtils.error(getClass(), "getRemoteObjects()", e);
            throw new SyncException(e);
        }
    }

    public Comparator<SgGroup> getIdComparator() {
        return Collector.ID_COMPARATOR;
    }


    public Comparator<SgGroup> getEqualityComparator() {
        return Collector.EQUALITY_COMPARATOR;
    }
}
