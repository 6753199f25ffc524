/*
 * Checks that a stored message trigger, cleared on the start checkbox and ticked again, comes back
 * from getMessageTriggers as the same untouched object.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.attribute.ejb.SmpMessageTriggerEntity;
import com.brivilio.nms.configuration.attribute.ejb.TriggerMessageTypes;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RadiusTargetMessagesTriggersPanelTest {

    @Test
    public void storedTriggerClearedAndTickedAgainIsKept() {
        RadiusTargetMessagesTriggersPanel panel =
                new RadiusTargetMessagesTriggersPanel(mock(RadiusTargetEntityDialog.class));
        SmpMessageTriggerEntity start = new SmpMessageTriggerEntity();
        start.setMessageType(TriggerMessageTypes.start.getTypeId());
        Set<SmpMessageTriggerEntity> triggers = new HashSet<SmpMessageTriggerEntity>();
        triggers.add(start);
        panel.setMessageTriggers(triggers);

        panel.startMsgCB.setSelected(false);
        // Collecting triggers while the box is cleared must not leave the stored trigger marked
        // deleted once the box is ticked again.
        panel.getMessageTriggers();
        panel.startMsgCB.setSelected(true);
        Set<SmpMessageTriggerEntity> saved = panel.getMessageTriggers();

        // One trigger, the very object loaded, with status untouched: ticking again makes no new
        // trigger.
        assertEquals(1, saved.size());
        assertSame(start, saved.iterator().next());
        assertEquals(DTOConstants.CHANGE_STATUS_UNTOUCHED, start.getChangeStatus());
    }
}
