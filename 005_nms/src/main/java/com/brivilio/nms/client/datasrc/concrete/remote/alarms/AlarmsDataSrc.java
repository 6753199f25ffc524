/*
 * Remote implementation of the alarms data source. Each call creates a fresh EventHelper and
 * forwards the work to the event service, wrapping any EventException it catches in a
 * DataSrcException with the generic data-source message. Acknowledging and clearing selected
 * alarms both identify alarms by their event id. Reading alarms translates each DTO through
 * AlarmTranslator and skips the ones that fail. clearAllAlarms and getAlarms are synchronized on
 * the instance, so they never overlap on one instance; the other methods are not.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarms;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.datasrc.spec.alarms.AlarmsDataSrcI;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.exception.EventException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AlarmsDataSrc implements AlarmsDataSrcI
{

    /**
     * Collects the event id of every alarm, in array order with duplicates kept, and acknowledges
     * them all in one call; an empty array sends an empty list.
     */
    public void ackSelectedAlarms(Alarm[] alarms) throws DataSrcException
    {
        EventHelper eventHelper = new EventHelper();
        try
        {
            ArrayList eventIdList = new ArrayList();

            // Ack by eventID
            for (int i = 0; i < alarms.length; i++)
            {
                eventIdList.add(new Integer(alarms[i].getEventId()));
            }

            eventHelper.acknowledgeAlarmByEventId(eventIdList);
        }
        catch (EventException e)
        {
            LogUtils.error(getClass(), "ackSelectedAlarms", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }

    }

    public void ackAllAlarms() throws DataSrcException
    {
        EventHelper eventHelper = new EventHelper();
        try
        {
            eventHelper.acknowledgeAllAlarms();
        }
        catch (EventException e)
        {
            LogUtils.error(getClass(), "acknowledgeAllAlarms", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    /**
     * Alarms cannot be added from the client through this source; every call throws.
     */
    public void addAlarm(Alarm alarm)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Clears alarms by inserting a single event instead of calling a removal method. The event's
     * type id and variable key are fixed values, and the variable holds the event ids of the given
     * alarms in list order. Unlike the other methods, this one catches nothing.
     */
    public void clearSelectedAlarms(ArrayList<Alarm> alarms) throws DataSrcException
    {
        EventHelper eventHelper = new EventHelper();
        ASEventDTO asEventDTO = new ASEventDTO();
        asEventDTO.setEventTypeId("1.0.0.5");
        List<Integer> eventIds = new ArrayList<Integer>();
        for (Alarm alarm : alarms)
        {
            eventIds.add(alarm.getEventId());
        }
        asEventDTO.addVarToMap(new Integer(27), eventIds);
        eventHelper.insertASEvent(asEventDTO);
    }

    public synchronized void clearAllAlarms() throws DataSrcException
    {
        EventHelper eventHelper = new EventHelper();
        try
        {
            eventHelper.removeAllAlarms();
        }
        catch (EventException e)
        {
            LogUtils.error(getClass(), "clearAllAlarms() " + e, e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
    }

    /**
     * Fetches every alarm in one call, so a fetch failure throws DataSrcException before any
     * translation happens. Each DTO whose translation throws anything, including runtime errors,
     * is logged with its id and dropped. A single warning dialog follows the loop if any alarm was
     * dropped. The result holds the alarms that translated, in iteration order; an empty fetch
     * gives an empty array.
     */
    public synchronized Alarm[] getAlarms() throws DataSrcException
    {
        EventHelper alarmsHelper = new EventHelper();
        Collection collection = null;
        try
        {
            LogUtils.info(getClass(), "going to do AlarmsHelper.getAlarms()...");
            collection = alarmsHelper.getAlarms();
            LogUtils.info(getClass(), "*** finished AlarmsHelper.getAlarms()...");
        }
        catch (EventException e)
        {
            LogUtils.error(getClass(), "getAlarms()", e);
            throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR, e);
        }
        List list = new ArrayList();
        AlarmTranslator translator = new AlarmTranslator();
        LogUtils.info(getClass(), "going to tranlate alarms...");
        Iterator iterator = collection.iterator();
        boolean isOk = true; // false once any alarm failed to load.
        while (iterator.hasNext())
        {
            AlarmClientDTO alarmClientDTO = (AlarmClientDTO) iterator.next();
            try
            {
                Alarm alarm = translator.dto2alarm(alarmClientDTO);
                list.add(alarm);
            }
            catch (Throwable t)
            {
                // The literal text "null" is used when the DTO has no id, so the log line can
                // still be built.
                String id = "null";
                if (alarmClientDTO.getId() != null)
                {
                    id = "" + alarmClientDTO.getId();
                }
                LogUtils.error(getClass(), "Alarm id = " + id + " is corrupted", t);
                isOk = false;
            }
        }
        LogUtils.info(getClass(), "*** finished translating alarms");
        
        if (!isOk)
        {
            // notify user
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    "Some alarms cannot be loaded. See log for more details.");
        }

        // Because the array is sized exactly to the list, toArray fills it and returns that same
        // array.
        Alarm[] alarms = new Alarm[list.size()];
        alarms = (Alarm[]) list.toArray(alarms);
        return alarms;
    }
}
