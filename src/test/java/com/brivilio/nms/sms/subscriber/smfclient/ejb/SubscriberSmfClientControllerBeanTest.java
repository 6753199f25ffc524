/*
 * Calls suspendSubscribers on a new SubscriberSmfClientControllerBean while RedundantHelper,
 * DeviceHelper and SubscriberHandler are constructed as Mockito mocks. The redundant helper
 * reports one active SMP unit at 127.0.0.1. Every SubscriberHandler built throws
 * SubscriberHandlerException from suspendSubscribers, so the bean's call is expected to end with
 * that exception.
 */
package com.brivilio.nms.sms.subscriber.smfclient.ejb;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SubscriberHandler;

import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;

/**
 * Subscribers suspended through the subscriber service.
 */
public class SubscriberSmfClientControllerBeanTest {

    /** With a single SMP unit, an SMP that fails to suspend the subscribers makes the call fail. */
    @Test(expected = SubscriberHandlerException.class)
    public void suspendFailureOnTheOnlySmpIsReported() throws Exception {
        // The only unit listed, with the SMP type id and a VIP address set.
        RedundantUnitDTO unit = new RedundantUnitDTO();
        unit.setType(RedundantUnitType.SMP.getId());
        unit.setVipNetAddr("127.0.0.1");

        try (MockedConstruction<RedundantHelper> units = mockConstruction(RedundantHelper.class, (helper, context) -> {
                    when(helper.getAllRedundantUnits()).thenReturn(Collections.singletonList(unit));
                    // The stub matches by argument equality, so the active answer applies to this
                    // unit object.
                    when(helper.isRedundantUnitActive(unit)).thenReturn(true);
                });
                MockedConstruction<DeviceHelper> devices = mockConstruction(DeviceHelper.class);
                MockedConstruction<SubscriberHandler> handlers = mockConstruction(SubscriberHandler.class,
                        (handler, context) -> doThrow(new SubscriberHandlerException("SMP refused")).when(handler).suspendSubscribers(any()))) {
            // One name suffices; the failure comes from the handler, not from the input.
            new SubscriberSmfClientControllerBean().suspendSubscribers(new String[] { "alice" });
        }
    }
}
