/*
 * Checks WsGdprImpl with ServiceLocator statically mocked, so that the service reaches a mocked
 * GdprController. A right-of-access request must become one transaction carrying the subscriber id
 * and up-to time. Fetching data for a transaction whose result has no data file must throw a
 * GdprException naming the transaction.
 */
package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.gdpr.dto.GdprGetDataResult;
import com.brivilio.nms.gdpr.dto.GdprRequestParams;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.ejb.GdprController;
import com.brivilio.nms.gdpr.exception.GdprException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

public class WsGdprImplTest {

    @SuppressWarnings("unchecked")
    @Test
    public void accessRequestBecomesTransactionsAndMissingFileIsAnError() throws Exception {
        GdprController controller = mock(GdprController.class);
        ServiceLocator locator = mock(ServiceLocator.class);
        when(locator.getRemoteEJB3(GdprController.class)).thenReturn(controller);
        Collection<GdprTransaction> sent = new ArrayList<>();
        // The answer copies every transaction the service sends into sent and returns that same
        // collection, so the test can inspect what was built.
        when(controller.gdprRightOfAccessRequest(any())).thenAnswer(call -> {
            sent.addAll((Collection<GdprTransaction>) call.getArgument(0));
            return sent;
        });
        // A default GdprGetDataResult, which the test treats as a result without a data file.
        when(controller.retrieveGdprData("T1")).thenReturn(new GdprGetDataResult());

        // getInstance returns the mocked locator only inside this block; the service is created
        // within it so that its controller lookup is intercepted.
        try (MockedStatic<ServiceLocator> statics = Mockito.mockStatic(ServiceLocator.class)) {
            statics.when(ServiceLocator::getInstance).thenReturn(locator);
            WsGdprImpl service = new WsGdprImpl();
            // One second after the epoch; only object equality with the transaction's up-to time
            // is checked.
            Date upTo = new Date(1000L);

            service.getSubscriberDataRequest(Collections.singletonList(new GdprRequestParams("sub-1", upTo)));
            assertEquals(1, sent.size());
            GdprTransaction transaction = sent.iterator().next();
            assertEquals("sub-1", transaction.getSubscriberId());
            assertEquals(upTo, transaction.getUpToTime());

            try {
                service.getSubscriberData("T1");
                fail("a transaction without data file must be refused");
            } catch (GdprException e) {
                // The test only requires that the message contains the transaction id T1.
                assertTrue(e.getMessage().contains("T1"));
            }
        }
    }
}
