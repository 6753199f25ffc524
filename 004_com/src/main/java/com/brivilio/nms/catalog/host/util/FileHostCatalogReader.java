/*
 * Parses a host group text file into one parent host entity whose items are the file's addresses,
 * ranges, subnets and names. Each line is trimmed and split on semicolons into name;value pairs.
 * Each value is classified by its separators into item type 1 name, 2 IPv4 host, 3 IPv4 subnet, 4
 * IPv4 range, 10 IPv6 prefix or 11 IPv6 prefix range. In dynamic mode only types 2 and 10 are
 * kept. An error in a pair drops the rest of that line, while an illegal host name or an
 * unreadable file aborts the whole parse.
 */
package com.brivilio.nms.catalog.host.util;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class FileHostCatalogReader extends FileHostReader {

    /**
     * The class offers only static methods; the private constructor prevents instances.
     */
    private FileHostCatalogReader() {
    }

    /**
     * Builds the parent first, then collects items into a HashSet; every item points at the
     * parent's fixed id 1. The parent is returned even when no line yields an item. changeStatus
     * and deviceId go onto the parent only, while each item gets CHANGE_STATUS_NEW.
     */
    public static HostEntity parseGroupFileToSingleHost(String hostName, String fullFilePath, Integer changeStatus, Integer deviceId, boolean dynamic) {

        HostEntity result = null;
        // The name is checked before the file is opened; an illegal character throws out of this
        // method instead of being logged per line.
        validateHostCatalogName(hostName);
        result = getBaseParentHostDTO(hostName, changeStatus, deviceId, fullFilePath);

        Set<HostItemEntity> hostItems = new HashSet<>();

        // A read failure arrives as CatalogException and is not caught here, so it reaches the
        // caller.
        List<String> linesList = getAllLines(fullFilePath);

        HostItemEntity itemDTO = null;

        for (String str : linesList) {
            try {
                str = str.trim();
                String[] tokens = str.split(";");
                int tokensSize = tokens.length;
                // An empty line or a line without a semicolon yields one token and is only logged.
                if (tokensSize >= 2) {
                    //
                    // parse rest of tokens in string
                    //
                    for (int i = 0; i < tokensSize; i++) {
                        String itemName = tokens[i];
                        String other = tokens[i + 1];
                        boolean isValidIp = false;
                        // Backslash is tested first, then hyphen, then slash, so a value with both
                        // a hyphen and a slash is treated as a range, not a subnet.
                        boolean containsHiphen = other.indexOf('-') > -1;
                        boolean containsSlash = other.indexOf('/') > -1;
                        boolean containsBackslash = other.indexOf('\\') > -1;
                        if (containsHiphen || containsSlash || containsBackslash) {
                            // IPv6 values mark the prefix length with a backslash, which is turned
                            // into a slash before splitting.
                            if (containsBackslash) {
                                other = other.replace('\\', '/');
                                itemDTO = getBaseHostItemDTO(result.getId());
                                // Example: "2001:db8::1-2001:db8::ff\64" becomes "...::ff/64",
                                // prefix[1] is "64", and the bounds are "2001:db8::1/64" and
                                // "2001:db8::ff/64".
                                if (containsHiphen && !dynamic) {
                                    itemDTO.setType(11);
                                    String[] prefix = other.split("/");
                                    String[] ipRange = prefix[0].split("-");
                                    String ipv6Prefix = ipRange[0].concat("/").concat(prefix[1]);
                                    String ipv6PrefixLast = ipRange[1].concat("/").concat(prefix[1]);

                                    if (!HostItemValidator.validateIpv6(ipv6Prefix) || !HostItemValidator.validateIpv6(ipv6PrefixLast)) {
                                        throw new RuntimeException(" bad syntax in IPv6 Address" + " (" + other + ") in host=" + hostName);
                                    }
                                    if (!HostItemValidator.validateIpv6PrefixLength(prefix[1])) {
                                        throw new RuntimeException(" IPv6 Prefix Length contain invalid value (" + prefix[1] + ") in host=" + hostName);
                                    }
                                    if (!HostItemValidator.validateIpv6Range(ipv6Prefix, ipv6PrefixLast)) {
                                        throw new RuntimeException(" IPv6 contain invalid range (" + other + ") in host=" + hostName);
                                    }
                                    itemDTO.setIpv6Prefix(new IPAddress(ipv6Prefix));
                                    itemDTO.setIpv6PrefixLast(new IPAddress(ipv6PrefixLast));
                                    itemDTO.setIpv6PrefixLength(Integer.valueOf(prefix[1]));
                                } else if (!containsHiphen) {
                                    // A plain IPv6 prefix is accepted in both modes and marks the
                                    // value as valid.
                                    itemDTO.setType(10);
                                    String[] prefix = other.split("/");

                                    if (!HostItemValidator.validateIpv6(other)) {
                                        throw new RuntimeException(" bad syntax in IPv6 Address Prefix" + " (" + other + ") in host=" + hostName);
                                    }
                                    if (!HostItemValidator.validateIpv6PrefixLength(prefix[1])) {
                                        throw new RuntimeException(" IPv6 Prefix Length contain invalid value (" + prefix[1] + ") in host=" + hostName);
                                    }
                                    itemDTO.setIpv6Prefix(new IPAddress(other));
                                    itemDTO.setIpv6PrefixLength(Integer.valueOf(prefix[1]));
                                    isValidIp = true;
                                }
                                // In dynamic mode a hyphenated IPv6 value fits neither branch
                                // above, so its half-built item is not added.
                                if (!containsHiphen || !dynamic) {
                                    hostItems.add(itemDTO);
                                }
                            } else if (containsHiphen && !dynamic) {
                                String[] ipRange = other.split("-");
                                String ipFrom = ipRange[0];
                                String ipTo = ipRange[1];
                                if (!HostItemValidator.validateRange(ipFrom, ipTo)) {
                                    throw new RuntimeException("bad syntax in 'ip to' or 'ip from' in host=" + hostName);
                                }
                                itemDTO = getBaseHostItemDTO(result.getId());
                                itemDTO.setMask(null);
                                itemDTO.setNetAddress(null);
                                itemDTO.setType(4);
                                // Narrowing to int keeps the low 32 bits of the long; for example,
                                // 3232235521 is stored as -1062731775.
                                itemDTO.setIp(new Integer((int) NetAddr.toLongIpv4(ipFrom)));
                                itemDTO.setIpLast(new Integer((int) NetAddr.toLongIpv4(ipTo)));
                                hostItems.add(itemDTO);
                            } else if (containsSlash && !dynamic) {
                                String[] maskNet = other.split("/");
                                String ipNet = maskNet[0];
                                String mask = maskNet[1];
                                HostItemValidator.SubnetResult subnetResult = HostItemValidator.validateSubnet(ipNet, mask);

                                switch (subnetResult) {
                                    case BAD_NET:
                                        throw new RuntimeException(" bad syntax in IP Address" + " (" + ipNet + ") in host=" + hostName);
                                    case BAD_MASK:
                                        throw new RuntimeException(" bad syntax in Subnet" + " (" + mask + ") in host=" + hostName);
                                    case NET_MASK_PROBLEM:
                                        throw new RuntimeException(" Mask" + " (" + mask + ") is not valid for subnet" + " (" + ipNet + ") in host=" + hostName);
                                    case OK:
                                        itemDTO = getBaseHostItemDTO(result.getId());
                                        int ipInt = (int) NetAddr.toLongIpv4(ipNet);
                                        int ipMask = (int) NetAddr.toLongIpv4(mask);
                                        itemDTO.setIpLast(null);
                                        itemDTO.setType(3);
                                        itemDTO.setMask(NetAddr.getMaskBitCount(ipMask));
                                        itemDTO.setNetAddress(ipNet);
                                        itemDTO.setIp(new Integer(ipInt));
                                        hostItems.add(itemDTO);
                                        break;
                                    // Any other SubnetResult value fails the line.
                                    default:
                                        throw new RuntimeException(" Unknown SubnetResult " + subnetResult.name());
                                }
                            }
                        } else {    //IPv4 host group entry
                            // A value with no separator is tried as an IPv4 address first; only
                            // outside dynamic mode does it fall back to a host name.
                            if (HostItemValidator.validateIpv4(other)) {
                                itemDTO = getBaseHostItemDTO(result.getId());
                                String hostIP = other;
                                itemDTO.setMask(null);
                                itemDTO.setType(2);
                                itemDTO.setNetAddress(null);
                                itemDTO.setIpLast(null);
                                itemDTO.setIp(new Integer((int) NetAddr.toLongIpv4(hostIP)));
                                isValidIp = true;
                                hostItems.add(itemDTO);
                            } else if (!dynamic) {
                                String name = other;
                                // An invalid name throws and drops the rest of the line. The
                                // stored name and net address both end up as the value token,
                                // because the second setName overwrites the first.
                                validateHostEntryName(name);
                                itemDTO = getBaseHostItemDTO(result.getId());
                                itemDTO.setName(itemName);
                                itemDTO.setMask(null);
                                itemDTO.setType(1);
                                itemDTO.setNetAddress(name);
                                itemDTO.setName(name);
                                itemDTO.setIpLast(null);
                                itemDTO.setIp(null);
                                hostItems.add(itemDTO);
                            }
                        }
                        i++;
                        // isValidIp is set only for IPv4 hosts and IPv6 prefixes, so in dynamic
                        // mode every other kind of value is reported here.
                        if (dynamic && !isValidIp) {
                            LogUtils.warn(FileHostCatalogReader.class, "IP " + other + " from host group file=" + fullFilePath + " is invalid and will not be added to the group.");
                        }
                    }
                } else {
                    LogUtils.error(FileHostCatalogReader.class, "cannot parse line=" + str + " syntax lacks ';' in host group file=" + fullFilePath);
                }
            } catch (Exception e) {
                // A failing line is logged and parsing continues with the next line.
                LogUtils.error(FileHostCatalogReader.class, "cannot parse line=" + str + " from host group file=" + fullFilePath + "error message=" + e.getMessage());
            }
        }
        linesList = null;
        result.setHostItems(hostItems);

        return result;
    }

    /**
     * creates parent hostDTO
     */
    private static HostEntity getBaseParentHostDTO(String hostName, Integer changeStatus, Integer deviceId, String fullFilePath) {

        // Every parent gets the literal id 1, local id 0, type 0, provisioning-user access and
        // admin on; the id is then copied into each item's hostId.
        HostEntity result = new HostEntity();
        result.setDeviceId(deviceId);
        result.setAccessRight(DTOConstants.ACCESS_RIGHT_PROVISIONING_USER);
        result.setAdmin(DTOConstants.ADMIN_ON);
        result.setChangeStatus(changeStatus);
        result.setDataSourceType(null);
        Integer hostId = new Integer(1);
        result.setId(hostId);
        result.setLastChange(new Timestamp(System.currentTimeMillis()));
        result.setLocalId(new Integer(0));
        result.setName(hostName);
        result.setType(new Integer(0));
        result.setFilePath(fullFilePath);
        return result;
    }

    private static HostItemEntity getBaseHostItemDTO(Integer parentHostID) {
        // Each item starts with id 1, CHANGE_STATUS_NEW and no name; callers fill in the type and
        // address fields.
        HostItemEntity item = new HostItemEntity();
        item.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        item.setHostId(parentHostID);
        Integer itemId = new Integer(1);
        item.setId(itemId);
        item.setLastChange(new Timestamp(System.currentTimeMillis()));
        item.setName(null);

        return item;
    }

    private static final void validateHostCatalogName(String hostCatalogName) {
        // A null result means the name is acceptable; otherwise the returned character is quoted
        // in the exception message.
        String illegalChar = NMSUtils.findNXIleggalCharacters(hostCatalogName);
        if (illegalChar != null) {
            throw new RuntimeException("Illegal character (" + illegalChar + ") in file name for host catalog.");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> getAllLines(String fullFilePath) {
        FileInputStream fstream = null;
        List<String> linesList = new ArrayList<>();
        try {
            fstream = new FileInputStream(fullFilePath);
            // readLines(InputStream) decodes with the platform default charset and returns one
            // string per line, without line terminators.
            linesList = IOUtils.readLines(fstream);
        } catch (IOException e) {
            String err = "Error In Parsing host group File=" + fullFilePath;
            CatalogException ce = new CatalogException(err, e);
            throw ce;
        } finally {
            if (fstream != null) {
                try {
                    // A failure on close also throws CatalogException; because it is thrown from
                    // finally, it replaces any exception already propagating.
                    fstream.close();
                } catch (IOException e) {
                    String err = "Error In closing File=" + fullFilePath;
                    CatalogException ce = new CatalogException(err, e);
                    throw ce;
                }
            }
        }
        return linesList;
    }

}
