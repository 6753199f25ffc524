/*
 * Converts between client-side script alarm actions and the event-script DTOs exchanged with the
 * event service, and builds the event-to-cancel-event lookup that those conversions depend on. The
 * constructor fetches event definitions through the EventHelper and drops those whose config
 * capability is 2. It then pairs each remaining event with a cancel event taken from the helper's
 * cancel entries and stores the resulting map in the shared AlarmActionModel. Both DTO-to-action
 * conversions read that map back from the model, so they only recognise events known when the
 * translator was built. allEvents keeps the full unfiltered definition list and is used only to
 * vet cancel events.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarmaction;

import com.brivilio.nms.client.data.alarmaction.ActionDataI;
import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.data.alarmaction.AlarmActionEvent;
import com.brivilio.nms.client.data.alarmaction.AlarmActionType;
import com.brivilio.nms.client.data.alarmaction.ScriptActionData;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.CancelEventDTO;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;
import com.brivilio.nms.events.dto.EventScriptDTO;
import com.brivilio.nms.events.exception.EventException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class AlarmActionTranslator
{
    /**
     * Full definition list as fetched, including events filtered out as non-configurable; replaced
     * by fetchDtoList and searched by findEvent. If the fetch fails it stays empty, so no event
     * gets a cancel event.
     */
    private ArrayList<EventDefCoreClientDTO> allEvents = new ArrayList<EventDefCoreClientDTO>();
    private AlarmActionModel alarmActionModel;

    public AlarmActionTranslator(EventHelper eventHelper, AlarmActionModel alarmActionModel)
    {
        this.alarmActionModel = alarmActionModel;
        // The model must be assigned before this call because the map-building step stores its
        // result in it.
        createActionEventListForAlarmActionModel(eventHelper);
    }

    /**
     * Returns one DTO for the main script, a second for the cancel script when a cancel path is
     * set, and a delete marker when an edited action has lost its saved cancel script. Only
     * ScriptActionData is handled; other data types fail on the cast.
     */
    public ArrayList<EventScriptDTO> AlarmAction2EventScriptDto(AlarmAction alarmAction) throws DataSrcException
    {
        ArrayList<EventScriptDTO> res = new ArrayList<EventScriptDTO>();

        EventScriptDTO e = new EventScriptDTO();
        ScriptActionData data = (ScriptActionData) alarmAction.getData();
        e.setChangeStatus(TranslationUtils.getChangeStatus(alarmAction.getState()));
        e.setDescription(alarmAction.getDescription());
        e.setEventDefID(alarmAction.getEventId());
        e.setId(alarmAction.getId());
        // The DTO's last-change time is stamped with the current client clock, not copied from the
        // action.
        e.setLastChange(new Timestamp(System.currentTimeMillis()));
        e.setName(alarmAction.getName());
        e.setScriptPath(data.getScriptPath());
        res.add(e);
        // step 2: add the cancel event script
        if (data.getCancelScriptPath() != null)
        {
            e = new EventScriptDTO();
            e.setChangeStatus(TranslationUtils.getChangeStatus(alarmAction.getState()));
            e.setDescription(alarmAction.getDescription());
            e.setEventDefID(alarmAction.getCancelEventId());
            e.setId(alarmAction.getCancelId());
            // With no saved cancel id, the cancel script goes out as NEW whatever the action's own
            // state, e.g. a DIRTY action that just gained a cancel path sends a DIRTY main DTO and
            // a NEW cancel DTO.
            if (alarmAction.getCancelId() == null) // this is a new one
            {
                e.setChangeStatus(TranslationUtils.getChangeStatus(State.NEW));
            }
            e.setLastChange(new Timestamp(System.currentTimeMillis()));
            e.setName(alarmAction.getName());
            e.setScriptPath(data.getCancelScriptPath());
            res.add(e);
        }
        // if original(before modification) alarm did have a cancel script - and after modification it doesn't have a script path any longer.
        if (alarmAction.getState().equals(State.DIRTY) && alarmAction.getCancelId() != null
                && ((ScriptActionData) alarmAction.getData()).getCancelScriptPath() == null)
        {
            e = new EventScriptDTO();
            e.setChangeStatus(TranslationUtils.getChangeStatus(State.DELETED));
            e.setId(alarmAction.getCancelId());
            e.setEventDefID(alarmAction.getCancelEventId());
            res.add(e);
        }
        return res;
    }

    /**
     * Rebuilds one action from one or two DTOs; an empty list gives null. With two, the DTO whose
     * event id is a key in the model's map is taken as the main script and the other as the cancel
     * script. Null is returned when the main event is unknown or its registered cancel event
     * differs from the cancel DTO's event.
     */
    public AlarmAction eventScriptDto2AlarmAction(ArrayList<EventScriptDTO> scripts) throws DataSrcException
    {
        HashMap<Integer, AlarmActionEvent> map = alarmActionModel.getEventId2actionEventList();
        EventScriptDTO script;
        EventScriptDTO cancelScript = null;
        if (scripts.size() == 0)
        {
            return null;
        }
        if (scripts.size() == 1)
        {
            script = scripts.get(0);
        }
        else
        // should be 2 scripts here
        {
            // Example: DTOs for events 41 and 40, where 40 is a map key with cancel event 41 and
            // 41 is not a key, give script = DTO 40 and cancelScript = DTO 41.
            AlarmActionEvent e = map.get(scripts.get(0).getEventDefID());
            if (e == null) // script0 is the cancel script
            {
                script = scripts.get(1);
                cancelScript = scripts.get(0);
            }
            else
            // script 0 is the real script
            {
                script = scripts.get(0);
                cancelScript = scripts.get(1);
            }
            e = map.get(script.getEventDefID());
            if (e == null || !e.getCancelEventDefId().equals(cancelScript.getEventDefID()))
            {
                return null;
            }
        }
        String name = script.getName();
        Integer eventId = script.getEventDefID();
        Integer id = script.getId();
        AlarmActionType type = AlarmActionType.Script;
        String desc = script.getDescription();
        Integer cancelId = null;
        long lastChanged = TranslationUtils.getLastChanged(script.getLastChange());
        // The rebuilt action is always marked CLEAN, whatever change status the main DTO carries.
        State state = State.CLEAN;
        Integer cancelEventId = null;
        String path = script.getScriptPath();
        String cancelPath = null;
        if (cancelScript != null)
        {
            // A cancel DTO flagged DELETED leaves cancel id, cancel event id and cancel path null,
            // so the action shows no cancel script.
            State s = TranslationUtils.getState(cancelScript.getChangeStatus());
            if (!s.equals(State.DELETED))
            {
                cancelId = cancelScript.getId();
                cancelEventId = cancelScript.getEventDefID();
                cancelPath = cancelScript.getScriptPath();
            }
        }
        ActionDataI data = new ScriptActionData(path, cancelPath);
        return new AlarmAction(name, desc, type, id, cancelId, eventId, cancelEventId, lastChanged,
                state, data);
    }

    /**
     * Each DTO whose event id is a map key becomes one action; DTOs for other events are skipped.
     * The cancel part comes from the first DTO in the same collection whose event id equals the
     * registered cancel event id. Unlike eventScriptDto2AlarmAction, the state comes from each
     * DTO's change status. A cancel DTO whose event is also a map key yields its own action as
     * well.
     */
    public ArrayList<AlarmAction> eventScriptDTOList2AlarmActionList(Collection<EventScriptDTO> eventScriptList)
            throws DataSrcException
    {
        LogUtils.info(getClass(), "in eventScriptDTOList2AlarmActionList...");
        HashMap<Integer, AlarmActionEvent> map = alarmActionModel.getEventId2actionEventList();
        ArrayList<AlarmAction> res = new ArrayList<AlarmAction>();
        for (EventScriptDTO cur : eventScriptList)
        {
            AlarmActionEvent aae = map.get(cur.getEventDefID());
            if (aae == null) // unexpected.
            {
                continue;
            }
            Integer cancelId = null;
            Integer cancelEventId = null;

            String desc = cur.getDescription();
            String cancelScriptPath = null;
            Integer id = cur.getId();
            Integer eventId = cur.getEventDefID();
            long lastChanged = TranslationUtils.getLastChanged(cur.getLastChange());
            String name = cur.getName();
            State state = TranslationUtils.getState(cur.getChangeStatus());
            // The cancel event id comes from the map even when the collection has no matching DTO,
            // so an action can carry a cancel event id with a null cancel id and cancel path.
            if (aae.getCancelEventDefId() != null)
            {
                cancelEventId = aae.getCancelEventDefId();
                EventScriptDTO cancelDto = findCancelEventScript(eventScriptList, cancelEventId);
                if (cancelDto != null)
                {
                    cancelId = cancelDto.getId();
                    cancelScriptPath = cancelDto.getScriptPath();
                }
            }

            ActionDataI data = new ScriptActionData(cur.getScriptPath(), cancelScriptPath);
            AlarmAction alarmAction = new AlarmAction(name, desc, AlarmActionType.Script, id, cancelId, eventId,
                    cancelEventId, lastChanged, state, data);
            res.add(alarmAction);
        }
        LogUtils.info(getClass(), "*** exiting eventScriptDTOList2AlarmActionList...");
        return res;
    }

    /**
     * Linear search returning the first DTO whose event-definition id equals the given value (the
     * parameter holds an event id, not a DTO id); a null value or no match gives null.
     */
    private EventScriptDTO findCancelEventScript(Collection<EventScriptDTO> eventScriptList, Integer cancelId)
    {
        if (cancelId == null)
        {
            return null;
        }
        for (EventScriptDTO cur : eventScriptList)
        {
            if (cur.getEventDefID().equals(cancelId))
            {
                return cur;
            }
        }
        return null;

    }

    /**
     * The map goes from each configurable event's id to an AlarmActionEvent holding that id, its
     * cancel event id (possibly null) and its name; a repeated id keeps the later entry.
     * fetchDtoList must run before findCancelEventId because it fills allEvents, which findEvent
     * searches.
     */
    private void createActionEventListForAlarmActionModel(EventHelper eventHelper)
    {
        LogUtils.info(getClass(), "in createActionEventListForAlarmActionModel...");
        Collection<CancelEventDTO> cancelEventEntries = eventHelper.getCancelEventEntries();
        ArrayList<EventDefCoreClientDTO> configurableEvents = fetchDtoList(eventHelper);
        HashMap<Integer, AlarmActionEvent> eventId2actionEventList = new HashMap<Integer, AlarmActionEvent>();
        for (EventDefCoreClientDTO cur : configurableEvents)
        {
            Integer eventDefId = cur.getId();
            String eventTypeName = cur.getName();
            Integer cancelEventDefId = findCancelEventId(cancelEventEntries, eventDefId);
            AlarmActionEvent e = new AlarmActionEvent(eventDefId, cancelEventDefId, eventTypeName);
            eventId2actionEventList.put(eventDefId, e);
        }
        alarmActionModel.setEventId2actionEventList(eventId2actionEventList);
        LogUtils.info(getClass(), "*** exiting createActionEventListForAlarmActionModel...");
    }

    /**
     * Scans the entries in iteration order and returns the cancelling event id of the first entry
     * that targets eventDefId and passes both checks below. Later matching entries are ignored,
     * and null means the event has no usable cancel event.
     */
    private Integer findCancelEventId(Collection<CancelEventDTO> cancelEventEntries, Integer eventDefId)
    {
        for (CancelEventDTO cur : cancelEventEntries)
        {
            if (cur.getToCancel().equals(eventDefId))
            {
                EventDefCoreClientDTO eventDetails = findEvent(cur.getEventId());
                if (eventDetails != null && eventDetails.getSeverity().equals(1)) // cancel event must have severity 1
                {
                    if (!cur.getEventId().equals(113)) // event 113 is never used as a cancel event here
                    {
                        return cur.getEventId();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches allEvents rather than the filtered list, so a cancel event is found even when it is
     * not itself offered for configuration.
     */
    private EventDefCoreClientDTO findEvent(Integer eventId)
    {
        for (EventDefCoreClientDTO e : allEvents)
        {
            if (e.getId().equals(eventId))
            {
                return e;
            }
        }
        return null;
    }

    /**
     * Loads every event definition into allEvents and returns only those whose config capability
     * is not 2. On EventException it shows the user a warning with details and returns an empty
     * list, leaving allEvents as it was. The model's map is then empty, and later conversions find
     * no events.
     */
    private ArrayList<EventDefCoreClientDTO> fetchDtoList(EventHelper eventHelper)
    {
        LogUtils.info(getClass(), "in fetchDtoList... going to get eventsDefCoreList from eventHelper...");
        try
        {
            allEvents = new ArrayList<EventDefCoreClientDTO>(eventHelper.getEventsDefCoreList());
        }
        catch (EventException ex)
        {
            LogUtils.error(getClass(), "Error fetching dto list", ex);
            // The error description is followed by a blank line and then the exception message;
            // with no description only the message is shown.
            String detailedMessage = (ex.getErrorDescription() == null ? "" : ex.getErrorDescription() + "\n\n")
                    + ex.getMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.EVT_001_FAILED_TO_READ,
                    detailedMessage);
            return new ArrayList<EventDefCoreClientDTO>();
        }
        ArrayList<EventDefCoreClientDTO> res = new ArrayList<EventDefCoreClientDTO>();
        for (EventDefCoreClientDTO eDTO : allEvents)
        {
            Integer configCapability = eDTO.getConfigCapability(); // null means can be configured via
                                                                   // preferences/events configuration,
            // 1 means true, 2 means false.
            if ((configCapability != null && configCapability == 2)) // don't add it to the events list.
            {
                continue;
            }
            res.add(eDTO);
        }
        LogUtils.info(getClass(), "*** exiting fetchDtoList");
        return res;
    }
}
