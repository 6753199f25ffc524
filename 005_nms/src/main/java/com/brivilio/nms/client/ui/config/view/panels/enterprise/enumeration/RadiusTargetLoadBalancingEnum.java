/*
 * Offers round robin and broadcast as labeled choices for RADIUS target load balancing, with each
 * id taken from LoadBalancingTypes. Two static switches convert between the numeric codes 1 and 2
 * and the constants, and for both constants each switch undoes the other.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.attribute.ejb.LoadBalancingTypes;

public enum RadiusTargetLoadBalancingEnum {

    ROUND_ROBIN(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.LOAD_BALANCING.ENUM.ROUND_ROBIN"), LoadBalancingTypes.roundRobin
            .getTypeId()), BROADCAST(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.LOAD_BALANCING.ENUM.BROADCAST"),
                    LoadBalancingTypes.broadcast.getTypeId());

    private final String label;
    private final Integer id;

    private RadiusTargetLoadBalancingEnum(String sLabel, Integer id) {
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
     * The switch unboxes id, so a null id throws NullPointerException; any code other than 1 or 2
     * gives null.
     */
    public static RadiusTargetLoadBalancingEnum getLoadBalancingEnumById(Integer id) {
        switch (id) {
        case 1:
            return ROUND_ROBIN;
        case 2:
            return BROADCAST;
        default:
            return null;
        }
    }

    /**
     * Returns the literal codes written in the switch, not getId; a null argument throws
     * NullPointerException at the switch.
     */
    public static int getLoadBalancingValueByEnum(RadiusTargetLoadBalancingEnum enumName) {
        switch (enumName) {
        case ROUND_ROBIN:
            return 1;
        case BROADCAST:
            return 2;
        default:
            return -1;
        }
    }
}
