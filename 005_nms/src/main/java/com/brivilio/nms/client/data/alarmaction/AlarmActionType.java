/*
 * Lists the kinds of alarm action, each with a display label; toString returns that label, so
 * Script prints as "Script Action".
 */
package com.brivilio.nms.client.data.alarmaction;

public enum AlarmActionType {
    Script("Script Action");

    private final String label;

    AlarmActionType(String sLabel) {
        label = sLabel;
    }

    public String getLabel() {
        return label;
    }

    public String toString() {
        return label;
    }
}
