/*
 * Maps INTERFACE with property access and a database-generated ID. Each row belongs to a device by
 * deviceId and is looked up within it by ifId, or by switchId and portId. The named queries
 * combine these with type, IANA type or port usage to find the interfaces of one device. Addresses
 * are held twice, as Integer ip and netMask and as String ipAddress and ipMask with their own type
 * codes, and the class keeps no link between the two forms.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One network interface of a device: addressing, type, state, speed and port usage.
 */
@Entity
@Table(name = "INTERFACE")
@NamedQueries({
    // All parameters are positional, and their order varies: findInterfaceByIfIdAndDeviceId takes
    // (ifId, deviceId), while findInterfaceForUpdate runs the same filter as (deviceId, ifId).
    // findInterfaceByIdAndDeviceId matches the generated id, not ifId. The IpNotNull variant tests
    // the Integer ip column, so it leaves out rows that have only ipAddress set.
    // findInterfaceLabelByIfIdAndDeviceId returns label strings instead of entities.
    @NamedQuery(name = "Interface.findInterfaceByIfIdAndDeviceId", query = "SELECT o FROM InterfaceEntity o WHERE o.ifId = ?1 AND o.deviceId = ?2"),
    @NamedQuery(name = "Interface.findInterfaceByIdAndDeviceId", query = "SELECT o FROM InterfaceEntity o WHERE o.id = ?1 AND o.deviceId = ?2"),
    @NamedQuery(name = "Interface.findInterfaceByIanaTypeAndDeviceId", query = "SELECT o FROM InterfaceEntity o WHERE o.ianaType = ?1 AND o.deviceId = ?2"),
    @NamedQuery(name = "Interface.findInterfaceByIanaTypeAndDeviceIdAndIpNotNull", query = "SELECT o FROM InterfaceEntity o WHERE o.ianaType = ?1 AND o.deviceId = ?2 AND o.ip IS NOT NULL"),
    @NamedQuery(name = "Interface.findInterfaceByTypeAndDeviceId", query = "SELECT o FROM InterfaceEntity o WHERE o.type = ?1 AND o.deviceId = ?2"),
    @NamedQuery(name = "Interface.findInterfaceByDeviceIdAndPortUsage", query = "SELECT o FROM InterfaceEntity o WHERE o.deviceId = ?1 AND o.usage = ?2"),
    @NamedQuery(name = "Interface.findInterfaceByDeviceIdSwitchIdAndPortId", query = "SELECT o FROM InterfaceEntity o WHERE o.deviceId = ?1 AND o.switchId = ?2 AND o.portId = ?3"),
    @NamedQuery(name = "Interface.findAllInterfacesByDeviceId", query = "SELECT o FROM InterfaceEntity o WHERE o.deviceId = ?1"),
    @NamedQuery(name = "Interface.findInterfaceForUpdate", query = "SELECT o FROM InterfaceEntity o WHERE o.deviceId = ?1 AND o.ifId = ?2"),
    @NamedQuery(name = "Interface.findInterfaceLabelByIfIdAndDeviceId", query = "SELECT o.label FROM InterfaceEntity o WHERE o.ifId = ?1 AND o.deviceId = ?2")
})
public class InterfaceEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    // The interface number within its device; every query that looks it up pairs it with deviceId.
    private Integer ifId;
    // ip and netMask are Integer columns kept apart from ipAddress and ipMask; setting one form
    // leaves the other unchanged.
    private Integer ip;
    private Integer netMask;
    private Integer vlanTag;
    private String description;
    // type and ianaType are separate columns with separate queries; filtering on one ignores the
    // other.
    private Integer type;
    private Integer ianaType;
    // admin and oper are separate Integer columns; the class checks no values, and no query here
    // filters on them.
    private Integer admin;
    private Integer oper;
    // speedOption, modeFlag and speed are independent columns; setting one does not adjust the
    // others.
    private Integer speedOption;
    private Integer modeFlag;
    private Integer speed;
    private String label;
    // The getter hands out the stored Date itself, so a caller that changes it changes the entity;
    // TIMESTAMP keeps both date and time.
    private Date lastChange;
    private Integer support;
    private Integer action;
    // The column findInterfaceByDeviceIdAndPortUsage compares; usageCapabilities is a separate
    // column that no query here reads.
    private Integer usage;
    private Integer usageCapabilities;
    // switchId and portId, together with deviceId, make up the lookup in
    // findInterfaceByDeviceIdSwitchIdAndPortId, which takes them in the order deviceId, switchId,
    // portId.
    private Integer switchId;
    private Integer portId;
    private Integer supportedAction;
    // A plain Integer with no relation mapping; SensorEntity carries a boardId column of its own.
    private Integer boardId;
    // Type codes for the string address and mask; nothing here checks them against the string
    // contents.
    private Integer ipAddressType;
    private String ipAddress;
    private Integer ipMaskType;
    private String ipMask;
    // Mapped to ACTIVE_LAG_MEMBER and read or written only through its getter and setter; no named
    // query filters on it.
    private Integer activeLagMember;

    public InterfaceEntity() {
    }

    // Null until persist inserts the row; this is the key findInterfaceByIdAndDeviceId matches,
    // distinct from ifId.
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

    @Column(name = "IF_ID")
    public Integer getIfId() {
        return ifId;
    }

    public void setIfId(Integer ifId) {
        this.ifId = ifId;
    }

    @Column(name = "IP")
    public Integer getIp() {
        return ip;
    }

    public void setIp(Integer ip) {
        this.ip = ip;
    }

    @Column(name = "NET_MASK")
    public Integer getNetMask() {
        return netMask;
    }

    public void setNetMask(Integer netMask) {
        this.netMask = netMask;
    }

    @Column(name = "VLAN_TAG")
    public Integer getVlanTag() {
        return vlanTag;
    }

    public void setVlanTag(Integer vlanTag) {
        this.vlanTag = vlanTag;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Column(name = "IANA_TYPE")
    public Integer getIanaType() {
        return ianaType;
    }

    public void setIanaType(Integer ianaType) {
        this.ianaType = ianaType;
    }

    @Column(name = "ADMIN")
    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    @Column(name = "OPER")
    public Integer getOper() {
        return oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    @Column(name = "SPEED_OPTION")
    public Integer getSpeedOption() {
        return speedOption;
    }

    public void setSpeedOption(Integer speedOption) {
        this.speedOption = speedOption;
    }

    @Column(name = "MODE_FLAG")
    public Integer getModeFlag() {
        return modeFlag;
    }

    public void setModeFlag(Integer modeFlag) {
        this.modeFlag = modeFlag;
    }

    @Column(name = "SPEED")
    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    @Column(name = "LABEL")
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Column(name = "LAST_CHANGE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastChange() {
        return lastChange;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    @Column(name = "SUPPORT")
    public Integer getSupport() {
        return support;
    }

    public void setSupport(Integer support) {
        this.support = support;
    }

    @Column(name = "ACTION")
    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    @Column(name = "USAGE")
    public Integer getUsage() {
        return usage;
    }

    public void setUsage(Integer usage) {
        this.usage = usage;
    }

    @Column(name = "USAGE_CAPABILITIES")
    public Integer getUsageCapabilities() {
        return usageCapabilities;
    }

    public void setUsageCapabilities(Integer usageCapabilities) {
        this.usageCapabilities = usageCapabilities;
    }

    @Column(name = "SWITCH_ID")
    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    @Column(name = "PORT_ID")
    public Integer getPortId() {
        return portId;
    }

    public void setPortId(Integer portId) {
        this.portId = portId;
    }

    @Column(name = "SUPPORTED_ACTION")
    public Integer getSupportedAction() {
        return supportedAction;
    }

    public void setSupportedAction(Integer supportedAction) {
        this.supportedAction = supportedAction;
    }

    @Column(name = "BOARD_ID")
    public Integer getBoardId() {
        return boardId;
    }

    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }

    @Column(name = "IP_ADDRESS_TYPE")
    public Integer getIpAddressType() {
        return ipAddressType;
    }

    public void setIpAddressType(Integer ipAddressType) {
        this.ipAddressType = ipAddressType;
    }

    @Column(name = "IP_ADDRESS")
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Column(name = "IP_MASK_TYPE")
    public Integer getIpMaskType() {
        return ipMaskType;
    }

    public void setIpMaskType(Integer ipMaskType) {
        this.ipMaskType = ipMaskType;
    }

    @Column(name = "IP_MASK")
    public String getIpMask() {
        return ipMask;
    }

    public void setIpMask(String ipMask) {
        this.ipMask = ipMask;
    }

    @Column(name = "ACTIVE_LAG_MEMBER")
    public Integer getActiveLagMember() {
        return activeLagMember;
    }

    public void setActiveLagMember(Integer activeLagMember) {
        this.activeLagMember = activeLagMember;
    }
}
