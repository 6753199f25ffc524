/*
 * Lets the generic sync machinery reconcile ungrouped devices. The local list comes from the
 * topology model and the remote list from the data source, and Device's id and equality
 * comparators are supplied for matching. execute applies the resulting add, delete and update
 * tasks back to the model.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.common.sync.SyncTask;
import com.brivilio.nms.client.common.sync.SyncUnitI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Arrays;
import java.util.Comparator;

class DeviceSyncUnit implements SyncUnitI
{
	private TopologyModel topologyModel = null;
    private DataSrcI dataSrc = null;

	public DeviceSyncUnit(TopologyModel topologyModel, DataSrcI dataSrc){
		this.topologyModel = topologyModel;
		this.dataSrc = dataSrc;
	}
	
	/**
	 * Applies the tasks one at a time in array order.
	 */
	public void execute(SyncTask[] syncTasks)
	{
        LogUtils.trace(getClass(), "execute() " + Arrays.asList(syncTasks).toString());
		SyncTask syncTask;

		int i;
		for(i = 0; i < syncTasks.length; i++) {
			syncTask = syncTasks[i];
			execute(syncTask);
		}
    }

	/**
	 * Add and update use the remote device while delete uses the local one; any other action type
	 * is ignored.
	 */
	public void execute(SyncTask syncTask)
	{
        LogUtils.trace(getClass(), "execute() " + syncTask);
		int actionType;
		actionType = syncTask.getActionType();
		if(actionType == SyncTask.ADD) {
			Device aDevice = (Device) syncTask.getRemoteObj();
			topologyModel.addTopologyObj(aDevice);
		}
		else if (actionType == SyncTask.DELETE) {
			Device aDevice = (Device) syncTask.getLocalObj();
			topologyModel.deleteTopologyObj(aDevice);
		}
		else if (actionType == SyncTask.UPDATE) {
			Device aDevice = (Device) syncTask.getRemoteObj();
			topologyModel.updateTopologyObj(aDevice);
		}
    }

    public Comparator getEqualityComparator()
    {
        return Device.EQUALITY_COMPARATOR;
    }

    public Comparator getIdComparator()
    {
        return Device.ID_COMPARATOR;
    }

    public Object[] getLocalObjects()
    {
        return topologyModel.getUngrouppedDevices();
    }

    /**
     * Data source failures are logged and wrapped in the SyncException this method declares.
     */
    public Object[] getRemoteObjects() throws SyncException
    {
		DataSrcI dataSrc;
		Device[] devices;

        LogUtils.trace(getClass(), "getRemoteObjects()");
		try {
  	        dataSrc = this.dataSrc;
            devices = dataSrc.getUngrouppedDevices();
            return devices;
		}
		catch(DataSrcException e1) {            
			LogUtils.error(getClass(), "getRemoteObjects()", e1);
			throw new SyncException(e1);
        }
    }

}
