/*
 * JUnit 3 tests for the static NetAddr helpers: subnet mask checks, contiguity, MAC and host name
 * syntax, IP address recognition, ordering of IPv4 ranges, mask bit counts, address family
 * detection and IPv6 prefix membership. Each test calls the helpers directly with literal input
 * and shares no state. A main method runs one prefix-membership check outside JUnit and prints the
 * result.
 */
package test.com.allot.nms.common.net;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import junit.framework.TestCase;

/**
 * Test class for com.brivilio.nms.common.net.NetAddr
 */
public class TestNetAddr extends TestCase
{
    public void testIsValidMaskForSubnet(){
        assertFalse("Illegal: 255.255.0.0 with 1.1.1.0", NetAddr.isValidMaskForSubnet( "255.255.0.0", "1.1.1.0" ) );
        assertTrue( "legal: 255.255.0.0 with 1.1.0.0",   NetAddr.isValidMaskForSubnet( "255.255.0.0", "1.1.0.0" ) );

        assertTrue( "legal: 255.255.0.0 with 1.1.1.0",     NetAddr.isValidMaskForSubnet( "255.255.255.0", "1.1.1.0" ) );
        assertFalse("Illegal: 255.255.0.0 with 0.1.1.0",   NetAddr.isValidMaskForSubnet( "255.255.255.0", "0.1.1.0" ) );

        assertFalse("Illegal: 255.0.0.0 with 1.1.0.0",     NetAddr.isValidMaskForSubnet( "255.255.0.0", "1.1.1.0" ) );
    }

    public void testIsIpAddressContiguous(){
        assertFalse (  "Valid 127.0.0.1", NetAddr.isIpAddressContiguous( "127.0.0.1" ) );
        assertFalse (  "Valid 127.0.0.1", NetAddr.isIpAddressContiguous( "127.0.0.1" ) );
        assertFalse (  "Valid 127.0.0.1", NetAddr.isIpAddressContiguous( "127.0.0.1" ) );
        assertFalse (  "Valid 127.0.0.1", NetAddr.isIpAddressContiguous( "127.0.0.1" ) );
        assertFalse (  "Valid 127.0.0.1", NetAddr.isIpAddressContiguous( "127.0.0.1" ) );
        assertFalse (  "Valid 127.0.0.1", NetAddr.isIpAddressContiguous( "127.0.0.1" ) );
        
        // The malformed three-octet string must throw. fail() runs only if no exception came, and
        // JUnit's assertion failure is not an Exception, so the empty catch does not swallow it.
        try{
        	NetAddr.isIpAddressContiguous( "123.1.3" );
        	fail( "Invalid subnet mask 123.1.3" );
        }
        catch (Exception e){
        }
    }
    
    /**
     * isMacAddress accepts six colon-separated groups of two hex digits in upper, lower or mixed
     * case.
     */
    public void testIsMacAddressValid()
    {
        assertTrue( "Valid MAC 11:22:33:44:55:66",  NetAddr.isMacAddress( "11:22:33:44:55:66" ) );
        assertTrue( "Valid MAC aa:bb:cc:dd:ee:ff",  NetAddr.isMacAddress( "aa:bb:cc:dd:ee:ff" ) );
        assertTrue( "Valid MAC AA:BB:CC:DD:EE:FF",  NetAddr.isMacAddress( "AA:BB:CC:DD:EE:FF" ) );

        assertTrue( "Valid MAC 12:Ba:34:56:eE:0F",  NetAddr.isMacAddress( "12:Ba:34:56:eE:0F" ) );
    }
    
    /**
     * Rejected inputs: a merged group, dots as separators, a non-hex character, only five groups,
     * and null, which must return false rather than throw.
     */
    public void testBadMacAddress()
    {
        assertFalse( "Bad MAC 1122:33:44:55:66",     NetAddr.isMacAddress( "1122:33:44:55:66" ) );
        assertFalse( "Bad MAC 11.22.33.44.55.66",    NetAddr.isMacAddress( "11.22.33.44.55.66" ) );
        assertFalse( "Bad MAC 1g:22:33:44:55:66",    NetAddr.isMacAddress( "1g:22:33:44:55:66" ) );
        assertFalse( "Bad MAC 22:33:44:55:66",       NetAddr.isMacAddress( "22:33:44:55:66" ) );

        assertFalse( "Bad MAC null",                 NetAddr.isMacAddress( null ) );
    }

