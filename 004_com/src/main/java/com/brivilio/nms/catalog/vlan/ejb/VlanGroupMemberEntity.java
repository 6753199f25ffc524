package com.brivilio.nms.catalog.vlan.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PostLoad;
import javax.persistence.PostRemove;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * Join row between one vlan and one vlan group, persisted in VLAN_GRP_MEM.
 */
@Entity
@Table(name = "VLAN_GRP_MEM")
public class VlanGroupMemberEntity implements Serializable {

    private static final long serialVersionUID = -5215680753782224338L;

    /**
     * id of the entry
     */
    private Integer id;

    private VlanEntity vlan;

    /**
     * Transient copy of the vlan id. It is filled from vlan after load or removal and is used when
     * no vlan object is attached.
     */
    private Integer vlanId;

    /**
     * the vlan group
     */
    private VlanGroupEntity vlanGroup;

    /**
     * Entry Change status variable
     */
    private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;

    private Date lastChange;

    /**
     * get the id of the entry
     * 
     * @return the id
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {

        return this.id;
    }

    /**
     * set the id of the entry
     * 
     * @param id
     *            the id to set
     */
    public void setId(Integer id) {

        // Normally left null for new rows, because the database generates the id.
        this.id = id;
    }

    /**
     * get the vlan that is member of the group
     * 
     * @return the vlan
     */
    @ManyToOne
    @JoinColumn(name = "VLAN_ID")
    public VlanEntity getVlan() {

        return this.vlan;
    }

    /**
     * set the vlan
     * 
     * @param vlan
     *            the vlan to set
     */
    public void setVlan(VlanEntity vlan) {

        this.vlan = vlan;
    }

    /**
     * @return the vlanId
     */
    @Transient
    public Integer getVlanId() {
        return vlanId;
    }

    /**
     * @param vlanId
     *            the vlanId to set
     */
    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }

    /**
     * get the group
     * 
     * @return the vlanGroup
     */
    @ManyToOne
    @JoinColumn(name = "GROUP_ID")
    @IgnoreProperty
    public VlanGroupEntity getVlanGroup() {

        return this.vlanGroup;
    }

    /**
     * set the group
     * 
     * @param vlanGroup
     *            the vlanGroup to set
     */
    public void setVlanGroup(VlanGroupEntity vlanGroup) {

        this.vlanGroup = vlanGroup;
    }

    /**
     * Entry's change status
     * 
     * @return the change status
     */
    @Transient
    public Integer getChangeStatus() {
        return this.changeStatus;
    }

    /**
     * set entry's change status
     * 
     * @param changeStatus
     *            the change status to set
     */
    public void setChangeStatus(Integer changeStatus) {
        // Not persisted, so it goes back to the untouched default whenever the row is reloaded.
        this.changeStatus = changeStatus;
    }

    /**
     * @return the lastChange
     */
    @Column(name = "LAST_CHANGE")
    public Date getLastChange() {
        return lastChange;
    }

    /**
     * @param lastChange
     *            the last change to set
     */
    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    /**
     * Sets the last change time only at the DB modifications. No need to modify this field by API
     */
    @PrePersist
    @PreUpdate
    public void preDBModifications() {
        // Runs on every insert and update, so any value set through setLastChange is overwritten
        // when the row is written.
        this.lastChange = new Timestamp(System.currentTimeMillis());
    }

    /**
     * Postload and postRemove notification in order to define VlanId
     */
    @PostLoad
    @PostRemove
    public void postDBModifications() {
        // Keeps an explicitly set vlanId; it copies from the vlan only when vlanId is still null.
        if (this.vlan != null && this.vlanId == null) {
            this.vlanId = vlan.getId();
        }

    }
}
