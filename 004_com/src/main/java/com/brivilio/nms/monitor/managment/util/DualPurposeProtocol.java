package com.brivilio.nms.monitor.managment.util;

import com.brivilio.nms.monitor.common.ProtocolDefiner;

/**
 * Services whose id stands for two things at once: the service types 2, 3 and 4 are both the
 * traffic types of the protocol library (IP non TCP/UDP, TCP, UDP, see ProtocolDefiner) and the
 * service catalog's catch-all entries "All IP", "Other TCP" and "Other UDP"
 * (ProtocolDefiner.ALL_IP_SEVICE_CATALOG_TYPE, OTHER_TCP_SEVICE_CATALOG_TYPE,
 * OTHER_UDP_SEVICE_CATALOG_TYPE), so such an id cannot be told apart by its value. The mobile
 * graphs report these services as "All Others".
 * No list of dual-purpose services is stated anywhere in the project; the plainest reading of the
 * code is taken: every service of those three types is dual-purpose, whatever its value (port or
 * IP protocol number).
 */
public enum DualPurposeProtocol {
    ALL_IP(ProtocolDefiner.ALL_IP_SEVICE_CATALOG_TYPE),
    OTHER_TCP(ProtocolDefiner.OTHER_TCP_SEVICE_CATALOG_TYPE),
    OTHER_UDP(ProtocolDefiner.OTHER_UDP_SEVICE_CATALOG_TYPE);

    private final int serviceType;

    private DualPurposeProtocol(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * @return the dual-purpose protocol of the service, or null when the service is not one
     */
    public static DualPurposeProtocol valueOfService(int serviceType, int serviceValue) {
        // The first constant in declaration order whose service type matches wins.
        for (DualPurposeProtocol protocol : values()) {
            if (protocol.serviceType == serviceType) {
                return protocol;
            }
        }
        // Every other service type gives null rather than an exception.
        return null;
    }
}
