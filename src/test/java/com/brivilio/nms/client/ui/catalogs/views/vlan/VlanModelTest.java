/*
 * Checks that VlanModel leaves bit 12 out when it derives the VLAN id from a tag, and that setting
 * the same id and priority again fires no change event.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VlanModelTest {

    @Test
    public void xBitIsNoPartOfTheVlanId() {
        VlanModel model = new VlanModel();
        model.setTag(0x1064); // "X" bit 12 set, id 100
        final int[] events = {0};
        model.addListener(new VLanModelListener() {
            public void modelChanged() {
                events[0]++;
            }
        });

        assertEquals(100, model.getVlanId());
        // 0x1064 has its top three bits clear, so the stored priority is 0 and the id is 100;
        // setting those same values must not notify the listener.
        model.setVlanIdAndPriority(100, 0);
        assertEquals(0, events[0]);
    }
}
