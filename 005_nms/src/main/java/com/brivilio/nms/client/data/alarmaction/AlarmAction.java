/*
 * Holds one configured alarm action as a fixed value: its name and description, the ids of the
 * action and its cancel counterpart, the triggering and cancelling event ids, a change timestamp,
 * a state and a type-specific ActionDataI payload. It fits the shared CmsObjI model by reporting
 * the ALARM_ACTION type and an id object built from id, and it takes its icon from the payload.
 * Every field is set once in the constructor and only read after that.
 */
package com.brivilio.nms.client.data.alarmaction;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.DefaultCmsObjId;
import com.brivilio.nms.client.data.common.State;

public class AlarmAction implements CmsObjI {
    private String name;
    private String description;
    private AlarmActionType type;
    private Integer id;
    private Integer cancelId;
    private Integer eventId;
    private Integer cancelEventId;
    private long lastChanged;
    private State state;
    /**
     * Payload for the action kind; getIconIdentifier reads through it, so it must be non-null for
     * icon lookups.
     */
    private ActionDataI data;

    /**
     * Stores every value as given, with no checks; type is kept apart from data.getActionType(),
     * and nothing here ties the two together.
     */
    public AlarmAction(String name, String description, AlarmActionType type, Integer id, Integer cancelId,
                       Integer eventId, Integer cancelEventId, long lastChanged, State state, ActionDataI data) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.id = id;
        this.cancelId = cancelId;
        this.eventId = eventId;
        this.cancelEventId = cancelEventId;
        this.lastChanged = lastChanged;
        this.state = state;
        this.data = data;
    }

    public State getState() {
        return state;
    }

    public Integer getCancelEventId() {
        return cancelEventId;
    }

    public Integer getCancelId() {
        return cancelId;
    }

    public ActionDataI getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEventId() {
        return eventId;
    }

    public Integer getId() {
        return id;
    }

    public long getLastChanged() {
        return lastChanged;
    }

    public String getName() {
        return name;
    }

    public AlarmActionType getType() {
        return type;
    }

    /**
     * Builds a new DefaultCmsObjId from id on every call, so each caller gets a fresh object; a
     * null id is passed straight in.
     */
    public CmsObjIdI getCmsObjId() {
        return new DefaultCmsObjId(id);
    }

    public CmsObjType getCmsObjType() {
        return CmsObjType.ALARM_ACTION;
    }

    /**
     * Delegates to the payload, so a ScriptActionData yields its fixed script icon path; a null
     * data throws NullPointerException here.
     */
    public String getIconIdentifier() {
        return data.getIconIdentifier();
    }
}
