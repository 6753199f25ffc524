/*
 * Runs the add path of the alarm action data source with every EventHelper built in the try block
 * mocked. The mock returns two event types, one cancel relation, and a script handler that numbers
 * and records what it receives. Reloading first loads the events and the relation, and adding a
 * script action then sends its two scripts. The test checks what was sent, what the returned
 * action holds and what the model lists.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarmaction;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.data.alarmaction.AlarmActionType;
import com.brivilio.nms.client.data.alarmaction.ScriptActionData;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.CancelEventDTO;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;
import com.brivilio.nms.events.dto.EventScriptDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * The event types screen adds a script action to an event type: the action's script goes to the
 * event, its cancel script to the event that clears it, and the stored pair comes back as one action.
 */
public class AlarmActionDataSrcTest {

    /**
     * Builds an event type record with only its id, name and severity set.
     */
    private static EventDefCoreClientDTO event(int id, String name, int severity) {
        EventDefCoreClientDTO dto = new EventDefCoreClientDTO();
        dto.setId(id);
        dto.setName(name);
        dto.setSeverity(severity);
        return dto;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newScriptActionIsStoredWithItsCancelScriptOnTheClearingEvent() throws Exception {
        // Event 4 cancels event 3, so the cancel script of an action on event 3 is expected on
        // event 4.
        CancelEventDTO reachableClearsUnreachable = new CancelEventDTO();
        reachableClearsUnreachable.setEventId(4);
        reachableClearsUnreachable.setToCancel(3);
        List<EventScriptDTO> sent = new ArrayList<EventScriptDTO>();
        // mockConstruction turns every EventHelper constructed inside the try into a mock set up
        // by this block, and the mocking ends when the block closes.
        try (MockedConstruction<EventHelper> helpers = Mockito.mockConstruction(EventHelper.class, (helper, context) -> {
            when(helper.getEventsDefCoreList()).thenReturn(Arrays.asList(event(3, "DEVICE_UNREACHABLE", 4), event(4, "DEVICE_REACHABLE", 1)));
            when(helper.getCancelEventEntries()).thenReturn(Arrays.asList(reachableClearsUnreachable));
            // Gives each script in the call ids counting up from 20 in the order received, records
            // it, and returns everything sent so far; with two scripts the ids are 20 and 21.
            when(helper.handleEventScripts(any())).then(call -> {
                int id = 20;
                for (EventScriptDTO script : (Collection<EventScriptDTO>) call.getArgument(0)) {
                    script.setId(id++);
                    sent.add(script);
                }
                return sent;
            });
        })) {
            AlarmActionModel model = new AlarmActionModel();
            AlarmActionDataSrc dataSrc = new AlarmActionDataSrc(model);
            // Loads the event types and cancel entries from the mocked helper before the action is
            // added.
            dataSrc.reloadAlarmActions();
            // A new script action naming events 3 and 4, with a script for going down and a cancel
            // script for coming back.
            AlarmAction added = dataSrc.addAlarmAction(new AlarmAction("h9 script", "", AlarmActionType.Script,
                    null, null, 3, 4, 0L, State.NEW, new ScriptActionData("/opt/on-down.sh", "/opt/on-up.sh")));

            // Two scripts were sent: the action script on event 3, then the cancel script on event
            // 4.
            assertEquals(2, sent.size());
            assertEquals(Integer.valueOf(3), sent.get(0).getEventDefID());
            assertEquals("/opt/on-down.sh", sent.get(0).getScriptPath());
            assertEquals(Integer.valueOf(4), sent.get(1).getEventDefID());
            assertEquals("/opt/on-up.sh", sent.get(1).getScriptPath());
            // The cancel script was numbered second, so its id is 21, and the returned action
            // holds that id as its cancel id.
            assertEquals(Integer.valueOf(21), added.getCancelId());
            assertEquals("/opt/on-up.sh", ((ScriptActionData) added.getData()).getCancelScriptPath());
            // The model lists exactly the returned action under event 3.
            assertEquals(Arrays.asList(added), model.getActionsByEventId(3));
        }
    }
}
