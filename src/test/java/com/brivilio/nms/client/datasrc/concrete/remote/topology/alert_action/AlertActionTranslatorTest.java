/*
 * Round-trips a script alert action through AlertActionTranslator, from entry to entity with
 * entry2Dto and back with dto2entry. It checks that the type, the location and both script paths
 * come out unchanged.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.alert_action;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionData;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.AlertActionType;
import com.brivilio.nms.client.data.catalogs.content.alert_actions.Location;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class AlertActionTranslatorTest {

    @Test
    public void scriptActionKeepsItsRunAndCancelScriptsThroughTheEntity() throws Exception {
        AlertActionTranslator translator = new AlertActionTranslator();
        // The action is new, with id 0 and state NEW, and its run and cancel paths are different
        // strings, so a swap between the two would fail the assertions.
        CatalogEntry entry = new CatalogEntry(0, "restart probe", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new AlertActionData(null, AlertActionType.SCRIPT, Location.SERVER, "/opt/run.sh", "/opt/cancel.sh"));

        EventActionEntity entity = (EventActionEntity) translator.entry2Dto(entry);
        // dto2entry reads straight from the entity built above, and no id is set on it first.
        AlertActionData back = (AlertActionData) translator.dto2entry(entity).getData();

        assertEquals(AlertActionType.SCRIPT, back.getAlertActionType());
        assertEquals(Location.SERVER, back.getLocation());
        assertEquals("/opt/run.sh", back.getScriptPath());
        assertEquals("/opt/cancel.sh", back.getCancelScriptPath());
    }
}
