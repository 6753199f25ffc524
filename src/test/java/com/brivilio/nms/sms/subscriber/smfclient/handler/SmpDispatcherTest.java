/*
 * Checks that SmpDispatcher.getSMPIpAddresses finds the SMP address of a subscriber whose instance
 * carries no SMF id. The private subscriberInstance is set by reflection. The static
 * NameCacheFactory gives a cache for SMFLocator, which maps the subscriber's name to an instance
 * with SMF id 5. The SMP cache turns SMF id 5 into a unit with virtual address 10.1.1.5. Every
 * RedundantHelper constructed in the try block reports units as active, so that address is
 * expected as the only result.
 */
package com.brivilio.nms.sms.subscriber.smfclient.handler;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SMFLocator;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * SMP addresses found for a subscriber.
 */
public class SmpDispatcherTest {

    /** An instance without an SMF id is found through its name in the locator cache. */
    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void instanceWithoutSmfIdIsFoundByName() throws Exception {
        SmpCacheUtilsInterface smpCache = mock(SmpCacheUtilsInterface.class);
        RedundantUnitDTO unit = new RedundantUnitDTO();
        unit.setVipNetAddr("10.1.1.5");
        when(smpCache.getRedundentUnitFromSmfId(5)).thenReturn(unit);
        // The first two constructor arguments are null; only the SMP cache is given.
        SmpDispatcher dispatcher = new SmpDispatcher(null, null, smpCache);
        Field field = SmpDispatcher.class.getDeclaredField("subscriberInstance");
        field.setAccessible(true);
        // The instance is built from the subscriber number and 0L, with no SMF id set.
        field.set(dispatcher, new SubscriberInstance(BigInteger.valueOf(972501234567L), 0L));

        SubscriberInstance located = new SubscriberInstance(BigInteger.valueOf(972501234567L), 0L);
        located.setSmfId(5);
        NameCache cache = mock(NameCache.class);
        // Mockito matches this argument by equals, so the dispatcher must look up a SubscriberName
        // equal to one made from the number's decimal digits.
        when(cache.getIds(new SubscriberName("972501234567"))).thenReturn(Collections.singletonList(located));
        NameCacheFactory factory = mock(NameCacheFactory.class);
        when(factory.getCache(SMFLocator.class)).thenReturn(cache);

        try (MockedStatic<NameCacheFactory> factories = mockStatic(NameCacheFactory.class);
                MockedConstruction<RedundantHelper> helpers = mockConstruction(RedundantHelper.class,
                        (helper, context) -> when(helper.isRedundantUnitActive(any())).thenReturn(true))) {
            factories.when(NameCacheFactory::getInstance).thenReturn(factory);
            assertEquals(Collections.singletonList("10.1.1.5"), dispatcher.getSMPIpAddresses());
        }
    }
}
