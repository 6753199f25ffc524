/*
 * Holds the choices an alert wizard collects and turns them into an AlertData. Four fields (alert
 * type, direction, unit type and object level) together pick one counter through the shared
 * AlertCountersMgr. Severity, normal, threshold and relation type are passed straight into the
 * result. Phases write the fields through the setters, and isComplete reports whether the four
 * selection fields name an existing counter. getAlertData builds the result from that counter's
 * id, and setAlertTypeId also realigns direction and unit type so they fit the new type.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.ObjectLevel;
import com.brivilio.nms.client.data.catalogs.content.alert.RelationType;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;

final class AlertWizData implements WizDataI {

    private AlertCountersMgr alertCountersMgr;
    private AlertTypeId alertTypeId;
    private Direction direction;
    private UnitType unitType;
    private ObjectLevel objectLevel;
    private Severity severity;
    private int normal;
    private int threshold;
    RelationType relationType;

    /**
     * Starts from a bandwidth alert on total traffic in Kbps with no object level, MAJOR severity
     * and zero normal and threshold values. Phases preselect these values on their first display.
     */
    public AlertWizData(AlertCountersMgr alertCountersMgr) {
        this.alertCountersMgr = alertCountersMgr;
        this.alertTypeId = AlertTypeId.BANDWIDTH;
        this.direction = Direction.TOTAL;
        this.unitType = UnitType.Kbps;
        this.objectLevel = ObjectLevel.NOT_APPLICABLE;
        this.severity = Severity.MAJOR;
        this.normal = 0;
        this.threshold = 0;
    }

    /**
     * Copies the manager and the four counter-selection fields only, so severity, normal,
     * threshold and relation type keep Java defaults (null or 0). isComplete reads only the copied
     * fields, so the copy gives the same answer as the source.
     */
    public AlertWizData(AlertWizData alertWizData) {
        alertCountersMgr = alertWizData.alertCountersMgr;
        alertTypeId = alertWizData.alertTypeId;
        direction = alertWizData.direction;
        unitType = alertWizData.unitType;
        objectLevel = alertWizData.objectLevel;
    }

    @SuppressWarnings({"RedundantIfStatement"})
    public boolean isComplete() {
    	// Complete means the manager has a counter for exactly this combination of type,
    	// direction, unit and level; the other fields are not checked.
    	AlertCounter alertCounter = alertCountersMgr.getCounter(alertTypeId,
                                                                       direction,
                                                                       unitType,
                                                                       objectLevel);
        if (alertCounter == null) {
            return false;
        }

        return true;
    }

    public void setAlertTypeId(AlertTypeId p_alertTypeId) {
        alertTypeId = p_alertTypeId;
        // The lookup pairs the new type with the direction, unit and level left from the previous
        // choice.
        AlertCounter alertCounter = alertCountersMgr.getCounter(alertTypeId,
                                                                       direction,
                                                                       unitType,
                                                                       objectLevel);

        // When the old combination does not exist for the new type, falls back to the first
        // counter for that type and the current direction, then to the first counter for the type
        // in any direction. Example: a type with no counter in the current direction yields an
        // empty first list, so the type-only list supplies the counter.
        if (alertCounter == null) {
            AlertCounter[] alertCounters = alertCountersMgr.getCounters(alertTypeId, direction);
            if(alertCounters.length == 0) {
            	alertCounters = alertCountersMgr.getCounters(alertTypeId);
            }
            alertCounter = alertCounters[0];
        }

        // Direction and unit follow the chosen counter in both branches, so an exact match leaves
        // them unchanged and a fallback replaces both, while object level is left as it was.
        direction = alertCounter.getDirection();
        unitType = alertCounter.getUnitType();
    }

    public AlertTypeId getAlertTypeId() {
        return alertTypeId;
    }

    public void setDirection(Direction p_direction) {
        direction = p_direction;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setUnitType(UnitType p_unitType) {
        unitType = p_unitType;
    }

    public UnitType getUnitType() {
        return unitType;
    }

    public void setSeverity(Severity p_severity) {
        severity = p_severity;
    }

    public Severity getSeverity() {
        return severity;
    }

    public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public AlertCountersMgr getTcaCountersMgr() {
        return alertCountersMgr;
    }

    public void setTcaCountersMgr(AlertCountersMgr alertCountersMgr) {
        this.alertCountersMgr = alertCountersMgr;
    }

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public RelationType getRelationType() {
		return relationType;
	}

	public void setRelationType(RelationType relationType) {
		this.relationType = relationType;
	}

	public void setObjectLevel(ObjectLevel p_objectLevel) {
        objectLevel = p_objectLevel;
    }

    /**
     * Uses the same four-field lookup as isComplete and dereferences the counter without a null
     * check, so call it only once isComplete is true. The last constructor argument is always
     * true.
     */
    public AlertData getAlertData() {
    	AlertCounter alertCounter = alertCountersMgr.getCounter(alertTypeId,
                                                                       direction,
                                                                       unitType,
                                                                       objectLevel);

        return new AlertData(alertCounter.getCounterId(),
        									normal,
        									threshold,
                                           relationType,
                                           severity,
                                           true);
    }

    public ObjectLevel getObjectLevel() {
        return objectLevel;
    }
}
