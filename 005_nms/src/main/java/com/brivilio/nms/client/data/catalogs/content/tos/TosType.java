/*
 * A closed set of two named TOS kinds, with ids 0 and 2. The constructor is private, so these two
 * constants are the only instances, getInstance always hands out one of them, and callers can
 * compare them by identity.
 */
package com.brivilio.nms.client.data.catalogs.content.tos;

public class TosType {
    private String name;
    private int id;
    private static final String STR_IGNORE_TOS="Ignore TOS Byte";
    private static final String STR_FREE_FORMAT="Free Format";

    public static final TosType IGNORE_TOS = new TosType(0, STR_IGNORE_TOS);
    public static final TosType FREE_FORMAT = new TosType(2, STR_FREE_FORMAT);

    private TosType(int iId, String sName) {
        this.name=sName;
        this.id=iId;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Maps a stored id back to its constant: 0 gives IGNORE_TOS and 2 gives FREE_FORMAT. Any other
     * value, such as 1, throws IllegalArgumentException whose message is just that number.
     */
    public static TosType getInstance(int iId) {
        if (IGNORE_TOS.id == iId) {
            return IGNORE_TOS;
        } else if (FREE_FORMAT.id == iId) {
            return FREE_FORMAT;
        } else {
            throw new IllegalArgumentException("" + iId);
        }
    }

    @Override
    public String toString() {
        return "TosType{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
