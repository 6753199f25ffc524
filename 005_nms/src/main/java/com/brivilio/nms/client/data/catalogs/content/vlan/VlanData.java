/*
 * Describes one VLAN encapsulation entry: a 16-bit tag, an upper value tagLast, a TPID, and a
 * VlanType that says which tag fields to ignore. It is filed under CatalogType.ENCAP with subtype
 * ENCAP_VLAN_MEMBER. The tag is split by PRIORITY_MASK and VLAN_ID_MASK into a 3-bit priority and
 * a 12-bit VLAN id. An entry built with the single-boolean constructor set to true shows the
 * ignore icon instead of the VLAN icon.
 */
package com.brivilio.nms.client.data.catalogs.content.vlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.catalogs.views.vlan.TPID;

public class VlanData implements EntryDataI {

    private int tag;
    private int tagLast;
    private VlanType vlanType;
    /**
     * Stays false for the two multi-argument constructors; only the single-boolean constructor can
     * set it.
     */
    private boolean isIgnoreEntry =false;
    private TPID tpid;

    /**
     * Selects bits 13 to 15 of the tag. VLAN_ID_MASK covers bits 0 to 11, so bit 12 falls in
     * neither mask.
     */
    public static int PRIORITY_MASK = Integer.parseInt("1110000000000000", 2);
    public static int VLAN_ID_MASK = Integer.parseInt("0000111111111111", 2);

    /**
     * Resolves the two booleans to one of VlanType's shared constants through VlanType.get,
     * keeping the priority-first argument order.
     */
    public VlanData(boolean ignorePriority, boolean ignoreVlanId, int tag, int tagLast, TPID tpid) {
        this.vlanType = VlanType.get(ignorePriority, ignoreVlanId);
        this.tag = tag;
        this.tagLast = tagLast;
        this.tpid = tpid;
    }


    /**
     * Builds an entry that ignores both fields, with tag and tagLast 0 and TPID.Any. The flag is
     * assigned after the delegated constructor runs and affects only the icon choice.
     */
    public VlanData(boolean isIgnoreEntry) {
        this(VlanType.IGNORE_VLAN_ID_AND_PRIORITY_BITS, 0, 0, TPID.Any);
        this.isIgnoreEntry = isIgnoreEntry;
    }

    public VlanData(VlanType vlanType, int tag, int tagLast, TPID tpid) {
        this.vlanType = vlanType;
        this.tag = tag;
        this.tagLast = tagLast;
        this.tpid = tpid;
    }

    @Override
    public String getIconIdentifier() {
        if (isIgnoreEntry) {
            return ViewType.ENCAP_IGNORE.getIconIdentifier();
        } else {
            return ViewType.ENCAP_VLAN.getIconIdentifier();
        }
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.ENCAP;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.ENCAP_VLAN_MEMBER;
    }

    /**
     * Returns this same object, since no setters exist after construction.
     */
    @Override
    public EntryDataI asNew() {
        return this;
    }

    public boolean isIgnorePriority() {
        return vlanType.isIgnorePriorityBits();
    }

    public boolean isIgnoreVlanId() {
        return vlanType.isIgnoreVlanId();
    }

    public int getTag() {
        return tag;
    }

    public int getTagLast() {
        return tagLast;
    }

    public VlanType getVlanType() {
        return vlanType;
    }

    @Override
    public String toString() {
        return "VlanData{" +
                "tag=" + tag +
                ", vlanType=" + vlanType +
                '}';
    }

    /**
     * Example: tag 0xA005 masks to 0xA000, and shifting right by 13 gives priority 5.
     */
    public int getPriority() {
        return ((tag & PRIORITY_MASK) >> 13);
    }

    /**
     * For the same tag 0xA005, keeping only the low 12 bits gives VLAN id 5.
     */
    public int getVlanId() {
        return tag & VLAN_ID_MASK;
    }

    public TPID getTpid() {
        return tpid;
    }
}
