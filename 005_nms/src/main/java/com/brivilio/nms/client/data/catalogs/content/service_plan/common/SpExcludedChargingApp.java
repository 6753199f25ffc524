package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

import com.brivilio.nms.client.data.common.State;

/**
 * This class describes a charging application excluded from a service plan, together with its state.
 */
public class SpExcludedChargingApp {


    /**
     * Private members.
     */
    private Integer chargingAppId;


    /**
     * Fields are mutable and may be null; no constructor or setter checks them.
     */
    private Integer srvItemId;


    private State state;


    /**
     * Constructor.
     * @param chargingAppId - charging application id.
     * @param srvItemId - service item id.
     * @param state - state.
     */
    public SpExcludedChargingApp(final Integer chargingAppId,
                          final Integer srvItemId,
                          final State state) {
        this.chargingAppId = chargingAppId;
        this.srvItemId = srvItemId;
        this.state = state;
    }


    /**
     * Method getChargingAppId.
     * @return Integer.
     */
    public Integer getChargingAppId() {
        return this.chargingAppId;
    }


    /**
     * Method setChargingAppId.
     * @param chargingAppId - charging application id.
     * @return void.
     */
    public void setChargingAppId(final Integer chargingAppId) {
        this.chargingAppId = chargingAppId;
    }


    /**
     * Method getSrvItemId.
     * @return Integer.
     */
    public Integer getSrvItemId() {
        return this.srvItemId;
    }


    /**
     * Method setSrvItemId.
     * @param srvItemId - service item id.
     * @return void.
     */
    public void setSrvItemId(final Integer srvItemId) {
        this.srvItemId = srvItemId;
    }


    /**
     * Method getState.
     * @return State.
     */
    public State getState() {
        return this.state;
    }


    /**
     * Method setState.
     * @param state - state.
     * @return void.
     */
    public void setState(final State state) {
        this.state = state;
    }


    /**
     * Method toDeleted.
     * @return SpExcludedChargingApp.
     */
    public SpExcludedChargingApp toDeleted() {
        // Returns a new object with the same ids and leaves this one's state unchanged; the state
        // is forced to DELETED, not derived from the current state.
        return new SpExcludedChargingApp(this.chargingAppId, this.srvItemId, State.DELETED);
    }

}