    /**
     * A null name must return false, not raise NullPointerException.
     */
    public void testNullHostName()
    {
        assertFalse( "Null Host Name",    NetAddr.isLegalHostName( null ) );
    }
    
    public void testEmptyHostName()
    {
        assertFalse( "Empty Host Name",    NetAddr.isLegalHostName( "" ) );
    }
    
    public void testBadEndHostName()
    {
        assertFalse("Ends with DOT a.b.",     NetAddr.isLegalHostName( "a.b." ) );
        assertFalse("Ends with - a.b-",       NetAddr.isLegalHostName( "a.b-" ) );
        assertFalse("Ends with _ a.b_",       NetAddr.isLegalHostName( "a.b_" ) );
    }
    
    public void testBadStartHostName()
    {
        assertFalse( "starts with DOT .a.b",   NetAddr.isLegalHostName( ".a.b"   ) );
        assertFalse( "starts with - -a.b",     NetAddr.isLegalHostName( "-a.b"   ) );
        assertFalse( "starts with _ _a.b",     NetAddr.isLegalHostName( "_a.b"   ) );
    }

    /**
     * A lone hyphen or dot fails because it is both the first and the last character.
     */
    public void testBadOneCharName()
    {
        assertFalse( "only -",         NetAddr.isLegalHostName( "-" ) );
        assertFalse( "only .",         NetAddr.isLegalHostName( "." ) );
    }
    
    /**
     * Consecutive dots and the characters comma, question mark and asterisk are rejected, and so
     * is an underscore even in the middle of a name.
     */
    public void testBadCharsHostName()
    {
        assertFalse( "has DOUBLE DOT xx..fg.-e9",     NetAddr.isLegalHostName( "xx..fg.-e9" ) );
        assertFalse( "has , 78xx,fg.-e9",     NetAddr.isLegalHostName( "78xx,fg.-e9" ) );
        assertFalse( "has ? A78xx?fg.-e9",     NetAddr.isLegalHostName( "A78xx?fg.-e9" ) );
        assertFalse( "has * A78xx*fg.-e9",     NetAddr.isLegalHostName( "A78xx*fg.-e9" ) );
        
        assertFalse( "has _ A78x.x_fg.-e9",     NetAddr.isLegalHostName( "A78x.x_fg.-e9" ) );
    }

    public void testBadLengthHostName()
    {
    	assertFalse( "too long !!", NetAddr.isLegalHostName( "11111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111" ) );
    }
    
    /**
     * Labels may start with a digit and hold inner hyphens. The long strings cover every letter in
     * both cases and every digit.
     */
    public void testGoodName()
    {
        assertTrue( "A1.1.1.1zzz-nana",           NetAddr.isLegalHostName( "A1.1.1.1zzz-nana"          ) );
        assertTrue( "8zA1.1.1.1zzz-nana", 		  NetAddr.isLegalHostName( "8zA1.1.1.1zzz-nana"          ) );
        assertTrue( "k7zA1.1.1.1zzz-nana",        NetAddr.isLegalHostName( "k7zA1.1.1.1zzz-nana"          ) );

        assertTrue( "0123456789-abcdefghijklmnopqrstuvwxyz.ABCDEFGHIJKLMNOPQRSTUVWXYZ", NetAddr.isLegalHostName( "0123456789-abcdefghijklmnopqrstuvwxyz.ABCDEFGHIJKLMNOPQRSTUVWXYZ" ) );
        assertTrue( "abcdefghijklmnopqrstuvwxyz.0123456789-ABCDEFGHIJKLMNOPQRSTUVWXYZ", NetAddr.isLegalHostName( "abcdefghijklmnopqrstuvwxyz.0123456789-ABCDEFGHIJKLMNOPQRSTUVWXYZ" ) );

        assertTrue( "ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz.0123456789",  NetAddr.isLegalHostName( "ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz.0123456789" ) );
    }
    
