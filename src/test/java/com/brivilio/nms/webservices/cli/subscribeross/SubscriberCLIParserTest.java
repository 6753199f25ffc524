package com.brivilio.nms.webservices.cli.subscribeross;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.webservices.services.WsSubscriber;

import org.junit.Test;

public class SubscriberCLIParserTest {

    @Test
    public void installAddOnSendsTheTrimmedSubscriberNamesOfAKnownAddOn() throws Exception {
        WsSubscriber service = mock(WsSubscriber.class);
        when(service.getServicePlanAddOnIdByName("Boost")).thenReturn(4);
        SubscriberCLIParser parser = new SubscriberCLIParser(new String[] { "-installSubscribersAddOn",
                "-subscriberName", "a, b,", "-servicePlanAddOnName", "Boost" }, service, "localhost");

        parser.installSubscribersAddOn();

        verify(service).installSubscribersAddOn(new String[] { "a", "b" }, "Boost");
    }
}
