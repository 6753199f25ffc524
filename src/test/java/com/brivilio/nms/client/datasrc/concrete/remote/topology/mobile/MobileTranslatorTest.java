/*
 * Tests MobileTranslator on a device record in both directions, and on an entity that has no id.
 * The TAC is text in MobileData and an Integer on MobileEntity, so the translator must parse it on
 * the way out and print it on the way back.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.mobile;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class MobileTranslatorTest {

    @Test
    public void mobileDeviceGoesToTheEntityAndBack() throws Exception {
        MobileTranslator translator = new MobileTranslator();
        MobileData device = new MobileData(7, "35316004", "Phone X", "Maker", "Family A", "Smartphone", "OS 9",
                "info one", "info two", State.CLEAN, 1000L);

        // Unlike the catalog translators, entry2Dto here takes the MobileData itself, and
        // dto2entry returns MobileData without a cast.
        MobileEntity entity = (MobileEntity) translator.entry2Dto(device);
        assertEquals(Integer.valueOf(35316004), entity.getTac());

        MobileData back = translator.dto2entry(entity);
        assertEquals(7, back.getId());
        assertEquals("35316004", back.getValueByType(MobileType.TAC));
        assertEquals("Phone X", back.getValueByType(MobileType.Model));
        assertEquals("Maker", back.getValueByType(MobileType.Vendor));
        assertEquals("info two", back.getValueByType(MobileType.GeneralInfo2));
        assertEquals(State.CLEAN, back.getState());
    }

    @Test
    public void deviceReadFromAFileBeforeItIsSavedHasNoId() throws Exception {
        MobileEntity read = new MobileEntity();
        read.setTac(35316005);
        read.setModelName("Tab Y");

        MobileData device = new MobileTranslator().dto2entry(read);

        // With no id set on the entity, the device is expected to get id 0.
        assertEquals(0, device.getId());
        assertEquals("35316005", device.getValueByType(MobileType.TAC));
    }
}
