/*
 * Drives SubscriberCLIParser.installSubscribersAddOn against a mocked WsSubscriber. The add-on
 * name is first resolved to an id. When the id is found, the install call is checked for the
 * parsed subscriber names. When it is not found, the test checks that no install is attempted and
 * that the process exits with status 1.
 */
package com.brivilio.nms.webservices.cli.subscribeross;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.webservices.services.WsSubscriber;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SubscriberCLIParserTest {

    @Test
    public void installAddOnSendsTheTrimmedSubscriberNamesOfAKnownAddOn() throws Exception {
        WsSubscriber service = mock(WsSubscriber.class);
        // A non-null id marks the add-on as known to the server.
        when(service.getServicePlanAddOnIdByName("Boost")).thenReturn(4);
        // The parser gets its arguments, the service to call and a host name directly, so no web
        // service client is built.
        SubscriberCLIParser parser = new SubscriberCLIParser(new String[] { "-installSubscribersAddOn",
                "-subscriberName", "a, b,", "-servicePlanAddOnName", "Boost" }, service, "localhost");

        parser.installSubscribersAddOn();

        // The raw value "a, b," must arrive as exactly "a" and "b": the space is trimmed and
        // nothing is sent for the empty piece after the last comma.
        verify(service).installSubscribersAddOn(new String[] { "a", "b" }, "Boost");
    }

    /** A failed run ends the process with a non-zero status, so calling scripts see the failure. */
    @Test
    public void installOfUnknownAddOnExitsWithFailureStatus() throws Exception {
        WsSubscriber service = mock(WsSubscriber.class);
        // A null id is how the service reports an add-on it doesn't know.
        when(service.getServicePlanAddOnIdByName("Boost")).thenReturn(null);
        SubscriberCLIParser parser = new SubscriberCLIParser(new String[] { "-installSubscribersAddOn",
                "-subscriberName", "a", "-servicePlanAddOnName", "Boost" }, service, "localhost");
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // checkExit records the status and throws instead of stopping the JVM; the empty
        // checkPermission lets the finally block restore the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            parser.installSubscribersAddOn();
        } catch (SecurityException e) {
            // the tool ends the process
        } finally {
            System.setSecurityManager(previous);
        }
        // The lookup failure must stop the command before any install request is sent.
        verify(service, never()).installSubscribersAddOn(any(), any());
        assertEquals(Integer.valueOf(1), exits.get(0));
    }
}
