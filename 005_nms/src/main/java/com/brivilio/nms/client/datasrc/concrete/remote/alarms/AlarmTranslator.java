/*
 * Converts one alarm DTO from the event service into a client Alarm, reading each field through
 * the static Dto2Alarm helpers. The device's group id is looked up in the topology model reached
 * through the application Controller singleton. That group id goes both to the path builder and
 * into the Alarm, so translation reads live topology state.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarms;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.events.dto.AlarmClientDTO;

public class AlarmTranslator
{
    public Alarm dto2alarm(AlarmClientDTO alarmClientDto) throws DataSrcException
    {
        int id = Dto2Alarm.getId(alarmClientDto);
        String sourceName = Dto2Alarm.getSourceName(alarmClientDto);
        int eventTypeId = Dto2Alarm.getEventTypeId(alarmClientDto);
        long date = Dto2Alarm.getDate(alarmClientDto);
        boolean acked = Dto2Alarm.getAcked(alarmClientDto);
        Severity severity = Dto2Alarm.getSeverity(alarmClientDto);
        String description = Dto2Alarm.getDescription(alarmClientDto);
        int deviceId = Dto2Alarm.getDeviceId(alarmClientDto);
        // The group id is computed before the path because getTubeIdPath switches to group-based
        // path forms when it is not -1.
        int sgGroupId = getSgGroup(deviceId);
        TubeIdPath idPath = Dto2Alarm.getTubeIdPath(alarmClientDto, sgGroupId);
        int alertEntryId = Dto2Alarm.getAlertEntryId(alarmClientDto);
        int eventId = Dto2Alarm.getEventId(alarmClientDto);

        int collectorId = Dto2Alarm.getCollectorId(alarmClientDto);
        int lineId = Dto2Alarm.getLineId(alarmClientDto);
        int pipeId = Dto2Alarm.getPipeId(alarmClientDto);
        int vcId = Dto2Alarm.getVcId(alarmClientDto);
        int collectorType = Dto2Alarm.getCollectorType(alarmClientDto);
        int mdType = Dto2Alarm.getMdType(alarmClientDto);

        return new Alarm(id, eventId, sourceName, eventTypeId, date, acked, severity, description, idPath,
                alertEntryId, collectorId, deviceId, sgGroupId, lineId, pipeId, vcId, collectorType, mdType);
    }

    /**
     * A device id of -1, which Dto2Alarm returns for a missing device, returns -1 without touching
     * the topology model; any other id returns whatever getDeviceInGroup gives.
     */
    private int getSgGroup(int deviceId)
    {
        Controller contx = Controller.getInstance();
        DataController dataController = contx.getDataController();
        return deviceId == -1 ? -1 : dataController.getTopologyModel().getDeviceInGroup(deviceId);
    }
}
