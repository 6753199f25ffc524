package com.brivilio.nms.client.datasrc.concrete.remote.topology.vlan;

import com.brivilio.nms.client.data.catalogs.content.vlan.GreData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversion methods from VlanData and GreData to DTO attribute values.
 */

public class Vlan2Dto {


    /**
     * Mapping between Vlan types and DTO vlan types.
     *
     */
    private static Map typeMap = new HashMap();

    static {
        // Inverse of the map in Dto2Vlan; both must list the same four pairs so a type survives a
        // round trip.
        typeMap.put(VlanType.DO_NOT_IGNORE,
                DtoConstants.VLAN_TYPE_DO_NOT_IGNORE);
        typeMap.put(VlanType.IGNORE_PRIORITY_BITS,
                DtoConstants.VLAN_TYPE_IGNORE_PRIORITY_BITS);
        typeMap.put(VlanType.IGNORE_VLAN_ID,
                DtoConstants.VLAN_TYPE_IGNORE_VLAN_ID);
        typeMap.put(VlanType.IGNORE_VLAN_ID_AND_PRIORITY_BITS,
                DtoConstants.VLAN_TYPE_IGNORE_VLAN_ID_AND_PRIORITY_BITS);
    }


    /**
     * get tag value from the vlanData.
     * @return tag value.
     * @param vlanData source vlanData to take tag from.
     */
    public static Integer getTag(VlanData vlanData) {
        // Boxes the primitive tag for the DTO, which stores Integer.
        return new Integer(vlanData.getTag());
    }


    /**
     * get tagLast value from the vlanData.
     * @return tagLast value.
     * @param vlanData source vlanData to take tag from.
     */
    public static Integer getTagLast(VlanData vlanData) {
        // Always boxes a value, so the DTO never gets a null last tag from here even for a single
        // VLAN.
        return new Integer(vlanData.getTagLast());
    }


   /**
    * Gets Vlan Type from the vlanData.
    * @return Integer representation of type.
    * @param vlanData  source vlanData to take type from.
    * @exception UnsupportedOperationException thrown in case of a wrong vlanData attributes.
    */
   public static Integer getType(VlanData vlanData) {
       // A VlanType with no entry here, or a null type, gives null and so the exception below.
       Integer integer = (Integer) typeMap.get(vlanData.getVlanType());
       if(integer == null) {
           throw new UnsupportedOperationException(vlanData.toString());
       }
       return integer;
   }

       /**
    * Gets GRE Type from the greData.
    * @return Integer representation of type.
    * @param greData  source greData to take type from.
    */
   public static Integer getGreType(GreData greData) {
       // The GRE type is a bit mask: 1 for any source, 2 for any destination, 4 for TOS. Any
       // source and any destination together give 1 + 2 + 4 = 7; neither gives 4.
       int res = 0;
       if(greData.isAnySrc())
        res = res + 1;
       if(greData.isAnyDest())
        res = res + 2;
       // Bit 4 is set unconditionally, so the result is always between 4 and 7.
       res = res + 4; //tos should be present always!
       return res;
   }
}
