/*
 * Checks that AlarmTable.findNextCell finds its column through the model by name. After the Source
 * column has been moved to the front, searching for "dev1" in "Source" must still select row 1.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;

import org.junit.Test;
import org.mockito.MockedStatic;

public class AlarmTableTest {

    @Test
    public void findSearchesTheNamedColumnAfterColumnsAreMoved() {
        // The model is a mock with seven columns and two rows; only row 1's Source cell holds
        // "dev1" and every other cell is empty.
        AlarmTableModel model = mock(AlarmTableModel.class);
        when(model.getColumnCount()).thenReturn(7);
        when(model.getRowCount()).thenReturn(2);
        when(model.getColumnIndex("Source")).thenReturn(AlarmsConsts.SOURCE_COLUMN_INDEX);
        // The catch-all stub comes first so that the more specific stub below overrides it for row
        // 1.
        when(model.getValueAt(anyInt(), anyInt())).thenReturn("");
        when(model.getValueAt(1, AlarmsConsts.SOURCE_COLUMN_INDEX)).thenReturn("dev1");
        AlarmTable table;
        // Controller.getInstance is mocked only while the table is built; the static mock closes
        // before the column move and the search.
        try (MockedStatic<Controller> statics = mockStatic(Controller.class)) {
            Controller controller = mock(Controller.class);
            when(controller.getActionsRepository()).thenReturn(mock(ActionsRepositoryI.class));
            statics.when(Controller::getInstance).thenReturn(controller);
            table = new AlarmTable(null, model, null, mock(ActionsRepositoryI.class));
        }
        // the user drags the Source column to the front
        table.moveColumn(AlarmsConsts.SOURCE_COLUMN_INDEX, 0);

        table.findNextCell("dev1", "Source");

        assertEquals(1, table.getSelectedRow());
    }
}
