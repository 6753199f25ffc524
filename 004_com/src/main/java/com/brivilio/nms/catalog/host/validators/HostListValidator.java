/*
 * Validates a host list entity before it is saved. validate checks editability, name format, name
 * uniqueness against both host and group lookups, description, and that at least one host item
 * exists, in that order. The remaining private methods are per-item checks for a MAC address, host
 * name, IPv4 address, IPv4 range, subnet, and IPv6 prefix or prefix range. Each delegates the
 * syntax test to HostItemValidator and, on failure, logs the message through LogUtils before
 * throwing a CatalogException with the same text.
 */
package com.brivilio.nms.catalog.host.validators;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.host.util.HostItemValidator;
import com.brivilio.nms.catalog.validators.CommonCatalogValidator;
import com.brivilio.nms.catalog.validators.UniqueNameValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.graphql.facade.HostCatalogFacade;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Host list Validator
 */
public class HostListValidator extends CommonCatalogValidator<HostEntity> {

    private UniqueNameValidator<HostCatalogFacade> uniqueNameValidator;

    /**
     * Takes the facade that the unique name check queries, so a caller can supply its own; the
     * no-argument constructor passes a new HostCatalogHelper. The map keys each entity class to
     * its facade lookup method name.
     */
    public HostListValidator(HostCatalogFacade bean) {
        Map<Class<? extends CommonDTO>, String> requests = new HashMap<>();
        requests.put(HostEntity.class, "findHostByName");
        requests.put(HostGroupEntity.class, "findGroupByName");
        this.uniqueNameValidator = new UniqueNameValidator(bean, requests);
    }

    public HostListValidator() {
        this(new HostCatalogHelper());
    }


    @Override
    public void validate(HostEntity hostList) {
        editableValidator.validate(hostList.getAccessRight());
        validateName(hostList.getName());
        uniqueNameValidator.validate(hostList, "Name");
        validateDescription(hostList.getDescription());
        validateHostItems(hostList);
    }

    /**
     * CollectionUtils.isEmpty is true for both null and an empty collection, so a host list with
     * no item list at all is rejected the same way as one with zero items.
     */
    private void validateHostItems(HostEntity hostEntity) {
        if (CollectionUtils.isEmpty(hostEntity.getHostItems())) {
            throw new CatalogException("Host Catalog should have host items.");
        }
    }

    private void validateSingleItem(HostItemEntity hostItemDto) {
        String msg;
        if (hostItemDto.getType() == null) {
            msg = "Item type is null!!!";
            LogUtils.error(this.getClass(), 		msg);
            throw new CatalogException(		msg);
        }
        switch (hostItemDto.getType()) {
            case 5:
                validateMacAddress(hostItemDto);
            case 1:
                validateHostName(hostItemDto);
            case 2:
                validateIP(hostItemDto);
            case 4:
                validateIPRange(hostItemDto);
            case 3:
                validateSubnet(hostItemDto);

            case 9:
                validateIPv6HostName(hostItemDto);
            case 10:
                validateIPv6Prefix(hostItemDto);
            case 11:
                validateIPv6PrefixRange(hostItemDto);


                break;
            default:
                break;
        }
        msg = "Bad item type !!! " + hostItemDto.getType();
        LogUtils.error(this.getClass(), 		msg);
        throw new CatalogException(		msg);
    }

    /**
     * Both ends must first pass isIPv6PrefixNotValid. Because the condition short-circuits, the
     * range check and the toString calls are reached only when both prefixes are non-null and well
     * formed. The two ends are then compared as strings rendered with their prefix length.
     */
    private void validateIPv6PrefixRange(HostItemEntity hostItemDto){

        IPAddress ipv6 = hostItemDto.getIpv6Prefix();
        IPAddress ipv6Last = hostItemDto.getIpv6PrefixLast();

        if ( isIPv6PrefixNotValid(ipv6)|| isIPv6PrefixNotValid(ipv6Last)
                ||!HostItemValidator.validateIpv6Range(ipv6.toString(IPAddress.IPAddressType.IPV6, true), ipv6Last.toString(IPAddress.IPAddressType.IPV6, true))){
            String msg = "Bad IPv6 Prefix Range:" +ipv6 +" - " + ipv6Last;
            LogUtils.error(this.getClass(),msg);
            throw new CatalogException(msg);
        }

    }

    private void validateIPv6Prefix(HostItemEntity hostItemDto) {
        IPAddress ipv6 = hostItemDto.getIpv6Prefix();
        if (isIPv6PrefixNotValid(ipv6)) {
            String msg = "Bad IPv6 Prefix" + ipv6;
            LogUtils.error(this.getClass(), msg);
            throw new CatalogException(msg);
        }
    }

