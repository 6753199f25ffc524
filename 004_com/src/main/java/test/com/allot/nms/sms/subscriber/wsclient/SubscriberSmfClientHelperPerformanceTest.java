/*
 * Measures the average per-subscriber time of bulk create, remove, modify and suspend calls on
 * SubscriberSmpClientHelper. Each test builds SZ items keyed by external IDs made from BEG_NAME
 * plus offset+i. It times only the single bulk call and prints the elapsed milliseconds divided by
 * SZ. All four tests derive the same IDs, so removal, modification and suspension target the
 * subscribers the create test adds. An exception from the helper is printed and then turned into a
 * failure through assertTrue(false).
 */
package test.com.allot.nms.sms.subscriber.wsclient;

import com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberSmpClientHelper;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SubscriberSmfClientHelperPerformanceTest extends TestCase {

    private static final String NX_IP = "127.0.0.1";
    /**
     * Prefix shared by every test; with offset 500 and SZ 1000 the generated IDs run from
     * qw_97_500 to qw_97_1499.
     */
    String  BEG_NAME = "qw_97_";
    /**
     * Batch size for every bulk call and also the divisor of the printed per-item time.
     */
    int SZ = 1000; 
    int offset = 500;

    public SubscriberSmfClientHelperPerformanceTest() {

    }
    public SubscriberSmfClientHelperPerformanceTest(String testName) {
        super(testName);
    }

    @Override
    protected void setUp() throws Exception {

    }

    @Override
    protected void tearDown() throws Exception {

    }

    /**
     * A runner that uses this method runs only testRemoveSubscribers, so the other tests have to
     * be named individually to run.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();

        suite.addTest(new SubscriberSmfClientHelperPerformanceTest("testRemoveSubscribers"));

        return suite;
    }

    public void testCreateSubscribers(){
        try {

            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
            SubscriberEntity[] subDtoArr =  new SubscriberEntity[SZ]; 
                        
            // The entities are fully built before the clock starts, so constructing them is not
            // part of the measured time.
            for (int i = 0; i < SZ; i++) {
                SubscriberEntity dto = new SubscriberEntity();
                dto.setExtId(BEG_NAME + (offset + i));
                dto.setRoutingMapName("smp_domain");
                dto.setStatus("Active");
                dto.setAdmin(1);
                dto.setBasicHostGroupName("SMP_TEST");
                dto.setCurrHostGroupName("SMP_TEST");
                
                subDtoArr[i] = dto;
                
              }
            
            // Timing brackets only the remote bulk call, so the figure covers the request and the
            // server's work on all SZ items.
            long beg = System.currentTimeMillis();
            sh.addSubscribers(subDtoArr);
            
            long end = System.currentTimeMillis();
            // The float cast applies to the difference before dividing, so 2500 ms over 1000 items
            // prints 2.5 rather than the integer result 2.
            System.out.println("Create per 1: [" + (float)(end - beg)/SZ + "]");
            System.out.println("testCreateSubscribers()");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Turns any exception from the helper into a test failure after its stack trace has
            // been printed.
            assertTrue(false);
        }
        assertTrue(true);

        }
    public void testRemoveSubscribers(){
        try {

            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
                        
            String [] subExIdArr =  new String[SZ];
            for (int i = 0; i < SZ; i++) {
                // IDs are rebuilt with the same formula as the create test, so the removal covers
                // the same 1000 names.
                String extID = new String(BEG_NAME + (offset + i));
                subExIdArr[i] = extID;
             }
            
           
            long beg = System.currentTimeMillis();
            sh.removeSubscribers(subExIdArr);
            
            long end = System.currentTimeMillis();
            System.out.println("Remove per 1: [" + (float)(end - beg)/SZ + "]");
            System.out.println("testRemoveSubscribers()");
        
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }
    
    public void testModifySubscribers(){
        try {
            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
            
            SubscriberEntity[] subDtoArr =  new SubscriberEntity[SZ]; 
            
            // Only the ID and both host group names are set here; the other fields stay as a new
            // SubscriberEntity leaves them.
            for (int i = 0; i < SZ; i++) {
                SubscriberEntity dto = new SubscriberEntity();
                dto.setExtId(BEG_NAME + (offset + i));
                dto.setBasicHostGroupName("SMP_TEST");
                dto.setCurrHostGroupName("SMP_TEST");
                subDtoArr[i] = dto;
                
            }
            
            long beg = System.currentTimeMillis();
            sh.modifySubscribers(subDtoArr);
          
            long end = System.currentTimeMillis();
            System.out.println("Modify per 1: [" + (float)(end - beg)/SZ + "]");
            System.out.println("testModifySubscribers()");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }
    
    public void testSuspendSubscribers(){
        try {

            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
                        
            String [] subArr =  new String[SZ]; 
            
            for (int i = 0; i < SZ; i++) {
                // Same ID formula again, so the suspension targets the subscribers created and
                // modified by the other tests.
                String extId = new String(BEG_NAME + (offset + i));
                subArr[i] = extId;
            }
            
            long beg = System.currentTimeMillis();
            sh.suspendSubscribers(subArr);
            
            long end = System.currentTimeMillis();
            System.out.println("Suspend per 1: [" + (float)(end - beg)/SZ + "]");
            System.out.println("testSuspendSubscribers()");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }
}
