/*
 * JUnit 3 tests that check how IPAddress classifies and converts address strings and numbers, how
 * the host entity's NumericRange decides overlap, how its SimpleComparator orders name and MAC
 * entries, and how Apache Commons Net SubnetUtils tests range membership. JUnit finds each public
 * test method by its "test" prefix and runs it on its own. Every method builds fresh objects, so
 * no state is shared and the order of tests does not matter.
 */
package test.com.allot.nms.common.net;

import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import java.math.BigInteger;

import junit.framework.TestCase;

import org.apache.commons.net.util.SubnetUtils;

public class IPAddressTest extends TestCase {

    /**
     * Checks the address family from getIPAddressType for dotted IPv4, IPv4-mapped IPv6, and full
     * and "::"-compressed IPv6 text, then for the two numeric constructors.
     */
    public void testConstractors()
    {
        assertTrue( "Not null", new IPAddress( "") != null );

        assertTrue( "IPAddressType.UNKNOWN", new IPAddress( "").getIPAddressType() == IPAddress.IPAddressType.UNKNOWN );
        assertTrue( "IPAddressType.IPV4", new IPAddress( "127.0.0.1").getIPAddressType() == IPAddress.IPAddressType.IPV4 );
        assertTrue( "IPAddressType.IPV4_MAPPED_IPV6", new IPAddress( "::ffff:127.0.0.1").getIPAddressType() == IPAddress.IPAddressType.IPV4_MAPPED_IPV6 );
        assertTrue( "IPAddressType.IPV6", new IPAddress( "2001:0db8:85a3:0000:0000:8a2e:0370:7334").getIPAddressType() == IPAddress.IPAddressType.IPV6 );
        assertTrue( "IPAddressType.IPV6", new IPAddress( "2001:0db8:85a3::8a2e:0370:7334").getIPAddressType() == IPAddress.IPAddressType.IPV6 );

        // The boxing cast on the int literal makes the call match the constructor that takes an
        // Integer, while the BigInteger argument is expected to give an IPv6 address.
        assertTrue( "IPAddressType.IPV6", new IPAddress( new BigInteger("42540766452641154071740215577757643572"), 0 ).getIPAddressType() == IPAddress.IPAddressType.IPV6 );
        assertTrue( "IPAddressType.IPV4", new IPAddress( (Integer)(-1073741184), 0 ).getIPAddressType() == IPAddress.IPAddressType.IPV4 );
    }

    public void testIPAsInteger()
    {
        assertTrue( "Not null", new IPAddress( "").getIPAsInteger() == null );
        assertTrue( "Not null", new IPAddress( "127.0.0.1").getIPAsInteger() != null );
        assertTrue( "NetAddr = 127.0.0.1", new IPAddress( "127.0.0.1").getIPAsInteger().equals( NetAddr.toIntIpv4( "127.0.0.1")) );
        // equals is used rather than ==, because == on two Integer objects compares references and
        // is unreliable outside the small cached range.
        assertTrue( "IPAddress = 127.0.0.1", new IPAddress( "127.0.0.1").getIPAsInteger().equals( (Integer)(-1073741184)) );
    }

    /**
     * getIPAsBigInteger gives null for an IPv4 string and a value for IPv6 and for the IPv4-mapped
     * form.
     */
    public void testIPAsBigInteger()
    {
        assertTrue( "Not null", new IPAddress( "").getIPAsBigInteger() == null );

        assertTrue( "Not null", new IPAddress( "127.0.0.1").getIPAsBigInteger() == null );
        assertTrue( "BigInteger is not correct", new IPAddress( "2001:0db8:85a3:0000:0000:8a2e:0370:7334").getIPAsBigInteger().equals( new BigInteger("42540766452641154071740215577757643572")));

        assertTrue( "Not null", new IPAddress( "::ffff:127.0.0.1").getIPAsBigInteger() != null );
   }

