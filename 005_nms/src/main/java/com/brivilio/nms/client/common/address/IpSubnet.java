/*
 * Represents an IPv4 network address paired with a mask, and also keeps the mask as a bit count.
 * The checking constructors reject an all-ones or non-contiguous mask and ask NetAddr whether the
 * network address fits the mask. The form with a boolean argument stores both values without any
 * of these checks. The bit count is set at construction or derived lazily from the mask, and the
 * enumeration uses it to yield single addresses, /24 subnets or /16 subnets depending on the mask
 * length.
 */
package com.brivilio.nms.client.common.address;

import com.brivilio.nms.common.net.NetAddr;

import java.util.Enumeration;

/**
 * collection of ips
 */
public class IpSubnet implements IpGroup {
    private Ip net;
    private Ip mask;
    private int maskBitCount;
    public static final int MASK_1 = 24;
    public static final int MASK_2 = 16;
    public static final int MASK_3 = 8;

    private static final String SLASH = "/";
    private static final String LAST_IP = "255.255.255.255";
    private static final String mask_1 = "255.255.255.0";
    private static final String mask_2 = "255.255.0.0";
    private static final String mask_3 = "255.0.0.0";

    /**
     * Constructor
     * 255.255.255.255/255.x.x.x is illegal because the network IP has to be the smallest
     * @param net the smallest IP in this subnet
     * @param mask the mask for the subnet
     */
    public IpSubnet(final Ip net, final Ip mask) throws IllegalAddressException {
        this.net = net;
        this.mask = mask;

        if (mask.toString().equals(LAST_IP)) { // mask is 255.255.255.255
            throw new IllegalAddressException(AddressMsgs.ADS_0040_BAD_NETWORK_IP_FOR_MASK);
        }

        if (!mask.isContiguous()) { //mask is like 0.255.255.0 or 255.255.255.5
            throw new IllegalAddressException(AddressMsgs.ADS_0030_SUBNET_MASK_HAS_TO_BE_CONTIGUOUS);
        }

        long netInt = net.getInetAddress();
        long maskInt = mask.getInetAddress();

        // The bit count is set here only for the three listed masks. Any other mask leaves it 0,
        // so getMaskBitCount derives it on first use.
        if (mask.getIpString().equals(mask_1)) {
            maskBitCount = MASK_1;
        } else if (mask.getIpString().equals(mask_2)) {
            maskBitCount = MASK_2;
        } else if (mask.getIpString().equals(mask_3)) {
            maskBitCount = MASK_3;
        }

        if (!NetAddr.isValidMaskForSubnet(maskInt, netInt)) {
            throw new IllegalAddressException(AddressMsgs.ADS_0040_BAD_NETWORK_IP_FOR_MASK);
        }
    }

    /**
     * Stores net and mask as given with no checks, leaving the bit count 0 for getMaskBitCount to
     * derive.
     */
    public IpSubnet(final Ip net, final Ip mask, final boolean validate) throws IllegalAddressException {
        this.net = net;
        this.mask = mask;
    }

    public IpSubnet(final Ip netIp, int maskBitCount) throws IllegalAddressException {
        this.net = netIp;
        this.maskBitCount = maskBitCount;
        // The mask is built from the bit count by NetAddr and then goes through the same checks as
        // the string-mask constructor.
        String ipS = NetAddr.maskBits2Ipv4Addr(maskBitCount);
        this.mask = new Ip(ipS, true);

        if (mask.toString().equals(LAST_IP)) { // mask is 255.255.255.255
            throw new IllegalAddressException(AddressMsgs.ADS_0040_BAD_NETWORK_IP_FOR_MASK);
        }

        if (!mask.isContiguous()) { //mask is like 0.255.255.0 or 255.255.255.5
            throw new IllegalAddressException(AddressMsgs.ADS_0030_SUBNET_MASK_HAS_TO_BE_CONTIGUOUS);
        }

        long netInt = net.getInetAddress();
        long maskInt = mask.getInetAddress();

        if (!NetAddr.isValidMaskForSubnet(maskInt, netInt)) {
            throw new IllegalAddressException(AddressMsgs.ADS_0040_BAD_NETWORK_IP_FOR_MASK);
        }
    }

    public Ip getMask() {
        return mask;
    }

    public int getMaskBitCount() {
        // 0 marks a count not yet known. It is computed once from the mask's numeric value and
        // cached in the field.
        if (maskBitCount == 0) {
            maskBitCount = NetAddr.getMaskBitCount((int) mask.getInetAddress());
        }
        return maskBitCount;
    }

    public Ip getNet() {
        return net;
    }

    public String toString() {
        return net + SLASH + mask;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IpSubnet)) return false;

        IpSubnet subnet = (IpSubnet) o;

        // Two subnets are equal only when both mask and network address match.
        if (!mask.equals(subnet.mask)) return false;
        if (!net.equals(subnet.net)) return false;

        return true;
    }

    public Enumeration ips() {
        return new IpsEnum();
    }

    public Type getType() {
        return IpGroup.Type.SUBNET;
    }

    private class IpsEnum implements Enumeration {
        /**
         * 256 addresses make one /24 step, and 256 times 256 make one /16 step.
         */
        private static final int SUBNET_SIZE = 256;
        private int maskBitCount;
        private long current;
        private long mask;

        public IpsEnum() {
            this.current = net.getInetAddress();
            this.mask = IpSubnet.this.getMask().getInetAddress();
            this.maskBitCount = IpSubnet.this.getMaskBitCount();
        }

        public Object nextElement() {
            Object element = null;

            try {
                // Masks longer than 16 bits yield each address, 256 for a /24. Masks of 9 to 16
                // bits yield /24 subnets, 256 of them for a /16. Masks of 8 bits or fewer yield
                // /16 subnets, stepping 65536 addresses each.
                if (maskBitCount > MASK_2) {
                    element = new Ip((int) current);
                    current++;
                } else if (maskBitCount <= MASK_2 && maskBitCount > MASK_3) {
                    element = new IpSubnet(new Ip((int) current), MASK_1);
                    current += SUBNET_SIZE;
                } else if (maskBitCount <= MASK_3) {
                    element = new IpSubnet(new Ip((int) current), MASK_2);
                    current += SUBNET_SIZE * SUBNET_SIZE;
                }
            } catch (IllegalAddressException e) {
                // A subnet that fails to build is printed, and null is returned for this call.
                e.printStackTrace();
            }
            return element;
        }

        public boolean hasMoreElements() {
            // Continues while current still lies inside the subnet, so the walk stops
            // once it steps past the last address of the block.
            return (current & mask) == (net.getInetAddress() & mask);
        }
    }

    public static void main(String[] args) {
        Ip netIp = null;
        try {
            netIp = new Ip("1.1.1.0");
            IpSubnet subnet = new IpSubnet(netIp, MASK_1);
            Enumeration enumeration = subnet.ips();
            while (enumeration.hasMoreElements()) {
                Ip ip = (Ip) enumeration.nextElement();
                System.out.println("ip = " + ip);
            }
        } catch (IllegalAddressException e) {
            e.printStackTrace();
        }
    }
}
