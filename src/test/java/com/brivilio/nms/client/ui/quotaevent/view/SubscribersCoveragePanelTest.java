/*
 * Preloads the coverage panel with one subscriber whose single id carries an MSISDN instance. It
 * then checks that the selection read back holds that subscriber's name with the same type. The
 * test passes null to the panel constructor.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;

import java.util.Collections;

import org.junit.Test;

public class SubscribersCoveragePanelTest {

    /** A subscriber the events dialog is preloaded with keeps its MSISDN type in the selection. */
    @Test
    public void preloadedSubscriberKeepsItsType() {
        // The type is set on the instance and reaches the subscriber only through the id DTO
        // wrapping it.
        SubscriberInstance instance = new SubscriberInstance();
        instance.setSubscriberType(SubscriberInstanceType.MSISDN);
        SubscriberIdDTO id = new SubscriberIdDTO();
        id.setSubscriberInstance(instance);
        // The string given here is expected to reappear as the name in the SubscriberName that is
        // read back.
        SubscriberDTO subscriber = new SubscriberDTO(7, "972501234567");
        subscriber.setSubscriberIds(new SubscriberIdDTO[] {id});
        SubscribersCoveragePanel panel = new SubscribersCoveragePanel(null);

        panel.setSelectedSubscribers(Collections.singletonList(subscriber));

        SubscriberName[] selected = panel.getSelectedSubscribers();
        assertEquals(1, selected.length);
        // This comparison relies on SubscriberName's equals, which must match on both name and
        // type.
        assertEquals(new SubscriberName("972501234567", SubscriberInstanceType.MSISDN), selected[0]);
    }
}
