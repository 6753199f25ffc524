/*
 * Command-line client for single VLAN catalog entries. It turns options into a VlanEntity and
 * sends it through the inherited binding for add, update and delete, or fetches and prints
 * entries. Tags are given as "priority:vlan_id" text and stored as one integer with the priority
 * in the bits from 13 up. The VLAN type is stored as the ordinal of its VlanType constant and
 * printed back by indexing values() with it. validate checks the raw option texts,
 * validateDefaults guards the reserved names, and buildDTO fills in defaults for type, tag, last
 * tag and stack type, with the dto field carrying the entry between these steps.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

public class VlanWSClient extends CatalogWSClient {
    VlanEntity dto = null;

    // Operations on Default Catalogs are not allowed: delete/update
    private static final String[] DEFAULTS = new String[]{"", "Any", "Ignore"};

    public VlanWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    /**
     * Throws when NAME is absent or equals one of DEFAULTS; otherwise returns without changing
     * anything.
     */
    void validateDefaults() throws CatalogsClientException {
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        
        if (name == null) {
            throw new CatalogsClientException("VLan catalog name not defined");
        }

        for (String val : DEFAULTS) {
            if (val.equals(name)) {
                throw new CatalogsClientException("VLan catalog:[" + name + "] cannot be deleted/updated.");
            }
        }
    }

    /**
     * Looks up the ID for the NAME option in the VLAN catalog and keeps the first entry returned
     * for it.
     */
    void getCatalog() throws RemoteException, CatalogsClientException {
        Integer id = getCatalogID(Catalogs.ID_VLAN_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));

        Integer[] ids = new Integer[]{id};
        VlanEntity[] dtoList = binding.getVlanEntriesByIds(ids);

        dto = dtoList[0];
    }

    /**
     * Checks option texts before buildDTO converts them. Each tag text is split on colons, with
     * the first part read as the priority and the second as the tag, so "3:100" gives priority 3
     * and tag 100. Without a last tag, the last values stay -1 and the range checks below are
     * skipped.
     */
    public void validate () {
        String typeVal      = params.get(CatalogsOptionBuilder.vlanOptions.VLAN_TYPE.name());
        String tagVal       = params.get(CatalogsOptionBuilder.vlanOptions.VLAN_TAG.name());
        String tagLastVal   = params.get(CatalogsOptionBuilder.vlanOptions.VLAN_LAST_TAG.name());
        String vlanStackType= params.get(CatalogsOptionBuilder.vlanOptions.VLAN_STACK_TYPE.name());

        if (tagVal.indexOf(":") == -1) {
            throw new RuntimeException("Syntax error in tagVal:[" + tagVal + "], should be [priority:tag]");
        }
        String[] values = tagVal.split(":");
        Integer priority    = Integer.valueOf(values[0]);
        Integer tagId       = Integer.valueOf(values[1]);

        Integer lastPriority  = -1;
        Integer lastTagId     = -1;

        if (tagLastVal != null) {
            if (tagLastVal.indexOf(":") == -1) {
            throw new RuntimeException("Syntax error in tagLastVal:[" + tagLastVal + "], should be [priority:tag]");
            }
            String[] valuesLast = tagLastVal.split(":");
            lastPriority    = Integer.valueOf(valuesLast[0]);
            lastTagId       = Integer.valueOf(valuesLast[1]);
        }

        if (tagVal == null || typeVal == null) {
            throw new RuntimeException("Wrong parameters!");
        }

        // validate type/tag
        if (typeVal.equals(VlanEntity.VlanType.DO_NOT_IGNORE)) {
            return;
        }
        // An IGNORE type requires the ignored part of the tag to be zero: IGNORE_VLAN_ID with
        // "3:0" passes, while "3:5" throws.
        if (typeVal.equals(VlanEntity.VlanType.IGNORE_VLAN_ID.name()) && tagId != 0) {
            throw new RuntimeException("Imcompatibility of parameter values type:["+typeVal +"] tag value:[" + tagVal + "]");
        }
        if (typeVal.equals(VlanEntity.VlanType.IGNORE_PRIORITY_BITS.name()) && priority != 0) {
            throw new RuntimeException("Imcompatibility of parameter values type:["+typeVal +"] tag value:[" + tagVal + "]");
        }
        if (typeVal.equals(VlanEntity.VlanType.IGNORE_VLAN_ID_AND_PRIORITY_BITS.name()) && priority != 0 && tagId != 0) {
            throw new RuntimeException("Imcompatibility of parameter values type:["+typeVal +"] tag value:[" + tagVal + "]");
        }
        // A range must keep one priority and run upward: first "0:10" with last "0:20" passes,
        // while first "0:30" with last "0:20" fails the next check. These two throw
        // CatalogException, the others RuntimeException.
        if (tagVal != null && tagLastVal != null && priority.intValue() != lastPriority.intValue()) {
            String message = "Last VLAN priority:[" + priority + "] not the same than first VLAN tag:[" + lastPriority +"].";
            throw new CatalogException(message);
        }
        if (tagVal != null && tagLastVal != null && tagId > lastTagId) {
            String message = "Last VLAN tag:[" + lastTagId + "] cannot be more than first VLAN tag:[" + tagId +"].";
            throw new CatalogException(message);
        }
        // A stack type, when given, must be the exact name of ANY, C_VLAN or S_VLAN.
        if (vlanStackType != null && !vlanStackType.equals(VlanEntity.VlanStackTypeValue.ANY.name()) &&
                !vlanStackType.equals(VlanEntity.VlanStackTypeValue.C_VLAN.name()) &&
                !vlanStackType.equals(VlanEntity.VlanStackTypeValue.S_VLAN.name())) {
            throw new RuntimeException("Imcompatibility of parameter VLAN stack type value:[" + vlanStackType + "]");
        }
    }

    void buildDTO() throws RemoteException, CatalogsClientException {
        // Taken before a new entity replaces null, so it records whether getCatalog had loaded an
        // entry.
        boolean isNew = dto == null;
        if (dto == null) {
            dto = new VlanEntity();
        }
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                dto.setAccessRight(Integer.valueOf(value));
            } else  if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.vlanOptions.VLAN_TAG.name())) {
                // Both tag options go through getTagFromIdAndPriority, which throws on a bad
                // format or range whether or not validate ran.
                dto.setTag(getTagFromIdAndPriority(value));
            } else if (key.equals(CatalogsOptionBuilder.vlanOptions.VLAN_LAST_TAG.name())) {
                dto.setTagLast(getTagFromIdAndPriority(value));
            } else if (key.equals(CatalogsOptionBuilder.vlanOptions.VLAN_TYPE.name())) {
                // Stores the position of the named VlanType constant; valueOf throws
                // IllegalArgumentException for an unknown name.
                dto.setType(VlanEntity.VlanType.valueOf(value).ordinal());
            } else if (key.equals(CatalogsOptionBuilder.vlanOptions.VLAN_STACK_TYPE.name())) {
                dto.setVlanStackType(VlanEntity.VlanStackTypeValue.valueOf(value).getVlanType());
            }
        }

        // Defaults are type 0 and tag 0. With no last tag the range ends at the first tag, so a
        // tag of 24676 alone gives the one-value range 24676 to 24676.
        if (dto.getType() == null) {
            dto.setType(0);
        }
        if (dto.getTag() == null) {
            dto.setTag(0);
        }
        if (dto.getTagLast() == null) {
            dto.setTagLast(dto.getTag());
        }
        
        // Stack type defaults to ANY only for a new entry when the option was not given at all.
        if (isNew && !keys.contains(CatalogsOptionBuilder.vlanOptions.VLAN_STACK_TYPE.name())) {
            dto.setVlanStackType(VlanEntity.VlanStackTypeValue.ANY.getVlanType());
        }
    }

    /**
     * No member or tag check here. The entry is switched on, gets the super provisioning right
     * unless one was given, and is flagged NEW with the current time.
     */
    void addCatalog() throws RemoteException, CatalogsClientException {
        dto.setAdmin(DTOConstants.ADMIN_ON);
        if (dto.getAccessRight() == null) {
            dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        dto.setLastChange(new Timestamp((new GregorianCalendar()).getTimeInMillis()));
        VlanEntity[] dtoArray = new VlanEntity[]{dto};
        binding.addVlanCatalogEntries(dtoArray);
    }

    void deleteCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        VlanEntity[] dtoArray = new VlanEntity[]{dto};
        binding.deleteVlanCatalogEntries(dtoArray);
    }

    void updateCatalog() throws RemoteException, CatalogsClientException {
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        VlanEntity[] dtoArray = new VlanEntity[]{dto};
        binding.updateVlanCatalogEntries(dtoArray);
    }

    void listAll() throws RemoteException, CatalogsClientException {
        VlanEntity[] dtos = binding.getvlanCatalogEntries();
        for (VlanEntity dto : dtos) {
            printToLog(dto);
        }
    }

    protected void printToLog() {
        printToLog(dto);
    }

    protected void printToLog(VlanEntity dto) {
        String lf = System.getProperty("line.separator");

        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" accessRight : " + dto.getAccessRight()).append(lf);
        // Uses the stored ordinal as an index into VlanType.values(), the reverse of what buildDTO
        // stores. Tags print as stored, with the priority still shifted in.
        result.append(" type : " + VlanEntity.VlanType.values()[dto.getType()]).append(lf);
        result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
        result.append(" tag : " + dto.getTag()).append(lf);
        result.append(" last tag : " + dto.getTagLast()).append(lf);
        result.append(" vlan stack type : " + dto.getVlanStackType()).append(lf);
        result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf);
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }

    /**
     * Turns "priority:vlan_id" into one tag value. Priority must be 0-7 and the VLAN ID 0-4094, or
     * a RuntimeException is thrown.
     */
    private Integer getTagFromIdAndPriority(String prioAndId) {
        String[] values = prioAndId.split(":");
        if (values.length != 2) {
            throw new RuntimeException("Tag should be formatted as priority:vlan_id");
        }

        Integer priority = Integer.valueOf(values[0]);
        if (priority < 0 || priority > 7) {
            throw new RuntimeException("Priority must be 0 - 7");
        }

        Integer vlanId = Integer.valueOf(values[1]);
        if (vlanId < 0 || vlanId > 4094) {
            throw new RuntimeException("VLAN ID must be 0 - 4094");
        }

        // Priority occupies bit 13 and up, and the ID the low bits. For "3:100", 3 << 13 = 24576,
        // plus 100 gives 24676. The largest ID, 4094, fits in 12 bits, so bit 12 stays clear.
        Integer shiftedPriority = priority << 13;
        return shiftedPriority + vlanId;
    }
}
