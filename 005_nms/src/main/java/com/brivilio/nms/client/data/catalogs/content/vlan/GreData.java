/*
 * Describes one GRE encapsulation entry: an optional tag, source and destination IP strings, and
 * three "any" flags. It is filed under CatalogType.ENCAP with subtype ENCAP_GRE_MEMBER. Fields are
 * set only in the constructor and have no setters, and asNew builds a new instance from the same
 * values.
 */
package com.brivilio.nms.client.data.catalogs.content.vlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

/**
 *
 *          Data of catalog entry (GRE) be immutable.
 *
 */
public class GreData implements EntryDataI {
    /**
     * Boxed, so it can hold null; the constructor passes null through unchecked.
     */
    private Integer tag;
    private String srcIp;
    private String destIp;

    private boolean isAnySrc;
    private boolean isAnyDest;
    private boolean isAnyBit;

    /**
     * Stores every argument exactly as given, with no check of the IP text, the tag, or how the
     * flags relate to the addresses.
     */
    public GreData(Integer tag, String srcIp, String destIp, boolean isAnySrc, boolean isAnyDest, boolean isAnyBit) {
        this.tag = tag;
        this.srcIp = srcIp;
        this.destIp = destIp;
        this.isAnySrc = isAnySrc;
        this.isAnyDest = isAnyDest;
        this.isAnyBit = isAnyBit;
    }

    @Override
    public String getIconIdentifier() {
        return ViewType.ENCAP_GRE.getIconIdentifier();
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.ENCAP;
    }

    @Override
    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.ENCAP_GRE_MEMBER;
    }

    @Override
    public EntryDataI asNew() {
        // The new instance shares the same String and Integer references, which cannot change
        // because both types are immutable.
        return new GreData(tag, srcIp, destIp, isAnySrc, isAnyDest, isAnyBit);
    }

    public Integer getTag() {
        return tag;
    }

    /**
     * The three "any" flags are not printed, so two entries that differ only in those flags
     * produce the same text.
     */
    @Override
    public String toString() {
        return "GRE Data{" +
                "tag=" + tag +
                ", srcIp=" + srcIp +
                ", destIp=" + destIp +
                '}';
    }

    public String getSrcIp() {
        return srcIp;
    }

    public String getDestIp() {
        return destIp;
    }

    public boolean isAnySrc() {
        return isAnySrc;
    }

    public boolean isAnyDest() {
        return isAnyDest;
    }

    public boolean isAnyBit() {
        return isAnyBit;
    }
}
