/*
 * A pair of flags telling whether a VLAN match ignores the priority bits, the VLAN id, both, or
 * neither. Four shared constants cover the combinations, and get maps any flag pair to its
 * matching constant.
 */
package com.brivilio.nms.client.data.catalogs.content.vlan;

public class VlanType {
    //convinience flags:
    //ignorePrioritybits   ignoreVlanID
    public static VlanType DO_NOT_IGNORE = new VlanType(false, false);
    public static VlanType IGNORE_VLAN_ID = new VlanType(false, true);
    public static VlanType IGNORE_PRIORITY_BITS = new VlanType(true, false);
    public static VlanType  IGNORE_VLAN_ID_AND_PRIORITY_BITS = new VlanType(true,true);


    private boolean ignoreVlanId;
    private boolean ignorePriorityBits;

    /**
     * Takes the priority flag first and the VLAN id flag second, the same order as get and
     * VlanData; swapping the arguments swaps their meaning. The constructor is public, so
     * instances other than the four constants can exist.
     */
    public VlanType(boolean ignorePriorityBits, boolean ignoreVlanId) {
        this.ignorePriorityBits = ignorePriorityBits;
        this.ignoreVlanId = ignoreVlanId;
    }

    public boolean isIgnorePriorityBits() {
        return ignorePriorityBits;
    }

    public boolean isIgnoreVlanId() {
        return ignoreVlanId;
    }


      /**
       * Tests both flags together first, so the combined case never lands in a single-flag branch.
       * For example, (true, false) returns IGNORE_PRIORITY_BITS and (false, false) returns
       * DO_NOT_IGNORE.
       */
      public static synchronized VlanType get(boolean ignorePriorityBits, boolean ignoreVlanId){
          if (ignorePriorityBits && ignoreVlanId){
              return IGNORE_VLAN_ID_AND_PRIORITY_BITS;
          }else  if (ignorePriorityBits){
              return IGNORE_PRIORITY_BITS;
          }else if (ignoreVlanId){
              return IGNORE_VLAN_ID;
          }else{
              return DO_NOT_IGNORE;
          }
    }
}
