/*
 * Carries a collection of alarm-related objects together with the Action done on them. A request
 * accepts it only under the exact result type AlarmsResult!, and only when the class of the
 * collection's first element fits the request's alarmType.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import java.util.Collection;
import java.util.Map;

public class EventAlarmBusDTO implements EventBusDTO {
    public static final String ALARM_TYPE="alarmType";
    public static final String ALARM = "ALARM";
    public static final String ALARM_ACTION = "ALARM_ACTION";
    public static final String THRESHOLD_CROSSING_ALARM = "THRESHOLD_CROSSING_ALARM";
    public static final String EVENT_DEFINITION = "EVENT_DEFINITION";

    public static final String ALARMS_RESULT = "AlarmsResult!";
    private Collection list;
    private Action action;

    public EventAlarmBusDTO(Collection list, Action action){
        this.list = list;
        this.action = action;
    }

    public Collection getList() {
        return list;
    }

    public void setList(Collection list) {
        this.list = list;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public boolean isAccepted(Map<String, Object> arguments, String resultTypeName) {
        // This is an exact match, so a result type name that merely contains this text is
        // rejected, unlike the catalog and report checks.
        if (ALARMS_RESULT.equals(resultTypeName)){
            String alarmType = (String) arguments.get(ALARM_TYPE);
            // Only the first element is inspected, so the collection is expected to hold one kind
            // of object. An empty collection makes next() throw NoSuchElementException.
            Object firstElement = list.iterator().next();
            // A missing alarmType makes the switch on a null string throw NullPointerException. A
            // value matching no case leaves the switch and returns false. For example, ALARM with
            // an AlarmClientDTO first element gives true.
            switch (alarmType){
                case ALARM:
                    return (firstElement instanceof AlarmClientDTO);
                case ALARM_ACTION:
                    return (firstElement instanceof EventActionEntity);
                case THRESHOLD_CROSSING_ALARM:
                    return (firstElement instanceof AlertEntity);
                case EVENT_DEFINITION:
                    return (firstElement instanceof EventDefCoreClientDTO);
            }
        }
        return false;
    }
}
