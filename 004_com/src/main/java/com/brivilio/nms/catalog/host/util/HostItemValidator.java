/*
 * Answers whether address strings and ints are well formed, delegating the checks to NetAddr.
 * String overloads convert to ints with NetAddr.toIntIpv4 and call the Integer overloads. Subnet
 * checks return a SubnetResult that names the first failed rule instead of a boolean.
 */
package com.brivilio.nms.catalog.host.util;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Validator
 *
 */
public final class HostItemValidator {

    public enum SubnetResult {OK, BAD_NET, BAD_MASK, NET_MASK_PROBLEM};

    private HostItemValidator() {}

    public static boolean validateMacAddress(String macAddress) {

        return NetAddr.isMacAddress(macAddress);

    }

    public static boolean validateHostName(String hostName) {
        return NetAddr.isLegalHostName(hostName);
    }

    public static boolean validateIp(Integer ip) {
        try {
            return NetAddr.isIpAddress(ip);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any exception from conversion or checking makes the answer false rather than propagating.
     */
    public static boolean validateIp(String ip) {
        try {
            return validateIp(Integer.valueOf(NetAddr.toIntIpv4(ip)));

        } catch (Exception e) {
            return false;
        }
    }

    public static boolean validateIpv6(String ipv6) {
        return NetAddr.isIpv6AddressWithPrefix(ipv6);
    }

    public static boolean validateIpv4(String ipv4) {
        return (NetAddr.getIPAddressType(ipv4,false).equals(IPAddress.IPAddressType.IPV4));
    }

    /**
     * Accepts lengths from 1 to 128 inclusive, so "64" passes while "0" and "129" fail.
     */
    public static boolean validateIpv6PrefixLength(String ipv6PrefixLength) {
        boolean prefixLegal = true;
        if ((!NumberUtils.isNumber(ipv6PrefixLength)) || (Integer.valueOf(ipv6PrefixLength) < 1) ||
                (Integer.valueOf(ipv6PrefixLength) > 128) ) {
             prefixLegal = false;
        }
        return prefixLegal;
    }

    public static boolean validateIpv6Range(String fromIpv6, String toIpv6) {
        return NetAddr.isIpv6Range(fromIpv6, toIpv6);
    }
    public static boolean validateRange(Integer from, Integer to) {
        return NetAddr.isRange(from, to);
    }

    /**
     * Unlike validateIp(String), exceptions from the conversion are not caught here.
     */
    public static boolean validateRange(String from, String to) {
        return validateRange(Integer.valueOf(NetAddr.toIntIpv4(from)), Integer.valueOf(NetAddr.toIntIpv4(to)));
    }

    /**
     * Checks run in this order: a mask int of -1, the network address, mask contiguity, then the
     * mask against the net; the first failure decides the result.
     */
    private static SubnetResult validateSubnet(Integer net, Integer mask) {

        if (mask.intValue() == -1) {
            return SubnetResult.BAD_MASK;

        }
        if (!NetAddr.isIpAddress(net)) {
            return SubnetResult.BAD_NET;

        }
        if (!NetAddr.isIpAddressContiguous(mask.intValue())) {
            return SubnetResult.BAD_MASK;

        }
        if (!NetAddr.isValidMaskForSubnet(mask.intValue(), net.intValue())) {
            return SubnetResult.NET_MASK_PROBLEM;

        }
        return SubnetResult.OK;

    }

    public static SubnetResult validateSubnet(String net, String mask) {
        return validateSubnet(Integer.valueOf(NetAddr.toIntIpv4(net)), Integer.valueOf(NetAddr.toIntIpv4(mask)));
    }

    /**
     * Turns the bit count into a dotted mask and then an int before running the same checks.
     */
    public static SubnetResult validateSubnetMaskBitCount(Integer net, Integer maskBitCount) {

        String maskAddr = NetAddr.maskBits2Ipv4Addr(maskBitCount);
        Integer mask = NetAddr.toIntIpv4(maskAddr);

        return validateSubnet(net, mask);

    }

}
