/*
 * Posts stored retrieve-request XML files to one device endpoint and maps each reply to an object
 * with XMLMappingManager. Each of the thirteen test methods passes one file name to importCatalog.
 * importCatalog reads that file from INPUT_DIR, posts its content, prints and debug-logs the
 * request and reply, and returns the mapped result. suite() finds the test methods by reflection
 * rather than relying on JUnit's default discovery.
 */
package test.com.allot.nms.catalogs;

import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.http.HTTPUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ImportCatalogsTest extends TestCase		
{	
	/**
	 * Every test method posts to this ProvisionCli.exe CGI endpoint, so all of them need that
	 * device to be reachable.
	 */
	private static final String URL = "http://192.168.254.72:80/cgi-bin/" + "ProvisionCli.exe";
		
	/**
	 * importCatalog appends file names directly to this path, so it must keep its trailing slash.
	 */
	private static final String INPUT_DIR = 
	    "C:/DEV_ENV/NMS_1_1/src/tests/test/com/allot/nms/catalogs/";

	
	
    /**
     * These methods return a value, which JUnit 3 needs public void for, so suite() below collects
     * them as tests.
     */
    public Object testHost() throws Exception
    {
    	return importCatalog("HostRetrieve.xml", URL);
    }  
    
    public Object testHostGroup() throws Exception
    {
    	return importCatalog("HostGroupRetrieve.xml", URL);
    }

    public Object testTos() throws Exception
    {
    	return importCatalog("TosRetrieve.xml", URL);
    }

    public Object testDos() throws Exception
    {
    	return importCatalog("DosRetrieve.xml", URL);
    }

    public Object testQos() throws Exception
    {
    	return importCatalog("QosRetrieve.xml", URL);
    }

    public Object testCoc() throws Exception
    {
    	return importCatalog("CocRetrieve.xml", URL);
    }

    public Object testTime() throws Exception
    {
    	return importCatalog("TimeRetrieve.xml", URL);
    }

    public Object testVlan() throws Exception
    {
    	return importCatalog("VlanRetrieve.xml", URL);
    }

    public Object testApplication() throws Exception
    {
    	return importCatalog("ApplicationRetrieve.xml", URL);
    }

    public Object testService() throws Exception
    {
    	return importCatalog("ServiceRetrieve.xml", URL);
    }

    public Object testServiceGroup() throws Exception
    {
    	return importCatalog("ServiceGroupRetrieve.xml", URL);
    }

    public Object testAlert() throws Exception
    {
    	return importCatalog("AlertRetrieve.xml", URL);
    }

    public Object testRoot() throws Exception
    {
    	return importCatalog("RootRetrieve.xml", URL);
    }



    public static Test suite()
    {
        TestSuite suite = new TestSuite(ImportCatalogsTest.class.getName());
        // getMethods lists public methods, inherited ones included. Each one whose name starts
        // with "test" and that takes no parameters becomes its own test instance.
        Method[] methods = ImportCatalogsTest.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().startsWith("test") && methods[i].getParameterTypes().length == 0)
            {
                // The no-argument constructor leaves the name unset, so setName must run before
                // the test is added; TestCase uses that name to find and invoke the method by
                // reflection.
                ImportCatalogsTest test = new ImportCatalogsTest();
                test.setName(methods[i].getName());
                suite.addTest(test);
            }
        }
        return suite;
    }

    private Object importCatalog(String fileName, String deviceUrl) throws Exception
    {
    	System.out.println("----------------------------------------------------------- ");
    	System.out.println(fileName);
        // Lines are joined with no separator, so line breaks vanish; for example, "<a>" and "</a>"
        // on two lines become "<a></a>".
        FileReader file = new FileReader(INPUT_DIR + fileName);           
        BufferedReader in = new BufferedReader(file);
        String xmlStr = new String();
        String line;        
        while ((line = in.readLine()) != null)
        	xmlStr = xmlStr.concat(line);
        
        System.out.println("Retreive message: " + xmlStr);
        System.out.println("Sent to device: " + deviceUrl);
        LogUtils.debug(ImportCatalogsTest.class, "Sent to device: " + deviceUrl);
        // The reply comes back as a raw string, which is printed and logged before any parsing, so
        // it stays visible even if mapping fails.
        String deviceResult = HTTPUtils.post(deviceUrl, xmlStr, null);
        System.out.println("result from device: " + deviceUrl + " is " + deviceResult);
        LogUtils.debug(ImportCatalogsTest.class, "result from device: " + deviceUrl + " is " + deviceResult);
        
        // fromXML yields whatever object the XML mapping produces. Its toString is printed and
        // logged, and the object is returned to the calling test method.
        Object result = XMLMappingManager.getInstance().fromXML(deviceResult);
        System.out.println(result);
        LogUtils.debug(ImportCatalogsTest.class, result.toString());
        return result;
    }
}
