/*
 * A plain bean describing one license attribute type; NewLicensePanel reads the type to query the
 * license and shows the label in its attribute table.
 */
package com.brivilio.nms.client.ui.config.view.panels.common.license;

/**
 * A license attribute type: its id, its name and the label shown for it.
 */
public class AttrIdName {
    private int attrType;
    private String attrName;
    private String attrLabel;

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrLabel() {
        return attrLabel;
    }

    public void setAttrLabel(String attrLabel) {
        this.attrLabel = attrLabel;
    }

    /**
     * Lists and combos display the label; this returns null until setAttrLabel is called.
     */
    public String toString() {
        return attrLabel;
    }
}