    /**
     * getIPAsLong always returns a two-element array, even for the empty string, where both
     * entries are null. Callers must check each entry and not only the array.
     */
    public void testIPAsLongs()
    {
        assertTrue( "Not null", new IPAddress( "").getIPAsLong() != null );
        assertTrue( "Not null", new IPAddress( "").getIPAsLong()[0] == null );
        assertTrue( "Not null", new IPAddress( "").getIPAsLong()[1] == null );

        assertTrue( "Not null", new IPAddress( "2001:0db8:85a3:0000:0000:8a2e:0370:7334").getIPAsLong()[0] != null );
        assertTrue( "Not null", new IPAddress( "2001:0db8:85a3:0000:0000:8a2e:0370:7334").getIPAsLong()[1] != null );
        assertTrue( "Not null", new IPAddress( "2001:0db8:85a3:0000:0000:8a2e:0370:7334").getIPAsLong()[0].equals( (Long)2306139570357600256L ) );
        assertTrue( "Not null", new IPAddress( "2001:0db8:85a3:0000:0000:8a2e:0370:7334").getIPAsLong()[1].equals( (Long)151930230829876L ) );
    }

    /**
     * A NumericRange can be built from an IPAddress and a prefix length of 24, or from two int
     * bounds. intValue unboxes getIPAsInteger, so an address without an integer form would throw
     * NullPointerException here.
     */
    public void testOverlapSubnets() {

        IPAddress f = new IPAddress("127.0.0.1");
        IPAddress l = new IPAddress("127.0.0.1");


        // NumericRange is an inner class, so each instance needs an enclosing HostItemEntity,
        // supplied here by a throwaway new entity.
        HostItemEntity.NumericRange nr1 = new HostItemEntity().new NumericRange(f, 24);
        HostItemEntity.NumericRange nr2 = new HostItemEntity().new NumericRange(f.getIPAsInteger().intValue(), l.getIPAsInteger().intValue());

        boolean isOverlap = nr1.isOverlap(nr2);

        assertEquals("OverlapingSubnets", true, isOverlap);
    }

    public void testSubnetOverlapRange() {

        IPAddress f = new IPAddress("127.0.0.1");
        IPAddress l = new IPAddress("127.0.0.1");


        HostItemEntity.NumericRange subnetNR = new HostItemEntity().new NumericRange(f, 24);
        HostItemEntity.NumericRange rangeNR = new HostItemEntity().new NumericRange(f.getIPAsInteger().intValue(), l.getIPAsInteger().intValue());

        boolean isOverlap = subnetNR.isOverlap(rangeNR);

        assertEquals("SubnetOverlapIPRange", true, isOverlap);
    }

    public void testIPOverlapSubnet() {

        IPAddress f = new IPAddress("127.0.0.1");
        IPAddress l = new IPAddress("127.0.0.1");


        HostItemEntity.NumericRange subnetNR = new HostItemEntity().new NumericRange(f, 24);
        HostItemEntity.NumericRange ipNR = new HostItemEntity().new NumericRange(l.getIPAsInteger().intValue(), l.getIPAsInteger().intValue());

        boolean isOverlap = subnetNR.isOverlap(ipNR);

        assertEquals("SubnetOverlapIP", true, isOverlap);
    }

    /**
     * These cases build both sides from prefix-24 subnets and expect isOverlap to return false.
     */
    public void testDisjointSubnets() {

        IPAddress f1 = new IPAddress("127.0.0.1");
        IPAddress f2 = new IPAddress("127.0.0.1");
        HostItemEntity.NumericRange nr1 = new HostItemEntity().new NumericRange(f1, 24);
        HostItemEntity.NumericRange nr2 = new HostItemEntity().new NumericRange(f2, 24);

        boolean isOverlap = nr1.isOverlap(nr2);

        assertEquals("DisjointSubnets", false, isOverlap);
    }

    public void testIPDisjointSubnets() {

        IPAddress f1 = new IPAddress("127.0.0.1");
        IPAddress f2 = new IPAddress("127.0.0.1");
        HostItemEntity.NumericRange subnetNR = new HostItemEntity().new NumericRange(f1, 24);
        HostItemEntity.NumericRange ipNR = new HostItemEntity().new NumericRange(f2.getIPAsInteger().intValue(), f2.getIPAsInteger().intValue());

        boolean isOverlap = subnetNR.isOverlap(ipNR);

        assertEquals("IP is Disjoint to Subnet", false, isOverlap);
    }

