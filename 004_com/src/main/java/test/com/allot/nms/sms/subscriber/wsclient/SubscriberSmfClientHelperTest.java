/*
 * Runs single subscriber operations against the helper clients and prints what comes back; these
 * are manual integration checks, not comparisons against expected values. Every test builds its
 * own helper, calls one or a few remote methods, and prints the result. Most tests fail only when
 * an exception escapes, through assertTrue(false) in the catch block. testBoostMethods and
 * testGetSubscriber instead let some errors pass without failing. The string fields supply shared
 * service plan names, the EX_IDS subscriber IDs and the amounts passed to the boost calls, and
 * suite() selects only the two session data tests.
 */
package test.com.allot.nms.sms.subscriber.wsclient;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionStatusDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberSmpClientException;
import com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberSmpClientHelper;
import com.brivilio.nms.sms.subscriber.smfclient.dto.ArrayListOfSubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SubscriberSmfClientHelperTest extends TestCase {

    private static String NX_IP = "127.0.0.1";
    String SP = "Unlimited Service Plan";
    String SP1 = "SMP_TEST";
    String SP2 = "SMP_TEST1";
    String SP3 = "SMP_TEST2";
    
    /**
     * Subscriber IDs for the boost and reset tests: the bulk boost sends all five, and the single
     * boosts use the first three, one per call.
     */
    String[] EX_IDS = {"qw_14_100_1", "qw_14_100_2", "qw_14_100_3", "qw_14_100_4" , "qw_14_100_5"};
    
    /**
     * Initialised from EX_IDS[0], so create, quota lookup and getSubscriber all target qw_14_100_1
     * unless a method shadows the field with a local variable.
     */
    String extId = EX_IDS[0];
    
    /**
     * TIME goes to the service plan and time quota boosts, and BYTES to the volume quota boost;
     * both are passed through unchanged.
     */
    int TIME = 10;
    int BYTES= 100000;

    public SubscriberSmfClientHelperTest() {

    }
    public SubscriberSmfClientHelperTest(String testName) {
        super(testName);
    }

    @Override
    protected void setUp() throws Exception {

    }

    @Override
    protected void tearDown() throws Exception {

    }

    /**
     * Only the two session data tests run through this suite; every other test runs only when
     * named directly.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
        
        suite.addTest(new SubscriberSmfClientHelperTest("testMultiSessionStatusAndSubscriberHelper"));
        suite.addTest(new SubscriberSmfClientHelperTest("testMultiSessionStatusAndSubscriberSmpClientHelper"));
        
        return suite;
    }

    
    public void testMultiSessionStatusAndSubscriberHelper(){
        try {

            SubscriberHelper sh = new SubscriberHelper();
            // This local shadows the extId field, so the lookup uses demo_user rather than an
            // EX_IDS entry.
            String extId ="demo_user"; 
            
            // Same query as the test that follows, but made through SubscriberHelper instead of
            // SubscriberSmpClientHelper, so the two printed listings can be compared.
            Collection<SubscriberSessionDataDTO> data = sh.getSubscriberSessionData(new SubscriberName(extId, SubscriberInstanceType.UNDEFINED));
            
            SubscriberSessionDataDTO subSessDataDTO; 
            System.out.println("begin of data testMultiSessionStatusAndSubscriberHelper()\n");
            // The raw Iterator needs the cast; an empty collection prints only the begin and end
            // markers.
            for (Iterator it = data.iterator(); it.hasNext();) {
                subSessDataDTO = (SubscriberSessionDataDTO) it.next();
                System.out.println(subSessDataDTO.toString());
            }
             System.out.println("end of data testMultiSessionStatusAndSubscriberHelper()\n");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }
    
    
    public void testMultiSessionStatusAndSubscriberSmpClientHelper(){
        try {

            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
            String extId ="demo_user"; 
            
            // Same subscriber name and instance type as the previous test, sent through the other
            // helper class.
            Collection<SubscriberSessionDataDTO> data = sh.getSubscriberSessionData(new SubscriberName(extId, SubscriberInstanceType.UNDEFINED));
            
            SubscriberSessionDataDTO subSessDataDTO; 
            System.out.println("begin of data testMultiSessionStatusAndSubscriberSmpClientHelper()\n");
            for (Iterator it = data.iterator(); it.hasNext();) {
                subSessDataDTO = (SubscriberSessionDataDTO) it.next();
                System.out.println(subSessDataDTO.toString());
            }
             System.out.println("end of data testMultiSessionStatusAndSubscriberSmpClientHelper()\n");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }    

    public void testMultiSessionStatusAndSubscriberHelper1(){
        try {

            // Fully qualified because this SubscriberHelper comes from a different package than
            // the imported class with the same simple name.
            com.brivilio.nms.sms.subscriber.client.SubscriberHelper sh = new com.brivilio.nms.sms.subscriber.client.SubscriberHelper();
     
            // Built with the single-argument constructor, unlike the other tests, which also pass
            // an instance type.
            SubscriberName extId =  new SubscriberName("al");
            
            Collection<SubscriberName> subs = new ArrayList<SubscriberName>();
            subs.add(extId);
            
            // The helper takes a collection of names, so the single name is wrapped in a
            // one-element list.
            Collection<SubscriberSessionStatusDTO> data = sh.getSessionStatusBySubscriberNames(subs);
            
            SubscriberSessionStatusDTO subSSDTO; 
            System.out.println("begin of data testMultiSessionStatusAndSubscriberHelper1()\n");
            for (Iterator it = data.iterator(); it.hasNext();) {
                subSSDTO = (SubscriberSessionStatusDTO) it.next();
                System.out.println(subSSDTO.toString());
            }
            System.out.println("end of data testMultiSessionStatusAndSubscriberHelper1()\n");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }
public void testCreateSubscriber(){
        try {

            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
            SubscriberEntity dto = new SubscriberEntity();
            dto.setExtId(extId);
            dto.setRoutingMapName("smp_domain");
            dto.setStatus("Active");
            dto.setAdmin(1);
            dto.setBasicHostGroupName("SMP_TEST");
            // The basic and current host groups are set to different values, SMP_TEST and
            // SMP_TEST1, in the created entity.
            dto.setCurrHostGroupName("SMP_TEST1");
            
            sh.addSubscriber(dto);
            
            System.out.println("testCreateSubscriber():[" + dto.toString() + "]");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }
public void testGetSubscriberQuotas(){
        try {

            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
            // Looks up quota usage for EX_IDS[0]; the print relies on the returned list wrapper's
            // toString.
            ArrayListOfSubscriberQuotaEntity dto = sh.getSubscriberQuotaUsage(extId);
            
            System.out.println("testGetSubscriberQuotas():[" + dto.toString() + "]");
            assertTrue(true);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(false);
        }
        assertTrue(true);

        }
public void testGetDetailedSubscriberStatus(){
    try {

        SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
        // This local shadows the field, so the status lookup does not depend on the subscriber
        // created by testCreateSubscriber.
        String extId = "A_2_55"; 
        DetailedSubscriberStatusDTO dto = sh.getDetailedSubscriberStatus(extId);
        
        System.out.println("getDetailedSubscriberStatus():[" + dto.toString() + "]");
        assertTrue(true);

    } catch (Exception ex) {
        ex.printStackTrace();
        assertTrue(false);
    }
    assertTrue(true);

    }
public void testGetLoggedInSubscribersCount(){
    // count is read only inside the try, so its initial 0 is never printed.
    Integer count = 0; 
    try {

        SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
        
        count = sh.getLoggedInSubscribersCount();
        
        
        System.out.println("testGetLoggedInSubscribersCount:["  
                + count  
                + "]"); 
        
        
    } catch(Exception ex){
    ex.printStackTrace();
    assertTrue(false);
    }
    System.out.println("testGetLoggedInSubscribersCountr[success]");
    assertTrue(true);
}
public void testBoostSingleSubscriber(){
    try {

        SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
        
        // Each boost targets a different EX_IDS entry; the first exception skips the remaining
        // boosts and fails the test.
        sh.boostSubscriberServicePlan(EX_IDS[0], SP1, TIME);
        System.out.println("boostSubscriberServicePlanSingle:[success]");
        
        sh.boostSubscriberTimeQuota(EX_IDS[1], TIME);
        System.out.println("boostSubscriberTimeQuotaSingle:[success]");
        
        sh.boostSubscriberVolumeQuota(EX_IDS[2], BYTES);
        System.out.println("boostSubscriberVolumeQuotaSingle:[success]");
        
    } catch(Exception ex){
    ex.printStackTrace();
    assertTrue(false);
    }
    System.out.println("testBoostSingleSubscriber[success]");
    assertTrue(true);
}

public void testGetRegisteredSubscribersCount(){
    // The initial 0 is needed for definite assignment because count is read after the try; when
    // the call throws, the catch fails the test before that print runs.
    Integer count = 0; 
    try {

        SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
        count = sh.getRegisteredSubscribersCount();
        
        
    } catch(Exception ex){
    ex.printStackTrace();
    assertTrue(false);
    }
    System.out.println("getRegisteredSubscribersCount():["  
                                            + count  
                                            + "]"); 
    
    assertTrue(true);
}
public void testSubscribersBySPCount(){
    // One slot per count query; the array is reused and overwritten for each service plan in the
    // loop.
    Integer[] counts = new Integer[4];
    String[] SPs = {SP2, SP3};
    
    System.out.println("testSubscribersPerSPCount:");
    // For each plan, four counts are fetched: registered and logged-in subscribers, each by
    // current and by provisioned service plan.
    for (String sp : SPs) {
        System.out.println("Service Plan:[" + sp + "]");
        
        try {

            SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
            counts[0] = sh.getRegisteredSubscribersByCurrentSPCount(sp);
            counts[1] = sh.getCountLoggedInSubscribersByCurrentServicePlan(sp);
            counts[2] = sh.getRegisteredSubscribersByProvisionedSPCount(sp);
            counts[3] = sh.getCountLoggedInSubscribersByProvisionedServicePlan(sp);         
            
        } catch(Exception ex){
        ex.printStackTrace();
        // A failure here ends the whole test, so an error on SP2 leaves SP3 unqueried.
        assertTrue(false);
        }
        System.out.println("RegisteredSubscribersByCurrentSP:["                
                + counts[0]  
                + "]"); 
        
        System.out.println("LoggedInSubscribersByCurrentServicePlan:["                
                + counts[1]  
                + "]"); 
        
        System.out.println("RegisteredSubscribersByProvisionedSPCount:["                
                + counts[2]  
                + "]");
  
        System.out.println("LoggedInSubscribersByProvisionedServicePlan:["                
                + counts[3]  
                + "]");
  
        System.out.println("testSubscribersBySPCount:[success]");
        assertTrue(true);
        
        }
    }
public void testBoostMethods(){
    try {

        SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();

        // One bulk call boosts all five IDs to plan SP1 with TIME as the amount.
        sh.boostSubscribersServicePlan(EX_IDS, SP1, TIME);
        System.out.println("boostSubscriberVolumeQuota:[success]");
        
    } catch (SubscriberSmpClientException ex) {
        System.out.println(ex.getErrorDescription());
    } catch (Exception ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            assertTrue(false);
        }
        System.out.println("testBoostMethods:[success]");
        assertTrue(true);
    }

public void testResetSubscriberQuota(){
    Integer count = 0; 
    try {

        SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
        
        sh.resetSubscriberQuota(EX_IDS[1]);
        System.out.println("resetSubscriberQuota: for:["   
       + EX_IDS[0]
       + "]: [success]");
        
        
    } catch(Exception ex){
    ex.printStackTrace();
    assertTrue(false);
    }
    System.out.println("getRegisteredSubscribersCount():["  
                                            + count  
                                            + "]"); 
    
    assertTrue(true);
}
public void testGetServicePlanList(){
    // Starting at null satisfies definite assignment; the loop below is reached only when the call
    // returned, because the catch fails the test first.
    String[] arr= null; 
    try {

        SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
        arr = sh.getServicePlanList();
        
    } catch(Exception ex){
    ex.printStackTrace();
    assertTrue(false);
    }
    System.out.println("getServicePlanList():");
    // Plan names are printed on one line, each followed by a colon.
    for (String str : arr) {
        System.out.print(str);
        System.out.print(":");
    }
     
    assertTrue(true);
}
public void testGetSubscriber() {
    LogUtils.info(this.getClass(), "Started testGetSubscriber()");
    SubscriberHelper  helper = new SubscriberHelper();
    
    LogUtils.info(this.getClass(), "Invoking getSubscriber(subscriberName)");
    SubscriberEntity dto = null;
    try{
        // Goes through the imported SubscriberHelper, not SubscriberSmpClientHelper, for the field
        // extId.
        dto = helper.getSubscriber(new SubscriberName(extId, SubscriberInstanceType.UNDEFINED));
    } catch (Exception e) {
        // Errors are logged and printed, then the method returns, so a failed lookup does not fail
        // this test.
        String msg = "error in getSubscriber";
        LogUtils.error(this.getClass(), msg, e);
        System.out.println(msg);
        return;
    }
        
    LogUtils.info(this.getClass(), "The subscriber received is " + dto.toString());
    System.out.println("The subscriber received is " + dto.toString());
}
public void testGetSubscriberMonitorResult() {
    try {
       SubscriberMonitorRequestDTO subscriberMonitorRequest = new SubscriberMonitorRequestDTO();
       // Only the name and time type are set on the request; its other fields keep their defaults.
       subscriberMonitorRequest.setName("psp01");
       subscriberMonitorRequest.setTimeType(1);
       SubscriberSmpClientHelper sh = new SubscriberSmpClientHelper();
       SubscriberMonitorResultDTO subscriberMonitorResult = sh.getSubscriberMonitorResult(subscriberMonitorRequest);
       // String concatenation prints null instead of throwing if the helper returns no result.
       System.out.println("getSubscriberMonitorResult():["+ subscriberMonitorResult +"]");
       assertTrue(true);

   } catch (Exception ex) {
       ex.printStackTrace();
       assertTrue(false);
   }
   assertTrue(true);

   }

}
