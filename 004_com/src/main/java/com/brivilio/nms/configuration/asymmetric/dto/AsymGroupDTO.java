/*
 * Serializable data carrier for one asymmetry group: its id and group id, name, description,
 * transport type, health-check flag, admin value and the devices it contains. Accessors store and
 * return values as given. toString renders the group and then, through each AsymDeviceDTO's own
 * toString, every device with its peers, producing a three-level block for logs.
 */
package com.brivilio.nms.configuration.asymmetric.dto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

public class AsymGroupDTO implements Serializable {

    /**
     * Transport codes are 1 for point-to-point, 2 for MAC and 3 for IP. As in the other DTOs, the
     * constants are separate Integer objects built with new Integer, so comparisons against them
     * must use equals.
     */
    private static final int[] transportTypes = {1, 2, 3};
    public static final Integer TRANSPORT_TYPE_POINT2POINT = new Integer (transportTypes[0]);
    public static final Integer TRANSPORT_TYPE_MAC = new Integer (transportTypes[1]);
    public static final Integer TRANSPORT_TYPE_IP = new Integer (transportTypes[2]);
    
    /**
     * Health check uses 1 for enabled and 2 for disabled, the same pair of codes the device and
     * peer flags use.
     */
    private static final int[] healthEnableValues = {1, 2};
    public static final Integer HEALTH_ENABLE = new Integer (healthEnableValues [0]);
    public static final Integer HEALTH_DISABLE = new Integer (healthEnableValues [1]);

    private Integer id;
    private String name;
    private String description;
    /**
     * Defaults to point-to-point (1). healthCheckEnable below has no default and stays null until
     * it is set, so readers of that field must allow for null.
     */
    private Integer transportType = TRANSPORT_TYPE_POINT2POINT;
    private Integer asymGroupId;
    private Integer healthCheckEnable;
    private Integer admin;
    private Date lastChange;

    /**
     * Null until setDevices is called. The list is stored by reference, not copied.
     */
    private Collection<AsymDeviceDTO> devices;

    public Integer getAsymGroupId() {
        return asymGroupId;
    }

    public void setAsymGroupId(Integer asymGroupId) {
        this.asymGroupId = asymGroupId;
    }

    public Collection<AsymDeviceDTO> getDevices() {
        return devices;
    }

    public void setDevices(Collection<AsymDeviceDTO> devices) {
        this.devices = devices;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the lastChange
     */
    public Date getLastChange() {
        return lastChange;
    }

    /**
     * @param lastChange the lastChange to set
     */
    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the transportType
     */
    public Integer getTransportType() {
        return transportType;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param transportType the transportType to set
     */
    public void setTransportType(Integer transportType) {
        this.transportType = transportType;
    }

    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    public Integer getHealthCheckEnable() {
        return healthCheckEnable;
    }

    /**
     * The parameter name differs from the field it sets; the value is stored unchanged and is not
     * checked against the two health constants.
     */
    public void setHealthCheckEnable(Integer healthEnable) {
        this.healthCheckEnable = healthEnable;
    }


    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("******** [AsymGroupDTO] ********");
        result.append("\n id : " + this.id);
        result.append(" name : " + this.name);
        result.append(" description : " + this.description);
        result.append(" transportType : " + this.transportType);
        result.append(" asymGroupId : " + this.asymGroupId);
        result.append(" healthCheckEnable : " + this.healthCheckEnable);
        result.append(" admin : " + this.admin);
        // lastChange again appears under the label changeStatus.
        result.append(" changeStatus : " + this.lastChange + "\n");

        // A null device list is skipped, so a group without devices still prints its header and
        // closing rule. The closing rule here ends with a blank line, which separates consecutive
        // groups in a log.
        if( this.devices != null) {
            for (AsymDeviceDTO element : this.devices) {
                result.append(element);
            }
        }

        result.append("***************************************\n\n");
        return result.toString();
    }
}
