package com.brivilio.nms.collectors.management.dto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * No serialVersionUID is declared, so a default one is computed from the class shape and changes
 * when fields or methods change.
 */
public class DeviceAssignHistDTO implements Serializable {

    private Integer id;
    private Integer deviceID;
    private Integer collectorID;
    private Date timemark;
    private Integer reason_type;

    public DeviceAssignHistDTO() {
    }

    /**
     * The Timestamp is stored as a plain Date field. reason_type is left null by this constructor.
     */
    public DeviceAssignHistDTO(Integer id, Integer deviceID, Integer collectorID, Timestamp timemark) {
        this.id = id;
        this.deviceID = deviceID;
        this.collectorID = collectorID;
        this.timemark = timemark;
    }

    /**
     * @return the collectorID
     */
    public Integer getCollectorID() {
        return collectorID;
    }

    /**
     * @param collectorID
     *            the collectorID to set
     */
    public void setCollectorID(Integer collectorID) {
        this.collectorID = collectorID;
    }

    /**
     * @return the deviceID
     */
    public Integer getDeviceID() {
        return deviceID;
    }

    /**
     * @param deviceID
     *            the deviceID to set
     */
    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the timemark
     */
    public Date getTimemark() {
        return timemark;
    }

    /**
     * @param timemark
     *            the timemark to set
     */
    public void setTimemark(Date timemark) {
        this.timemark = timemark;
    }

    /**
     * Returns a String representation of this object; useful for testing and debugging.
     * 
     * @return a String representation of this object.
     */
    public String toString() {

        StringBuffer result = new StringBuffer("{");

        result.append("id =" + getId() + " ");
        result.append("deviceID =" + getDeviceID() + " ");
        // Labelled "localID" although it prints collectorID. reason_type is not included.
        result.append("localID =" + getCollectorID() + " ");
        result.append("timemark =" + getTimemark() + " ");

        result.append('}');

        return result.toString();
    }

    /**
     * @return the reason_type
     */
    public Integer getReason_type() {
        return reason_type;
    }

    /**
     * @param reasonType the reason_type to set
     */
    public void setReason_type(Integer reasonType) {
        // The parameter is named differently from the field, so the assignment needs no "this."
        // qualifier.
        reason_type = reasonType;
    }

}
