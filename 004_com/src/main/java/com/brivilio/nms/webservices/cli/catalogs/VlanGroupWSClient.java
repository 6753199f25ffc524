/*
 * Command-line client for VLAN group catalog entries. It builds a VlanGroupEntity from the parsed
 * options and sends lookup, add, update, delete and list calls through the inherited binding.
 * buildDTO edits either an entry loaded by getCatalog or a new one, copying its members into a
 * working set that the ADD_VLAN and REMOVE_VLAN options change. VLAN names in each of those
 * options are resolved to IDs in one remote call. Removed members stay in the set and are marked
 * deleted rather than dropped. The dto field is the shared state: add, update, delete and the
 * single-entry print send or show whatever getCatalog or buildDTO left in it.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupMemberEntity;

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

public class VlanGroupWSClient extends CatalogWSClient {
    /**
     * Entry being worked on; null until getCatalog loads one or buildDTO creates a new one, and
     * read by add, update, delete and the no-argument printToLog.
     */
    VlanGroupEntity dto = null;

    public VlanGroupWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    /**
     * Looks up the ID for the NAME option in the VLAN group catalog and fetches that one entry;
     * only the first element of the returned array is kept.
     */
    void getCatalog() throws RemoteException, CatalogsClientException {
        Integer id = getCatalogID(Catalogs.ID_VLAN_GRP_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));

        Integer[] ids = new Integer[]{id};
        VlanGroupEntity[] dtoList = binding.getVlanGroupEntriesByIds(ids);

        dto = dtoList[0];
    }

    void buildDTO() throws RemoteException, CatalogsClientException {
        if (dto == null) {
            dto = new VlanGroupEntity();
        }
        // Working copy of the members. The HashSet copy holds the same member objects, so marking
        // one deleted below also changes it inside dto, while added members reach dto only at the
        // final setVlanMembers.
        Set<VlanGroupMemberEntity> vlanGroupMembers;
        if (dto.getVlanMembers() == null) {
            vlanGroupMembers = new HashSet<VlanGroupMemberEntity>();
        }  else {
            vlanGroupMembers = new HashSet<VlanGroupMemberEntity>(dto.getVlanMembers());
        }
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            // ACCESS_RIGHT sits outside the else-if chain; its value must parse as an integer, or
            // Integer.valueOf throws NumberFormatException.
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                dto.setAccessRight(Integer.valueOf(value));
            }
            if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.vlanGroupOptions.ADD_VLAN.name())) {
                updateVlanGroupMembers(vlanGroupMembers, value, ItemsActions.ADD);
            } else if (key.equals(CatalogsOptionBuilder.vlanGroupOptions.REMOVE_VLAN.name())) {
                updateVlanGroupMembers(vlanGroupMembers, value, ItemsActions.REMOVE);
            }
        }
        // Replaces dto's members with the working set, holding new members and ones marked deleted
        // alike, so every member change travels inside the one entry.
        dto.setVlanMembers(vlanGroupMembers);
    }

    /**
     * Splits itemStr on commas into VLAN names, so "v10,v20" gives two identifiers, and resolves
     * them all with one resolveCatalogNames call before applying the action to each VLAN in turn.
     * The first name that resolves to no ID stops the loop with CatalogsClientException.
     */
    private void updateVlanGroupMembers(Collection membersList, String itemStr, ItemsActions action) throws RemoteException, CatalogsClientException {
        StringTokenizer tokenizer = new StringTokenizer(itemStr, ",");
        List membersIdentifier = new ArrayList ();

        while (tokenizer.hasMoreElements()) {
            CatalogIdentifier vlan= new CatalogIdentifier(Catalogs.ID_VLAN_CATALOG, tokenizer.nextToken());
            membersIdentifier.add(vlan);
        }

        CatalogIdentifier[] memberArray = new CatalogIdentifier[membersIdentifier.size()];
        memberArray = (CatalogIdentifier[]) membersIdentifier.toArray(memberArray);
        memberArray = binding.resolveCatalogNames(memberArray);

        for (CatalogIdentifier identifier : memberArray) {
            Integer memberID = identifier.getId();
            if (memberID == null) {
                throw new CatalogsClientException("VLAN " + identifier.getName() + " was not found");
            }

            VlanGroupMemberEntity memberDTO = new VlanGroupMemberEntity();
            memberDTO.setVlanId(memberID);

            // Read from dto, not from the working list, so the duplicate check compares against
            // the members dto held before buildDTO started.
            Collection<VlanGroupMemberEntity> members = (Collection<VlanGroupMemberEntity>) dto.getVlanMembers();

            switch (action) {
                case ADD:
                    if (members != null) {
                        for (VlanGroupMemberEntity vlanGroupMemberDTO : members) {
                            // IDs are compared with intValue, so two distinct Integer objects with
                            // the same value still count as a match.
                            if (vlanGroupMemberDTO.getVlanId().intValue() == memberDTO.getVlanId().intValue()) {
                                throw new CatalogsClientException("VLAN " + identifier.getName() + " already exists " +
                                        "in this vlan group.");
                            }
                        }
                    }
                    // New members get change status NEW and a last-change time of now. Any
                    // existing member with the same VLAN ID has already caused an exception above.
                    memberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    memberDTO.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
                    membersList.add(memberDTO);
                    break;

                case REMOVE:
                    // A group is never left with no members: removing fails when the loaded group
                    // has exactly one member not already marked deleted in this call.
                    if (countNotDeleted(members, VlanGroupMemberEntity::getChangeStatus) == 1) {
                        throw new CatalogsClientException("Vlan group has only one member, cannot remove from this Gre group.");
                    }
                    // Searches the working list, whose elements are dto's own member objects, so
                    // setting DELETED marks the member in place instead of removing it. A VLAN not
                    // in the group is only reported on standard output and skipped.
                    VlanGroupMemberEntity itemForDeletion = findMember(membersList, memberDTO);
                    if (itemForDeletion != null) {
                        itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Linear search by VLAN ID using Integer.equals; returns the first match, or null after
     * printing a notice.
     */
    private VlanGroupMemberEntity findMember(Collection<VlanGroupMemberEntity> list, VlanGroupMemberEntity member) {
         for (VlanGroupMemberEntity listItem : list) {
            if (member.getVlanId().equals(listItem.getVlanId())) {
                return listItem;
            }
        }
        System.out.println("VLAN member for deletion does not exist");
        return null;
    }

    /**
     * Relies on dto and its member set as filled by buildDTO; an entry with no members is refused
     * before anything is sent.
     */
    void addCatalog() throws RemoteException, CatalogsClientException {
        if (dto.getVlanMembers().size() < 1) {
            throw new CatalogsClientException("At least one Vlan must be assign to the group");
        }

        // New entries are switched on and get the super provisioning access right unless
        // ACCESS_RIGHT was given. They are also flagged NEW with the current time and given local
        // ID 0.
        dto.setAdmin(DTOConstants.ADMIN_ON);
        if (dto.getAccessRight() == null) {
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        dto.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
        dto.setLocalId(0);

        VlanGroupEntity[] dtoArray = new VlanGroupEntity[]{dto};
        binding.addVlanGroupCatalogEntries(dtoArray);
    }

    /**
     * Sends the whole entry, flagged DELETED, rather than only its ID.
     */
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        VlanGroupEntity[] dtoArray = new VlanGroupEntity[]{dto};
        binding.deleteVlanGroupCatalogEntries(dtoArray);
    }

    /**
     * Sends the entry flagged UPDATED; the member-level NEW and DELETED flags set by buildDTO
     * travel inside it.
     */
    void updateCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        VlanGroupEntity[] dtoArray = new VlanGroupEntity[]{dto};
        binding.updateVlanGroupCatalogEntries(dtoArray);
    }

    void listAll() throws RemoteException, CatalogsClientException {
        VlanGroupEntity[] dtos = binding.getVlanGroupCatalogEntries();
        for (VlanGroupEntity dto : dtos) {
            printToLog(dto);
        }
    }

    protected void printToLog() {
        printToLog(dto);
    }

    /**
     * Prints one framed block per entry. For each member it makes a separate getVlanEntriesByIds
     * call, reusing the one-element array, to show the VLAN name beside its ID, so a group with n
     * members costs n remote calls.
     */
    protected void printToLog(VlanGroupEntity dto) {
           String lf = System.getProperty("line.separator");

        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" local-id : " + dto.getLocalId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" access-right : " + dto.getAccessRight()).append(lf);
        result.append(" change-status : " + dto.getChangeStatus()).append(lf);
        result.append(" last-change : " + new Date(dto.getLastChange().getTime())).append(lf);

        result.append(lf);
        result.append(" vlan-items: ").append(lf);

        Integer[] vlanIds = new Integer[1];

        if (dto.getVlanMembers() != null) {
            for (VlanGroupMemberEntity member : dto.getVlanMembers()) {
                vlanIds[0] = member.getVlanId();
                VlanEntity[] vlans = binding.getVlanEntriesByIds(vlanIds);
                result.append("  vlan-id : " + member.getVlanId()).append(lf);
                result.append("  vlan-name : " + vlans[0].getName()).append(lf);
            }
        }
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }
}
