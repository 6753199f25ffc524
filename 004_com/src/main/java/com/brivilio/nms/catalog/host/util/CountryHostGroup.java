/*
 * Holds one country's full and short name with its IP ranges; each range is a two-element Long
 * array indexed by OFFSET_IPFROM and OFFSET_IPTO.
 */
package com.brivilio.nms.catalog.host.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class CountryHostGroup implements Serializable {

    public static final int OFFSET_IPFROM = 0;
    public static final int OFFSET_IPTO = 1;
    private String fullName = null;
    private String shortName = null;
    private ArrayList<Long[]> ranges = new ArrayList<>();

    public CountryHostGroup(String fullName, String shortName) {
        this.fullName = fullName;
        this.shortName = shortName;
    }

    /**
     * Returns the backing list itself, so callers see later addRange calls and can change the
     * ranges directly.
     */
    public Collection<Long[]> getRanges() {
        return ranges;
    }

    /**
     * Bounds are stored as given, with no ordering or null check.
     */
    public void addRange(Long from, Long to) {
        Long[] range = {from, to};
        ranges.add(range);
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getNumOfEntries() {
        return ranges.size();
    }

}
