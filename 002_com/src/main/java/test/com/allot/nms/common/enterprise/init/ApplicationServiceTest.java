/*
 * JUnit 3 test whose one test method writes a single info log line through LogUtils and asserts
 * nothing.
 */
package test.com.allot.nms.common.enterprise.init;

import com.brivilio.nms.common.logging.LogUtils;

import junit.framework.TestCase;

public class ApplicationServiceTest extends TestCase
{

    public ApplicationServiceTest(String name)
    {
	super(name);
    }
  
    public void testApplicationServiceManager(){
	LogUtils.info(this.getClass(), "test ApplicationServiceManager");
    }


}
