/*
 * Builds host catalog requests for a command-line client from the option values in params, sends
 * them through binding to add, update or delete a host catalog entry, and prints entries it reads
 * back. The shared dto field links the steps. getCatalog, or validate when an update removes
 * items, loads the stored entity. buildDTO merges the options into that entity, or into a new one,
 * and addCatalog and updateCatalog then send it, so they need buildDTO to have run first. Host
 * items come from "type:value" option strings: an add first checks the current items for
 * duplicates, and a remove flags the matching item as deleted.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.host.util.HostItemValidator;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Host catalog web_services client.
 */

public class HostWSClient extends CatalogWSClient {

    /**
     * Entity shared across the steps. It stays null until getCatalog, the removal check in
     * validate, or buildDTO sets it, and deleteCatalog replaces it with a fresh entity that
     * carries only the id and status fields.
     */
    HostEntity dto = null;
    /**
     * Names that validateDefaults rejects. The match uses equals, so it is exact and
     * case-sensitive: "Any" is rejected but "any" passes. The empty string in the list also
     * rejects an empty name.
     */
    String[] DEFAULTS = {"", "Any", "Block Service Plan", "Default Service Plan", "Unlimited Service Plan"};

    public HostWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    @Override
    void validateDefaults() throws CatalogsClientException {
        // A missing NAME option fails here before the reserved-name check, so the loop below never
        // sees null.
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        if (name == null) {
            throw new CatalogsClientException("Host catalog name not defined");
        }

        for (String val : DEFAULTS) {
            if (val.equals(name)) {
                throw new CatalogsClientException("Host catalog:[" + name + "] cannot be deleted/updated.");
            }
        }
    }

    @Override
    void validate() throws CatalogsClientException {
        // Only UPDATE is checked; every other action passes validation unchanged.
        if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {
            String rem = params.get(CatalogsOptionBuilder.hostItemsOptions.REMOVE_ENTRY.name());
            String add = params.get(CatalogsOptionBuilder.hostItemsOptions.ADD_ENTRY.name());
            Integer id;

            try {

                // The RemoteException from the lookup is wrapped so callers of validate only have
                // to handle CatalogsClientException.
                id = getCatalogID(Catalogs.ID_HOST_CATALOG, (params.get(CatalogsOptionBuilder.globalOptions.NAME.name())));
            } catch (RemoteException ex) {
                throw new CatalogsClientException("Cannot get the host entry.");
            }
            // When an update removes items, the stored entity is loaded and the update is refused
            // if it holds exactly one item. This stops a removal from leaving a host with no
            // items, whichever item the option names.
            if ((rem != null) && (!"".equals(rem))) {
                Integer[] ids = {id};
                HostEntity[] dtoList = binding.getHostEntriesByIds(ids);
                // Only the first element of the returned array is used, since a single id was
                // requested.
                dto = dtoList[0];
                Set<HostItemEntity> his = dto.getHostItems();
                //TODO: check parameter
                if (his.size() == 1) {
                    throw new CatalogsClientException("Cannot be removed the single host entry.");
                }
            } else if ((add != null) && (!"".equals(add))) {
            //TODO: add validation on parameter
            }
        }
    }

    @Override
    void getCatalog() throws RemoteException, CatalogsClientException {
        // DELETE skips the load because deleteCatalog builds its own entity from the id alone.
        if (currentAct != CatalogCommand.Actions.DELETE) {
            Integer[] ids = {getHostId()};
            HostEntity[] dtoList = binding.getHostEntriesByIds(ids);
            dto = dtoList[0];
        }
    }

