/*
 * Unit tests on JUnit 3's TestCase for the static checks in HostItemValidator. They cover subnet
 * validity from dotted strings and from an int address with a mask bit count, MAC address format,
 * host name syntax, a single IP and an IP range. Each assertion pairs literal input with the
 * result the validator must give.
 */
package test.com.allot.nms.catalogs.host;

import com.brivilio.nms.catalog.host.util.HostItemValidator;
import com.brivilio.nms.common.net.NetAddr;

import junit.framework.TestCase;

public class TestHostItemValidator extends TestCase

{

    public void testValidateStringSubnet()
    {
        assertEquals("Illegal: 255.255.0.0 with 1.1.1.0",
                HostItemValidator.SubnetResult.NET_MASK_PROBLEM,
                HostItemValidator.validateSubnet("1.1.1.0", "255.255.0.0") );

       assertEquals("legal: 255.255.0.0 with 1.1.0.0",
                HostItemValidator.SubnetResult.OK,
                HostItemValidator.validateSubnet("1.1.0.0", "255.255.0.0") );

       assertEquals("legal: 255.255.0.0 with 1.1.1.0",
                HostItemValidator.SubnetResult.OK,
                HostItemValidator.validateSubnet("1.1.1.0", "255.255.255.0") );

        assertEquals("Illegal: 255.255.0.0 with 0.1.1.0",
                HostItemValidator.SubnetResult.BAD_NET,
                HostItemValidator.validateSubnet("0.1.1.0", "255.255.255.0") );

        assertEquals("Illegal: 255.0.0.0 with 1.1.0.0",
                HostItemValidator.SubnetResult.NET_MASK_PROBLEM,
                HostItemValidator.validateSubnet("1.1.1.0", "255.255.0.0") );

         assertEquals("Illegal: 255.0.255.0 with 127.0.0.1",
                HostItemValidator.SubnetResult.BAD_MASK,
                HostItemValidator.validateSubnet("127.0.0.1", "255.0.255.0") );

        assertEquals("Illegal: 255.0.255.0 with 127.0.0.1",
                HostItemValidator.SubnetResult.BAD_MASK,
                HostItemValidator.validateSubnet("127.0.0.1", "255.255.255.255") );

    }

    public void testValidateIntSubnet()
    {
        assertEquals("Illegal: 255.255.0.0 with 1.1.1.0",
                HostItemValidator.SubnetResult.NET_MASK_PROBLEM,
                HostItemValidator.validateSubnetMaskBitCount(NetAddr.toIntIpv4("1.1.1.0"), NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4("255.255.0.0")) ));

