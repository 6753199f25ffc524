/*
 * Maps SENSOR with property access and a database-generated ID. Each row ties a sensor id, a type
 * and a value to a device and a board, and the count queries tally a device's power supplies and
 * fans by value.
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
 * One sensor reading of a device board. The power-supply and fan counts use the SensorType codes
 * (fan 2, power supply 3): a fan is active at value 2, a power supply at value 0.
 */
@Entity
@Table(name = "SENSOR")
@NamedQueries({
    // The COUNT queries return a Long. Each active and not-active pair skips a NULL value, because
    // neither = nor <> is ever true for it. For example, a device with power-supply values 0, 1
    // and NULL gives 1 active and 1 not active, so the two counts need not add up to all rows of
    // that type.
    @NamedQuery(name = "Sensor.findSensorByDeviceId", query = "SELECT o FROM SensorEntity o WHERE o.deviceId = ?1"),
    @NamedQuery(name = "Sensor.findSensorById", query = "SELECT o FROM SensorEntity o WHERE o.deviceId = ?1 AND o.sensorId = ?2"),
    @NamedQuery(name = "Sensor.getCountOfActivePsuByDeviceId", query = "SELECT COUNT(o) FROM SensorEntity o WHERE o.deviceId = ?1 AND o.type = 3 AND o.value = 0"),
    @NamedQuery(name = "Sensor.getCountOfNotActivePsuByDeviceId", query = "SELECT COUNT(o) FROM SensorEntity o WHERE o.deviceId = ?1 AND o.type = 3 AND o.value <> 0"),
    @NamedQuery(name = "Sensor.getCountOfActiveFansByDeviceId", query = "SELECT COUNT(o) FROM SensorEntity o WHERE o.deviceId = ?1 AND o.type = 2 AND o.value = 2"),
    @NamedQuery(name = "Sensor.getCountOfNotActiveFansByDeviceId", query = "SELECT COUNT(o) FROM SensorEntity o WHERE o.deviceId = ?1 AND o.type = 2 AND o.value <> 2")
})
public class SensorEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    // The device-side sensor number; findSensorById matches it together with deviceId and does not
    // use the generated id.
    private Integer sensorId;
    private Integer type;
    // Mapped to the column SENSOR_VALUE; the queries refer to the property name value, not to the
    // column.
    private Integer value;
    // Stored only; no query here filters by board.
    private Integer boardId;

    public SensorEntity() {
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

    @Column(name = "SENSOR_ID")
    public Integer getSensorId() {
        return sensorId;
    }

    public void setSensorId(Integer sensorId) {
        this.sensorId = sensorId;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Column(name = "SENSOR_VALUE")
    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    @Column(name = "BOARD_ID")
    public Integer getBoardId() {
        return boardId;
    }

    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }
}
