/*
 * Client-side record of one raised alarm: its source, its time, its severity, whether it is
 * acknowledged and where it sits in the topology. The constructor derives sourceType once from
 * collectorType, mdType, the topology path and sgGroupId, and every field then stays fixed;
 * acknowledging produces a new object through asAcked. The path helpers compare the alarm's
 * TubeIdPath with another path to filter alarms by location, and ordering uses severity alone.
 */
package com.brivilio.nms.client.data.alarms;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.DefaultCmsObjId;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.events.dto.AlarmClientDTO;

public class Alarm {
    private Severity severity;
    /**
     * Wraps the numeric id; getId unwraps it and hashCode uses it directly.
     */
    private DefaultCmsObjId alarmId;
    private TubeIdPath idPath;
    private boolean acknowledged;
    private long date;
    private int eventTypeId;
    private String description;
    private int alertEntryId;
    private String sourceName;
    private int eventId;
    /**
     * Not a constructor argument; derived in the constructor and never null once the constructor
     * returns.
     */
    private CmsObjType sourceType;
    private int deviceId;
    private int sgGroupId;
    private int collectorId;
    private int lineId;
    private int pipeId;
    private int vcId;
    private int collectorType;
    private int mdType;


    public Alarm(int iId, int eventId, String sourceName, int eventTypeId, long date, boolean bIsAck, Severity severity,
                 String description, TubeIdPath tubeIdPath, int alertEntryId,
                 int collectorId, int deviceId, int sgGroupId, int lineId, int pipeId, int vcId, int collectorType, int mdType) {
        alarmId = new DefaultCmsObjId(iId);
        this.eventId = eventId;
        this.sourceName = sourceName;
        this.eventTypeId = eventTypeId;
        this.date = date;
        this.severity = severity;
        this.acknowledged = bIsAck;
        this.description = description;
        this.idPath = tubeIdPath;
        this.alertEntryId = alertEntryId;
        this.collectorId = collectorId;
        this.deviceId = deviceId;
        this.sgGroupId = sgGroupId;
        this.lineId = lineId;
        this.pipeId = pipeId;
        this.vcId = vcId;
        this.collectorType = collectorType;
        this.mdType = mdType;

        // A collectorType of -1 sends the derivation to the path branch below; any other value is
        // matched against the AlarmClientDTO type constants in turn.
        if (collectorType != -1) {
            if (collectorType == AlarmClientDTO.SHORT_TERM_COLLECTOR_TYPE) {
                // Maps only mdType 1, 7 and 10 and mdType 2, 3, 4 and 6. For example, mdType 7
                // gives STM_COLLECTOR, while mdType 5 matches no case and leaves sourceType null
                // until the DEVICES_ROOT fallback below.
                switch (mdType) {
                    case 1:
                    case 7:
                    case 10:
                        sourceType = CmsObjType.STM_COLLECTOR;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                        sourceType = CmsObjType.MEDIATOR;
                        break;
                }
            } else if (collectorType == AlarmClientDTO.LONG_TERM_COLLECTOR_TYPE) {
                sourceType = CmsObjType.LTM_COLLECTOR;
            } else if (collectorType == AlarmClientDTO.TYPE_SMP) {
                sourceType = CmsObjType.MEDIATOR;
            } else if (collectorType == AlarmClientDTO.TYPE_DM) {
                sourceType = CmsObjType.DATA_MEDIATION;

            } else if (collectorType == AlarmClientDTO.TYPE_VDC) {
                sourceType = CmsObjType.VDC;

            } else if (collectorType == AlarmClientDTO.TYPE_BI) {
                sourceType = CmsObjType.CS_BI;

            } else if (collectorType == AlarmClientDTO.TYPE_DW) {
                sourceType = CmsObjType.CS_DW;

            } else if (collectorType == AlarmClientDTO.TYPE_CDC) {
                sourceType = CmsObjType.CDC;
            } else if (collectorType == AlarmClientDTO.TYPE_DDOS_SECURE) {
                sourceType = CmsObjType.DDOS_SECURE;
            }
        } else {

            // With no path the alarm is attributed to the devices root; otherwise the path
            // decides, and the flag is true whenever sgGroupId is anything other than -1.
            if (tubeIdPath == null) {
                sourceType = CmsObjType.DEVICES_ROOT;
            } else {
                sourceType = TubeIdPath.getRefCmsObjType(tubeIdPath, sgGroupId != -1);
            }
        }

        // Covers every branch that left sourceType unset, such as an unlisted collectorType or
        // mdType, or a null from getRefCmsObjType.
        if (sourceType == null) {
            sourceType = CmsObjType.DEVICES_ROOT;
        }

    }

    public CmsObjType getCmsObjType() {
        return CmsObjType.ALARM;
    }

    /**
     * The icon comes from the severity, so severity must be non-null.
     */
    public String getIconIdentifier() {
        return severity.getIconIdentifier();
    }

