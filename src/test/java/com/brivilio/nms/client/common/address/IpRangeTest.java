/*
 * Checks how an address range splits on /24 boundaries into a partial head, whole blocks written
 * as network and mask, and a partial tail.
 */
package com.brivilio.nms.client.common.address;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class IpRangeTest {

    /**
     * Returns the split(24) pieces as Arrays.toString text, so each case compares a single string.
     */
    private static String split24(String from, String to) throws Exception {
        return Arrays.toString(new IpRange(new Ip(from), new Ip(to)).split(24));
    }

    @Test
    public void keepsATailEndingOnTheSecondAddressOfItsBlock() throws Exception {
        assertEquals("[10.0.0.5-10.0.0.255, 10.0.1.0/255.255.255.0, 10.0.2.0-10.0.2.1]",
            split24("10.0.0.5", "10.0.2.1"));
    }

    @Test
    public void coversAFewBlocksAfterA16AlignedStartWith24Subnets() throws Exception {
        assertEquals("[9.255.255.200-9.255.255.255, 10.0.0.0/255.255.255.0, 10.0.1.0/255.255.255.0,"
            + " 10.0.2.0/255.255.255.0, 10.0.3.0-10.0.3.10]", split24("9.255.255.200", "10.0.3.10"));
    }
}
