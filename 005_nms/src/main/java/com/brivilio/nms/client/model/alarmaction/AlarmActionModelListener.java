/*
 * Callback told when the alarm actions have been reloaded or changed.
 */
package com.brivilio.nms.client.model.alarmaction;

public interface AlarmActionModelListener {

    void alarmActionsChanged();
}
