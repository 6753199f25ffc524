package com.brivilio.nms.client.ui.common.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * @description  utility for IP conversions
 */
public class IpUtils {
    public IpUtils() {
        super();
    }

    public static String convertIntIpToIpStr(Integer ipAddr) {
        if (ipAddr == null)
            return null;
        // always four bytes, so addresses with a leading zero octet stay valid
        byte[] bytes = ByteBuffer.allocate(4).putInt(ipAddr).array();
        
        InetAddress address = null;
        try
        {
           // Four bytes never cause UnknownHostException here, so address is not null in practice.
           address = InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e)
        {       
            e.printStackTrace();
        }
        return address.getHostAddress();
    }

    /**
     * Resolves the given address string and packs its first four bytes into an int.
     * @param ipStr - the address to convert.
     * @return - the address as an int, which may be negative.
     */
    public static Integer convertIpStrToIntIp(String ipStr) {
        if (ipStr == null)
            return null;
        InetAddress inetAddress = null;
        try
        {
           // A host name is resolved as well as a literal; on failure inetAddress stays null and
           // the next line throws.
           inetAddress = InetAddress.getByName(ipStr);
        } catch (UnknownHostException e)
        {       
            e.printStackTrace();
        }
        // Reads only the first four bytes, so an IPv6 result is truncated; addresses above 127.x
        // come out negative.
        int addressAsInt = ByteBuffer.wrap(inetAddress.getAddress()).getInt();
        return new Integer(addressAsInt);
    }
}
