/*
 * Serializable data carrier for one device's membership in an asymmetry group. It holds the
 * device's identifiers, enable flags, network address, admin value and the peers it is paired
 * with. Getters and setters store and return values exactly as given, with no checks or copying,
 * and toString renders the device followed by each peer's own text for logging.
 */
package com.brivilio.nms.configuration.asymmetric.dto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

public class AsymDeviceDTO implements Serializable {

    private Integer id;
    private String name;
    private Integer devId;
    private Integer asymId;
    /**
     * New devices start with asymmetry and DQoS disabled (value 2). The static constants used here
     * are set during class initialisation, before any instance exists, so these defaults are never
     * null.
     */
    private Integer asymEnable = ASYM_DISABLE;
    private Integer dQoSEnable = DQOS_DISABLE;
    private String asymNetAddr;
    private Integer admin;
    private Date lastChange;

    /**
     * Enable codes come from these arrays: 1 means enabled and 2 means disabled. Each constant is
     * built with new Integer, so it is a distinct object. Compare flags with equals, not ==: an
     * autoboxed 2 is equal to ASYM_DISABLE but is not the same reference.
     */
    private static final int[] asymEnableStatuses = {1, 2};
    public static final Integer ASYM_ENABLE = new Integer (asymEnableStatuses[0]);
    public static final Integer ASYM_DISABLE = new Integer (asymEnableStatuses[1]);
    private static final int[] dQoSEnableStatuses = {1, 2};
    public static final Integer DQOS_ENABLE = new Integer (dQoSEnableStatuses[0]);
    public static final Integer DQOS_DISABLE = new Integer (dQoSEnableStatuses[1]);

    /**
     * Null until setPeers is called. The setter keeps the caller's own collection, so later
     * changes to that collection show through this DTO.
     */
    private Collection<AsymPeerDTO> peers;

    public Integer getAsymId() {
        return asymId;
    }

    public void setAsymId(Integer asymId) {
        this.asymId = asymId;
    }

    public Integer getDevId() {
        return devId;
    }

    public void setDevId(Integer devId) {
        this.devId = devId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAsymNetAddr() {
        return asymNetAddr;
    }

    public void setAsymNetAddr(String asymNetAddr) {
        this.asymNetAddr = asymNetAddr;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Collection<AsymPeerDTO> getPeers() {
        return peers;
    }

    public void setPeers(Collection<AsymPeerDTO> peers) {
        this.peers = peers;
    }

    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    public Integer getAsymEnable() {
        return asymEnable;
    }

    public void setAsymEnable(Integer asymEnable) {
        this.asymEnable = asymEnable;
    }

    public Integer getdQoSEnable() {
        return dQoSEnable;
    }

    public void setdQoSEnable(Integer dQoSEnable) {
        this.dQoSEnable = dQoSEnable;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("******** [AsymDeviceDTO] ********");
        result.append("\n id : " + this.id);
        result.append(" name : " + this.name);
        result.append(" devId : " + this.devId);
        result.append(" asymId : " + this.asymId);
        result.append(" asymEnable : " + this.asymEnable);
        result.append(" dQoSEnable : " + this.dQoSEnable);
        result.append(" asymNetAddr : " + this.asymNetAddr);
        result.append(" admin : " + this.admin);
        // lastChange is printed under the label changeStatus, not under its field name.
        result.append(" changeStatus : " + this.lastChange + "\n");

        // Each peer's own block is appended in the collection's iteration order, between the
        // device header and the closing rule. A null peer list is skipped.
        if( this.peers != null) {
            for (AsymPeerDTO element : this.peers) {
                result.append(element);
            }
        }

        result.append("***************************************\n");
        return result.toString();
    }
}
