package com.brivilio.nms.client.datasrc.concrete.remote.topology.vlan;

import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.catalogs.views.vlan.TPID;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversion methods from the VLAN and GRE entities to VlanData related attributes.
 */

public class
        Dto2Vlan {


    /**
     * Mapping between DTO vlan types and Vlan types.
     *
     */
    private static Map typeMap = new HashMap();

    static {
        // Keys are the DTO type codes and values the client VlanType; Vlan2Dto holds the reverse
        // map, so a type added here must be added there too.
        typeMap.put(DtoConstants.VLAN_TYPE_DO_NOT_IGNORE,
                VlanType.DO_NOT_IGNORE);
        typeMap.put(DtoConstants.VLAN_TYPE_IGNORE_PRIORITY_BITS,
                VlanType.IGNORE_PRIORITY_BITS);
        typeMap.put(DtoConstants.VLAN_TYPE_IGNORE_VLAN_ID,
                VlanType.IGNORE_VLAN_ID);
        typeMap.put(DtoConstants.VLAN_TYPE_IGNORE_VLAN_ID_AND_PRIORITY_BITS,
                VlanType.IGNORE_VLAN_ID_AND_PRIORITY_BITS);
    }


    private Dto2Vlan() {
        // Disabled constructor.
    }


    /**
     * Gets Vlan Type from the vlanDto.
     * @return VlanType.
     * @param vlanDto  source vlanDto to take VlanType from.
     * @exception UnsupportedOperationException thrown in case of a wrong DTO attributes.
     */
    public static VlanType getVlanType(VlanEntity vlanDto) {
        // A DTO type code with no entry in typeMap yields null here, which is turned into an
        // exception rather than returned.
        VlanType vlanType = (VlanType) typeMap.get(vlanDto.getType());
        if(vlanType == null) {
            // The message is the DTO's own toString, so the failing code can be seen in the
            // exception text.
            throw new UnsupportedOperationException(vlanDto.toString());
        }
        return vlanType;
    }


    /**
     * Gets tag value from the vlanDto.
     * @return tag value.
     * @param vlanDto source entry. Is taken to get the "FROM" tag.
     */
    public static int getTag(VlanEntity vlanDto) {
        // A null tag on the entity ends in a NullPointerException here; no default is applied.
        return vlanDto.getTag().intValue();
    }


    /**
     * Gets last tag value from the vlanDto, falling back to the tag when no last tag is set.
     * @return last tag value.
     * @param vlanDto source entry. Is taken to get the "TO" tag.
     */
    public static int getTagLast(VlanEntity vlanDto) {
        // A single VLAN with no range has no last tag, so the range collapses to one value: tag 10
        // with no last tag gives 10 to 10.
        if(vlanDto.getTagLast() == null) {
            return vlanDto.getTag().intValue();
        }

        return vlanDto.getTagLast().intValue();
    }


    /**
     * Gets tpid value from the vlanDto.
     * @return tpid value, TPID.Any when none is set.
     * @param vlanDto source entry. Is taken to get the TPID.
     * @see TPID
     */
    public static TPID getTPID(VlanEntity vlanDto) {
        Integer tpid = vlanDto.getVlanStackType();
        if(tpid == null) {
            // An unset stack type means any TPID matches, not an error.
            return TPID.Any;
        }
        else {
            // The stored integer is handed to TPID as it stands; what an unknown value gives
            // depends on TPID.
            return TPID.getEnumValueByInt(tpid.intValue());
        }
    }


    /**
     * Gets greTos value from the greDto.
     * @return greTos value.
     * @param greDto source entry. Is taken to get the greTos.
     */
    public static int getGreTag(GreEntity greDto) {
        // The TOS value is returned as the tag of a GRE entry; a null TOS throws
        // NullPointerException.
        return greDto.getTos().intValue();
    }

}
