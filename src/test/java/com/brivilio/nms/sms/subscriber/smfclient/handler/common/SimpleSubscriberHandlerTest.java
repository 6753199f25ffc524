package com.brivilio.nms.sms.subscriber.smfclient.handler.common;

import static org.junit.Assume.assumeTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.smf.ws.SMFAdmin;
import com.brivilio.smf.ws.SMFAdminPortType;
import com.brivilio.smf.ws.dataobject.Subscriber;

import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adds, modifies and removes a subscriber through the handler, against the SMFAdmin port of a unit
 * reached at this machine's address (the URL the handler itself builds).
 */
public class SimpleSubscriberHandlerTest {

    @BeforeClass
    public static void server() {
        // assumeTrue marks the tests as skipped, not failed, when the property is absent.
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
    }

    private SMFAdminPortType port(int soapPort) throws Exception {
        String url = SimpleSubscriberHandler.getWsdlUrl("127.0.0.1", false).replace("127.0.0.1", "127.0.0.1:" + soapPort);
        // Creating the service reads the WSDL from this URL, so the unit must already be
        // listening.
        return new SMFAdmin(new URL(url)).getSMFAdminHttpPort();
    }

    @Test
    public void addsModifiesAndRemovesSubscriber() throws Exception {
        SMFAdminPortType port = port(18081);
        SimpleSubscriberHandler handler = new SimpleSubscriberHandler(port);
        // The assertions tie Gold to the basic group name and map1 to the domain.
        handler.addSubscriber(new SubscriberEntity("alice", "Gold", null, "map1", 1, null, 5), false);

        Subscriber stored = port.getSubscriber("alice");
        assertEquals("Gold", stored.getBasicGroupName().getValue());
        assertEquals("map1", stored.getDomain().getValue());

        handler.modifySubscriberServiceBc("alice", "Silver", 9);
        // The new plan shows up as the current group name, and the billing cycle day becomes 9.
        assertEquals("Silver", port.getSubscriber("alice").getCurrentGroupName().getValue());
        assertEquals(Integer.valueOf(9), port.getSubscriber("alice").getBillingCycleDay());

        handler.removeSubscriber("alice");
        // Zero holds only if alice was the sole subscriber registered on the unit.
        assertEquals(0, port.getCountRegisteredSubscribers());
    }

    @Test
    public void failuresOfTheUnitBecomeHandlerExceptions() throws Exception {
        SimpleSubscriberHandler handler = new SimpleSubscriberHandler(port(18082));
        try {
            handler.removeSubscriber("nobody");
            fail("removing an unknown subscriber must fail");
        } catch (SubscriberHandlerException expected) {
            // the unit's fault is passed on
        }
    }
}
