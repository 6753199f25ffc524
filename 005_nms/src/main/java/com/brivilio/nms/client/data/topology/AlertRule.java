/*
 * Models an alert rule as a value whose state changes return new copies rather than changing the
 * rule in place. The constructor wraps the numeric id, the state and the ALERT_RULE type into one
 * StatableObjId, which serves as both the CMS id and the statable id. toDeleted and toDirty keep
 * that id, while asNew draws a fresh one.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class AlertRule implements CmsObjI, StatableI {

    private int alertId;
    private final Integer alertActionId;
    private StatableObjId id;
    private State state;
    private String params;

    /**
     * Rejects a null state before any field is set; alertActionId and params may be null.
     */
    public AlertRule(int id, State state, int alertId, Integer alertActionId, String params) {
	if (state == null)
	    throw new NullPointerException("state");
	this.alertActionId = alertActionId;
	this.alertId = alertId;
	this.state = state;
	this.id = new StatableObjId(id, state, CmsObjType.ALERT_RULE);
	this.params = params;
    }

    public Integer getAlertActionId() {
	return alertActionId;
    }

    public int getAlertId() {
	return alertId;
    }

    @Override
    public CmsObjType getCmsObjType() {
	return CmsObjType.ALERT_RULE;
    }

    @Override
    public CmsObjIdI getCmsObjId() {
	return id;
    }

    @Override
    public String getName() {
	// Every rule returns the same name, the one of the ALERT_RULE type.
	return getCmsObjType().getName();
    }

    @Override
    public String getIconIdentifier() {
	return CmsObjType.ALERT_RULE.getIconIdentifier();
    }

    @Override
    public StatableObjId getStatableObjId() {
	return id;
    }

    @Override
    public State getState() {
	return state;
    }

    @Override
    public StatableI toDeleted() {
	// The copy keeps the id, alert ids and params; only the state passes through
	// state.toDeleted().
	return new AlertRule(id.getId(), state.toDeleted(), alertId,
		alertActionId, params);
    }

    @Override
    public StatableI asClean() {
	// This sets the state to CLEAN; toDeleted and toDirty move it forward.
	return new AlertRule(id.getId(), State.CLEAN, alertId, alertActionId, params);
    }

    @Override
    public StatableI toDirty() {
	return new AlertRule(id.getId(), state.toDirty(), alertId,
		alertActionId, params);
    }

    public StatableI asNew() {
	// Takes a new id from the shared IdGenerator, so the copy does not share the original's id.
	return new AlertRule(IdGenerator.getInstance().getId(), State.NEW,
		alertId, alertActionId, params);
    }

    public String getParams() {
	return params;
    }

}
