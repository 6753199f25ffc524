/*
 * Runs the event command-line entry point while every EventHelper construction is mocked. It
 * checks that a full-backup failure is sent as an AS event carrying its message, and that an
 * unknown type is refused without another helper being built.
 */
package com.brivilio.nms.events.client.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

public class EventCLIHelperTest {

    @Test
    public void fullBackupFailureIsInsertedWithItsMessageAndOtherTypesAreRefused() throws Exception {
        // Every EventHelper built inside the block is a mock, listed in order by constructed().
        try (MockedConstruction<EventHelper> helpers = mockConstruction(EventHelper.class)) {
            EventCLIHelper.main(new String[] { "-eventType", "FullBackupfailed", "-message", "disk full" });
            ArgumentCaptor<ASEventDTO> event = ArgumentCaptor.forClass(ASEventDTO.class);
            // The first helper built is the one that must have received the event.
            verify(helpers.constructed().get(0)).insertASEvent(event.capture());
            assertEquals(ASEventDTO.DB_FULL_BACKUP_FAILED, event.getValue().getEventTypeId());
            assertEquals("disk full", event.getValue().getVarFromMap(ASEventDTO.PARAM_MESSAGE));

            try {
                EventCLIHelper.main(new String[] { "-eventType", "BackupDone", "-message", "x" });
                fail("an unknown event type must be refused");
            } catch (Exception e) {
                assertTrue(e.getMessage().startsWith("Wrong type of Event"));
            }
            // Still one helper: the refused type built none.
            assertEquals(1, helpers.constructed().size());
        }
    }
}