    private void validateIPv6HostName(HostItemEntity hostItemDto) {
        String msg = "Bad item type !!! IPv6 Hostname is not supported yet.";
        LogUtils.error(this.getClass(), msg);
        throw new CatalogException(msg);
    }

    /**
     * The IP and the mask bit count are taken from the entity as stored, and NetAddr renders them
     * in dotted form only for the messages. OK returns normally; every other result, including any
     * not listed, throws.
     */
    private void validateSubnet(HostItemEntity hostItemDto) {
        HostItemValidator.SubnetResult subnetResult = HostItemValidator.validateSubnetMaskBitCount(hostItemDto.getIp(), hostItemDto.getMask());
        String msg = "";
        switch (subnetResult) {
            case BAD_NET:
                msg = "Bad IP " + NetAddr.toIpv4Addr(hostItemDto.getIp()) + " in type subnet";
                LogUtils.error(this.getClass(), msg);
                throw new CatalogException(msg);
            case BAD_MASK:
                msg = "Bad mask " + NetAddr.maskBits2Ipv4Addr(hostItemDto.getMask()) + " in type subnet";
                LogUtils.error(this.getClass(), msg);
                throw new CatalogException(msg);
            case NET_MASK_PROBLEM:
                msg = "mask " + NetAddr.maskBits2Ipv4Addr(hostItemDto.getMask()) + " is not valid for " + NetAddr.toIpv4Addr(hostItemDto.getIp());
                LogUtils.error(this.getClass(), msg);
                throw new CatalogException(msg);
            case OK:
                return;
            default:
                msg = "unknown subnet problem " + subnetResult.name();
                LogUtils.error(this.getClass(), msg);
                throw new CatalogException(msg);
        }
    }

    /**
     * Both ends go to HostItemValidator.validateRange together, and on failure the message shows
     * each end as a dotted IPv4 address.
     */
    private void validateIPRange(HostItemEntity hostItemDto) {
        if (!HostItemValidator.validateRange(hostItemDto.getIp(), hostItemDto.getIpLast())) {
            String msg = "Bad syntax in range From: " + NetAddr.toIpv4Addr(hostItemDto.getIp()) + " To: " + NetAddr.toIpv4Addr(hostItemDto.getIpLast());
            LogUtils.error(this.getClass(), msg);
            throw new CatalogException(msg);
        }
    }

    private void validateIP(HostItemEntity hostItemDto) {
        if (!HostItemValidator.validateIp(hostItemDto.getIp())) {
            String msg = "Bad IP " + NetAddr.toIpv4Addr(hostItemDto.getIp());
            LogUtils.error(this.getClass(), msg);
            throw new CatalogException(msg);
        }
    }

    /**
     * Host names and MAC addresses are both read from the netAddress field; the two checks differ
     * only in which HostItemValidator test is applied.
     */
    private void validateHostName(HostItemEntity hostItemDto) {
        if (!HostItemValidator.validateHostName(hostItemDto.getNetAddress())) {
            String msg = "Bad Host entry name " + hostItemDto.getNetAddress();
            LogUtils.error(this.getClass(), msg);
            throw new CatalogException(msg);
        }
    }

    private void validateMacAddress(HostItemEntity hostItemDto) {
        if (!HostItemValidator.validateMacAddress(hostItemDto.getNetAddress())) {
            String msg = "Bad MAC Address " + hostItemDto.getNetAddress();
            LogUtils.error(this.getClass(), msg);
            throw new CatalogException(msg);
        }
    }

    /**
     * Returns true, meaning invalid, for null. Otherwise the address is rendered with its prefix
     * length and split on "/": a string such as 2001:db8::/32 yields the parts 2001:db8:: and 32,
     * and each part is checked by HostItemValidator. A string with no slash gives one part and
     * fails, as does an address whose type is not IPV6.
     */
    private boolean isIPv6PrefixNotValid(IPAddress ipv6){
        if(ipv6!=null){
            String ipv6Prefix = ipv6.toString(IPAddress.IPAddressType.IPV6, true);
            String[] prefix = ipv6Prefix.split("/");
            return (!ipv6.getIPAddressType().equals(IPAddress.IPAddressType.IPV6) || prefix.length!=2 || !HostItemValidator.validateIpv6(prefix[0])||  !HostItemValidator.validateIpv6PrefixLength(prefix[1]));
        }
        return true;

    }

}
