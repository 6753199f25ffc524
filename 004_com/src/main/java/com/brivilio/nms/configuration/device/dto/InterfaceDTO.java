/*
 * Carries one network interface's settings and state as a serializable DTO of nullable fields,
 * covering admin, oper, speed, IP addressing, and switch, port and board ids. Instances are built
 * empty, from a positional argument list, or as a copy of another instance, and are then adjusted
 * through setters. toString prints only the fields that are set. The no-argument constructor
 * starts status as DeviceDTOConstants.STATUS_CLEAN. Every instance starts activeLagMem at 2 until
 * setActiveLagMember is called.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;
import java.util.Date;

public class InterfaceDTO implements Serializable {
    private Integer id;
    private Integer deviceId;
    private Integer type;
    private Integer ianaType;
    private Integer admin;
    private Integer oper;
    private Integer speedOption;
    private Integer modeFlag;
    private Integer speed;
    /**
     * A mutable Date held by reference. The getter, the setter and the copy constructor all share
     * the same object rather than copying it.
     */
    private Date lastChange;
    private Integer status;
    /**
     * ip and netMask are Integer values, while ipAddress and ipMask below hold text alongside
     * their own type codes. The class keeps both forms and does not convert between them.
     */
    private Integer ip;
    private Integer netMask;
    private Integer vlanTag;
    private Integer ifId;
    private String description;
    private String label;
    private Integer support;
    private Integer action;
    private Integer usage;
    private Integer usageCapabilities;
    private Integer switchId;
    private Integer portId;
    private Integer supportedAction;
    private Integer boardId;
    /**
     * Starts at 2 for every instance, because no constructor assigns it. The copy constructor does
     * not take the source's value either, so a copy holds 2 until setActiveLagMember is called.
     */
    private Integer activeLagMem = 2;
    private Integer ipAddressType;
    private String ipAddress;
    private Integer ipMaskType;
    private String ipMask;

    /**
     * Marks a fresh instance as STATUS_CLEAN. Every other field except activeLagMem stays null.
     */
    public InterfaceDTO() {
        this.status = DeviceDTOConstants.STATUS_CLEAN;
    }

    /**
     * Assigns arguments by position, and the usagePossibilities argument fills usageCapabilities.
     * id, deviceId, support, action and supportedAction are not parameters, so they stay null.
     */
    public InterfaceDTO(Integer type, Integer ianaType, Integer admin, Integer oper, Integer speedOption,
            Integer modeFlag,
            Integer speed, Date lastChange, Integer status, Integer ip, Integer netMask, Integer vlanTag, Integer ifId,
            String description, String label,
            Integer usage, Integer usagePossibilities, Integer switchId, Integer portId, Integer boardId,
            Integer ipAddressType, String ipAddress, Integer ipMaskType, String ipMask) {

        // status is set to STATUS_CLEAN first and then replaced by the status argument below, so
        // the argument always wins, including a null one.
        this.status = DeviceDTOConstants.STATUS_CLEAN;
        this.type = type;
        this.ianaType = ianaType;
        this.admin = admin;
        this.oper = oper;
        this.speedOption = speedOption;
        this.modeFlag = modeFlag;
        this.speed = speed;
        this.lastChange = lastChange;
        this.status = status;
        this.ip = ip;
        this.netMask = netMask;
        this.vlanTag = vlanTag;
        this.ifId = ifId;
        this.description = description;
        this.label = label;
        this.usage = usage;
        this.usageCapabilities = usagePossibilities;
        this.switchId = switchId;
        this.portId = portId;
        this.boardId = boardId;
        this.ipAddressType = ipAddressType;
        this.ipAddress = ipAddress;
        this.ipMaskType = ipMaskType;
        this.ipMask = ipMask;


    }

    /**
     * Copies 24 fields from sourceDTO. id, deviceId, support, action and supportedAction stay
     * null, and activeLagMem keeps its initial 2. status is taken from the source rather than
     * reset to STATUS_CLEAN. A null source throws NullPointerException.
     */
    public InterfaceDTO(InterfaceDTO sourceDTO) {
        this.type = sourceDTO.type;
        this.ianaType = sourceDTO.ianaType;
        this.admin = sourceDTO.admin;
        this.oper = sourceDTO.oper;
        this.speedOption = sourceDTO.speedOption;
        this.modeFlag = sourceDTO.modeFlag;
        this.speed = sourceDTO.speed;
        // Shares the source's Date object, so changing that Date through one instance changes the
        // other's lastChange too.
        this.lastChange = sourceDTO.lastChange;
        this.status = sourceDTO.status;
        this.ip = sourceDTO.ip;
        this.netMask = sourceDTO.netMask;
        this.vlanTag = sourceDTO.vlanTag;
        this.ifId = sourceDTO.ifId;
        this.description = sourceDTO.description;
        this.label = sourceDTO.label;
        this.usage = sourceDTO.usage;
        this.usageCapabilities = sourceDTO.usageCapabilities;
        this.switchId = sourceDTO.switchId;
        this.portId = sourceDTO.portId;
        this.boardId = sourceDTO.boardId;
        this.ipAddressType = sourceDTO.ipAddressType;
        this.ipAddress = sourceDTO.ipAddress;
        this.ipMaskType = sourceDTO.ipMaskType;
        this.ipMask = sourceDTO.ipMask;
    }

    /**
     * The plain field accessors that follow do no validation or defaulting, so unset fields come
     * back as null.
     */
    public Integer getAdmin() {
        return admin;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getIanaType() {
        return ianaType;
    }

    public Integer getId() {
        return id;
    }

    public Date getLastChange() {
        return lastChange;
    }

    public Integer getModeFlag() {
        return modeFlag;
    }

    public Integer getOper() {
        return oper;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getSpeedOption() {
        return speedOption;
    }

    public Integer getType() {
        return type;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setIanaType(Integer ianaType) {
        this.ianaType = ianaType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    public void setModeFlag(Integer modeFlag) {
        this.modeFlag = modeFlag;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setSpeedOption(Integer speedOption) {
        this.speedOption = speedOption;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIp() {
        return ip;
    }

    public void setIp(Integer ip) {
        this.ip = ip;
    }

    public Integer getNetMask() {
        return netMask;
    }

    public void setNetMask(Integer netMask) {
        this.netMask = netMask;
    }

    public Integer getVlanTag() {
        return vlanTag;
    }

    public void setVlanTag(Integer vlanTag) {
        this.vlanTag = vlanTag;
    }

    public Integer getIfId() {
        return ifId;
    }

    public void setIfId(Integer ifId) {
        this.ifId = ifId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getSupport() {
        return support;
    }

    public void setSupport(Integer support) {
        this.support = support;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getUsage() {
        return usage;
    }

    public void setUsage(Integer usage) {
        this.usage = usage;
    }

    /**
     * The setter's parameter is named usagePoss, but both this setter and the getter below use the
     * usageCapabilities field.
     */
    public void setUsageCapabilities(Integer usagePoss) {
        this.usageCapabilities = usagePoss;
    }

    public Integer getUsageCapabilities() {
        return this.usageCapabilities;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public Integer getPortId() {
        return portId;
    }

    public void setPortId(Integer portId) {
        this.portId = portId;
    }

    public Integer getSupportedAction() {
        return supportedAction;
    }

    public void setSupportedAction(Integer supportedAction) {
        this.supportedAction = supportedAction;
    }

    public Integer getBoardId() {
        return boardId;
    }

    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }

    public String getIpMask() {
        return ipMask;
    }

    public void setIpMask(String ipMask) {
        this.ipMask = ipMask;
    }

    public Integer getIpMaskType() {
        return ipMaskType;
    }

    public void setIpMaskType(Integer maskType) {
        this.ipMaskType = maskType;
    }

    public Integer getIpAddressType() {
        return ipAddressType;
    }

    public void setIpAddressType(Integer ipAddressType) {
        this.ipAddressType = ipAddressType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * These accessors are named ActiveLagMember, while the field and the toString label use
     * activeLagMem.
     */
    public void setActiveLagMember(Integer activeLagMem) {
        this.activeLagMem = activeLagMem;
    }

    public Integer getActiveLagMember() {
        return this.activeLagMem;
    }


    /**
     * Appends only non-null fields, each as name=value followed by ', '. The first 26 fields
     * appear in declaration order, and the last four appear as ipMask, maskType, ipAddressType,
     * ipAddress. A no-argument instance prints 'InterfaceDTO [status=' followed by the
     * STATUS_CLEAN value and ', activeLagMem=2]'.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("InterfaceDTO [");
        if (id != null) {
            builder.append("id=").append(id).append(", ");
        }
        if (deviceId != null) {
            builder.append("deviceId=").append(deviceId).append(", ");
        }
        if (type != null) {
            builder.append("type=").append(type).append(", ");
        }
        if (ianaType != null) {
            builder.append("ianaType=").append(ianaType).append(", ");
        }
        if (admin != null) {
            builder.append("admin=").append(admin).append(", ");
        }
        if (oper != null) {
            builder.append("oper=").append(oper).append(", ");
        }
        if (speedOption != null) {
            builder.append("speedOption=").append(speedOption).append(", ");
        }
        if (modeFlag != null) {
            builder.append("modeFlag=").append(modeFlag).append(", ");
        }
        if (speed != null) {
            builder.append("speed=").append(speed).append(", ");
        }
        if (lastChange != null) {
            builder.append("lastChange=").append(lastChange).append(", ");
        }
        if (status != null) {
            builder.append("status=").append(status).append(", ");
        }
        if (ip != null) {
            builder.append("ip=").append(ip).append(", ");
        }
        if (netMask != null) {
            builder.append("netMask=").append(netMask).append(", ");
        }
        if (vlanTag != null) {
            builder.append("vlanTag=").append(vlanTag).append(", ");
        }
        if (ifId != null) {
            builder.append("ifId=").append(ifId).append(", ");
        }
        if (description != null) {
            builder.append("description=").append(description).append(", ");
        }
        if (label != null) {
            builder.append("label=").append(label).append(", ");
        }
        if (support != null) {
            builder.append("support=").append(support).append(", ");
        }
        if (action != null) {
            builder.append("action=").append(action).append(", ");
        }
        if (usage != null) {
            builder.append("usage=").append(usage).append(", ");
        }
        if (usageCapabilities != null) {
            builder.append("usageCapabilities=").append(usageCapabilities).append(", ");
        }
        if (switchId != null) {
            builder.append("switchId=").append(switchId).append(", ");
        }
        if (portId != null) {
            builder.append("portId=").append(portId).append(", ");
        }
        if (supportedAction != null) {
            builder.append("supportedAction=").append(supportedAction).append(", ");
        }
        if (boardId != null) {
            builder.append("boardId=").append(boardId).append(", ");
        }
        // No separator is appended after this entry. With ipMask set to "m", the text reads
        // 'activeLagMem=2ipMask=m, '.
        if (activeLagMem != null) {
            builder.append("activeLagMem=").append(activeLagMem);
        }
        if (ipMask != null) {
            builder.append("ipMask=").append(ipMask).append(", ");
        }
        if (ipMaskType != null) {
            // Labelled maskType rather than the field name ipMaskType.
            builder.append("maskType=").append(ipMaskType).append(", ");
        }
        if (ipAddressType != null) {
            builder.append("ipAddressType=").append(ipAddressType).append(", ");
        }
        if (ipAddress != null) {
            // The last possible entry, also added without a separator. When ipAddress is null, the
            // text ends with whichever entry came last, so it can end in ', ]'.
            builder.append("ipAddress=").append(ipAddress);
        }
        builder.append("]");
        return builder.toString();
    }
}