    @Override
    void buildDTO() throws RemoteException, CatalogsClientException {
        if (currentAct != CatalogCommand.Actions.DELETE) {
            // No entity has been loaded when the action is add, so a blank entity is filled from
            // the options.
            if (dto == null) {
                dto = new HostEntity();
            }

            // The existing items are copied into a list so that ADD_ENTRY can append new items and
            // REMOVE_ENTRY can flag existing ones. Removed items stay in the list, marked deleted,
            // so the deletion travels with the entity on update.
            ArrayList<HostItemEntity> hostItemList = new ArrayList<HostItemEntity>();
            if (dto.getHostItems() != null) {
                Set<HostItemEntity> hostItemsSet = dto.getHostItems();
                for (HostItemEntity item : hostItemsSet) {
                    hostItemList.add(item);
                }
            }

            // Hashtable key order is not specified, so when TYPE and DYN_TEXT_HOST are both given,
            // the one handled last sets the type. Likewise, an ADD_ENTRY and a REMOVE_ENTRY in the
            // same command run in no fixed order.
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);

                // This is a separate if and not part of the else-if chain below, so ACCESS_RIGHT
                // is handled on its own. A non-numeric value throws NumberFormatException.
                if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                    dto.setAccessRight(Integer.valueOf(value));
                }
                if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                    dto.setName(value);
                } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                    dto.setDescription(value);
                } else if (key.equals(CatalogsOptionBuilder.hostOptions.DEVICE_ID.name())) {
                    dto.setDeviceId(Integer.valueOf(value));

                } else if (key.equals(CatalogsOptionBuilder.hostOptions.UI_NAME.name())) {
                    // The device is looked up by its display name and its id is stored. Any
                    // failure in the lookup or in reading the id is reported as a wrong ui name.
                    try {
                        DeviceTopologyDTO deviceDto = binding.getDeviceByName(value);
                        dto.setDeviceId(deviceDto.getId());
                    } catch (Exception e) {
                        throw new CatalogsClientException("Wrong ui name: " + value);
                    }

                } else if (key.equals(CatalogsOptionBuilder.hostOptions.FILE_PATH.name())) {
                    dto.setFilePath(value);
                } else if (key.equals(CatalogsOptionBuilder.hostOptions.TYPE.name())) {
                    dto.setType(Integer.parseInt(value));
                } else if (key.equals(CatalogsOptionBuilder.hostItemsOptions.ADD_ENTRY.name())) {
                    updateHostItems(hostItemList, value, CatalogWSClient.ItemsActions.ADD);
                } else if (key.equals(CatalogsOptionBuilder.hostItemsOptions.REMOVE_ENTRY.name())) {
                    updateHostItems(hostItemList, value, CatalogWSClient.ItemsActions.REMOVE);
                } else if (key.equals(CatalogsOptionBuilder.hostOptions.DYN_TEXT_HOST.name())) {
                    // The mere presence of DYN_TEXT_HOST sets type 1; its value is ignored.
                    dto.setType(1);
                } else if (key.equals(CatalogsOptionBuilder.hostOptions.SUPPRESS_DISTRIBUTED.name())) {
                    // Boolean.valueOf is true only for "true" in any letter case, so values such
                    // as "yes" or "1" store 0.
                    Boolean isSuppressDistributed = Boolean.valueOf(value);
                    if (isSuppressDistributed) {
                        dto.setSuppressDistributed(1);
                    } else {
                        dto.setSuppressDistributed(0);
                    }
                }
            }

            // The list is turned back into a set. Items that HostItemEntity's equals and hashCode
            // treat as the same collapse into one entry.
            HostItemEntity[] itemsArray = new HostItemEntity[hostItemList.size()];
            itemsArray = hostItemList.toArray(itemsArray);
            Set<HostItemEntity> itemsSet = new HashSet<HostItemEntity>();
            for (int i = 0; i < itemsArray.length; i++) {
                itemsSet.add(itemsArray[i]);
            }
            dto.setHostItems(itemsSet);
        }
    }

    private void updateHostItems(ArrayList<HostItemEntity> hostItemList, String itemStr, CatalogWSClient.ItemsActions action) throws CatalogsClientException {
        StringTokenizer tokenizer = new StringTokenizer(itemStr, ":,");
        while (tokenizer.hasMoreElements()) {
            HostItemEntity hostItemDto = new HostItemEntity();
            // The type token is upper-cased so lower-case names such as "subnet" match the enum
            // constants.
            String type = tokenizer.nextToken().toUpperCase();
            switch (DTOConstants.hostItemTypes.valueOf(type)) {
                case NAME: {
                    hostItemDto.setType(1);
                    hostItemDto.setName(tokenizer.nextToken());
                    // A name item also stores its name as the net address and clears the IPv4
                    // field.
                    hostItemDto.setNetAddress(hostItemDto.getName());
                    hostItemDto.setIpv4(null);
                    break;
                }
                case IP_ADDRESS: {
                    hostItemDto.setType(2);
                    // The parsed address is cast from long to int, which keeps the low 32 bits.
                    // Values above 2^31-1 therefore wrap to negative ints, and normalizedIp turns
                    // them back into dotted form when printing.
                    Integer ip = new Integer((int) NetAddr.toLongIpv4(tokenizer.nextToken()));
                    hostItemDto.setIp(ip);
                    break;
                }
                case SUBNET: {
                    hostItemDto.setType(3);
                    String netAddress = tokenizer.nextToken();
                    hostItemDto.setNetAddress(netAddress);
                    hostItemDto.setIp(NetAddr.toIntIpv4(netAddress));
                    String nextToken = tokenizer.nextToken();
                    // The mask must pass the contiguity check before it is stored as a bit count;
                    // otherwise a RuntimeException aborts the whole option.
                    if (!NetAddr.isIpAddressContiguous(nextToken)) {
                        throw new RuntimeException("Bad subnet syntax " + nextToken);
                    }
                    Integer mask = new Integer(NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4(nextToken)));
                    hostItemDto.setMask(mask);
                    break;
                }
                case RANGE: {
                    hostItemDto.setType(4);
                    hostItemDto.setIp(new Integer((int) NetAddr.toLongIpv4(tokenizer.nextToken())));
                    hostItemDto.setIpLast(new Integer((int) NetAddr.toLongIpv4(tokenizer.nextToken())));
                    break;
                }
                case MAC_ADDRESS: {
                    hostItemDto.setType(5);
                    // Dots are turned back into colons, so "00.11.22.33.44.55" is stored as
                    // "00:11:22:33:44:55".
                    String macAddress = tokenizer.nextToken().replace(".", ":");
                    hostItemDto.setNetAddress(macAddress);
                    break;
                }
                case IPV6_PREFIX: {
                    hostItemDto.setType(10);
                    String nextToken = tokenizer.nextToken();
                    // A backslash is accepted as the prefix separator and dots become colons. For
                    // example "2001.db8..\64" becomes "2001:db8::/64".
                    String ipv6Address = nextToken.replace('\\', '/').replace(".", ":");
                    if (!HostItemValidator.validateIpv6(ipv6Address)) {
                        throw new RuntimeException(" bad syntax in IPv6 Address Prefix (" + nextToken + ")");
                    }
                    // prefix[1] is the length text after the '/'. It is checked separately and
                    // then stored as an Integer next to the parsed prefix.
                    String[] prefix = ipv6Address.split("/");
                    if (!HostItemValidator.validateIpv6PrefixLength(prefix[1])) {
                        throw new RuntimeException(" IPv6 Prefix Length contain invalid value (" + prefix[1] + ")");
                    }
                    hostItemDto.setIpv6Prefix(new IPAddress(ipv6Address));
                    hostItemDto.setIpv6PrefixLength(Integer.valueOf(prefix[1]));
                    break;
                }
                case IPV6_PREFIX_RANGE: {
                    hostItemDto.setType(11);
                    String nextToken = tokenizer.nextToken();
                    // The expected form is "first-last/length". For example
                    // "2001.db8..1-2001.db8..ff/64" gives a first prefix of "2001:db8::1/64" and a
                    // last prefix of "2001:db8::ff/64", which share the length.
                    String ipv6AddressRange = nextToken.replace('\\', '/').replace(".", ":");
                    String[] ipv6prefix = ipv6AddressRange.split("/");
                    String[] ipv6Range = ipv6prefix[0].split("-");
                    String ipv6Prefix = ipv6Range[0].concat("/").concat(ipv6prefix[1]);
                    String ipv6PrefixLast = ipv6Range[1].concat("/").concat(ipv6prefix[1]);
                    // The checks run in order: the syntax of both ends, then the prefix length,
                    // then that the two ends form a valid range. The first failure throws with the
                    // original token in the message.
                    if (!(HostItemValidator.validateIpv6(ipv6Prefix) && HostItemValidator.validateIpv6(ipv6PrefixLast))) {
                        throw new RuntimeException(" bad syntax in IPv6 Address Prefix Range (" + nextToken + ")");
                    } else if (!HostItemValidator.validateIpv6PrefixLength(ipv6prefix[1])) {
                        throw new RuntimeException(" IPv6 Prefix Length contain invalid value (" + ipv6prefix[1] + ")");
                    } else if (!HostItemValidator.validateIpv6Range(ipv6Prefix, ipv6PrefixLast)) {
                        throw new RuntimeException(" IPv6 contain invalid range (" + nextToken + ")");
                    }
                    hostItemDto.setIpv6Prefix(new IPAddress(ipv6Prefix));
                    hostItemDto.setIpv6PrefixLast(new IPAddress(ipv6PrefixLast));
                    hostItemDto.setIpv6PrefixLength(Integer.valueOf(ipv6prefix[1]));
                    break;
                }
            }
            // ADD rejects duplicates of anything already in the list, including items added
            // earlier in the same option string, before marking the item new. REMOVE flags only
            // the matching item; when none matches, findHostItem prints a notice and nothing
            // changes.
            switch (action) {
                case ADD: {
                    duplicateAddValidation(hostItemList, hostItemDto);
                    hostItemDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    hostItemList.add(hostItemDto);
                    break;
                }
                case REMOVE: {
                    HostItemEntity itemForDeletion = findHostItem(hostItemList, hostItemDto);
                    if (itemForDeletion != null) {
                        itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Walks the current items and throws on the first one that matches the new item. The
     * comparison is chosen by the existing item's type code. An existing item with a type code not
     * listed below makes every add fail with a wrong-type error.
     */
    private void duplicateAddValidation(ArrayList<HostItemEntity> hostItemList, HostItemEntity hostItemDto) throws CatalogsClientException {
        Integer itemType;
        for (HostItemEntity tmp : hostItemList) {
            itemType = tmp.getType();
            switch (itemType) {
                case 1: { //host name
                    if (tmp.getName().equals(hostItemDto.getName())) {
                        throw new CatalogsClientException("Host item with name:[" + hostItemDto.getName() + "] already exists");
                    }
                    break;
                }
                case 2: { //host ip address
                    if (tmp.getIp().equals(hostItemDto.getIp())) {
                        throw new CatalogsClientException("Host item with ip:[" + NetAddr.toIpv4Addr(hostItemDto.getIp()) + "] already exists");
                    }
                    break;
                }
                case 3: { //subnet
                    // Subnets count as duplicates only when the int address, the net address text
                    // and the mask bit count all match.
                    if (tmp.getIp().equals(hostItemDto.getIp()) && tmp.getNetAddress().equals(hostItemDto.getNetAddress()) && tmp.getMask().equals(hostItemDto.getMask())) {
                        throw new CatalogsClientException("Host item with ip:[" + NetAddr.toIpv4Addr(hostItemDto.getIp()) + " net address:[ " + hostItemDto.getNetAddress() + "] and mask:[" + hostItemDto.getMask() + "] already exists");
                    }
                    break;
                }
                case 4: { //ip range
                    if (tmp.getIp().equals(hostItemDto.getIp()) && tmp.getIpLast().equals(hostItemDto.getIpLast())) {
                        throw new CatalogsClientException("Host item with range ips:[" + NetAddr.toIpv4Addr(hostItemDto.getIp()) + "-" + NetAddr.toIpv4Addr(hostItemDto.getIpLast()) + "] already exists");
                    }
                    break;
                }
                case 5: { //MAC address
                    if (tmp.getNetAddress().equals(hostItemDto.getNetAddress())) {
                        throw new CatalogsClientException("Host item with MAC address:[" + hostItemDto.getNetAddress() + "] already exists");
                    }
                    break;
                }
                case 10: { //IPv6
                    // IPv6 cases also compare the type codes, so a prefix item and a prefix-range
                    // item with the same first prefix are not treated as duplicates of each other.
                    if (tmp.getType().equals(hostItemDto.getType()) && tmp.getIpv6Prefix().equals(hostItemDto.getIpv6Prefix())) {
                        throw new CatalogsClientException("Host item with IPv6:[" + hostItemDto.getIpv6Prefix() + "] already exists");
                    }
                    break;
                }
                case 11: {
                    if (tmp.getType().equals(hostItemDto.getType()) && tmp.getIpv6Prefix().equals(hostItemDto.getIpv6Prefix()) && tmp.getIpv6PrefixLast().equals(hostItemDto.getIpv6PrefixLast())) {
                        throw new CatalogsClientException("Host item with IPv6 range:[" + hostItemDto.getIpv6Prefix() + "-" + hostItemDto.getIpv6PrefixLast() + "] already exists");
                    }
                    break;
                }
                default: {
                    throw new CatalogsClientException("Wrong host catalog type:[" + itemType + "]");
                }
            }
        }
    }

    /**
     * Returns the first list item with the same type code whose identifying fields match, or null.
     * Subnets match on net address and mask only. For type 6, any list item of that type matches.
     */
    HostItemEntity findHostItem(List<HostItemEntity> list, HostItemEntity item) {
        for (HostItemEntity listItem : list) {
            if (listItem.getType().equals(item.getType())) {
                switch (item.getType()) {
                    case 1: { //HOST NAME
                        if (listItem.getName().equals(item.getName())) {
                            return listItem;
                        }
                        break;
                    }
                    case 2: { //IP ADDRESS
                        if (listItem.getIp().equals(item.getIp())) {
                            return listItem;
                        }
                        break;
                    }
                    case 3: { //SUBNET
                        if (listItem.getNetAddress().equals(item.getNetAddress()) && listItem.getMask().equals(item.getMask())) {
                            return listItem;
                        }
                        break;
                    }
                    case 4: { //IP RANGE
                        if (listItem.getIp().equals(item.getIp()) && listItem.getIpLast().equals(item.getIpLast())) {
                            return listItem;
                        }
                        break;
                    }
                    case 5: { //MAC ADDRESS
                        if (listItem.getNetAddress().equals(item.getNetAddress())) {
                            return listItem;
                        }
                        break;
                    }
                    case 6: { //ANY
                        return listItem;
                    }
                    case 10: { //IPv6
                        if (listItem.getIpv6Prefix().equals(item.getIpv6Prefix())) {
                            return listItem;
                        }
                        break;
                    }
                    case 11: { //IPv6 RANGE
                        if (listItem.getIpv6Prefix().equals(item.getIpv6Prefix()) && listItem.getIpv6PrefixLast().equals(item.getIpv6PrefixLast())) {
                            return listItem;
                        }
                        break;
                    }
                }
            }

        }

        // A miss is reported on the console and null is returned, which the REMOVE branch treats
        // as nothing to flag.
        System.out.println("Host item for deletion does not exist");
        return null;
    }

    @Override
    void addCatalog() throws RemoteException, CatalogsClientException {
        // Fills the fields the client sets for a new entry: admin on, a default access right when
        // none was given, status new, the current time as last change, and zeroed ids. Type
        // defaults to 0 when neither TYPE nor DYN_TEXT_HOST was given.
        dto.setAdmin(DTOConstants.ADMIN_ON);
        if (dto.getAccessRight() == null) {
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        dto.setLocalId(0);
        dto.setId(0);
        if (dto.getType() == null) {
            dto.setType(0);
        }
        HostEntity[] dtoArray = {dto};
        binding.addHostCatalogEntries(dtoArray);
    }

    @Override
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        // The delete request carries only the id resolved from NAME plus status fields; the
        // options parsed by buildDTO are not used for DELETE.
        dto = new HostEntity();
        dto.setId(getHostId());
        dto.setLocalId(0);
        dto.setType(0);
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        HostEntity[] dtoArray = {dto};
        binding.deleteHostCatalogEntries(dtoArray);
    }

    private Integer getHostId() throws RemoteException, CatalogsClientException {
        // Resolves the catalog id from the NAME option through the same lookup validate uses.
        return getCatalogID(Catalogs.ID_HOST_CATALOG, (params.get(CatalogsOptionBuilder.globalOptions.NAME.name())));
    }

    @Override
    void updateCatalog() throws RemoteException, CatalogsClientException {
        // Only the entity is marked updated; the per-item statuses set in buildDTO (new or
        // deleted) are sent along with it.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        HostEntity[] dtoArray = {dto};
        binding.updateHostCatalogEntries(dtoArray);
    }

    @Override
    void listAll() throws RemoteException, CatalogsClientException {
        HostEntity[] dtos;
        // Prints every host entry the server returns. The loop variable shadows the dto field,
        // which is left unchanged.
        dtos = binding.getHostCatalogEntries();
        for (HostEntity dto : dtos) {
            printToLog(dto);
        }
    }

    @Override
    protected void printToLog() {
        // Prints whatever entity the earlier steps left in dto.
        printToLog(dto);
    }

    /**
     * Formats one entity and its items as a block between dashed lines on standard output. It
     * calls getTime on the last-change value of the entity and of each item, so those values must
     * be set.
     */
    protected void printToLog(HostEntity dto) {
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" local-id : " + dto.getLocalId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" access-right : " + dto.getAccessRight()).append(lf);
        result.append(" type : " + dto.getType()).append(lf);
        result.append(" data-source-type : " + dto.getDataSourceType()).append(lf);
        if (dto.getSuppressDistributed() != null) {
            // suppress-distributed is printed as a boolean, true only when the stored value is 1,
            // and only when it is set.
            result.append(" suppress-distributed : " + dto.getSuppressDistributed().equals(Integer.valueOf(1))).append(lf);
        }
        result.append(" change-status : " + dto.getChangeStatus()).append(lf);
        result.append(" device-id : " + dto.getDeviceId()).append(lf);
        result.append(" last-change : " + new Date(dto.getLastChange().getTime())).append(lf);
        result.append(lf);
        result.append(" host-items: ").append(lf);
        if (dto.getHostItems() != null) {
            for (HostItemEntity item : dto.getHostItems()) {
                result.append("\ttype : (" + item.getType() + ") ");
                switch (item.getType()) {
                    case 1: { //HOST
                        result.append("Host name").append(lf);
                        result.append("\tname : " + item.getName()).append(lf);
                        break;
                    }
                    case 2: { //IP ADDRESS
                        result.append("IP address").append(lf);
                        result.append("\tip  : " + normalizedIp(item.getIp())).append(lf);
                        break;
                    }
                    case 3: { //SUBNET ADDRESS
                        result.append("Subnet").append(lf);
                        // The stored bit count is turned back into a dotted mask for display.
                        result.append("\tmask  : " + NetAddr.maskBits2Ipv4Addr(item.getMask())).append(lf);
                        result.append("\tnet address  : " + item.getNetAddress()).append(lf);
                        break;
                    }
                    case 4: { //IP ADDRESS RANGE
                        result.append("IP range").append(lf);
                        result.append("\tip  : " + normalizedIp(item.getIp())).append(lf);
                        result.append("\tip last : " + normalizedIp(item.getIpLast())).append(lf);
                        break;
                    }
                    case 5: { //MAC ADDRESS
                        result.append("MAC Address").append(lf);
                        result.append("\tMAC address  : " + item.getNetAddress()).append(lf);
                        break;
                    }
                    case 6: { //ANY
                        result.append("All").append(lf);
                        break;
                    }
                    case 10: { //IPV6 PREFIX
                        result.append("IPv6: ").append(lf);
                        result.append(item.getIpv6Prefix());
                        break;
                    }
                    case 11: { //IPV6 PREFIX RANGE
                        result.append("IPv6 range: ").append(lf);
                        result.append("ipv6 :" + item.getIpv6Prefix());
                        result.append("ipv6Last :" + item.getIpv6PrefixLast());
                        break;
                    }
                }
                result.append("\tid : " + item.getId()).append(lf);
                result.append("\thostid : " + item.getHostId()).append(lf);
                result.append("\tchange status : " + item.getChangeStatus()).append(lf);
                result.append("\tlastchange : " + new Date(item.getLastChange().getTime())).append(lf);
                result.append(lf);
            }
        }
        result.append("----------------------------------------").append(lf);
        System.out.println(result);

    }

    @Override
    void exportToCsv() {
        CatalogsHelper helper = new CatalogsHelper();
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(Catalogs.ID_HOST_CATALOG);
        helper.exportToCsv(ids);
    }

    /**
     * Turns a stored int IPv4 value back into dotted text for printing.
     */
    private String normalizedIp(Integer intIpv4) {
        return NetAddr.toIpv4Addr(intIpv4);
    }
}