        assertEquals("legal: 255.255.0.0 with 1.1.0.0",
                HostItemValidator.SubnetResult.OK,
                HostItemValidator.validateSubnetMaskBitCount(NetAddr.toIntIpv4("1.1.0.0"), NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4("255.255.0.0")) ));

        assertEquals("legal: 255.255.0.0 with 1.1.1.0",
                HostItemValidator.SubnetResult.OK,
                HostItemValidator.validateSubnetMaskBitCount(NetAddr.toIntIpv4("1.1.1.0"), NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4("255.255.255.0")) ));

        assertEquals("Illegal: 255.255.0.0 with 0.1.1.0",
                HostItemValidator.SubnetResult.BAD_NET,
                HostItemValidator.validateSubnetMaskBitCount(NetAddr.toIntIpv4("0.1.1.0"), NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4("255.255.255.0")) ));
        
        assertEquals("Illegal: 255.0.0.0 with 1.1.0.0",
                HostItemValidator.SubnetResult.NET_MASK_PROBLEM,
                HostItemValidator.validateSubnetMaskBitCount(NetAddr.toIntIpv4("1.1.1.0"), NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4("255.255.0.0")) ));
         
        assertEquals("Illegal: 255.0.255.0 with 127.0.0.1",
                HostItemValidator.SubnetResult.BAD_MASK,
                HostItemValidator.validateSubnetMaskBitCount(NetAddr.toIntIpv4("127.0.0.1"), NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4("255.255.255.255")) ));
        
    }

     /**
      * A valid MAC has six colon-separated groups of two hex digits, in any mix of case. The
      * rejected inputs cover a merged group (1122), dots as separators, the non-hex letter g and
      * only five groups. Null must also return false rather than throw.
      */
     public void testValidateMacAddress()
     {
         assertTrue("Valid MAC 11:22:33:44:55:66", HostItemValidator.validateMacAddress("11:22:33:44:55:66"));
         assertTrue("Valid MAC aa:bb:cc:dd:ee:ff", HostItemValidator.validateMacAddress("aa:bb:cc:dd:ee:ff"));
         assertTrue("Valid MAC AA:BB:CC:DD:EE:FF", HostItemValidator.validateMacAddress("AA:BB:CC:DD:EE:FF"));
         assertTrue("Valid MAC 12:Ba:34:56:eE:0F", HostItemValidator.validateMacAddress("12:Ba:34:56:eE:0F"));
       
         assertFalse("Bad MAC 1122:33:44:55:66", HostItemValidator.validateMacAddress("1122:33:44:55:66"));
         assertFalse("Bad MAC 11.22.33.44.55.66", HostItemValidator.validateMacAddress("11.22.33.44.55.66"));
         assertFalse("Bad MAC 1g:22:33:44:55:66", HostItemValidator.validateMacAddress("1g:22:33:44:55:66"));
         assertFalse("Bad MAC 22:33:44:55:66", HostItemValidator.validateMacAddress("22:33:44:55:66"));
         assertFalse("Bad MAC null", HostItemValidator.validateMacAddress(null));


     }

    /**
     * Null and empty names fail. So do names that start or end with '.', '-' or '_', that contain
     * '..', ',', '?', '*' or '_', or that are only a separator; the long all-digit string must
     * fail too.
     */
    public void testValidateHostName()
    {
        assertFalse("Null Host Name", HostItemValidator.validateHostName(null));
        assertFalse("Empty Host Name", HostItemValidator.validateHostName(""));
        assertFalse("Ends with DOT a.b.", HostItemValidator.validateHostName("a.b."));
        assertFalse("Ends with - a.b-", HostItemValidator.validateHostName("a.b-"));
        assertFalse("Ends with _ a.b_", HostItemValidator.validateHostName("a.b_"));
        assertFalse("starts with DOT .a.b", HostItemValidator.validateHostName(".a.b"));
        assertFalse("starts with - -a.b", HostItemValidator.validateHostName("-a.b"));
        assertFalse("starts with _ _a.b", HostItemValidator.validateHostName("_a.b"));
        assertFalse("only -", HostItemValidator.validateHostName("-"));
        assertFalse("only .", HostItemValidator.validateHostName("."));
        assertFalse("has DOUBLE DOT xx..fg.-e9", HostItemValidator.validateHostName("xx..fg.-e9"));
        assertFalse("has , 78xx,fg.-e9", HostItemValidator.validateHostName("78xx,fg.-e9"));
        assertFalse("has ? A78xx?fg.-e9", HostItemValidator.validateHostName("A78xx?fg.-e9"));
        assertFalse("has * A78xx*fg.-e9", HostItemValidator.validateHostName("A78xx*fg.-e9"));
        assertFalse("has _ A78x.x_fg.-e9", HostItemValidator.validateHostName("A78x.x_fg.-e9"));
        assertFalse("too long !!", HostItemValidator.validateHostName("11111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111"));

        // Accepted names mix letters, digits and inner '-' and '.', may begin with a digit and may
        // look partly like dotted IPs; the 64-character names and single characters below also
        // pass.
        assertTrue("A1.1.1.1zzz-nana", HostItemValidator.validateHostName("A1.1.1.1zzz-nana"));
        assertTrue("8zA1.1.1.1zzz-nana", HostItemValidator.validateHostName("8zA1.1.1.1zzz-nana"));
        assertTrue("k7zA1.1.1.1zzz-nana", HostItemValidator.validateHostName("k7zA1.1.1.1zzz-nana"));

        assertTrue("0123456789-abcdefghijklmnopqrstuvwxyz.ABCDEFGHIJKLMNOPQRSTUVWXYZ", HostItemValidator.validateHostName("0123456789-abcdefghijklmnopqrstuvwxyz.ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        assertTrue("abcdefghijklmnopqrstuvwxyz.0123456789-ABCDEFGHIJKLMNOPQRSTUVWXYZ", HostItemValidator.validateHostName("abcdefghijklmnopqrstuvwxyz.0123456789-ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        assertTrue("ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz.0123456789", HostItemValidator.validateHostName("ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz.0123456789"));

        assertTrue("Capital letter A", HostItemValidator.validateHostName("A"));
        assertTrue("Small letter g", HostItemValidator.validateHostName("g"));
        assertTrue("Digit 8", HostItemValidator.validateHostName("8"));

    }

    public void testValidateIp()
    {
        assertTrue("IP: 1.2.3.4", HostItemValidator.validateIp("1.2.3.4"));
        assertTrue("IP: 1.0.3.4", HostItemValidator.validateIp("1.0.3.4"));
        assertTrue("IP: 1.2.0.4", HostItemValidator.validateIp("1.2.0.4"));
        assertTrue("IP: 1.2.3.0", HostItemValidator.validateIp("1.2.3.0"));
        assertFalse("IP: 0.2.3.4", HostItemValidator.validateIp("0.2.3.4"));
        assertFalse("IP: 127.0.0.1", HostItemValidator.validateIp("127.0.0.1"));

    }

    public void testValidateRange()
    {
        assertFalse("0.2.3.4 - 1.2.3.4", HostItemValidator.validateRange("0.2.3.4", "1.2.3.4"));
        assertFalse("1.2.3.4 - 0.2.3.4", HostItemValidator.validateRange("1.2.3.4", "0.2.3.4"));
        assertFalse("9.2.3.4 - 1.2.3.4", HostItemValidator.validateRange("9.2.3.4", "1.2.3.4"));
        assertTrue("1.2.3.4 - 9.2.3.4", HostItemValidator.validateRange("1.2.3.4", "9.2.3.4"));
        assertFalse("127.0.0.1 - 127.0.0.1", HostItemValidator.validateRange("127.0.0.1", "127.0.0.1"));
        assertTrue("1.1.1.2-2.2.2.3", HostItemValidator.validateRange("1.1.1.2", "2.2.2.3"));
        


    }

}
