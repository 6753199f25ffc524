package com.brivilio.nms.client.ui.eventtype.view;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.awt.Point;
import java.util.Vector;

import javax.swing.table.TableRowSorter;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The event types popup menu opened from the keyboard, with the mouse away from the table, is
 * built for the selected event type, or for none when no row is selected.
 */
public class EventTypeTableTest {

    @Test
    public void thePopupOpensWithoutTheMouseOverTheTable() {
        EventDefCoreClientDTO userLogin = new EventDefCoreClientDTO();
        // An alarm row with no notification and no action.
        userLogin.setSeverity(2);
        userLogin.setIsAlarm(1);
        userLogin.setIsTrap(0);
        userLogin.setIsScript(0);
        Vector<EventDefCoreClientDTO> rows = new Vector<EventDefCoreClientDTO>();
        rows.add(userLogin);
        EventTypeTableModel model = new EventTypeTableModel(rows);
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class)) {
            Controller controller = mock(Controller.class, RETURNS_DEEP_STUBS);
            // A deep stub of the alarm action controller would load it, and its loading asks the server.
            doReturn(null).when(controller).getAlarmActionDataController();
            controllers.when(Controller::getInstance).thenReturn(controller);
            // No mouse position, as when the menu is opened from the keyboard.
            EventTypeTable table = new EventTypeTable(model, null) {
                @Override
                public Point getMousePosition() {
                    return null;
                }
            };
            table.setRowSorter(new TableRowSorter<EventTypeTableModel>(model));

            table.setRowSelectionInterval(0, 0);
            // Once with the only row selected, then once with none; each call has to finish
            // without an exception, the only thing checked.
            table.doEventTypePopupMenu(null);
            table.clearSelection();
            table.doEventTypePopupMenu(null);
        }
    }
}
