/*
 * Holds an inclusive span of IPv4 addresses from one Ip to another, and the constructor rejects a
 * start above the end. The inner enumeration walks the numeric address values from start to end
 * and turns each back into an Ip. split cuts the span at block boundaries of a given mask size. It
 * returns a leading partial range or single Ip, then the whole blocks in between found by
 * addSubnets, then a trailing partial range or single Ip, all in address order.
 */
package com.brivilio.nms.client.common.address;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

/**
 * collection of ips
 */
public class IpRange implements IpGroup {
    private Ip from;
    private Ip to;
    private static final String DOT = ".";
    private static final String ZERO = "0";

    /**
     * constractor
     * @param from start ip
     * @param to end ip
     */
    public IpRange(final Ip from, final Ip to) throws IllegalAddressException {
        // Endpoints are compared by numeric value, so equal endpoints are allowed and give a
        // one-address range.
        long fromLong = from.getInetAddress();
        long toLong = to.getInetAddress();

        if (fromLong > toLong) {
            throw new IllegalAddressException(AddressMsgs.ADS_0050_ILLEGAL_IP_RANGE,
                new String[]{from.toString(), to.toString()});
        }
        this.from = from;
        this.to = to;
    }

    public Ip getFrom() {
        return from;
    }

    public Ip getTo() {
        return to;
    }

