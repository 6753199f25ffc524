/*
 * Keeps the client's list of alarm actions in step with event scripts handled by EventHelper. Each
 * alarm action is translated into a list of EventScriptDTO entries and sent through
 * handleEventScripts. For add and edit, the scripts that come back are translated into the
 * AlarmAction stored in the shared AlarmActionModel. The model changes only after the remote call
 * returns, and an EventException leaves it untouched and is rethrown as a DataSrcException with
 * its error description.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarmaction;

import com.brivilio.nms.client.data.alarmaction.AlarmAction;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.EventScriptDTO;
import com.brivilio.nms.events.exception.EventException;

import java.util.ArrayList;
import java.util.Collection;

public class AlarmActionDataSrc {
    private EventHelper eventHelper;
    private AlarmActionTranslator alarmActionTranslator;
    private AlarmActionModel model;

    /**
     * The translator gets the same EventHelper and model, so it works against the same state as
     * this class.
     */
    public AlarmActionDataSrc(AlarmActionModel alarmActionModel) {
        LogUtils.info(this.getClass(), "in AlarmActionDataSrc constructor...");
        model = alarmActionModel;
        eventHelper = new EventHelper();
        alarmActionTranslator = new AlarmActionTranslator(eventHelper, model);
    }

    /**
     * Replaces the whole model list with a fresh translation of every script entry, so entries
     * added to the model earlier are dropped.
     */
    public void reloadAlarmActions() throws DataSrcException {
        Collection<EventScriptDTO> eventScriptDTOList;
        eventScriptDTOList = eventHelper.getEventScriptEntries();
        model.setAlarmActionList(alarmActionTranslator.eventScriptDTOList2AlarmActionList(eventScriptDTOList));
    }

    /**
     * The returned action is built from the scripts that handleEventScripts returns, not from the
     * argument, so values set on the other side appear in the result and in the model.
     */
    public AlarmAction addAlarmAction(AlarmAction a) throws DataSrcException {
        try {
            ArrayList<EventScriptDTO> scriptsDto = alarmActionTranslator.AlarmAction2EventScriptDto(a);
            ArrayList<EventScriptDTO> scriptsDto2 = new ArrayList<EventScriptDTO>(eventHelper.handleEventScripts(scriptsDto));
            AlarmAction res = alarmActionTranslator.eventScriptDto2AlarmAction(scriptsDto2);
            model.addAction(res);
            return res;
        } catch (EventException e) {
            throw new DataSrcException(e.getErrorDescription());
        }
    }

    public AlarmAction editAlarmAction(AlarmAction a) throws DataSrcException {
        try {
            ArrayList<EventScriptDTO> scriptsDto = alarmActionTranslator.AlarmAction2EventScriptDto(a);
            AlarmAction res = alarmActionTranslator.eventScriptDto2AlarmAction(
                    new ArrayList<EventScriptDTO>(eventHelper.handleEventScripts(scriptsDto)));
            model.updateAction(res);
            return res;
        } catch (EventException e) {
            throw new DataSrcException(e.getErrorDescription());
        }
    }

    /**
     * All scripts of all given actions are sent in one handleEventScripts call, and the actions
     * are removed from the model by id only after it returns.
     */
    public void deleteAlarmActions(ArrayList<AlarmAction> actions)  throws DataSrcException {
        try {
            ArrayList<EventScriptDTO> toDelete = new ArrayList<EventScriptDTO>();
            for (AlarmAction a: actions) {
                toDelete.addAll(alarmActionTranslator.AlarmAction2EventScriptDto(a));
            }
            eventHelper.handleEventScripts(toDelete);
            model.deleteActions(actions);
        } catch (EventException e) {
            throw new DataSrcException(e.getErrorDescription());
        }
    }
}
