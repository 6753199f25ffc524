package com.brivilio.nms.client.data.catalogs.content.mobile;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.State;

import java.util.Comparator;

/**
 * One device of the mobile device database (by TAC): model, vendor, family, category, OS and two
 * general-information texts. The empty instance stands for the whole database in the catalog table.
 */
public class MobileData implements EntryDataI {

    /**
     * 0 when both devices have the same id and the same last change, -1 otherwise.
     */
    public static final Comparator EQUALITY_COMPARATOR = new Comparator() {
        // This never returns 1, so it only tells equal from unequal and cannot order devices.
        public int compare(Object o1, Object o2) {
            MobileData data1 = (MobileData) o1;
            MobileData data2 = (MobileData) o2;
            // The same id with a different last change counts as different, so an edited device is
            // noticed.
            return data1.id == data2.id && data1.lastChanged == data2.lastChanged ? 0 : -1;
        }
    };

    /**
     * 0 when both devices have the same id, -1 otherwise.
     */
    public static final Comparator ID_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            // Only the id is compared, so two versions of one device count as the same.
            return ((MobileData) o1).id == ((MobileData) o2).id ? 0 : -1;
        }
    };

    private int id;
    private String tac;
    private String model;
    private String vendor;
    private String family;
    private String category;
    private String os;
    private String genInfo1;
    private String genInfo2;
    private State state;
    private long lastChanged;

    public MobileData() {
        // The empty instance stands for the whole database: id 0, all texts empty, state NEW and
        // lastChanged -1.
        this(0, "", "", "", "", "", "", "", "", State.NEW, -1);
    }

    public MobileData(int id, String tac, String model, String vendor, String family, String category, String os,
                      String genInfo1, String genInfo2, State state, long lastChanged) {
        this.id = id;
        this.tac = tac;
        this.model = model;
        this.vendor = vendor;
        this.family = family;
        this.category = category;
        this.os = os;
        this.genInfo1 = genInfo1;
        this.genInfo2 = genInfo2;
        this.state = state;
        this.lastChanged = lastChanged;
    }

    /**
     * The value shown in the column of the given type.
     */
    public String getValueByType(MobileType type) {
        switch (type) {
            case TAC: return tac;
            case Model: return model;
            case Vendor: return vendor;
            case Family: return family;
            case Category: return category;
            case OS: return os;
            case GeneralInfo1: return genInfo1;
            // Any type not listed above, GeneralInfo2 included, gives the second
            // general-information text.
            default: return genInfo2;
        }
    }

    public int getId() {
        return id;
    }

    public String getTac() {
        return tac;
    }

    public String getModel() {
        return model;
    }

    public String getVendor() {
        return vendor;
    }

    public String getFamily() {
        return family;
    }

    public String getCategory() {
        return category;
    }

    public String getOS() {
        return os;
    }

    public String getGenInfo1() {
        return genInfo1;
    }

    public String getGenInfo2() {
        return genInfo2;
    }

    public State getState() {
        return state;
    }

    public long getLastChanged() {
        return lastChanged;
    }

    public String getIconIdentifier() {
        return CatalogType.MOBILE.getIconIdentifier();
    }

    public CatalogType getCatalogType() {
        return CatalogType.MOBILE;
    }

    public CatalogSubType getCatalogSubType() {
        // The mobile catalog has no subtypes, so callers always get null here.
        return null;
    }

    public EntryDataI asNew() {
        // Resets the id to 0 and the state to NEW but keeps lastChanged, so the copy can be saved
        // as a new entry.
        return new MobileData(0, tac, model, vendor, family, category, os, genInfo1, genInfo2, State.NEW, lastChanged);
    }

    /**
     * A copy holding the same values, which the caller may change without touching this one.
     */
    public MobileData clone() {
        // Keeps the id and state, unlike asNew. The strings are shared, and since strings cannot
        // change, that is harmless.
        return new MobileData(id, tac, model, vendor, family, category, os, genInfo1, genInfo2, state, lastChanged);
    }
}
