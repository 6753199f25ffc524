/*
 * Maps IF_STACK with property access and a database-generated ID. Each row records two interface
 * numbers of one device as plain Integers, not as links to interface entities, so nothing here
 * checks that those interfaces exist.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One link of a device's interface stack: the higher layer interface runs over the lower one.
 */
@Entity
@Table(name = "IF_STACK")
@NamedQueries({
    // Parameter order differs between queries: deviceId comes first in findIfStackByDeviceId but
    // last in the two layer queries, for example (higherLayer, lowerLayer, deviceId).
    @NamedQuery(name = "IfStack.findIfStackByDeviceId", query = "SELECT o FROM IfStackEntity o WHERE o.deviceId = ?1"),
    @NamedQuery(name = "IfStack.findIfStackByHigherLayerAndLowerLayerAndDeviceId", query = "SELECT o FROM IfStackEntity o WHERE o.higherLayer = ?1 AND o.lowerLayer = ?2 AND o.deviceId = ?3"),
    @NamedQuery(name = "IfStack.findIfStackByHigherLayerAndDeviceId", query = "SELECT o FROM IfStackEntity o WHERE o.higherLayer = ?1 AND o.deviceId = ?2")
})
public class IfStackEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    // findIfStackByHigherLayerAndDeviceId returns all rows with the given higher layer, whatever
    // their lower layer.
    private Integer higherLayer;
    private Integer lowerLayer;

    public IfStackEntity() {
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    @Column(name = "HIGHER_LAYER")
    public Integer getHigherLayer() {
        return higherLayer;
    }

    public void setHigherLayer(Integer higherLayer) {
        this.higherLayer = higherLayer;
    }

    @Column(name = "LOWER_LAYER")
    public Integer getLowerLayer() {
        return lowerLayer;
    }

    public void setLowerLayer(Integer lowerLayer) {
        this.lowerLayer = lowerLayer;
    }
}
