/*
 * Maps DEVICE_NET with property access (annotations on getters) and a database-generated ID key.
 * Each row points at its device twice: through the writable deviceId column and through a lazy
 * DeviceEntity link over the same column, so the device is set by setting deviceId. The named
 * queries look rows up by device or by HA address, and the bulk ones join DeviceEntity by id and
 * return per-device column arrays, leaving out devices whose administrator value is 3.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

/**
 * Network settings of one device (one row of DEVICE_NET per device): addresses, gateways, the
 * management services it allows and its HA addresses.
 */
@Entity
@Table(name = "DEVICE_NET")
@NamedQueries({
    // All parameters are positional. findDeviceNetByHaIP binds ?1 to both NETADDR_IP0 and
    // NETADDR_IP1, so a row matches when either HA address equals the argument. Queries that
    // select several columns return Object[] rows in select order; for example,
    // findDeviceIdsAndPhysicalAddresses yields [deviceId, netAddrIp0, netAddrIp1]. The joins
    // compare o.deviceId = d.id instead of using the device link, so a DEVICE_NET row with no
    // matching device is left out. findDeletedDeviceIpById keeps one device only when its
    // administrator is 3, the value every bulk query excludes.
    @NamedQuery(name = "DeviceNet.findDeviceNetByDeviceId", query = "SELECT o FROM DeviceNetEntity o WHERE o.deviceId = ?1"),
    @NamedQuery(name = "DeviceNet.findDeviceNetByHaIP", query = "SELECT o FROM DeviceNetEntity o WHERE o.netAddrIp0 = ?1 OR o.netAddrIp1 = ?1"),
    @NamedQuery(name = "DeviceNet.findDeletedDeviceIpById", query = "SELECT o.netAddress FROM DeviceNetEntity o, DeviceEntity d WHERE o.deviceId = d.id AND d.administrator = 3 AND d.id = ?1"),
    @NamedQuery(name = "DeviceNet.findNamesAndIps", query = "SELECT o.netAddress, d.uiName FROM DeviceNetEntity o, DeviceEntity d WHERE o.deviceId = d.id AND d.administrator <> 3"),
    @NamedQuery(name = "DeviceNet.findDeviceIdsAndNetAddresses", query = "SELECT o.deviceId, o.netAddress FROM DeviceNetEntity o, DeviceEntity d WHERE o.deviceId = d.id AND d.administrator <> 3"),
    @NamedQuery(name = "DeviceNet.findDeviceIdsAndSsl", query = "SELECT o.deviceId, o.ssl FROM DeviceNetEntity o, DeviceEntity d WHERE o.deviceId = d.id AND d.administrator <> 3"),
    @NamedQuery(name = "DeviceNet.findDeviceIdsAndPhysicalAddresses", query = "SELECT o.deviceId, o.netAddrIp0, o.netAddrIp1 FROM DeviceNetEntity o, DeviceEntity d WHERE o.deviceId = d.id AND d.administrator <> 3")
})
public class DeviceNetEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    // Held apart from the NETADDR string in netAddress; setting either one leaves the other as it
    // was, and the bulk queries read netAddress, not this column.
    private Integer ip;
    private String netAddress;
    private Integer gateway;
    private Integer gatewayOB;
    private Integer ipInterface;
    private Integer http;
    private Integer telnet;
    private Integer ping;
    private Integer timeout;
    private Integer enhancedTcpSec;
    private Integer ssh;
    private Integer bwLimitType;
    private Integer bwLimitIn;
    private Integer bwLimitOut;
    private Integer ssl;
    private Integer isHA;
    // netAddrIp0 and netAddrIp1 are the two columns findDeviceNetByHaIP compares. A null address
    // never satisfies the equality, so such a row is found only through the other address.
    private String netAddrIp0;
    private String netAddrIp1;
    private Integer directAccessStatus;
    private String gatewayOBX;
    // Filled by the provider when getDevice is read. setDeviceId does not touch it, so after
    // deviceId changes in memory this field can still hold the old device until the entity is
    // reloaded.
    private DeviceEntity device;

    public DeviceNetEntity() {
    }

    // Null on a new instance; persist runs the INSERT and sets it from the IDENTITY value the
    // database generates.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // The stored link to the device; findDeviceNetByDeviceId and every join in the named queries
    // filter on this column.
    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    @Column(name = "IP")
    public Integer getIp() {
        return ip;
    }

    public void setIp(Integer ip) {
        this.ip = ip;
    }

    @Column(name = "NETADDR")
    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    @Column(name = "GATEWAY")
    public Integer getGateway() {
        return gateway;
    }

    public void setGateway(Integer gateway) {
        this.gateway = gateway;
    }

    @Column(name = "GATEWAY_OB")
    public Integer getGatewayOB() {
        return gatewayOB;
    }

    public void setGatewayOB(Integer gatewayOB) {
        this.gatewayOB = gatewayOB;
    }

    @Column(name = "IP_INTERFACE")
    public Integer getIpInterface() {
        return ipInterface;
    }

    public void setIpInterface(Integer ipInterface) {
        this.ipInterface = ipInterface;
    }

    @Column(name = "HTTP")
    public Integer getHttp() {
        return http;
    }

    public void setHttp(Integer http) {
        this.http = http;
    }

    @Column(name = "TELNET")
    public Integer getTelnet() {
        return telnet;
    }

    public void setTelnet(Integer telnet) {
        this.telnet = telnet;
    }

    @Column(name = "PING")
    public Integer getPing() {
        return ping;
    }

    public void setPing(Integer ping) {
        this.ping = ping;
    }

    @Column(name = "TIMEOUT")
    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    @Column(name = "ENHANCED_TCP_SEC")
    public Integer getEnhancedTcpSec() {
        return enhancedTcpSec;
    }

    public void setEnhancedTcpSec(Integer enhancedTcpSec) {
        this.enhancedTcpSec = enhancedTcpSec;
    }

    // Property access pairs a getter with its setter by name, so getSSH and setSSH, like getIsHA
    // and setIsHA, must be renamed together or the column loses its mapping.
    @Column(name = "SSH")
    public Integer getSSH() {
        return ssh;
    }

    public void setSSH(Integer ssh) {
        this.ssh = ssh;
    }

    @Column(name = "BW_LIMIT_TYPE")
    public Integer getBwLimitType() {
        return bwLimitType;
    }

    public void setBwLimitType(Integer bwLimitType) {
        this.bwLimitType = bwLimitType;
    }

    @Column(name = "BW_LIMIT_IN")
    public Integer getBwLimitIn() {
        return bwLimitIn;
    }

    public void setBwLimitIn(Integer bwLimitIn) {
        this.bwLimitIn = bwLimitIn;
    }

    @Column(name = "BW_LIMIT_OUT")
    public Integer getBwLimitOut() {
        return bwLimitOut;
    }

    public void setBwLimitOut(Integer bwLimitOut) {
        this.bwLimitOut = bwLimitOut;
    }

    @Column(name = "SSL")
    public Integer getSsl() {
        return ssl;
    }

    public void setSsl(Integer ssl) {
        this.ssl = ssl;
    }

    @Column(name = "IS_HA")
    public Integer getIsHA() {
        return isHA;
    }

    public void setIsHA(Integer isHA) {
        this.isHA = isHA;
    }

    @Column(name = "NETADDR_IP0")
    public String getNetAddrIp0() {
        return netAddrIp0;
    }

    public void setNetAddrIp0(String netAddrIp0) {
        this.netAddrIp0 = netAddrIp0;
    }

    @Column(name = "NETADDR_IP1")
    public String getNetAddrIp1() {
        return netAddrIp1;
    }

    public void setNetAddrIp1(String netAddrIp1) {
        this.netAddrIp1 = netAddrIp1;
    }

    @Column(name = "DIRECT_ACCESS_STATUS")
    public Integer getDirectAccessStatus() {
        return directAccessStatus;
    }

    public void setDirectAccessStatus(Integer directAccessStatus) {
        this.directAccessStatus = directAccessStatus;
    }

    @Column(name = "GATEWAY_OBX")
    public String getGatewayOBX() {
        return gatewayOBX;
    }

    public void setGatewayOBX(String gatewayOBX) {
        this.gatewayOBX = gatewayOBX;
    }

    /**
     * The device owning this row; it maps the same DEVICE_ID column as deviceId and is read-only,
     * so only setDeviceId changes the stored key.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @LazyToOne(LazyToOneOption.NO_PROXY)
    @JoinColumn(name = "DEVICE_ID", insertable = false, updatable = false)
    public DeviceEntity getDevice() {
        // With NO_PROXY, Hibernate hands back the real DeviceEntity rather than a proxy, and the
        // value can be null when no device row matches DEVICE_ID. Reading it after the session
        // closes can fail if it was never loaded.
        return device;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }
}
