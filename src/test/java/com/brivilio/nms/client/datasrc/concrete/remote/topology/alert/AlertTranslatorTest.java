/*
 * Checks that a bandwidth alert's catalog entry survives a round trip through AlertTranslator.
 * entry2Dto builds the server entity, dto2entry turns that entity back into an entry, and the test
 * compares the alert fields of the result with what went in.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.RelationType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class AlertTranslatorTest {

    @Test
    public void bandwidthAlarmThresholdsGoToTheEntityAndBack() throws Exception {
        AlertTranslator translator = new AlertTranslator();
        // The alert data passes the normal level 8000 before the threshold 9000, and the
        // assertions below expect each to come back in its own field.
        CatalogEntry entry = new CatalogEntry(0, "link busy", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new AlertData(0, 8000, 9000, RelationType.GREATER, Severity.CRITICAL, false));

        AlertEntity entity = (AlertEntity) translator.entry2Dto(entry);
        AlertData back = (AlertData) translator.dto2entry(entity).getData();

        assertEquals(9000, back.getThreshold());
        assertEquals(8000, back.getNormal());
        assertEquals(RelationType.GREATER, back.getRelationType());
        assertEquals(Severity.CRITICAL, back.getSeverity());
    }
}
