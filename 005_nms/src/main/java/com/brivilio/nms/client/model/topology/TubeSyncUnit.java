/*
 * Implements SyncUnitI for the children of one topology object. It supplies the current children
 * from the local TopologyModel and from the data source, and gives Tube comparators for matching
 * and comparing them. It applies add, delete and update tasks back onto the model. When the local
 * children are policies, the tubes under them are used instead.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;
import com.brivilio.nms.client.data.topology.Policy;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

class TubeSyncUnit implements SyncUnitI {
	
	private TopologyModel topologyModel;
	private DataSrcI dataSrc;
	private TopologyObjI parentTopologyObj;
	/**
	 * Passed unchanged to dataSrc.getChildren when the remote objects are fetched.
	 */
	private boolean fullTopologyLoad;
	
	public TubeSyncUnit(TopologyModel topologyModel, DataSrcI dataSrc, TopologyObjI parentTopologyObj, boolean fullTopologyLoad) {
		this.topologyModel = topologyModel;
		this.dataSrc = dataSrc;
		this.parentTopologyObj = parentTopologyObj;
		this.fullTopologyLoad = fullTopologyLoad;
	}
	
	/**
	 * Applies the tasks one by one in array order.
	 */
	public void execute(SyncTask[] syncTasks) {
		for (int i = 0; i < syncTasks.length; i++) {
            SyncTask syncTask = syncTasks[i];
            
            execute(syncTask);
		}
	}
	
	public void execute(SyncTask syncTask) {
		LogUtils.trace(getClass(), "execute() " + syncTask);
		
		// action types: 0 = add, 2 = delete, 1 = update
		int actionType = syncTask.getActionType();
        // Add and update apply the remote object to the model, while delete works on the local
        // object the model already holds. Any other action type is ignored.
        if (actionType == SyncTask.ADD) {
        	TopologyObjI aTopologyObj = (TopologyObjI) syncTask.getRemoteObj();
        	topologyModel.addTopologyObj(aTopologyObj);
        } else if (actionType == SyncTask.DELETE) {
        	TopologyObjI aTopologyObj = (TopologyObjI) syncTask.getLocalObj();
        	topologyModel.deleteTopologyObj(aTopologyObj);
        } else if (actionType == SyncTask.UPDATE) {
        	TopologyObjI aTopologyObj = (TopologyObjI) syncTask.getRemoteObj();
        	topologyModel.updateTopologyObj(aTopologyObj);            		
        }
	}

	public Comparator getEqualityComparator() {
        return (Tube.EQUALITY_COMPARATOR);
    }
	
	public Comparator getIdComparator() {
        return (Tube.ID_COMPARATOR);
    }

	/**
	 * Synchronized on this unit, so it cannot run at the same time as getRemoteObjects on the same
	 * instance. Model failures are logged and rethrown as SyncException.
	 */
	public synchronized Object[] getLocalObjects() throws SyncException {
        try {
            Object[] res = topologyModel.getChildren(parentTopologyObj);
            // when the children are policies, collect the tubes beneath them instead
            if (res.length > 0 && res[0] instanceof Policy) {
            	// Only the first child is checked; every child is then cast to Policy and its
            	// children are appended in order. An empty result skips this branch and is
            	// returned as is.
            	ArrayList<Object> aRes = new ArrayList<Object>();
            	for (int i = 0; i < res.length; i++) {
            		Object[] c = topologyModel.getChildren((Policy) res[i]);
            		aRes.addAll(Arrays.asList(c));
            	}
            	return aRes.toArray();
            }
            return res;
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "getLocalObjects()", e);
            throw (new SyncException(e));
        }
    }
	
	/**
	 * Fetches the children of parentTopologyObj from the data source; a DataSrcException is logged
	 * and wrapped in a SyncException.
	 */
	public synchronized Object[] getRemoteObjects() throws SyncException {
        try {
        	LogUtils.debug(getClass(),
        			"in getRemoteObjects(); going to trigger synchronized dataSrc.getChildren(parentTopologyObj) for "
        			+ parentTopologyObj.getName());
            return (dataSrc.getChildren(parentTopologyObj, fullTopologyLoad));
        } catch (DataSrcException e) {
            LogUtils.error(getClass(), "getRemoteObjects()", e);
            throw (new SyncException(e));
        }
    }
}
