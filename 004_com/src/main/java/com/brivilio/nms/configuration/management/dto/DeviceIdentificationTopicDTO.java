/*
 * Carries a device's identification and addressing settings: main address, mask, gateway, host,
 * domain, VLAN and management status, a coc address set, inband and outband sets, string-form
 * outband values, a DNS server collection and a direct-access state. Nearly every value field is
 * paired with a boolean changed flag. Setting a value never touches its flag, so a caller stores
 * the value and then marks it with the matching setXChanged(true). resetChanges clears all flags
 * at once and leaves the values as they are. toString summarises the values together with the
 * work-server DTOs inherited from the base class.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * The getPrimaryWorkServerDTO, getSecondaryWorkServerDTO and getTertiaryWorkServerDTO calls in
 * toString and the overridden resetChanges come from WorkServerBaseClassDTO. Under Java
 * serialization, every field here is written, including the DNS collection, whose elements must
 * themselves be serializable.
 */
public class DeviceIdentificationTopicDTO extends WorkServerBaseClassDTO implements Serializable {

    /**
     * Addresses, masks, gateways and VLAN ids are boxed Integers, so null is a legal "not set"
     * value, and toString prints it as the text null.
     */
    private Integer ipAddress;
    /**
     * The explicit false initialisers match Java's default for boolean fields. The inband and
     * outband flags without an initialiser below start out false just the same.
     */
    private boolean ipAddressChanged = false;
    private Integer networkMask;
    private boolean networkMaskChanged = false;
    private Integer gateway;
    private boolean gatewayChanged = false;
    /**
     * gatewayOB is the one value field with no changed flag, so resetChanges never touches it and
     * no caller can mark it as changed; it still appears in toString.
     */
    private Integer gatewayOB;
    private String host;
    private boolean hostChanged = false;
    private String domainName;
    private boolean domainNameChanged = false;
    private Integer vlanId;
    private boolean vlanIdChanged = false;
    private Integer managmentStatus;
    private boolean managmentStatusChanged = false;
    private Integer cocIpAddress;
    private boolean cocIpAddressChanged = false;
    private Integer cocNetworkMask;
    private boolean cocNetworkMaskChanged = false;
    private Integer cocGateway;
    private boolean cocGatewayChanged = false;
    /**
     * Raw Collection, so the element type is not checked at compile time. The setter stores the
     * caller's reference as is, and the getter hands back that same object, so later changes made
     * through either side are seen by both.
     */
    private Collection dnsWorkServerDTOList;
    private boolean dnsWorkServerDTOListChanged = false;
    private Integer ipAddressInband;
    private boolean ipAddressInbandChanged;
    private Integer networkMaskInband;
    private boolean networkMaskInbandChanged;
    private Integer gatewayInband;
    private boolean gatewayInbandChanged;
    private Integer vlanIdInband;
    private boolean vlanIdInbandChanged;
    private Integer ipAddressOutband;
    private boolean ipAddressOutbandChanged;
    private Integer networkMaskOutband;
    private boolean networkMaskOutbandChanged;
    private Integer gatewayOutband;
    private boolean gatewayOutbandChanged;
    private Integer vlanIdOutband;
    private boolean vlanIdOutbandChanged;
    /**
     * These outband values are held as Strings, unlike the Integer outband fields above, while
     * netVlanIdOutband stays an Integer. Each has its own flag, separate from the Integer outband
     * flags.
     */
    private String netAddressOutband;
    private boolean netAddressOutbandChanged;
    private String netMaskOutband;
    private boolean netMaskOutbandChanged;
    private String netGatewayOutband;
    private boolean netGatewayOutbandChanged;
    private Integer netVlanIdOutband;
    private boolean netVlanIdOutbandChanged;
    /**
     * Holds the direct-access state. The setter does no range check, so null or any value other
     * than the two constants below is stored unchanged.
     */
    private Integer directAccess;
    private boolean directAccessChanged = false;

    /**
     * The two direct-access states, 1 for enabled and 2 for disabled.
     */
    public static final int DIRECT_ACCESS_STATE_ENABLED = 1;
    public static final int DIRECT_ACCESS_STATE_DISABLED = 2;

    /**
     * Sets three flags to false, which they already are by default, so after construction every
     * flag is false whichever path sets it.
     */
    public DeviceIdentificationTopicDTO() {

        netAddressOutbandChanged = false;
        netMaskOutbandChanged = false;
        netGatewayOutbandChanged = false;
    }

