/*
 * Maps a TUBE2ALERT_2_ACTION row that ties a tube id, an alert id and an action id together under
 * a database-generated ID. The single named query returns every row whose tube id equals parameter
 * 1.
 */
package com.brivilio.nms.policy.ejb;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the TUBE2ALERT_2_ACTION database table.
 * 
 */
@Entity
@NamedQueries(@NamedQuery(name = "Tube2Alert2ActionEntity.findTubeTCAs", query = "SELECT c FROM Tube2Alert2ActionEntity AS c WHERE c.tubeId = ?1"))
@Table(name = "TUBE2ALERT_2_ACTION")
public class Tube2Alert2ActionEntity {
    Integer id;
    Integer alertId;
    /**
     * The field is spelled TubeId, but the persistent property name comes from getTubeId. JPQL
     * therefore refers to it as tubeId, as findTubeTCAs does.
     */
    Integer TubeId;
    Integer actionId;

    @Deprecated/*Obsolete*/String params;

    /**
     * IDENTITY lets the database assign ID on insert, so id is null on a new instance until the
     * row has been persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "ALERT_ID")
    public Integer getAlertId() {
        return alertId;
    }

    public void setAlertId(Integer id) {
        this.alertId = id;
    }

    @Column(name = "TUBE_ID")
    public Integer getTubeId() {
        return TubeId;
    }

    public void setTubeId(Integer id) {
        this.TubeId = id;
    }

    @Column(name = "ACTION_ID")
    public Integer getActionId() {
        return actionId;
    }

    public void setActionId(Integer id) {
        this.actionId = id;
    }

    @Column(name = "PARAMS")
    public String getParams() {
        return params;
    }

    public void setParams(String name) {
        this.params = name;
    }
}
