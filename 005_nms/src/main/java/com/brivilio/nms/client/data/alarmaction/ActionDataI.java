/*
 * Contract for the type-specific payload of an alarm action: its action type, an icon key and a
 * copy made through asNew.
 */
package com.brivilio.nms.client.data.alarmaction;

public interface ActionDataI {
    AlarmActionType getActionType();

    String getIconIdentifier();

    ActionDataI asNew();
}
