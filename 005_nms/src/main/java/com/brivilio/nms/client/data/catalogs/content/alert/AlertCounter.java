/*
 * Immutable description of one measurable counter: an integer id plus its alert type, unit,
 * direction, severity, description, OID and object level, all set once in the constructor and read
 * back through getters. Identity rests on counterId alone: equals, hashCode and compareTo look at
 * no other field, so two instances with the same id count as equal and sort side by side.
 */
package com.brivilio.nms.client.data.catalogs.content.alert;

import com.brivilio.nms.client.data.alarms.Severity;

/**
 * Alert counter
 */
public final class AlertCounter implements Comparable {
    private final int counterId;
	private final AlertTypeId alertTypeId;
	private final Direction direction;
	private final UnitType unitType;
	private final Severity severity;
	private final String description;
	private final String oid;
	private final ObjectLevel objectLevel;

	/**
	 * Parameter order puts unitType before direction, the reverse of the field order, so
	 * positional callers must follow this signature.
	 */
	public AlertCounter(int counterId, AlertTypeId alertTypeId, UnitType unitType, Direction direction, Severity severity, String description, String oid, ObjectLevel objectLevel) {
        this.counterId       = counterId;
        this.alertTypeId     = alertTypeId;
        this.unitType        = unitType;
        this.direction       = direction;
        this.severity        = severity;
        this.description     = description;
        this.oid             = oid;
        this.objectLevel     = objectLevel;
    }

    public int getCounterId() {
        return counterId;
    }

    public AlertTypeId getAlertTypeId() {
        return alertTypeId;
    }

    public Direction getDirection() {
        return direction;
    }

	public UnitType getUnitType() {
		return unitType;
	}

	public String getDescription() {
		return description;
	}

	public Severity getSeverity() {
		return severity;
	}

	/**
	 * Sorts ascending by id; for example, ids 3 and 7 give 3 - 7 = -4, so counter 3 comes first.
	 * Any argument that is not an AlertCounter throws ClassCastException.
	 */
	public int compareTo(Object o) {
		AlertCounter alertCounter = (AlertCounter)o;
		return counterId - alertCounter.counterId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AlertCounter)) return false;

		AlertCounter alertCounter = (AlertCounter) o;

		if (counterId != alertCounter.counterId) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Returning the id keeps hashing consistent with equals, which also compares only the id.
		return counterId;
	}

	public String getOid() {
		return oid;
	}

	public ObjectLevel getObjectLevel() {
		return objectLevel;
	}
}
