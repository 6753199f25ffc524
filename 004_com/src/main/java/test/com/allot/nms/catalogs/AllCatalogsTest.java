/*
 * Times a single getAllCatalogs call on CatalogsHelper. It prints how many map entries came back
 * and how many seconds the call took. suite() adds only that one test.
 */
package test.com.allot.nms.catalogs;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;

import java.util.Collection;
import java.util.HashMap;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AllCatalogsTest extends TestCase
{
    public AllCatalogsTest()
    {
    }

    public AllCatalogsTest(String arg0)
    {
        super(arg0);
    }

	protected void setUp() throws Exception
    {
        super.setUp();
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public static Test suite()
    {
        TestSuite suite = new TestSuite();
        suite.addTest(new AllCatalogsTest("testGetAllCatalogs"));
        return suite;
    }

    public void testGetAllCatalogs()
    {
    	CatalogsHelper ch = new CatalogsHelper();
    	long beg = System.currentTimeMillis();
    	HashMap<Integer, Collection> catalogs = ch.getAllCatalogs();
    	long end = System.currentTimeMillis();    	
    	// The millisecond difference is cast to float before dividing by 1000, so 1500 ms prints
    	// as 1.5 rather than 1.
    	System.out.println("Catalogs: " + catalogs.size() + " time: " + (float)(end - beg)/1000 + " sec");
    	assertTrue(true);
    }
}
