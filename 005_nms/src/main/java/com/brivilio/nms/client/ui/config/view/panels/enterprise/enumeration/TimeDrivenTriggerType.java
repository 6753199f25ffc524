/*
 * Wraps the two TimeDrivenTypeEnum trigger kinds, on round time and on timeout, as labeled choices
 * for the output record trigger. Each constant copies its id from TimeDrivenTypeEnum at class
 * initialization, and the two static methods translate between that id and the constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;

public enum TimeDrivenTriggerType {

    ON_ROUND_TIME(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.ON_ROUND_TIME"), TimeDrivenTypeEnum.ON_ROUND_TIME
            .getId()),
    ON_TIMEOUT(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.ON_TIMEOUT"), TimeDrivenTypeEnum.ON_TIMEOUT.getId());

    private final String label;
    private final Integer id;

    private TimeDrivenTriggerType(String sLabel, Integer id) {
        label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Compares against the constants' own ids, so it follows whatever TimeDrivenTypeEnum supplies;
     * an unknown id gives null, and a null id throws NullPointerException.
     */
    public static TimeDrivenTriggerType TimeDrivenTriggerTypeById(Integer id) {
        TimeDrivenTriggerType res = null;
        if (id.equals(TimeDrivenTriggerType.ON_ROUND_TIME.getId())) {
            return TimeDrivenTriggerType.ON_ROUND_TIME;
        }
        if (id.equals(TimeDrivenTriggerType.ON_TIMEOUT.getId())) {
            return TimeDrivenTriggerType.ON_TIMEOUT;
        }
        return res;
    }

    /**
     * Returns the constant's own id unboxed to int; a null type throws NullPointerException at the
     * switch.
     */
    public static int getTimeDrivenTriggerTypeIdByType(TimeDrivenTriggerType type) {
        int res = -1;
        switch (type) {
        case ON_ROUND_TIME:
            return TimeDrivenTriggerType.ON_ROUND_TIME.getId();
        case ON_TIMEOUT:
            return TimeDrivenTriggerType.ON_TIMEOUT.getId();
        default:
            break;
        }
        return res;
    }
}
