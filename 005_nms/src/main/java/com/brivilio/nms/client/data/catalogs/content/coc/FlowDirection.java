/*
 * Three redirection flow directions, each with a display label returned by toString and the
 * CocEntity integer code it stands for.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;

public enum FlowDirection {

    Both("Both", CocEntity.COC_FLOW_REDIRECTION_BOTH),
    ClientSrv("Client-Server", CocEntity.COC_FLOW_REDIRECTION_CLIENT_SERVER),
    SrvClient("Server-Client", CocEntity.COC_FLOW_REDIRECTION_SERVER_CLIENT);

    private final String label;
    private final int value;

    private FlowDirection(String sLabel, int value) {
        this.label = sLabel;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String toString() {
        return label;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument; null or an unknown code gives null, never an exception.
     */
    public static FlowDirection getEnumValueByInt(Integer value) {

        if (value == null) {
            return null;
        }

        for (FlowDirection cur : values()) {
            if (value.equals(cur.getValue())) {
                return cur;
            }
        }
        return null;
    }
}
