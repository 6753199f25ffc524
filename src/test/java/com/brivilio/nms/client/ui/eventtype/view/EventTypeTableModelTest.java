/*
 * Checks that EventTypeTableModel, when an alarm event type is set to no alarm, clears its trap
 * and script flags too and shows a warning through AppUtils.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.util.Vector;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Editing an event type on the event types screen: an event that no longer raises an alarm can no
 * longer notify or run its action, and the user is told so.
 */
public class EventTypeTableModelTest {

    @Test
    public void turningTheAlarmOffTurnsOffNotificationAndActionWithAWarning() {
        EventDefCoreClientDTO userLogin = new EventDefCoreClientDTO();
        userLogin.setSeverity(2);
        userLogin.setIsAlarm(1);
        userLogin.setIsTrap(1);
        userLogin.setIsScript(1);
        Vector<EventDefCoreClientDTO> rows = new Vector<EventDefCoreClientDTO>();
        rows.add(userLogin);
        EventTypeTableModel model = new EventTypeTableModel(rows);
        // Controller and AppUtils are mocked statically together, so the edit finds a controller
        // and the warning call is recorded rather than shown.
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class);
             MockedStatic<AppUtils> dialogs = Mockito.mockStatic(AppUtils.class)) {
            controllers.when(Controller::getInstance).thenReturn(mock(Controller.class));

            // The alarm column takes the text no while the row's alarm, trap and script flags all
            // start at 1.
            model.setValueAt("no", 0, EventTypeTableModel.COL_ALARMABLE);

            dialogs.verify(() -> AppUtils.showWarningMessage(Mockito.any(), Mockito.any()));
        }
        // Checked after the static mocks close: all three flags are 0 on the DTO itself, and the
        // cell reads back no.
        assertEquals(Integer.valueOf(0), userLogin.getIsAlarm());
        assertEquals(Integer.valueOf(0), userLogin.getIsTrap());
        assertEquals(Integer.valueOf(0), userLogin.getIsScript());
        assertEquals("no", model.getValueAt(0, EventTypeTableModel.COL_ALARMABLE));
    }
}
