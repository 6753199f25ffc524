package test.com.allot.nms.catalogs.service;

import static org.junit.Assert.assertEquals;

import junit.framework.TestResult;

import org.junit.Test;

/**
 * The protocol-library suite reports a failure instead of passing; here its input file is missing
 * (there is no src/tests folder under the working directory).
 */
public class ServiceCatalogTestTest {

	@Test
	public void missingInputFileFailsTheSuite() {
		TestResult result = new TestResult();
		ServiceCatalogTest.suite().run(result);
		assertEquals(1, result.errorCount());
	}
}
