/*
 * Checks that the alarm table keeps each visible row on its own alarm when an alarm hidden by the
 * filter is removed. A mocked AlarmsModel supplies three alarms and alarmsDataChanged loads them.
 * setFilter then hides one of them while Controller.getInstance is stubbed, and the removal goes
 * through topologyAlarmRemoved.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.ui.alarm.log.view.filter.FilterDef;
import com.brivilio.nms.client.ui.frm.Controller;

import org.junit.Test;
import org.mockito.MockedStatic;

public class AlarmTableModelTest {

    /**
     * Builds a critical alarm whose text fields carry its id and whose date is the given value;
     * the tests use 3000, 2000 and 1000, newest first. The other constructor arguments are the
     * same for every alarm.
     */
    private static Alarm alarm(int id, long date) {
        return new Alarm(id, 1, "ne" + id, 1, date, false, Severity.CRITICAL, "d" + id, null, 1,
                -1, -1, -1, -1, -1, -1, -1, 0);
    }

    @Test
    public void removingAHiddenAlarmKeepsTheVisibleRowsOnTheirAlarms() {
        Alarm newest = alarm(1, 3000);
        Alarm hidden = alarm(2, 2000);
        Alarm oldest = alarm(3, 1000);
        AlarmsModel source = mock(AlarmsModel.class);
        when(source.getTopologyAlarms()).thenReturn(new Alarm[] {newest, hidden, oldest});
        FilterDef filter = mock(FilterDef.class);
        when(filter.isAlarmInFilter(any(Alarm.class))).thenReturn(true);
        // This stub is more specific and is declared later than the catch-all any(Alarm) stub, so
        // Mockito answers false for the hidden alarm only.
        when(filter.isAlarmInFilter(hidden)).thenReturn(false);
        AlarmTableModel model = new AlarmTableModel(source, null, null);
        model.alarmsDataChanged();
        // Controller.getInstance returns a mock only inside this block, and the static mock is
        // closed before the removal is exercised.
        try (MockedStatic<Controller> statics = mockStatic(Controller.class)) {
            statics.when(Controller::getInstance).thenReturn(mock(Controller.class));
            model.setParentPanel(mock(AlarmPanel.class));
            model.setFilter(filter);
        }

        model.topologyAlarmRemoved(hidden);

        // Three alarms are loaded and one is filtered out, which leaves 2 rows. Removing the
        // hidden one must leave those 2 rows, with row 0 still on the newest alarm and row 1 on
        // the oldest.
        assertEquals(2, model.getRowCount());
        assertSame(newest, model.getAlarmAt(0));
        assertSame(oldest, model.getAlarmAt(1));
    }
}