    public void testDisjointSubnetIPRange() {

        IPAddress f1 = new IPAddress("127.0.0.1");
        IPAddress f2 = new IPAddress("127.0.0.1");
        IPAddress l2 = new IPAddress("127.0.0.1");
        HostItemEntity.NumericRange subnetNR = new HostItemEntity().new NumericRange(f1, 24);
        HostItemEntity.NumericRange rangeNR = new HostItemEntity().new NumericRange(f2.getIPAsInteger().intValue(), l2.getIPAsInteger().intValue());

        boolean isOverlap = subnetNR.isOverlap(rangeNR);

        assertEquals("SubnetDisjointToIPRange", false, isOverlap);
    }

    /**
     * SimpleComparator is a static nested class, so it needs no enclosing entity. Entries carry
     * their type as the ordinal of ITEM_TYPE, and equal name and type must compare as 0.
     */
    public void testOverlapHostName()
    {
        HostItemEntity.SimpleComparator sc = new HostItemEntity.SimpleComparator();
        HostItemEntity hi1 = new HostItemEntity();
        hi1.setName("host");
        hi1.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());

        HostItemEntity hi2 = new HostItemEntity();
        hi2.setName("host");
        hi2.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());

        assertEquals("HostnameOverlap", 0, sc.compare(hi1, hi2));
    }

     public void testDisjointHostName()
    {
        HostItemEntity.SimpleComparator sc = new HostItemEntity.SimpleComparator();
        HostItemEntity hi1 = new HostItemEntity();
        hi1.setName("host");
        hi1.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());

        HostItemEntity hi2 = new HostItemEntity();
        hi2.setName("host1");
        hi2.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());

        // assertEquals pins the exact value -1, so a comparator that returns some other negative
        // number for "host" against "host1" would fail here.
        assertEquals("DisjointHostname", -1, sc.compare(hi1, hi2));
    }

     /**
      * MAC entries are compared through setNetAddress rather than setName, and identical addresses
      * must give 0.
      */
     public void testOverlapMacAddress()
    {
        HostItemEntity.SimpleComparator sc = new HostItemEntity.SimpleComparator();
        HostItemEntity hi1 = new HostItemEntity();
        hi1.setNetAddress("AA:BB:CC:DD:EE:FF");
        hi1.setType(HostItemEntity.ITEM_TYPE.MAC.ordinal());

        HostItemEntity hi2 = new HostItemEntity();
        hi2.setNetAddress("AA:BB:CC:DD:EE:FF");
        hi2.setType(HostItemEntity.ITEM_TYPE.MAC.ordinal());
        assertEquals("MacAddressOverlap", 0, sc.compare(hi1, hi2));
    }

    public void testDisjointMacAddress()
    {
        HostItemEntity.SimpleComparator sc = new HostItemEntity.SimpleComparator();
        HostItemEntity hi1 = new HostItemEntity();
        hi1.setNetAddress("AA:BB:CC:DD:EE:FF");
        hi1.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());

        HostItemEntity hi2 = new HostItemEntity();
        hi2.setNetAddress("AA:BB:CC:DD:EE:11");
        hi2.setType(HostItemEntity.ITEM_TYPE.DNS_NAME.ordinal());
        // Again only -1 passes, not just any negative result.
        assertEquals("DisjointMacAddress", -1, sc.compare(hi1, hi2));
    }

    public void testRangeIntersectionWithApacheCommons()
    {
        // SubnetUtils parses CIDR text, and getInfo().isInRange tests a dotted address against the
        // subnet's usable host range, which by default leaves out the network and broadcast
        // addresses.
        SubnetUtils su = new SubnetUtils("127.0.0.1/24");
        assertEquals("Intersection", true, su.getInfo().isInRange("127.0.0.1"));
        assertEquals("Disjoint", false, su.getInfo().isInRange("127.0.0.1"));
    }
}
