/*
 * Command-line client for the host-group catalog: it turns string options from params into a
 * HostGroupEntity and sends it through the inherited binding to add, update or delete a group, or
 * prints groups. getCatalog loads an existing group by name into the shared dto field. buildDTO
 * then creates a group if none was loaded, applies each option, and turns ADD_HOST/REMOVE_HOST
 * host-name lists into member entries. addCatalog, updateCatalog and deleteCatalog send whatever
 * dto holds, so one of the first two must run before them.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class HostGroupWSClient extends CatalogWSClient {
    /**
     * Shared by every method below; null until getCatalog or buildDTO assigns it.
     */
    HostGroupEntity dto = null;

    public HostGroupWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    void getCatalog() throws RemoteException, CatalogsClientException {

        Integer id = getCatalogID(Catalogs.ID_HOSTGROUP_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));

        Integer []ids = {id};
        // Only one id is sent, so only the first returned group is used.
        HostGroupEntity [] dtoList = binding.getHostGroupByIds(ids);
        dto = dtoList[0];
    }

    void buildDTO() throws RemoteException, CatalogsClientException {
        // When getCatalog ran first, the options below overlay the loaded group instead of
        // starting from an empty one.
        if (dto == null) {
            dto = new HostGroupEntity();
        }

        Set<HostGroupMemberEntity> hostGroupMembers;
        // The group's own set is reused when it exists, so member edits change it in place; a new
        // set is attached only at the end of this method.
        if (dto.getHostGroupMembers() == null) {
            hostGroupMembers = new HashSet<HostGroupMemberEntity>();
        } else {
            hostGroupMembers = dto.getHostGroupMembers();
        }

        // Hashtable key order is unspecified, so member updates may run before or after DEVICE_ID
        // sets the id that new members copy as their group id.
        Set<String> keys = params.keySet();

        for (String key : keys) {
            String value = params.get(key);

            // A plain if, not part of the else chain; a non-numeric value makes Integer.valueOf
            // throw NumberFormatException.
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                dto.setAccessRight(Integer.valueOf(value));
            }
            if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.hostOptions.DEVICE_ID.name())) {
                // The device id also becomes the entity id.
                dto.setDeviceId(Integer.valueOf(value));
                dto.setId(Integer.valueOf(value));
            } else if (key.equals(CatalogsOptionBuilder.hostOptions.FILE_PATH.name())) {
                dto.setFilePath(value);
            } else if (key.equals(CatalogsOptionBuilder.hostGroupOptions.TYPE.name())) {
                dto.setType(Integer.valueOf(value));
            } else if (key.equals(CatalogsOptionBuilder.hostGroupOptions.ADD_HOST.name())) {
                updateHostGroupMembers(hostGroupMembers, value, ItemsActions.ADD);
            } else if (key.equals(CatalogsOptionBuilder.hostGroupOptions.REMOVE_HOST.name())) {
                updateHostGroupMembers(hostGroupMembers, value, ItemsActions.REMOVE);
            } else if (key.equals(CatalogsOptionBuilder.hostOptions.SUPPRESS_DISTRIBUTED.name())) {
                // Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" store 0.
                Boolean isSuppressDistributed = Boolean.valueOf(value);
                if (isSuppressDistributed) {
                    dto.setSuppressDistributed(1);
                } else {
                    dto.setSuppressDistributed(0);
                }
            }
        }

        // A group with no TYPE option and no loaded type gets type 0.
        if (dto.getType() == null) {
            dto.setType(0);
        }
        dto.setHostGroupMembers(hostGroupMembers);
    }

    /**
     * Example: "web1,,web2" yields two host identifiers, since StringTokenizer skips empty tokens;
     * both names are resolved in one remote call. An unknown name throws, but members handled
     * earlier in the loop stay added or marked.
     */
    private void updateHostGroupMembers(Collection<HostGroupMemberEntity> membersList, String itemStr, ItemsActions action) throws RemoteException, CatalogsClientException {
        StringTokenizer tokenizer = new StringTokenizer(itemStr, ",");

        List membersIdentifier = new ArrayList();
        while (tokenizer.hasMoreElements()) {
            CatalogIdentifier host = new CatalogIdentifier(Catalogs.ID_HOST_CATALOG, tokenizer.nextToken());
            membersIdentifier.add(host);
        }

        CatalogIdentifier []memberArray = new CatalogIdentifier[membersIdentifier.size()];
        memberArray = (CatalogIdentifier []) membersIdentifier.toArray(memberArray);

        memberArray = binding.resolveCatalogNames(memberArray);

        for (CatalogIdentifier identifier : memberArray) {
            Integer memberID = identifier.getId();
            // A name the server could not resolve comes back with a null id.
            if (memberID == null) {
                throw new CatalogsClientException("Host " + identifier.getName() + " was not found");
            } else {
                HostGroupMemberEntity memberDTO = new HostGroupMemberEntity();
                memberDTO.setHostId(memberID);
                memberDTO.setGroupId(dto.getId());

                // When the group had no member set at the start of buildDTO, this is still null,
                // so the duplicate check below is skipped.
                Collection<HostGroupMemberEntity> members = dto.getHostGroupMembers();
                switch (action) {
                    case ADD:
                        if (null != members) {
                            for (HostGroupMemberEntity hostGroupMemberDTO : members) {
                                // Duplicates are detected by host id only.
                                if (hostGroupMemberDTO.getHostId().intValue() == memberDTO.getHostId().intValue()) {
                                    throw new CatalogsClientException("Host " + identifier.getName() + " already exists in this host group.");
                                }
                            }
                        }
                        memberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                        membersList.add(memberDTO);
                        break;
                    case REMOVE:
                        // Removal is refused while the group's collection holds exactly one entry
                        // not marked deleted. Entries marked deleted stay in the collection, but
                        // they do not count toward that size.
                        if (countNotDeleted(members, HostGroupMemberEntity::getChangeStatus) == 1) {
                            throw new CatalogsClientException("Host group has only one host member, cannot be removed from this host group.");
                        }

                        // The entry stays in the set and is only marked deleted, so it is sent
                        // with the group on the next update.
                        HostGroupMemberEntity itemForDeletion = findMember(membersList, memberDTO);
                        // A host that is not a member leaves the set unchanged; findMember prints
                        // a notice instead of throwing.
                        if (itemForDeletion != null) {
                            itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                        }
                        break;
                }
            }
            
        }

    }

    /**
     * Linear search; returns the first entry whose host id equals the wanted one, or null.
     */
    private HostGroupMemberEntity findMember(Collection<HostGroupMemberEntity> list, HostGroupMemberEntity member) {
        for (HostGroupMemberEntity listItem : list) {
            if (member.getHostId().equals(listItem.getHostId())) {
                return listItem;
            }
        }
        System.out.println("Host member for deletion does not exist");
        return null;
    }

    void addCatalog() throws RemoteException, CatalogsClientException {
        // Admin is always switched on; access right falls back to the super-provisioning value
        // only when no ACCESS_RIGHT option set it.
        dto.setAdmin(DTOConstants.ADMIN_ON);
        if (dto.getAccessRight() == null) {
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // Stamps the current time as the last change.
        dto.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
        dto.setLocalId(0);
        HostGroupEntity[] dtoArray = {dto};
        binding.addHostGroups(dtoArray);
    }

    void deleteCatalog() throws RemoteException, CatalogsClientException {
        // The group is marked deleted before being sent in a one-element array.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        HostGroupEntity[] dtoArray = {dto};
        binding.deleteHostGroups(dtoArray);
    }

    void updateCatalog() throws RemoteException, CatalogsClientException {
        // Marks the whole group updated; member entries keep their own new or deleted status.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        HostGroupEntity[] dtoArray = {dto};
        binding.updateHostGroups(dtoArray);
    }

    void listAll() throws RemoteException, CatalogsClientException {
        // Prints every group on the server; the loop variable hides the dto field, which stays
        // untouched.
        HostGroupEntity[] dtos = binding.getHostGroups();
        for (HostGroupEntity dto : dtos) {
            printToLog(dto);
        }
    }

    protected void printToLog() {
        printToLog(dto);
    }

    /**
     * Suppress-distributed is printed as true only when the stored value is 1, and is omitted when
     * null.
     */
    protected void printToLog(HostGroupEntity dto) {
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" local-id : " + dto.getLocalId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" access-right : " + dto.getAccessRight()).append(lf);
        result.append(" type : " + dto.getType()).append(lf);
        result.append(" change-status : " + dto.getChangeStatus()).append(lf);
        result.append(" device-id : " + dto.getDeviceId()).append(lf);
        if (dto.getSuppressDistributed() != null) {
            result.append(" suppress-distributed : " + (dto.getSuppressDistributed().equals(Integer.valueOf(1)))).append(lf);
        }
        result.append(" last-change : " + new Date(dto.getLastChange().getTime())).append(lf);

        result.append(lf);
        result.append(" host-items: ").append(lf);

        // One array is reused per member, so a group with five members costs five host lookups,
        // each expected to return its host first.
        Integer []hostIds = new Integer[1];

        if (dto.getHostGroupMembers() != null) {
            for (HostGroupMemberEntity member : dto.getHostGroupMembers()) {
                hostIds[0] = member.getHostId();

                HostEntity []hosts = binding.getHostEntriesByIds(hostIds);
                result.append("\tid : " + member.getId()).append(lf);
                result.append("\thost-id : " + member.getHostId()).append(lf);
                result.append("\thost-name : " + hosts[0].getName()).append(lf);
                result.append(lf);
            }
        }

        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }

    /**
     * Exports the whole host-group catalog through CatalogsHelper, independent of dto and params.
     */
    void exportToCsv() {
        CatalogsHelper helper = new CatalogsHelper();
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(Catalogs.ID_HOSTGROUP_CATALOG);
        helper.exportToCsv(ids);
        
    }


}
