/*
 * Runs one JUnit 3 test that parses a CSV file at a fixed path, writes the parser log to another
 * fixed path, and hands the parsed entities to the helper to replace the catalog entries. Any
 * exception fails the test.
 */
package test.com.allot.nms.catalogs.mobile;

import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.common.util.CSVParserResult;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class MobileCatalogTest extends TestCase
{
	public static Test suite() {
		TestSuite suite = new TestSuite();
		// Tests are registered by method name, so this string must match testParseCSV exactly.
		suite.addTest(new MobileCatalogTest("testParseCSV"));
		return suite;
	}

	public void testParseCSV() {
		try {
			MobileHelper helper = new MobileHelper();
			CSVParserResult<MobileEntity> parserResult = helper.parseCSVFile("c:/test.csv", "c:/csv_log_test.txt");
			helper.replaceCatalogEntries(parserResult.getDtos());
		} catch (Exception e) {
			assertTrue(false);
			e.printStackTrace();
		}
		assertTrue(true);
	}

	public MobileCatalogTest() {}

	public MobileCatalogTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {}

	@Override
	protected void tearDown() throws Exception {}

}
