/*
 * Mocks an SMP SessionData with text fields wrapped in JAXBElement, null plan ids and an
 * ArrayOfString holding no addresses. It passes the session to
 * SubscriberConverter.toSubscriberSessionDTO and expects an IP address array of length zero.
 */
package com.brivilio.nms.sms.subscriber.smfclient.utils;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDTO;
import com.brivilio.smf.ws.ArrayOfString;
import com.brivilio.smf.ws.dataobject.SessionData;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.Test;

/**
 * A session the SMP reports is converted for the session views.
 */
public class SubscriberConverterTest {

    /**
     * Wraps a value the way the SessionData getters return it; every field built here shares the
     * element name value.
     */
    private static JAXBElement<String> text(String value) {
        return new JAXBElement<String>(new QName("value"), String.class, value);
    }

    /** A session whose IP address list is empty has no IP addresses, not one blank one. */
    @Test
    public void sessionWithNoIpAddressesHasNone() {
        SessionData session = mock(SessionData.class);
        // Both plan ids are null rather than wrapped, so the conversion has to get past missing
        // plans.
        when(session.getBasicPlanId()).thenReturn(null);
        when(session.getCurrentPlanId()).thenReturn(null);
        when(session.getApn()).thenReturn(text("internet"));
        when(session.getImsi()).thenReturn(text("425010000000001"));
        when(session.getMsisdn()).thenReturn(text("972500000001"));
        when(session.getSessionId()).thenReturn(text("s1"));
        when(session.getUli()).thenReturn(text("u1"));
        // The element is present but its list is empty. The expected result is length 0, not one
        // blank entry.
        when(session.getIpAddresses()).thenReturn(new JAXBElement<ArrayOfString>(new QName("ips"), ArrayOfString.class, new ArrayOfString()));

        SubscriberSessionDTO dto = SubscriberConverter.toSubscriberSessionDTO(session);

        assertEquals(0, dto.getIpAddressArray().length);
    }
}
