/*
 * Serializable data carrier for one peer link of an asymmetry device. It holds the peer's device
 * id and asymmetry id, VLAN, port, oper and admin values, health-check state and two status flags.
 * AsymDeviceDTO keeps a collection of these, and its toString embeds this class's text once for
 * each peer.
 */
package com.brivilio.nms.configuration.asymmetric.dto;

import java.io.Serializable;
import java.util.Date;

public class AsymPeerDTO implements Serializable {

    private Integer id;
    private Integer peerId;
    private Integer peerAsymId;
    private Integer vlanId;
    private Integer port;
    private Integer oper;
    private Integer healthCheckStatus;
    private Integer admin;
    /**
     * Both flags start disabled (2) on a new peer. Health check status, oper and admin have no
     * default and stay null until they are set.
     */
    private Integer dQosStatus = DQOS_STATUS_DISABLE;
    private Integer dAsymStatus = DASYM_STATUS_DISABLE;
    private Date lastChange;

    /**
     * Health check codes are 1 for not available, 2 for up and 3 for down. Unlike the two flags
     * above, this field gets no initial value from them.
     */
    private static final int[] healthCheckStatuses = {1, 2, 3};
    public static final Integer HEALTH_CHECK_STATUS_NA = new Integer (healthCheckStatuses[0]);
    public static final Integer HEALTH_CHECK_STATUS_UP = new Integer (healthCheckStatuses[1]);
    public static final Integer HEALTH_CHECK_STATUS_DOWN = new Integer (healthCheckStatuses[2]);

    /**
     * DQoS and asymmetry status both use 1 for enabled and 2 for disabled. These constants are
     * distinct Integer objects, so test them with equals.
     */
    private static final int[] dQosStatuses = {1, 2};
    public static final Integer DQOS_STATUS_ENABLE = new Integer (dQosStatuses[0]);
    public static final Integer DQOS_STATUS_DISABLE = new Integer (dQosStatuses[1]);

    private static final int[] dAsymStatuses = {1, 2};
    public static final Integer DASYM_STATUS_ENABLE = new Integer (dAsymStatuses[0]);
    public static final Integer DASYM_STATUS_DISABLE = new Integer (dAsymStatuses[1]);

    /**
     * Default Constructor
     */
    public AsymPeerDTO()
    {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPeerId() {
        return peerId;
    }

    public void setPeerId(Integer peerId) {
        this.peerId = peerId;
    }

    public Integer getPeerAsymId() {
        return peerAsymId;
    }

    public void setPeerAsymId(Integer peerAsymId) {
        this.peerAsymId = peerAsymId;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    public Integer getOper() {
        return oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    public Integer getVlanId() {
        return vlanId;
    }

    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    public Integer getHealthCheckStatus() {
        return healthCheckStatus;
    }

    /**
     * Stores the value unchanged. Nothing restricts it to the three health codes defined above.
     */
    public void setHealthCheckStatus(Integer healthCheckStatus) {
        this.healthCheckStatus = healthCheckStatus;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getdQosStatus() {
        return dQosStatus;
    }

    public void setdQosStatus(Integer dQosStatus) {
        this.dQosStatus = dQosStatus;
    }

    public Integer getdAsymStatus() {
        return dAsymStatus;
    }

    public void setdAsymStatus(Integer dAsymStatus) {
        this.dAsymStatus = dAsymStatus;
    }

    /**
     * There is no nested list here: the block ends with the closing rule and a single newline, so
     * the enclosing device decides any further spacing.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("******** [AsymPeerDTO] ********");
        result.append("\n id : " + this.id);
        result.append(" peerId : " + this.peerId);
        result.append(" peerAsymId : " + this.peerAsymId);
        // The vlanId field is printed under the label vlanInId. Search logs for that label, not
        // for the field name.
        result.append(" vlanInId : " + this.vlanId);
        result.append(" port : " + this.port);
        result.append(" healthCheckStatus : "+ this.healthCheckStatus);
        result.append(" oper : " + this.oper);
        result.append(" admin : " + this.admin);
        result.append(" dQosStatus : " + this.dQosStatus);
        result.append(" dAsymStatus : " + this.dAsymStatus);
        result.append(" lastChange : " + this.lastChange + "\n");
        result.append("***************************************\n");
        return result.toString();
    }

}