    public String toString() {
        if (from.equals(to)) {
            return from + "";
        } else {
            return from + "-" + to;
        }
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IpRange)) return false;

        IpRange range = (IpRange) o;

        if (!from.equals(range.from)) return false;
        if (!to.equals(range.to)) return false;

        return true;
    }

    public int hashCode() {
        return 31 * from.hashCode() + to.hashCode();
    }

    public Enumeration ips() {
        return new IpsEnum();
    }

    public Type getType() {
        return IpGroup.Type.RANGE;
    }

    /**
     * splits this range into subnets and partial ranges aligned to the given mask size
     * @param maskBitCount mask size, 1 to 31
     * @return the ip groups covering this range, empty if the range lies in a single block
     */
    public Object[] split(int maskBitCount) {
        Object ipGroup,aRange = null;
        // Number of addresses per block of the given mask size, for example 256 for a mask of 24.
        int subnetSize = (int) Math.pow(2, 32 - maskBitCount);
        if ((maskBitCount < 1) || (maskBitCount > 31)) throw new IllegalArgumentException("maskBitCount<1");
        List ipGroupList = new ArrayList();
        long fromInetAddress = from.getInetAddress();
        long toInetAddress = to.getInetAddress();
        if (fromInetAddress / subnetSize == (toInetAddress / subnetSize)) {
            return new Object[0];
        }
        // Count of addresses from the start to the end of its block. A start at offset 5 in a 256
        // block gives 251, so the first piece covers offsets 5 to 255 and the start then moves to
        // the next block boundary.
        long rangeFirst = subnetSize - (fromInetAddress % subnetSize);
        if (rangeFirst != 0) {
            Ip toIp = new Ip((int) (fromInetAddress + rangeFirst - 1));
            try {
                // A start on the last address of its block is added as a single Ip rather than a
                // one-address range.
                if (from.getInetAddress() == toIp.getInetAddress()) {
                    aRange = from;
                } else {
                    aRange = new IpRange(from, toIp);
                }
                ipGroupList.add(aRange);
                fromInetAddress += rangeFirst;
            } catch (IllegalAddressException e) {
                e.printStackTrace();
            }
        }
        boolean addLast = false;
        // Offset of the end within its block, less one. Both branches below use it to find the
        // block start and leave toInetAddress at that block start plus one: an end at offset 10
        // gives 9, a block start of end minus 10, and toInetAddress of block start plus 1.
        long rangeLast = (toInetAddress % subnetSize) - 1;
        if (rangeLast >= -1) {
            Ip fromIp = new Ip((int) (toInetAddress - rangeLast - 1));
            try {
                if (fromIp.getInetAddress() == to.getInetAddress()) {
                    aRange = to;
                    toInetAddress += 1;
                } else {
                    aRange = new IpRange(fromIp, to);
                    toInetAddress -= rangeLast;
                }
                addLast = true;
            } catch (IllegalAddressException e) {
                e.printStackTrace();
            }
        }
        addSubnets(ipGroupList, fromInetAddress, toInetAddress - 2, subnetSize, maskBitCount);
        // The trailing piece is appended after the middle subnets so the result stays in address
        // order.
        if (addLast) {
            ipGroupList.add(aRange);
        }
        ipGroup = new Object[ipGroupList.size()];
        ipGroupList.toArray((Object[]) ipGroup);
        return (Object[]) ipGroup;
    }

    /**
     * Recursively covers the inclusive gap from fromInetAddress to toInetAddress, adding one
     * subnet at the current start per call. Each call picks the block size again from the start's
     * second and third octets and the remaining span, and the original size and mask are passed
     * down unchanged.
     */
    private void addSubnets(List ipGroupList, long fromInetAddress, long toInetAddress, int subnetSize, int maskBitCount) {
        long range = toInetAddress - fromInetAddress;
        if (range <= 0) return;
        int newSubnetSize = subnetSize;
        int newMaskBitCount = maskBitCount;
        StringTokenizer ipComponents = new StringTokenizer((new Ip((int) fromInetAddress)).getIpString(), DOT);
        ipComponents.nextToken();
        String q2 = ipComponents.nextToken();
        String q3 = ipComponents.nextToken();

        // With both middle octets zero and room for subnetSize cubed addresses (16777216 when
        // subnetSize is 256), a MASK_3 block is added. The recursion sits inside the try, so a
        // rejected subnet ends the walk.
        if (q2.equals(ZERO) &&
                q3.equals(ZERO) &&
                (range >= Math.pow(subnetSize, 3))) {
            newMaskBitCount = IpSubnet.MASK_3;
            newSubnetSize = (int) Math.pow(subnetSize, 3);
            Ip netIp = new Ip((int) fromInetAddress);
            try {
                IpSubnet subnet = new IpSubnet(netIp, newMaskBitCount);
                ipGroupList.add(subnet);
                fromInetAddress += newSubnetSize;
                if (toInetAddress - fromInetAddress == 0) return;
                addSubnets(ipGroupList, fromInetAddress, toInetAddress, subnetSize, maskBitCount);
            } catch (IllegalAddressException e) {
                e.printStackTrace();
            }
            return;
        } else if (q2.equals(ZERO) && q3.equals(ZERO) && (range < Math.pow(subnetSize, 3)) && (range >= Math.pow(subnetSize, 2))) {
            // Otherwise a MASK_2 block of subnetSize squared addresses (65536 for 256) is used
            // when the third octet is zero and the span reaches that size. Any other case keeps
            // the caller's mask and size.
            newSubnetSize = (int) Math.pow(subnetSize, 2);
            range = toInetAddress - fromInetAddress;
            newMaskBitCount = IpSubnet.MASK_2;
        } else if (q3.equals(ZERO) && (range >= Math.pow(subnetSize, 2))) {
            newMaskBitCount = IpSubnet.MASK_2;
            newSubnetSize = (int) Math.pow(subnetSize, 2);
        } else if (q3.equals(ZERO) && (range < Math.pow(subnetSize, 2))) {
            range = toInetAddress - fromInetAddress;
        }
        Ip netIp = new Ip((int) fromInetAddress);
        try {
            IpSubnet subnet = new IpSubnet(netIp, newMaskBitCount);
            ipGroupList.add(subnet);
            fromInetAddress += newSubnetSize;
            if (toInetAddress - fromInetAddress <= 1) return;
            addSubnets(ipGroupList, fromInetAddress, toInetAddress, subnetSize, maskBitCount);
        } catch (IllegalAddressException e) {
            e.printStackTrace();
        }
    }

    private class IpsEnum implements Enumeration {
        private long current;
        private long to;

        /**
         * The inner to field shadows the outer one, so the outer field is reached through
         * IpRange.this.
         */
        public IpsEnum() {
            this.current = from.getInetAddress();
            this.to = IpRange.this.to.getInetAddress();
        }

        public Object nextElement() {
            Ip ip = new Ip((int) current);
            current++;
            return ip;
        }

        public boolean hasMoreElements() {

            // The end is inclusive, so a one-address range yields exactly one Ip.
            return current <= to;
        }
    }
}
