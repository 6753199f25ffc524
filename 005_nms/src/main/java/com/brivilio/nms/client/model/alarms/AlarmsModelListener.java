package com.brivilio.nms.client.model.alarms;

import com.brivilio.nms.client.data.alarms.Alarm;

/**
 * Interface for listeners of the alarms model which need to be signaled 
 * to do their own processing when Topology Alarms data has been updated/changed.
 */
public interface AlarmsModelListener 
{
    /**
     * @param alarm Alarm added to the model
     */
    public void topologyAlarmAdded(Alarm alarm);
    
    /**
     * @param alarm Alarm removed from the model
     */
    public void topologyAlarmRemoved(Alarm alarm);
    
    /**
     * @param alarm Alarm updated in the model.
     */
    public void topologyAlarmUpdated(Alarm alarm);
    
    /**
     * Signals to listener that the alarms data has changed.
     */
    public void alarmsDataChanged();
}
