/*
 * Static helpers that read an AlarmClientDTO's fields into the primitive and client types an Alarm
 * is built from. Optional numeric ids map null to -1, and the alert entry id maps null to 0. getId
 * unboxes the DTO's id directly, so a null id throws NullPointerException; AlarmsDataSrc.getAlarms
 * catches that and reports the alarm as corrupted. getTubeIdPath builds the topology path that
 * locates the alarm, choosing among collector, group-based and plain device paths.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarms;

import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.events.dto.AlarmClientDTO;

import java.util.ArrayList;
import java.util.List;

public class Dto2Alarm
{
    public static int getId(AlarmClientDTO alarmClientDto)
    {
        return alarmClientDto.getId();
    }

    public static String getSourceName(AlarmClientDTO alarmClientDto)
    {
        return alarmClientDto.getSourceName();
    }

    public static long getDate(AlarmClientDTO alarmClientDto)
    {
        return alarmClientDto.getDate();
    }

    /**
     * An alarm counts as acked only when the ack value equals ALARM_ACKED; null or any other value
     * means unacked.
     */
    public static boolean getAcked(AlarmClientDTO alarmClientDto)
    {
        return DtoConstants.ALARM_ACKED.equals(alarmClientDto.getAck());
    }

    /**
     * Mapping the raw severity number is left to TranslationUtils, which may throw
     * DataSrcException.
     */
    public static Severity getSeverity(AlarmClientDTO alarmClientDto) throws DataSrcException
    {
        Integer severityInteger = alarmClientDto.getSeverity();
        return TranslationUtils.getSeverity(severityInteger);
    }

    public static String getDescription(AlarmClientDTO alarmClientDto)
    {
        return alarmClientDto.getDescription();
    }

    /**
     * -1 stands for a missing id here and in the sibling getters; AlarmTranslator.getSgGroup
     * relies on -1 to mean no device.
     */
    public static int getCollectorId(AlarmClientDTO alarmClientDto)
    {
        Integer Ival = alarmClientDto.getCollectorId();
        if (Ival == null)
        {
            return -1;
        }
        return Ival.intValue();
    }

    public static int getDeviceId(AlarmClientDTO alarmClientDto)
    {
        Integer Ival = alarmClientDto.getDeviceID();
        if (Ival == null)
        {
            return -1;
        }
        return Ival.intValue();
    }

    public static int getLineId(AlarmClientDTO alarmClientDto)
    {
        Integer Ival = alarmClientDto.getLineId();
        if (Ival == null)
        {
            return -1;
        }
        return Ival.intValue();
    }

    public static int getPipeId(AlarmClientDTO alarmClientDto)
    {
        Integer Ival = alarmClientDto.getPipeId();
        if (Ival == null)
        {
            return -1;
        }
        return Ival.intValue();
    }

    public static int getVcId(AlarmClientDTO alarmClientDto)
    {
        Integer Ival = alarmClientDto.getVcId();
        if (Ival == null)
        {
            return -1;
        }
        return Ival.intValue();
    }

    public static int getCollectorType(AlarmClientDTO alarmClientDto)
    {
        Integer Ival = alarmClientDto.getCollectorType();
        if (Ival == null)
        {
            return -1;
        }
        return Ival.intValue();
    }

    public static int getMdType(AlarmClientDTO alarmClientDto)
    {
        Integer Ival = alarmClientDto.getMdType();
        if (Ival == null)
        {
            return -1;
        }
        return Ival.intValue();
    }

    /**
     * A non-null collector type selects a collector path. Otherwise a known group id selects a
     * group path whose depth is set by the first of line, pipe or vc that is null or 0. With
     * neither, a plain path is built from the non-null ids after the zero levels are trimmed.
     */
    public static TubeIdPath getTubeIdPath(AlarmClientDTO alarmClientDto, int sgGroupId)
    {

        TubeIdPath idPath;
        if (alarmClientDto.getCollectorType() == null)
        {

            Integer deviceId = alarmClientDto.getDeviceID();
            Integer lineId = alarmClientDto.getLineId();
            Integer pipeId = alarmClientDto.getPipeId();
            Integer vcId = alarmClientDto.getVcId();

            if (sgGroupId != -1)
            {
                if (lineId == null || lineId == 0)
                {
                    return TubeIdPath.createDeviceInGroupPath(sgGroupId, deviceId);
                } else if (lineId != null && (pipeId == null || pipeId == 0))
                {
                    return TubeIdPath.createLinePath(deviceId, lineId, sgGroupId);
                } else if (lineId != null && pipeId != null && (vcId == null || vcId == 0))
                {
                    return TubeIdPath.createPipePath(deviceId, lineId, pipeId, sgGroupId);
                } else if (lineId != null && pipeId != null && vcId != null)
                {
                    return TubeIdPath.createVcPath(deviceId, lineId, pipeId, vcId, sgGroupId);
                }
            }

            if (lineId != null && lineId == 0)
            {
                lineId = null;
                pipeId = null;
                vcId = null;
            }

            if (pipeId != null && pipeId == 0)
            {
                pipeId = null;
                vcId = null;
            }

            if (vcId != null && vcId == 0)
            {
                vcId = null;
            }

            // Ids are added in device, line, pipe, vc order, so the path runs from the outermost
            // level to the innermost.
            List list = new ArrayList();
            if (deviceId != null)
            {
                list.add(deviceId);
            }

            if (lineId != null)
            {
                list.add(lineId);
            }

            if (pipeId != null)
            {
                list.add(pipeId);
            }

            if (vcId != null)
            {
                list.add(vcId);
            }

            int[] ids = new int[list.size()];

            for (int i = 0; i < ids.length; i++)
            {
                Integer integer = (Integer) list.get(i);
                ids[i] = integer.intValue();
            }

            idPath = TubeIdPath.createPath(ids);
        } else
        {
            // Built from the DTO's raw device and collector ids, not the -1 defaults the getters
            // above produce.
            idPath = TubeIdPath.createCollectorPath(alarmClientDto.getDeviceID(), alarmClientDto.getCollectorId(), -1,
                    1);
        }
        return idPath;
    }

    /**
     * A missing alert entry id becomes 0, unlike the -1 used for the other optional ids.
     */
    public static int getAlertEntryId(AlarmClientDTO alarmClientDto)
    {
        Integer alertEntryId = alarmClientDto.getAlertEntryId();
        if (alertEntryId == null)
            return 0;
        return alertEntryId.intValue();
    }

    public static int getEventTypeId(AlarmClientDTO alarmClientDto)
    {
        return alarmClientDto.getEventTypeID();
    }

    public static int getEventId(AlarmClientDTO alarmClientDto)
    {
        return alarmClientDto.getEventID();
    }
}