    @Override
    public void resetChanges() {
        ipAddressChanged = false;
        networkMaskChanged = false;
        gatewayChanged = false;
        hostChanged = false;
        domainNameChanged = false;
        vlanIdChanged = false;
        managmentStatusChanged = false;
        cocIpAddressChanged = false;
        cocNetworkMaskChanged = false;
        cocGatewayChanged = false;
        dnsWorkServerDTOListChanged = false;
        directAccessChanged = false;
        ipAddressInbandChanged = false;
        networkMaskInbandChanged = false;
        gatewayInbandChanged = false;
        vlanIdInbandChanged = false;
        ipAddressOutbandChanged = false;
        networkMaskOutbandChanged = false;
        gatewayOutbandChanged = false;
        vlanIdOutbandChanged = false;
        netVlanIdOutbandChanged = false;
        netAddressOutbandChanged = false;
        netMaskOutbandChanged = false;
        netGatewayOutbandChanged = false;
    }

    public String getDomainName() {
        return domainName;
    }

    public Integer getGateway() {
        return gateway;
    }

    public String getHost() {
        return host;
    }

    public Integer getIpAddress() {
        return ipAddress;
    }

    public Integer getNetworkMask() {
        return networkMask;
    }

    public Integer getVlanId() {
        return vlanId;
    }

    /**
     * None of the value setters change the matching flag. For example, setHost("x") leaves
     * isHostChanged() false until setHostChanged(true) is also called.
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setGateway(Integer gateway) {
        this.gateway = gateway;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIpAddress(Integer ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setNetworkMask(Integer networkMask) {
        this.networkMask = networkMask;
    }

    public void setVlanId(Integer vlanId) {
        this.vlanId = vlanId;
    }


    /**
     * Returns the stored reference itself, not a copy, and may return null when no collection was
     * set.
     */
    public Collection getDnsWorkServerDTOList() {
        return dnsWorkServerDTOList;
    }

    public void setDnsWorkServerDTOList(Collection dnsWorkServerDTOList) {
        this.dnsWorkServerDTOList = dnsWorkServerDTOList;
    }

    public Integer getManagmentStatus() {
        return managmentStatus;
    }

    public void setManagmentStatus(Integer managmentStatus) {
        this.managmentStatus = managmentStatus;
    }

    public Integer getCocGateway() {
        return cocGateway;
    }

    public void setCocGateway(Integer cocGateway) {
        this.cocGateway = cocGateway;
    }

    public Integer getCocIpAddress() {
        return cocIpAddress;
    }

    public void setCocIpAddress(Integer cocIpAddress) {
        this.cocIpAddress = cocIpAddress;
    }

    public Integer getCocNetworkMask() {
        return cocNetworkMask;
    }

    public void setCocNetworkMask(Integer cocNetworkMask) {
        this.cocNetworkMask = cocNetworkMask;
    }


    /**
     * The flag accessors only read or write the boolean. Nothing checks that the paired value
     * actually differs from an earlier one, so a flag can be true while the value is unchanged.
     */
    public boolean isCocGatewayChanged() {
        return cocGatewayChanged;
    }

    public void setCocGatewayChanged(boolean cocGatewayChanged) {
        this.cocGatewayChanged = cocGatewayChanged;
    }

    public boolean isCocIpAddressChanged() {
        return cocIpAddressChanged;
    }

    public void setCocIpAddressChanged(boolean cocIpAddressChanged) {
        this.cocIpAddressChanged = cocIpAddressChanged;
    }

    public boolean isCocNetworkMaskChanged() {
        return cocNetworkMaskChanged;
    }

    public void setCocNetworkMaskChanged(boolean cocNetworkMaskChanged) {
        this.cocNetworkMaskChanged = cocNetworkMaskChanged;
    }

    public boolean isDomainNameChanged() {
        return domainNameChanged;
    }

    public void setDomainNameChanged(boolean domainNameChanged) {
        this.domainNameChanged = domainNameChanged;
    }

    public boolean isGatewayChanged() {
        return gatewayChanged;
    }

    public void setGatewayChanged(boolean gatewayChanged) {
        this.gatewayChanged = gatewayChanged;
    }

    public boolean isHostChanged() {
        return hostChanged;
    }

    public void setHostChanged(boolean hostChanged) {
        this.hostChanged = hostChanged;
    }

    public boolean isIpAddressChanged() {
        return ipAddressChanged;
    }

    public void setIpAddressChanged(boolean ipAddressChanged) {
        this.ipAddressChanged = ipAddressChanged;
    }

    public boolean isManagmentStatusChanged() {
        return managmentStatusChanged;
    }

    public void setManagmentStatusChanged(boolean managmentStatusChanged) {
        this.managmentStatusChanged = managmentStatusChanged;
    }

    public boolean isNetworkMaskChanged() {
        return networkMaskChanged;
    }

    public void setNetworkMaskChanged(boolean networkMaskChanged) {
        this.networkMaskChanged = networkMaskChanged;
    }

    public boolean isVlanIdChanged() {
        return vlanIdChanged;
    }

