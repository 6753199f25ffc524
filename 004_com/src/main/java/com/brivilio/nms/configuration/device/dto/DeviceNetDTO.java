/*
 * Holds one record of network values as a Serializable bean: address, gateway, access and protocol
 * values, bandwidth limits and an HA value. It does no conversion or validation; each setter
 * stores its argument, so any of the twenty-two fields can be null. toString lists them in field
 * order.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

public class DeviceNetDTO implements Serializable {
    private Integer id;
    private Integer deviceId;
    /**
     * ip and gateway are held as Integer while netAddress is a String. This class does not convert
     * between the two forms, so callers choose which to fill.
     */
    private Integer ip;
    private String netAddress;
    private Integer gateway;
    /**
     * gatewayOB is an Integer and gatewayOBX a String; they are separate fields, and setting one
     * leaves the other untouched.
     */
    private Integer gatewayOB;
    private Integer ipInterface;
    /**
     * telnet, ping, http, ssh and ssl are stored as plain Integer values, with no accepted range
     * enforced here.
     */
    private Integer telnet;
    private Integer ping;
    private Integer timeout;
    private Integer enhancedTcpSec;
    private Integer http;
    private Integer ssh;
    /**
     * bwLimitsType, bwLimitsIn and bwLimitsOut are independent; nothing here checks that the in
     * and out limits agree with the type.
     */
    private Integer bwLimitsType;
    private Integer bwLimitsIn;
    private Integer bwLimitsOut;
    private Integer ssl;
    private Integer isHA;
    /**
     * netAddressIp0 and netAddressIp1 are a pair of String values kept apart from netAddress, so
     * setting netAddress does not fill them.
     */
    private String netAddressIp0;
    private String netAddressIp1;
    private Integer directAccessStatus;
    private String gatewayOBX;
    
    /**
     * The explicit no-argument constructor leaves every field null. It is the only constructor, so
     * objects are filled through setters.
     */
    public DeviceNetDTO() {}

    public Integer getIp() {
        return this.ip;
    }

    public void setIp(Integer ip) {
        this.ip = ip;
    }

    public String getNetAddress() {
        return this.netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public Integer getGateway() {
        return this.gateway;
    }

    public void setGateway(Integer gateway) {
        this.gateway = gateway;
    }

    public Integer getIpInterface() {
        return ipInterface;
    }

    /**
     * Setters with a parameter named value assign the field without this, since nothing shadows
     * it.
     */
    public void setIpInterface(Integer value) {
        ipInterface = value;
    }

    public Integer getTelnet() {
        return telnet;
    }

    public void setTelnet(Integer value) {
        telnet = value;
    }

    public Integer getPing() {
        return ping;
    }

    public void setPing(Integer value) {
        ping = value;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer value) {
        timeout = value;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getEnhancedTcpSec() {
        return enhancedTcpSec;
    }

    public void setEnhancedTcpSec(Integer enhancedTcpSec) {
        this.enhancedTcpSec = enhancedTcpSec;
    }

    public Integer getHttp() {
        return http;
    }

    public void setHttp(Integer http) {
        this.http = http;
    }

    public Integer getGatewayOB() {
        return gatewayOB;
    }

    public void setGatewayOB(Integer value) {
        gatewayOB = value;
    }

    public Integer getSsh() {
        return ssh;
    }

    public void setSsh(Integer ssh) {
        this.ssh = ssh;
    }

    public Integer getBwLimitsIn() {
        return bwLimitsIn;
    }

    public void setBwLimitsIn(Integer bwLimitsIn) {
        this.bwLimitsIn = bwLimitsIn;
    }

    public Integer getBwLimitsOut() {
        return bwLimitsOut;
    }

    public void setBwLimitsOut(Integer bwLimitsOut) {
        this.bwLimitsOut = bwLimitsOut;
    }

    public Integer getBwLimitsType() {
        return bwLimitsType;
    }

    public void setBwLimitsType(Integer bwLimitsType) {
        this.bwLimitsType = bwLimitsType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSsl() {
        return ssl;
    }

    public void setSsl(Integer ssl) {
        this.ssl = ssl;
    }

    public Integer getIsHA() {
        return isHA;
    }

    public void setIsHA(Integer value) {
        isHA = value;
    }

    public String getNetAddressIp0() {
        return netAddressIp0;
    }

    public void setNetAddressIp0(String netAddressIp0) {
        this.netAddressIp0 = netAddressIp0;
    }

    public String getNetAddressIp1() {
        return netAddressIp1;
    }

    public void setNetAddressIp1(String netAddressIp1) {
        this.netAddressIp1 = netAddressIp1;
    }

    public Integer getDirectAccessStatus() {
        return directAccessStatus;
    }

    public void setDirectAccessStatus(Integer directAccessStatus) {
        this.directAccessStatus = directAccessStatus;
    }

    public String getGatewayOBX() {
        return gatewayOBX;
    }

    public void setGatewayOBX(String value) {
        gatewayOBX = value;
    }

    /**
     * Joins each label and value with +, so a null field appears as null rather than failing.
     * Entries follow field order, each followed by one space. With id 3, ip 10 and the rest unset,
     * the text starts {id=3 deviceId=null ip=10 netAddress=null.
     */
    public String toString() {
        StringBuffer str = new StringBuffer("{");
        str.append("id=" + getId() + " ");
        str.append("deviceId=" + getDeviceId() + " ");
        str.append("ip=" + getIp() + " ");
        str.append("netAddress=" + getNetAddress() + " ");
        str.append("gateway=" + getGateway() + " ");
        str.append("gatewayOB=" + getGatewayOB() + " ");
        str.append("ipInterface=" + getIpInterface() + " ");
        str.append("telnet" + getTelnet() + " ");
        str.append("ping=" + getPing() + " ");
        str.append("timeout=" + getTimeout() + " ");
        str.append("enhancedTcpSec=" + getEnhancedTcpSec() + " ");
        str.append("http=" + getHttp() + " ");
        str.append("ssh=" + getSsh() + " ");
        // The three bandwidth labels start with a capital B, unlike the getter names.
        str.append("BwLimitsType=" + getBwLimitsType() + " ");
        str.append("BwLimitsIn=" + getBwLimitsIn() + " ");
        str.append("BwLimitsOut=" + getBwLimitsOut() + " ");
        str.append("ssl=" + getSsl() + " ");
        str.append("isHA=" + getIsHA() + " ");
        str.append("netAddressIp0=" + getNetAddressIp0() + " ");
        str.append("netAddressIp1=" + getNetAddressIp1() + " ");
        str.append("directAccessStatus=" + getDirectAccessStatus() + " ");
        str.append("gatewayOBX=" + getGatewayOBX() + " ");
        return str.toString();
    }
}
