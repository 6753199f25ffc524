/*
 * Tests VlanTranslator round trips from catalog entry to entity and back. A VLAN entry with tags
 * 100 to 120 and an SVLAN TPID must come back with the same tags, TPID and VLAN type. GRE entries
 * must keep their tag and their any-source and any-destination flags.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.vlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.catalogs.views.vlan.TPID;

import org.junit.Test;

public class VlanTranslatorTest {

    @Test
    public void vlanTagRangeAndStackTypeGoToTheEntityAndBack() throws Exception {
        VlanTranslator translator = new VlanTranslator();
        // The values 100 and 120 come back through getTag and getTagLast. The two leading flags
        // are checked only through getVlanType, against the value of the original data.
        VlanData data = new VlanData(true, false, 100, 120, TPID.SVLAN);
        CatalogEntry entry = new CatalogEntry(0, "access vlans", "", AccessRights.READ_WRITE, State.NEW, 0L, data);

        VlanEntity entity = (VlanEntity) translator.entry2Dto(entry);
        entity.setId(4);
        VlanData back = (VlanData) translator.dto2entry(entity).getData();

        assertEquals(100, back.getTag());
        assertEquals(120, back.getTagLast());
        assertEquals(TPID.SVLAN, back.getTpid());
        assertEquals(data.getVlanType(), back.getVlanType());
    }

    /**
     * Converts GRE data to a GreEntity and straight back on one translator; unlike the VLAN test,
     * no id is set in between.
     */
    private static GreData greRoundTrip(GreData data) throws Exception {
        VlanTranslator translator = new VlanTranslator();
        CatalogEntry entry = new CatalogEntry(0, "gre", "", AccessRights.READ_WRITE, State.NEW, 0L, data);
        GreEntity entity = (GreEntity) translator.entry2Dto(entry);
        return (GreData) translator.dto2entry(entity).getData();
    }

    @Test
    public void greTagGoesToTheEntityTosAndBack() throws Exception {
        // The data has tag 5, two addresses and all flags false; only the tag is checked after the
        // round trip.
        GreData back = greRoundTrip(new GreData(5, "10.0.0.1", "10.0.0.2", false, false, false));

        assertEquals(Integer.valueOf(5), back.getTag());
    }

    @Test
    public void greAnyDestinationGoesToTheEntityAndBack() throws Exception {
        // The tag and the destination address are null and one flag is set; the round trip must
        // report any destination and not any source.
        GreData back = greRoundTrip(new GreData(null, "10.0.0.1", null, false, true, false));

        assertTrue(back.isAnyDest());
        assertFalse(back.isAnySrc());
    }
}
