/*
 * Lists the mobile device attribute columns. Each has a column number from 0 to 7 and a display
 * label, which toString returns.
 */
package com.brivilio.nms.client.data.catalogs.content.mobile;

public enum MobileType {
    TAC(0, "TAC"),
    Model(1, "Model"),
    Vendor(2, "Vendor"),
    Family(3, "Family"),
    Category(4, "Category"),
    OS(5, "OS"),
    GeneralInfo1(6, "General Info 1"),
    GeneralInfo2(7, "General Info 2");

    private final int columnNumber;
    private String label;

    MobileType(int columnNumber, String label) {
        this.columnNumber = columnNumber;
        this.label = label;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Searches the constants in order; 6 yields GeneralInfo1, while 8 or -1 yields null, so
     * callers must handle null.
     */
    public static MobileType getByColumnNum(int colNum) {
        for (MobileType c : MobileType.values()) {
            if (c.getColumnNumber() == colNum) {
                return c;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