    public CmsObjIdI getCmsObjId() {
        return alarmId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Severity getSeverity() {
        return severity;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Orders by severity weight only, through Severity.compareTo, so a CRITICAL alarm ranks above
     * a MAJOR one whatever their dates. The class does not declare Comparable, so this is reached
     * by direct calls such as those in Alarms; a non-Alarm argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        final Alarm alarm = (Alarm) o;
        final Severity severity = alarm.getSeverity();
        return this.severity.compareTo(severity);
    }

    public int getId() {
        return alarmId.getId();
    }


    public long getDate() {
        return date;
    }

    public int getMdType() {
        return mdType;
    }

    /**
     * Returns a new Alarm with the same arguments but acknowledged set to true; sourceType is
     * recomputed from the same inputs, so it comes out identical.
     */
    public Alarm asAcked() {
        return new Alarm(alarmId.getId(), eventId, sourceName, eventTypeId, date, true, severity, description,
                idPath, alertEntryId, collectorId, deviceId, sgGroupId,
                lineId, pipeId, vcId, collectorType, mdType
        );
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the same field as getIdPath.
     */
    public TubeIdPath getPath() {
        return idPath;
    }

    public int getAlertEntryId() {
        return alertEntryId;
    }

    public TubeIdPath getIdPath() {
        return idPath;
    }

    public CmsObjType getSourceType() {
        return sourceType;
    }

    public int getCollectorId() {
        return collectorId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getLineId() {
        return lineId;
    }

    public int getPipeId() {
        return pipeId;
    }

    public int getVcId() {
        return vcId;
    }

    public int getCollectorType() {
        return collectorType;
    }

    /**
     * Compares id, acknowledgment, alertEntryId, date, description, path, severity, sourceName,
     * collectorId and collectorType, but not eventId, eventTypeId, deviceId, sgGroupId, lineId,
     * pipeId, vcId or mdType, so an alarm and its asAcked copy are not equal. Severity has only
     * its private constants and keeps the default equals, so this comparison is by identity;
     * sourceName must be non-null here.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Alarm)) return false;

        final Alarm alarm = (Alarm) o;

        if (acknowledged != alarm.acknowledged) return false;
        if (alertEntryId != alarm.alertEntryId) return false;
        if (date != alarm.date) return false;
        if (!alarmId.equals(alarm.alarmId)) return false;
        if (description != null ? !description.equals(alarm.description) : alarm.description != null) return false;
        // Compared null-safely, like description, since an alarm may have no path.
        if (idPath != null ? !idPath.equals(alarm.idPath) : alarm.idPath != null) return false;
        if (!severity.equals(alarm.severity)) return false;
        if (!sourceName.equals(alarm.sourceName)) return false;
        if (this.collectorId != alarm.collectorId) return false;
        if (this.collectorType != alarm.collectorType) return false;

        return true;
    }

    /**
     * Hashes on the id alone, so an alarm and its asAcked copy share a hash even though they are
     * not equal.
     */
    public int hashCode() {
        return alarmId.getId();
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    /**
     * Leaves out eventId, deviceId, sgGroupId, lineId, pipeId, vcId and mdType.
     */
    public String toString() {
        return "Alarm{" +
                "acknowledged=" + acknowledged +
                ", severity=" + severity +
                ", alarmId=" + alarmId +
                ", idPath=" + idPath +
                ", date=" + date +
                ", eventTypeId=" + eventTypeId +
                ", description='" + description + '\'' +
                ", alertEntryId=" + alertEntryId +
                ", sourceName='" + sourceName + '\'' +
                ", collectorId=" + collectorId  +
                ", collectorType=" + collectorType  +

                '}';
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * A null argument matches only alarms that have no path themselves; otherwise the result comes
     * from this path's isDescendant, and a pathless alarm never descends from a real path.
     */
    public boolean isDescendent(TubeIdPath idPath) {
        if (idPath == null) {
            return this.idPath == null;
        }
        return this.idPath != null && this.idPath.isDescendant(idPath);
    }

    /**
     * Null-safe path equality: two null paths match, while a null path and a non-null one do not.
     */
    public boolean pathEquals(TubeIdPath idPath) {
        if (this.idPath == null) {
            if (idPath == null) {
                return true;
            }
            return false;
        }

        return this.idPath.equals(idPath);
    }

    /**
     * A null argument counts as the top of the tree, so every alarm falls under it.
     */
    public boolean isAncestor(TubeIdPath idPath) {
        if (idPath == null) {
            return true;
        }

        // idPath is non-null at this point, so both root checks return false: an alarm whose
        // source is the topology root or the devices root is never reported under a concrete path.
        if (sourceType == CmsObjType.TOPOLOGY_ROOT) {
            return (idPath == null);
        }

        if (sourceType == CmsObjType.DEVICES_ROOT) {
            return (idPath == null);
        }

        // Otherwise the result is true when the given path is a descendant of this alarm's path,
        // as judged by TubeIdPath.isDescendant.
        return idPath.isDescendant(this.idPath);
    }
}
