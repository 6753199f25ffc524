package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * The protocol a service member item matches: TCP or UDP ports, another IP protocol, or a
 * protocol that is not IP.
 */
public enum ProtocolType {
    TCP, UDP, OTHER_IP, NONE_IP;

    /**
     * This gives the same text as toString: the localized text, not the constant's name.
     */
    public String getName() {
        return toString();
    }

    public String toString() {
        return Msgi18n.getString("Catalog.Service.ProtocolType." + name());
    }
}
