/*
 * Immutable alert rule stored as a catalog entry: which counter id to watch, the threshold and
 * normal values, the relation used to compare them, the severity to raise, and whether the rule
 * also covers template instances. As an EntryDataI it reports the ALERT catalog type and that
 * type's icon, and it has no subtype. getEventTypeId returns a fixed 4 for every instance.
 */
package com.brivilio.nms.client.data.catalogs.content.alert;

import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public final class AlertData implements EntryDataI{
	/**
	 * Stored as a plain int, not as a reference to an AlertCounter object.
	 */
	private final int               counterId;
	private final Severity          severity;
	private final int  			    threshold;
	private final int               normal;
	private final RelationType      relationType;
    private final boolean			applyToTemplateInstances;

	/**
	 * Arguments come as normal then threshold, the reverse of the field order, so swapping them
	 * silently exchanges the two limits.
	 */
	public AlertData(int counterId, int normal, int threshold, RelationType relationType, Severity severity, boolean applyToTemplateInstances) {
        this.counterId  = counterId;
        this.normal     = normal;
        this.relationType   = relationType;
        this.severity       = severity;
        this.threshold      = threshold;
        this.applyToTemplateInstances = applyToTemplateInstances;
    }

	public CatalogType getCatalogType() {
		return CatalogType.ALERT;
	}

	public String getIconIdentifier() {
		return CatalogType.ALERT.getIconIdentifier();
	}

	/**
	 * Always null; callers reading the subtype of an alert entry must handle a null result.
	 */
	public CatalogSubType getCatalogSubType() {
		return null;
	}

	/**
	 * Returns the same instance rather than a copy; every field is final, so no holder can change
	 * values another holder sees.
	 */
	public EntryDataI asNew() {
		return this;
	}

	public Severity getSeverity() {
		return severity;
	}

	public int getNormal() {
		return normal;
	}


	public RelationType getRelationType() {
		return relationType;
	}

	public int getThreshold() {
		return threshold;
	}

	public int getCounterId() {
		return counterId;
	}

	public boolean isApplyToTemplateInstances() {
		return applyToTemplateInstances;
	}

	public int getEventTypeId() {

		return 4;
	}

	@Override
	public String toString() {
		return "AlertData{" +
				"applyToTemplateInstances=" + applyToTemplateInstances +
				", counterId=" + counterId +
				", severity=" + severity +
				", threshold=" + threshold +
				", normal=" + normal +
				", relationType=" + relationType +
				'}';
	}
}