    /**
     * A name of one letter or one digit is legal.
     */
    public void testGoodNameOneChar()
    {
        assertTrue( "Capital letter A",   NetAddr.isLegalHostName(  "A"   ) );
        assertTrue( "Small letter g",     NetAddr.isLegalHostName(  "g"   ) );
        assertTrue( "Digit 8",            NetAddr.isLegalHostName(  "8"   ) );
    }
    
    /**
     * isIpAddress takes IPv4 with zero octets after the first, full and compressed IPv6, and
     * IPv4-mapped IPv6.
     */
    public void testGoodIP()
    {
        assertTrue ( "IP: 1.2.3.4",                                                 NetAddr.isIpAddress("1.2.3.4" ) );
        assertTrue ( "IP: 1.0.3.4",                                                 NetAddr.isIpAddress("1.0.3.4" ) );
        assertTrue ( "IP: 1.2.0.4",                                                 NetAddr.isIpAddress("1.2.0.4") );
        assertTrue ( "IP: 1.2.3.0",                                                 NetAddr.isIpAddress("1.2.3.0" ) );
        assertTrue ( "IPv6:  2001:0db8:85a3:0000:0000:8a2e:0370:7334",              NetAddr.isIpAddress("2001:0db8:85a3:0000:0000:8a2e:0370:7334") );
        assertTrue ( "IPv6:  fe80::202:b3ff:fe1e:8329",                             NetAddr.isIpAddress("fe80::202:b3ff:fe1e:8329" ) );
        assertTrue ( "IPv4mapped:  ::ffff:127.0.0.1",                               NetAddr.isIpAddress("::ffff:127.0.0.1" ) );
    }      

    public void testBadIp()
    {
        // An IPv4 address whose first octet is 0 is expected to be rejected.
        assertFalse ( "IP: 0.2.3.4",             NetAddr.isIpAddress( "0.2.3.4" ) );
        assertFalse ( "IP: 127.0.0.1",           NetAddr.isIpAddress( "127.0.0.1" ) );
    }
        
    public void testRange()
    {
        assertFalse( "0.2.3.4 - 1.2.3.4",       NetAddr.isRange(NetAddr.toIntIpv4("0.2.3.4"),       NetAddr.toIntIpv4("1.2.3.4")  ) );
        assertFalse( "1.2.3.4 - 0.2.3.4",       NetAddr.isRange(NetAddr.toIntIpv4("1.2.3.4"),       NetAddr.toIntIpv4("0.2.3.4")  ) );
        assertFalse( "9.2.3.4 - 1.2.3.4",       NetAddr.isRange(NetAddr.toIntIpv4("9.2.3.4"),       NetAddr.toIntIpv4("1.2.3.4")  ) );
        assertTrue(  "1.2.3.4 - 9.2.3.4",       NetAddr.isRange(NetAddr.toIntIpv4("1.2.3.4"),       NetAddr.toIntIpv4("9.2.3.4")  ) );

        assertFalse( "127.0.0.1 - 127.0.0.1",    NetAddr.isRange(NetAddr.toIntIpv4("127.0.0.1"),    NetAddr.toIntIpv4("127.0.0.1") ) );

        assertTrue (  "1.1.1.2-2.2.2.3",          NetAddr.isRange(NetAddr.toIntIpv4("1.1.1.2"),    NetAddr.toIntIpv4("2.2.2.3"    ) ) );
        assertTrue (  "1.0.0.1-127.0.0.1",        NetAddr.isRange(NetAddr.toIntIpv4("1.0.0.1"),    NetAddr.toIntIpv4("127.0.0.1"    ) ) );

    }

