package test.com.allot.nms.common.net.ldap;

import java.util.List;
import java.util.stream.Collectors;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.framework.TestSuite;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;

public class LdapTest extends TestSuite
{
     public static Test suite()
     {
          return new JUnit4TestAdapter(LdapTest.class);
     }

     @Before
    public void setUp() throws Exception
     {
          System.out.println ("--- setUp ---");
     }


     @After
    public void tearDown() throws Exception
     {
          System.out.println ("--- tearDown ---");
     }

     /** test if LDAP hierarchy is being parsed correctly
      *
      */
     public void SplitStringTest()
     {
        String expectedString = "OU=Test_Accounts,DC=corp,DC=example";
        // first, only OU without upper hierarchy levels
        Assert.assertEquals(expectedString, parseLdapTopHierarchy("OU=aaaLDAP,OU=CsLDAP,OU=Test_Accounts,DC=corp,DC=example"));

        // second, only one OU before Top level OU
        Assert.assertEquals(expectedString,
                parseLdapTopHierarchy("OU=CsLDAP,OU=Test_Accounts,DC=corp,DC=example"));

        // third, only Top level OU, without lower levels
        Assert.assertEquals(expectedString,
                parseLdapTopHierarchy("OU=Test_Accounts,DC=corp,DC=example"));
     }

    /**
     * Keeps everything from the last OU before the first ",DC" to the end. For
     * "OU=aaaLDAP,OU=CsLDAP,OU=Test_Accounts,DC=corp,DC=example" the OU part is 37 chars and the
     * last OU is 16, so substring(21) gives "OU=Test_Accounts,DC=corp,DC=example". The ",DC" match
     * is case-sensitive.
     */
    private String parseLdapTopHierarchy(String strForParsing) {
        String ouString = strForParsing.split(",DC")[0];
        String[] ouStringArray = ouString.split(",");
        String top =  ouStringArray[ouStringArray.length - 1];

        return strForParsing.substring(ouString.length() - top.length());
    }

    /** test if LDAP hierarchy is being parsed correctly - Name manipulation
     *
     */
    @org.junit.Test
    public void LdapNameManipulationTest() throws InvalidNameException {
        String expectedString = "OU=Test_Accounts,DC=corp,DC=example";
        // first, only OU without upper hierarchy levels
        Assert.assertEquals(expectedString, getTopLevelDn("OU=aaaLDAP,OU=CsLDAP,OU=Test_Accounts,DC=corp,DC=example"));

        // second, only one OU before Top level OU
        Assert.assertEquals(expectedString,
                getTopLevelDn("OU=CsLDAP,OU=Test_Accounts,DC=corp,DC=example"));

        // third, only Top level OU, without lower levels
        Assert.assertEquals(expectedString,
                getTopLevelDn("OU=Test_Accounts,DC=corp,DC=example"));
    }

    private String getTopLevelDn(String dn) throws InvalidNameException {
        // getRdns() lists RDNs right to left, so index 0 is the last DC, and the first OU found is
        // the one nearest the DCs.
        List<Rdn> rdnList = new LdapName(dn).getRdns();
        List<Rdn> dcRdnList = rdnList.stream().filter(r -> r.getType().equalsIgnoreCase("DC")).collect(Collectors.toList());
        rdnList.stream().filter(r -> r.getType().equalsIgnoreCase("OU")).findFirst().ifPresent(dcRdnList::add);
        // LdapName also reads the list right to left, so the OU appended last ends up leftmost in
        // the string.
        return new LdapName(dcRdnList).toString();
    }
}
