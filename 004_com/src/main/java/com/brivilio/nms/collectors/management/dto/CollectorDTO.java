/*
 * Holds one collector's settings as a serializable value object: ids, names, status, type and
 * collect-mode codes, high-availability and routing values, and data mediation settings. The int
 * and Integer constants give the codes for the status, type and collect-mode fields, but nothing
 * here checks that a field holds one of them. The nested enum maps data mediation collection modes
 * to and from numeric ids. Bucket types can be read and written either as an EnumSet or as its
 * string form, and the string setter parses what the string getter produces.
 */
package com.brivilio.nms.collectors.management.dto;

import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public class CollectorDTO implements Serializable {

    /**
     * Fixed serial version, so serialized copies stay compatible only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Oper status values
     */
    public static final int COLLECTOR_OPER_STATUS_UNKNOWN = 0;
    public static final int COLLECTOR_OPER_STATUS_UP = 1;
    public static final int COLLECTOR_OPER_STATUS_DOWN = 2;

    /**
     * admin status values
     */
    public static final int COLLECTOR_ADMIN_STATUS_UNKNOWN = 0;
    public static final int COLLECTOR_ADMIN_STATUS_UP = 1;
    public static final int COLLECTOR_ADMIN_STATUS_DOWN = 2;
    public static final int COLLECTOR_ADMIN_STATUS_DELETED = 3;

    /**
     * Type Definitions for Collector entities
     */
    public static final int TYPE_SHORT_TERM_COLLECTOR = 0;
    public static final int TYPE_LONG_TERM_COLLECTOR = 1;
    public static final int TYPE_SMF = 2;
    public static final int TYPE_DATAMEDIATION = 3;
    public static final int TYPE_VDC_EXPANSION = 4;
    public static final int TYPE_CS_BI = 5;
    public static final int TYPE_CS_DW = 6;
    public static final int TYPE_CDC = 7;
    public static final int TYPE_DDOS_SECURE = 8;

    /**
     * Collect mode values
     */
    public static final Integer COLLECT_MODE_NO_COLLECTION = 0;
    public static final Integer COLLECT_MODE_RT_ONLY = 1;
    public static final Integer COLLECT_MODE_ST_ONLY = 2;
    public static final Integer COLLECT_MODE_LT_ONLY = 3;
    public static final Integer COLLECT_MODE_RT_AND_LT_ONLY = 4;
    public static final Integer COLLECT_MODE_FULL_COLLECTION = 5;

    /**
     * Data Mediation Collector Mode
     */
    public enum DmCollectionMode {
        /**
         * Disabled dm collection
         */
        CollectorDisableCollection(0),

        /**
         * Enabled dm collection
         */
        CollectorEnableCollection(1);
        ;

        /**
         * Boxed once per constant. Callers compare it with equals, so a null id never matches any
         * constant.
         */
        private Integer val;

        private DmCollectionMode(int val) {
            this.val = new Integer(val);
        }

        public Integer getId() {
            return val;
        }

        /**
         * Scans the constants in declaration order and returns the name of the first whose id
         * equals the argument. For example, 1 gives "CollectorEnableCollection", while 7 or null
         * gives "Unknown".
         */
        public static String getName(Integer id) {
            DmCollectionMode[] arr = DmCollectionMode.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getId().equals(id))
                    return arr[i].name();
            }
            return "Unknown";
        }

        /**
         * Overloads the compiler-generated valueOf(String) with an Integer parameter. When no id
         * matches, it returns null instead of throwing, so callers must check the result.
         */
        public static DmCollectionMode valueOf(Integer typeId) {
            for (DmCollectionMode type : DmCollectionMode.values()) {
                if (type.getId().equals(typeId)) {
                    return type;
                }
            }
            return null;
        }

    }

    private Integer id;
    private Integer device_id;
    private Integer type;
    private String name;
    private Integer admin;
    private Integer oper;
    private String description;
    private Integer lt_collector_id;
    private Integer backup_collector_id;
    /**
     * New instances start at full collection (5) unless setCollectMode is called, so an unset mode
     * is never null.
     */
    private Integer collect_mode = COLLECT_MODE_FULL_COLLECTION;

    private Integer routingEn;
    private Integer haMode;
    // DM Properties:
    private EnumSet<DMBucketType> bucketTypesForCollection;
    private String profileName;
    private DmProfileEntity dmProfileEntity;

    private Integer widebandEnabled;

    private Set<DmOutputProfileEntity> dmProfileEntities;

    private CsDevicePropDTO csDevicePropDto;

    public DmProfileEntity getDmProfileEntity() {
        return dmProfileEntity;
    }

    public void setDmProfileEntity(DmProfileEntity dmProfileEntity) {
        this.dmProfileEntity = dmProfileEntity;
    }

    /**
     * @return Returns the admin.
     */
    public Integer getAdmin() {
        return admin;
    }

    /**
     * @param admin
     *            The admin to set.
     */
    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the device_id.
     */
    public Integer getDevice_id() {
        return device_id;
    }

    /**
     * @param device_id
     *            The device_id to set.
     */
    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }

    /**
     * @return Returns the id.
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the oper.
     */
    public Integer getOper() {
        return oper;
    }

    /**
     * @param oper
     *            The oper to set.
     */
    public void setOper(Integer oper) {
        this.oper = oper;
    }

    /**
     * @return Returns the type.
     */
    public Integer getType() {
        return type;
    }

    /**
     * @param type
     *            The type to set.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLt_collector_id() {
        return lt_collector_id;
    }

    public void setLt_collector_id(Integer lt_collector_id) {
        this.lt_collector_id = lt_collector_id;
    }

    public Integer getBackup_collector_id() {
        return backup_collector_id;
    }

    public void setBackup_collector_id(Integer backup_collector_id) {
        this.backup_collector_id = backup_collector_id;
    }

    /**
     * The accessor names differ from the field name, so bean-style code sees this property as
     * collectMode.
     */
    public Integer getCollectMode() {
        return collect_mode;
    }

    public void setCollectMode(Integer collectMode) {
        this.collect_mode = collectMode;
    }

    public Integer getRoutingEn() {
        return routingEn;
    }

    public void setRoutingEn(Integer routingEn) {
        this.routingEn = routingEn;
    }

    public EnumSet<DMBucketType> getBucketTypesForCollection() {
        return bucketTypesForCollection;
    }

    public void setBucketTypesForCollection(EnumSet<DMBucketType> bucketTypesForCollection) {
        this.bucketTypesForCollection = bucketTypesForCollection;
    }

    /**
     * Returns EnumSet.toString output, which uses brackets and comma-space separators; for
     * constants X and Y this is "[X, Y]". This is the exact format that
     * setBucketTypesForCollectionStr expects.
     */
    public String getBucketTypesForCollectionStr() {
        if (bucketTypesForCollection != null) {
            return bucketTypesForCollection.toString();
        }
        return null;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setBucketTypesForCollectionStr(String bucketTypesForCollectionStr) {

        // A length above 2 skips null and the empty-set form "[]", leaving the current set
        // unchanged.
        if (bucketTypesForCollectionStr != null && bucketTypesForCollectionStr.length() > 2) {

            // Splits on the comma alone, so each token keeps one leading character. For example,
            // "[X, Y]" becomes "[X" and " Y]".
            String[] bucketTypes = bucketTypesForCollectionStr.split(",");
            int i = 0;
            for (String element : bucketTypes) {

                int lastIndexAdd = 0;
                // Only the last token still carries the closing bracket, so only that token strips
                // one extra trailing character.
                if (i == bucketTypes.length - 1) {
                    // Last Element in the array
                    lastIndexAdd = 1;
                }
                // substring(1, ...) removes the opening bracket from the first token and the space
                // from each later one, so "[X" gives "X" and " Y]" gives "Y". A single-element
                // "[X]" gives "X". Enum.valueOf throws IllegalArgumentException for any text that
                // is not an exact constant name, such as input with different spacing.
                DMBucketType type = DMBucketType.valueOf(element.substring(1, element.length() - lastIndexAdd));
                // Parsed types are added to any set already held, so calling this after
                // setBucketTypesForCollection merges the values instead of replacing them.
                if (bucketTypesForCollection == null) {
                    bucketTypesForCollection = EnumSet.of(type);
                } else {
                    bucketTypesForCollection.add(type);
                }
                i++;
            }
        }
    }

    public Integer getHaMode() {
        return haMode;
    }

    public void setHaMode(Integer haMode) {
        this.haMode = haMode;
    }

    public Set<DmOutputProfileEntity> getDmProfileEntities() {
        return dmProfileEntities;
    }

    public void setDmProfileEntities(Set<DmOutputProfileEntity> dmProfileEntities) {
        this.dmProfileEntities = dmProfileEntities;
    }

    public CsDevicePropDTO getCsDevicePropDto() {
        return csDevicePropDto;
    }

    public void setCsDevicePropDto(CsDevicePropDTO csDevicePropDto) {
        this.csDevicePropDto = csDevicePropDto;
    }

    public String toString() {

        // Builds one long line with field labels. Null fields print as "null".
        StringBuffer result = new StringBuffer();
        result.append("******** [CollectorDTO] ********");
        result.append(" id : " + id);
        result.append(" device id : " + device_id);
        result.append(" type : " + type);
        result.append(" name : " + name);
        result.append(" oper : " + oper);
        result.append(" admin : " + admin);
        result.append(" description : " + description);
        result.append(" ltCollector : " + lt_collector_id);
        result.append(" backupCollector : " + backup_collector_id);
        result.append(" collect mode : " + collect_mode);
        result.append(" routingEn : " + routingEn);
        result.append(" haMode : " + haMode);
        result.append(" bucketTypesForCollection : " + bucketTypesForCollection);
        result.append(" profileName : " + profileName);
        // The label says name, but the value is the whole entity's toString output.
        result.append(" dmProfileName : " + dmProfileEntity);

        // The CS device properties are the only part appended conditionally; when absent, the
        // label is left out too.
        if (csDevicePropDto != null) {
            result.append(" csProperty : " + csDevicePropDto.toString());
        }

        result.append("***************************************");

        return result.toString();
    }

    public Integer getWidebandEnabled() {
        return widebandEnabled;
    }

    public void setWidebandEnabled(Integer widebandEnabled) {
        this.widebandEnabled = widebandEnabled;
    }
}
