/*
 * Fetches one subscriber through SubscriberSmpClientHelper and prints it, using a helper built in
 * the constructor. On a client exception the test logs the extId with the error description, then
 * rethrows so the runner records an error instead of a pass.
 */
package test.com.allot.nms.sms.subscriber.wsclient;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberSmpClientException;
import com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberSmpClientHelper;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import junit.framework.TestCase;

public class SubscriberSmfClientWsHelperTest extends TestCase {

    private static final String JUNIT_TEST = "SubscriberSmfClientWsHelperTest";
    private static final String SERVER_IP = "127.0.0.1";
    
    SubscriberSmpClientHelper helper = null;
    
    /**
     * JUnit 3 creates a fresh instance for each test method, so every test gets its own helper.
     */
    public SubscriberSmfClientWsHelperTest(){
        helper = new SubscriberSmpClientHelper();
    }
    
    public void testGetSubscriber() {
        LogUtils.info(this.getClass(), "Started testGetSubscriber()");
        String extId = "demo_user-2";
        SubscriberEntity dto = null;
        
        try{
            dto = helper.getSubscriber(new SubscriberName(extId, SubscriberInstanceType.UNDEFINED));
        } catch (SubscriberSmpClientException swe) {
            String basicMessage = "error in getSubscriber: " + extId 
                                  + ", error description: " + swe.getErrorDescription();
            
            LogUtils.error(this.getClass(), basicMessage, swe);
            System.out.println(basicMessage);
            // Rethrowing after logging makes the failure visible to the runner; otherwise
            // execution would continue to the toString call on a null dto.
            throw swe;
        }
            
        LogUtils.info(this.getClass(), "Subscriber is: " + dto.toString());
        System.out.println("Subscriber is: " + dto.toString());
    }
}
