/*
 * Keeps an IPv6 address as the exact string it was built from. The string is first parsed with
 * IPv6Network.fromString only as a check, and the parse result is discarded. Any Throwable from
 * that parse is logged and turned into an invalid-address exception.
 */
package com.brivilio.nms.client.common.address;

import com.googlecode.ipv6.IPv6Network;

import com.brivilio.nms.common.logging.LogUtils;

/**
 * ipv6 address, held as its string after validation
 */
public class Ipv6 implements AddressI {
    private String ipString;

    /**
     * Constructor;
     */
    public Ipv6(final String sIp) throws IllegalAddressException {
        try {
            IPv6Network.fromString(sIp);
            ipString = sIp;
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Failure on validation of IPv6.", t);
            throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }
    }

    public String toString() {
        return ipString;
    }

    public AddressType getAddressType() {
        return AddressType.IPV6;
    }

    public String getName() {
        return ipString;
    }

    /**
     * the equals is done case sensitive
     * @param o object to check equal on
     * @return true if equals
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ipv6)) return false;

        Ipv6 ip = (Ipv6) o;

        // Comparison is on the raw string, so ::a and ::A count as different addresses. hashCode
        // uses the same string so the two stay consistent.
        if (ipString != null ? !ipString.equals(ip.ipString) : ip.ipString != null) return false;

        return true;
    }

    public int hashCode() {
        return (ipString != null ? ipString.hashCode() : 0);
    }

    public String getIpString() {
        return ipString;
    }

}
