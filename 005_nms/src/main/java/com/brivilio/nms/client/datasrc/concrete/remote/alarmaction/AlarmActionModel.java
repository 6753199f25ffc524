/*
 * Holds the in-memory alarm actions and an event-id-to-AlarmActionEvent map, matching actions by
 * getId for update and delete and by getEventId for lookup. The action list starts null, so
 * setAlarmActionList must be called before the other list methods.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarmaction;

import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.data.alarmaction.AlarmActionEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmActionModel {
    private ArrayList<AlarmAction> alarmActionList;
    private HashMap<Integer, AlarmActionEvent> eventId2actionEventList;

    public ArrayList<AlarmAction> getAlarmActionList() {
        return alarmActionList;
    }

    public void setAlarmActionList(ArrayList<AlarmAction> alarmActionList) {
        this.alarmActionList = alarmActionList;
    }

    public void addAction(AlarmAction alarmAction) {
        alarmActionList.add(alarmAction);
    }

    /**
     * Only the first action with the same id is replaced, and the replacement is appended at the
     * end, so list order changes; with no match nothing is added. Returning right after remove
     * stops the for-each loop from continuing over a modified list, which would throw
     * ConcurrentModificationException.
     */
    public void updateAction(AlarmAction alarmAction) {
        for (AlarmAction a: alarmActionList) {
            if (a.getId().equals(alarmAction.getId())) {
                alarmActionList.remove(a);
                alarmActionList.add(alarmAction);
                return;
            }
        }
    }

    public void deleteActions(ArrayList<AlarmAction> list) {
        for (AlarmAction a: list) {
            deleteAction(a);
        }
    }

    /**
     * Removes only the first action with a matching id; an action not in the list is ignored.
     */
    private void deleteAction(AlarmAction alarmAction) {
        for (AlarmAction a: alarmActionList) {
            if (a.getId().equals(alarmAction.getId())) {
                alarmActionList.remove(a);
                return;
            }
        }
    }

    public HashMap<Integer, AlarmActionEvent> getEventId2actionEventList() {
        return eventId2actionEventList;
    }

    public void setEventId2actionEventList(HashMap<Integer, AlarmActionEvent> eventId2actionEventList) {
        this.eventId2actionEventList = eventId2actionEventList;
    }


    /**
     * Returns a new list of every action whose event id equals the given one, empty when none
     * match.
     */
    public ArrayList<AlarmAction> getActionsByEventId(Integer eventId){
        ArrayList<AlarmAction> res = new ArrayList<AlarmAction>();
         for (AlarmAction a: alarmActionList) {
            if (a.getEventId().equals(eventId)) {
                res.add(a);
            }
        }
        return res;

    }
}