    public void setVlanIdChanged(boolean vlanIdChanged) {
        this.vlanIdChanged = vlanIdChanged;
    }

    public boolean isDnsWorkServerDTOListChanged() {
        return dnsWorkServerDTOListChanged;
    }

    public void setDnsWorkServerDTOListChanged(boolean dnsWorkServerDTOListChanged) {
        this.dnsWorkServerDTOListChanged = dnsWorkServerDTOListChanged;
    }

    /**
     * gatewayOB is read and written directly. No flag accompanies it.
     */
    public Integer getGatewayOB() {
        return gatewayOB;
    }

    public void setGatewayOB(Integer gatewayOB) {
        this.gatewayOB = gatewayOB;
    }

    /**
     * Inband and outband fields follow the same value plus flag pattern as the main fields. They
     * are not included in toString, so they never appear in the summary.
     */
    public Integer getGatewayInband() {
        return gatewayInband;
    }

    public void setGatewayInband(Integer gatewayInband) {
        this.gatewayInband = gatewayInband;
    }

    public boolean isGatewayInbandChanged() {
        return gatewayInbandChanged;
    }

    public void setGatewayInbandChanged(boolean gatewayInbandChanged) {
        this.gatewayInbandChanged = gatewayInbandChanged;
    }

    public Integer getGatewayOutband() {
        return gatewayOutband;
    }

    public void setGatewayOutband(Integer gatewayOutband) {
        this.gatewayOutband = gatewayOutband;
    }

    public boolean isGatewayOutbandChanged() {
        return gatewayOutbandChanged;
    }

    public void setGatewayOutbandChanged(boolean gatewayOutbandChanged) {
        this.gatewayOutbandChanged = gatewayOutbandChanged;
    }

    public Integer getIpAddressInband() {
        return ipAddressInband;
    }

    public void setIpAddressInband(Integer ipAddressInband) {
        this.ipAddressInband = ipAddressInband;
    }

    public boolean isIpAddressInbandChanged() {
        return ipAddressInbandChanged;
    }

    public void setIpAddressInbandChanged(boolean ipAddressInbandChanged) {
        this.ipAddressInbandChanged = ipAddressInbandChanged;
    }

    public Integer getIpAddressOutband() {
        return ipAddressOutband;
    }

    public void setIpAddressOutband(Integer ipAddressOutband) {
        this.ipAddressOutband = ipAddressOutband;
    }

    public boolean isIpAddressOutbandChanged() {
        return ipAddressOutbandChanged;
    }

    public void setIpAddressOutbandChanged(boolean ipAddressOutbandChanged) {
        this.ipAddressOutbandChanged = ipAddressOutbandChanged;
    }

    public Integer getNetworkMaskInband() {
        return networkMaskInband;
    }

    public void setNetworkMaskInband(Integer networkMaskInband) {
        this.networkMaskInband = networkMaskInband;
    }

    public boolean isNetworkMaskInbandChanged() {
        return networkMaskInbandChanged;
    }

    public void setNetworkMaskInbandChanged(boolean networkMaskInbandChanged) {
        this.networkMaskInbandChanged = networkMaskInbandChanged;
    }

    public Integer getNetworkMaskOutband() {
        return networkMaskOutband;
    }

    public void setNetworkMaskOutband(Integer networkMaskOutband) {
        this.networkMaskOutband = networkMaskOutband;
    }

    public boolean isNetworkMaskOutbandChanged() {
        return networkMaskOutbandChanged;
    }

    public void setNetworkMaskOutbandChanged(boolean networkMaskOutbandChanged) {
        this.networkMaskOutbandChanged = networkMaskOutbandChanged;
    }

    public Integer getVlanIdInband() {
        return vlanIdInband;
    }

    public void setVlanIdInband(Integer vlanIdInband) {
        this.vlanIdInband = vlanIdInband;
    }

    public boolean isVlanIdInbandChanged() {
        return vlanIdInbandChanged;
    }

    public void setVlanIdInbandChanged(boolean vlanIdInbandChanged) {
        this.vlanIdInbandChanged = vlanIdInbandChanged;
    }

    public Integer getVlanIdOutband() {
        return vlanIdOutband;
    }

    public void setVlanIdOutband(Integer vlanIdOutband) {
        this.vlanIdOutband = vlanIdOutband;
    }

    public boolean isVlanIdOutbandChanged() {
        return vlanIdOutbandChanged;
    }

    public void setVlanIdOutbandChanged(boolean vlanIdOutbandChanged) {
        this.vlanIdOutbandChanged = vlanIdOutbandChanged;
    }

    public Integer getDirectAccess() {
        return directAccess;
    }

    /**
     * Accepts any Integer, including null. Only DIRECT_ACCESS_STATE_ENABLED (1) and
     * DIRECT_ACCESS_STATE_DISABLED (2) are named states.
     */
    public void setDirectAccess(Integer directAccess) {
        this.directAccess = directAccess;
    }

