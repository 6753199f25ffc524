package com.brivilio.nms.client.data.catalogs.content.qos.ignore;

import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;

/**
 * Ignore type QoS
 */

public final class IgnoreQosData extends QosData {
    /**
     * Shared instance for new entries; an entry read from the server gets its own instance, since
     * it carries its own ports and IP.
     */
    public static QosData INSTANCE = new IgnoreQosData();

    public IgnoreQosData() {
        super(QosType.IGNORE);

    }

    public String getIconIdentifier() {
        return "ignoreQos";
    }

    /**
     * Returns the same instance, since an ignore QoS has no wires or ids to renew.
     */
    public EntryDataI asNew() {
        return this;
    }

    public String toString() {
        return "IgnoreQosData{" +
                '}';
    }
}
