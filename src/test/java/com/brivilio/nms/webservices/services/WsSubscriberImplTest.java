/*
 * Checks that WsSubscriberImpl.searchSubscribers returns the SubscriberHelper result as the same
 * instance, and passes all nine arguments to getSubscribersByNameEmailServicePlan in the order it
 * received them.
 */
package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class WsSubscriberImplTest {

    @Test
    public void searchTakesTheSubscriberToolsArgumentsInOrder() {
        SubscriberQueryResultDTO found = new SubscriberQueryResultDTO();
        WsSubscriber service = WsSubscriberImpl.createService();

        // The stub matches any arguments, so the return value alone cannot show the order. The
        // order is proved by the verify below.
        try (MockedConstruction<SubscriberHelper> helpers = mockConstruction(SubscriberHelper.class,
                (helper, context) -> when(helper.getSubscribersByNameEmailServicePlan(any(), any(), any(), any(), any(), any(),
                        anyBoolean(), any(), any())).thenReturn(found))) {
            // as SubscriberCLIParser calls it: first index, name, e-mail, plan id, limit, id, ascending, source, add-on
            assertSame(found, service.searchSubscribers(1, "bob", "bob@example.com", 12, 50, "ext-1", true,
                    DTOConstants.ServicePlanSourceType.BASIC, "addon"));
            // Each value must reach the helper in the same position, for example 12 as the fourth
            // argument and 50 as the fifth.
            verify(helpers.constructed().get(0)).getSubscribersByNameEmailServicePlan(1, "bob", "bob@example.com", 12, 50,
                    "ext-1", true, DTOConstants.ServicePlanSourceType.BASIC, "addon");
        }
    }
}