    public boolean isDirectAccessChanged() {
        return directAccessChanged;
    }

    public void setDirectAccessChanged(boolean directAccessChanged) {
        this.directAccessChanged = directAccessChanged;
    }

    /**
     * The string-form outband getters and setters pass values through unchanged. No parsing or
     * format check links them to the Integer outband fields.
     */
    public String getNetAddressOutband() {
        return netAddressOutband;
    }

    public void setNetAddressOutband(String netAddressOutband) {
        this.netAddressOutband = netAddressOutband;
    }

    public boolean isNetAddressOutbandChanged() {
        return netAddressOutbandChanged;
    }

    public void setNetAddressOutbandChanged(boolean netAddressOutbandChanged) {
        this.netAddressOutbandChanged = netAddressOutbandChanged;
    }

    public String getNetMaskOutband() {
        return netMaskOutband;
    }

    public void setNetMaskOutband(String netMaskOutband) {
        this.netMaskOutband = netMaskOutband;
    }

    public boolean isNetMaskOutbandChanged() {
        return netMaskOutbandChanged;
    }

    public void setNetMaskOutbandChanged(boolean netMaskOutbandChanged) {
        this.netMaskOutbandChanged = netMaskOutbandChanged;
    }

    public String getNetGatewayOutband() {
        return netGatewayOutband;
    }

    public void setNetGatewayOutband(String netGatewayOutband) {
        this.netGatewayOutband = netGatewayOutband;
    }

    public boolean isNetGatewayOutbandChanged() {
        return netGatewayOutbandChanged;
    }

    public void setNetGatewayOutbandChanged(boolean netGatewayOutbandChanged) {
        this.netGatewayOutbandChanged = netGatewayOutbandChanged;
    }

    public Integer getNetVlanIdOutband() {
        return netVlanIdOutband;
    }

    public void setNetVlanIdOutband(Integer netVlanIdOutband) {
        this.netVlanIdOutband = netVlanIdOutband;
    }

    public boolean isNetVlanIdOutbandChanged() {
        return netVlanIdOutbandChanged;
    }

    public void setNetVlanIdOutbandChanged(boolean netVlanIdOutbandChanged) {
        this.netVlanIdOutbandChanged = netVlanIdOutbandChanged;
    }

    @Override
    public String toString() {
        // Entries are written as name=value followed by a single space. With every value null and
        // no work servers, the result reads {ipAddress=null networkMask=null …
        // netVlanIdOutband=null directAccess=null}.
        StringBuffer str = new StringBuffer("{");

        str.append("ipAddress=" + getIpAddress() + " ");
        str.append("networkMask=" + getNetworkMask() + " ");
        str.append("gateway=" + getGateway() + " ");
        str.append("gatewayOB=" + getGatewayOB() + " ");
        str.append("host=" + getHost() + " ");
        str.append("domainName=" + getDomainName() + " ");
        str.append("vlanId=" + getVlanId() + " ");
        str.append("managmentStatus=" + getManagmentStatus() + " ");

        str.append("cocIpAddress=" + getCocIpAddress() + " ");
        str.append("cocNetworkMask=" + getCocNetworkMask() + " ");
        str.append("cocGateway=" + getCocGateway() + " ");

        str.append("netAddressOutband=" + getNetAddressOutband() + " ");
        str.append("netMaskOutband=" + getNetMaskOutband() + " ");
        str.append("netGatewayOutband=" + getNetGatewayOutband() + " ");
        str.append("netVlanIdOutband=" + getNetVlanIdOutband() + " ");

        // Each optional block is written only when its object is non-null, so a missing list or
        // server leaves no entry at all. These blocks end in a line break, so the summary spans
        // several lines when they are present.
        if (getDnsWorkServerDTOList() != null) {
            str.append("workServerDTOList=" + getDnsWorkServerDTOList().toString() + "\n ");
        }

        // The three work-server DTOs come from the base class. Their toString output is inserted
        // as is.
        if (getPrimaryWorkServerDTO() != null) {
            str.append("primaryWorkServerDTO=" + getPrimaryWorkServerDTO().toString() + "\n");
        }
        if (getSecondaryWorkServerDTO() != null) {
            str.append("secondaryWorkServerDTO=" + getSecondaryWorkServerDTO().toString() + "\n");
        }
        if (getTertiaryWorkServerDTO() != null) {
            str.append("tertiaryWorkServerDTO=" + getTertiaryWorkServerDTO().toString() + "\n");
        }

        // directAccess comes last and has no trailing space, so the closing brace follows it
        // directly.
        str.append("directAccess=" + getDirectAccess());

        str.append('}');

        return str.toString();
    }

}