    public void testMaskBitCount(){
    	// toLongIpv4 returns a long, and the cast keeps its low 32 bits for getMaskBitCount, which
    	// must count 8 set bits in 255.0.0.0.
    	assertTrue ( "255.0.0.0 = 8",  NetAddr.getMaskBitCount((int)NetAddr.toLongIpv4("255.0.0.0" ) ) == 8 );
    	
    }
    public void testGetIPAddressType(){
    	assertTrue ( "1.2.3.4 = IPv4", NetAddr.getIPAddressType( "1.2.3.4", true ) == IPAddress.IPAddressType.IPV4 );
    	assertTrue ( "fe80::202:b3ff:fe1e:8329 = IPv6", NetAddr.getIPAddressType( "fe80::202:b3ff:fe1e:8329", true ) == IPAddress.IPAddressType.IPV6 );
    	assertTrue ( "::ffff:127.0.0.1 = IPv4Mapped", NetAddr.getIPAddressType( "::ffff:127.0.0.1", true ) == IPAddress.IPAddressType.IPV4_MAPPED_IPV6 );
    	// A blank string yields UNKNOWN rather than an exception.
    	assertTrue ( "  = UNKNOWN", NetAddr.getIPAddressType( " ", true ) == IPAddress.IPAddressType.UNKNOWN );
    }
    
    /**
     * Only a length shorter than the full address counts as a prefix. "/68" qualifies, while
     * "/128", a plain IPv4 address and a mapped address do not.
     */
    public void testIsIPAddressPrefix(){
    	//isIPAddressPrefix
    	IPAddress ip1 = new IPAddress("2001::1/68");
    	IPAddress ip2 = new IPAddress("2001::1/128");
    	IPAddress ip3 = new IPAddress("127.0.0.1");
    	IPAddress ip4 = new IPAddress("::ffff:127.0.0.1");
    	
    	assertTrue(ip1 + " Should be recognized as prefix", NetAddr.isIPAddressPrefix(ip1));
    	assertTrue(ip2 + " Should be recognized as address", !NetAddr.isIPAddressPrefix(ip2));
    	assertTrue(ip3 + " Should be recognized as address", !NetAddr.isIPAddressPrefix(ip3));
    	assertTrue(ip4 + " Should be recognized as address", !NetAddr.isIPAddressPrefix(ip4));
    }
    
    /**
     * A /48 prefix fixes the first three groups, 2001:db8:1234. ip1 matches them, ip2 differs in
     * its third group (1233), and an IPv4 address must never fall in an IPv6 prefix.
     */
    public void testIsIPAddressInPrefixRange(){
    	//isIPAddressInPrefixRange
    	IPAddress ipPrefix = new IPAddress("2001:db8:1234::/48");
    	IPAddress ip1 = new IPAddress("2001:db8:1234:0000:0000:0000:0000:0000");
    	IPAddress ip2 = new IPAddress("2001:db8:1233:0000:0000:0000:0000:0000");
    	IPAddress ip3 = new IPAddress("127.0.0.1");
    	
    	assertTrue(ip1 + " Should be recognized in prefix range" + ipPrefix, NetAddr.isIPAddressInPrefixRange(ipPrefix, ip1));
    	assertTrue(ip2 + " Should NOT be recognized in prefix range" + ipPrefix, !NetAddr.isIPAddressInPrefixRange(ipPrefix, ip2));
    	assertTrue(ip3 + " Should NOT be recognized in prefix range" + ipPrefix, !NetAddr.isIPAddressInPrefixRange(ipPrefix, ip3));
    }
    /**
     * Test Main
     */
    public static void main(String [] args)
    {
       // A /40 prefix fixes 2001:db8 plus the high byte 12 of the third group, which the 1233
       // group of ip2 shares.
       IPAddress ipPrefix = new IPAddress("2001:db8:1200:1000::/40");
       IPAddress ip2 = new IPAddress("2001:db8:1233:0000:0000:0000:0000:0001");
       
       System.out.println(NetAddr.isIPAddressInPrefixRange(ipPrefix, ip2));
    }
}
