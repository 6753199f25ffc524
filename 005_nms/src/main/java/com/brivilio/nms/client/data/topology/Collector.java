/*
 * Holds one collector-type topology node and maps its numeric mdType and type codes to a CMS
 * object type and an icon key. The long constructor checks name, address and status, builds the
 * CMS id and tube path from the ids it receives, and fills empty defaults for the list fields. The
 * short constructor passes null or false for every data-mediation extra. Equality compares most
 * identity, state and data-mediation fields, using order-insensitive list checks, while hashing
 * uses only the CMS id. Capability lookups go through a per-instance cache that is filled the
 * first time each property is asked for.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.dto.SourceUnitData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents a Collector device:
 * STM/LTM Collectors, SMF, Data Mediation, VDC and the other analytical units.
 */
public final class Collector implements TopologyObjI {

    /**
     * Codes for the type field; getCmsObjType and getIconIdentifier test only the first two, and
     * only when mdType is 1.
     */
    public static final int TYPE_SHORT_TERM_COLLECTOR = 0;
    public static final int TYPE_LONG_TERM_COLLECTOR = 1;
    public static final int TYPE_SMF = 2;
    public static final int TYPE_DATA_MEDIATOR = 3;
    public static final int TYPE_VDC = 4;
    public static final int TYPE_CS_BI = 5;
    public static final int TYPE_CS_DW = 6;

    public static final String SYSTEM_DEFINE_NAME = "<system defined>";

    /**
     * Values for persistenceMode; NONE is the default, and it is kept when a constructor receives
     * null.
     */
    public static final Integer PERSISTENCE_MODE_NONE = 0;
    public static final Integer PERSISTENCE_MODE_ACTIVE_PASSIVE = 1;
    public static final Integer PERSISTENCE_MODE_ACTIVE_ACTIVE = 2;

    private final String name;
    private Collection<Integer> smpUnitIds;
    private Integer collectionMode;
    private final String netAddress;
    private Integer bRouterEnable;
    private final Integer mdType;
    private final CollectorStatus collectorStatus;
    private Integer collectorId;
    /**
     * Package-visible and not final, unlike name and netAddress; getGroupId and the tube path both
     * report null as -1.
     */
    Integer groupId;
    private Integer backupCollectorId = null;
    /**
     * Built once in the constructor from collectorId, with state CLEAN and type DEVICE; hashCode
     * relies on it alone.
     */
    private StatableObjId id;
    /**
     * Fixed at construction, so a different group needs a new instance, which toGroupPath creates.
     */
    private final TubeIdPath tubeIdPath;
    private Integer deviceId = null;
    private Integer type = null;
    private Integer operational = null;
    private Integer administrator = null;
    /**
     * Starts as an empty list and is compared in equals; toGroupPath does not carry it over.
     */
    private Collection<Device> devices = new ArrayList<Device>();
    /**
     * Per-instance cache for isCapabilitySupported, keyed by property; it is never cleared and
     * toGroupPath does not copy it.
     */
    private HashMap<Property, Boolean> smpCapabilities = new HashMap<Property, Boolean>();
    /**
     * Always an empty list right after construction, whatever the arguments; real ids can only
     * arrive through setSourceUnitsIdsList.
     */
    private List<Integer> sourceUnitsIdsList;
    private EnumSet<DMBucketType> bucketTypesSet;
    private List<SourceUnitData> sourceUnits;
    private String profileName;
    private DmProfileEntity profile;
    private boolean widebandEnabled;
    private List<DmOutputProfileEntity> profilesList;
    private Integer persistenceMode = PERSISTENCE_MODE_NONE;
    private ClearSeeDeviceProperties csDeviceProperties = null;

    private CDCDevicePropEntity cdcProperty;
    
    private Boolean ssl;

    /**
     * Returns 0 when both objects have the same CMS object id, -1 otherwise.
     */
    public static final Comparator ID_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            // Gives 0 only for two non-null objects whose CMS ids are equal. Every other case,
            // including a null argument, gives -1, so this supports equality tests and not
            // sorting.
            TopologyObjI obj1 = (TopologyObjI) o1;
            TopologyObjI obj2 = (TopologyObjI) o2;
            if (obj1 != null && obj2 != null) {
                return obj2.getCmsObjId().equals(obj1.getCmsObjId()) ? 0 : -1;
            }
            return -1;
        }
    };

    /**
     * Returns 0 when both objects are equal, -1 otherwise.
     */
    public static final Comparator EQUALITY_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            TopologyObjI collector1 = (TopologyObjI) o1;
            TopologyObjI collector2 = (TopologyObjI) o2;
            // Uses the second argument's equals, so for two Collectors the result follows
            // Collector.equals and ignores the fields it skips, such as groupId.
            return collector2.equals(collector1) ? 0 : -1;
        }
    };

    public Collector(final int collectorId,
                     final Integer groupId,
                     final String name,
                     final String netAddress,
                     final CollectorStatus status,
                     final Integer backupCollectorId,
                     final Integer deviceId,
                     final Integer type,
                     final Integer mdType,
                     final Integer operational,
                     final Integer administrator,
                     final Integer collectionMode,
                     Collection<Integer> smpUnitIds,
                     final Integer isRouterEnable,
                     Boolean ssl) {

        // Delegates with null bucket types, profiles list, persistence mode, source units and
        // ClearSee properties, and with wideband off; the long constructor then substitutes empty
        // lists and the NONE persistence mode.
        this(collectorId, groupId, name, netAddress, status, backupCollectorId, deviceId, type, mdType, operational,
                administrator, collectionMode, smpUnitIds, isRouterEnable, null, null, null, null, false, null, ssl);
    }

    public Collector(final int collectorId,
                     final Integer groupId,
                     final String name,
                     final String netAddress,
                     final CollectorStatus status,
                     final Integer backupCollectorId,
                     final Integer deviceId,
                     final Integer type,
                     final Integer mdType,
                     final Integer operational,
                     final Integer administrator,
                     final Integer collectionMode,
                     Collection<Integer> smpUnitIds,
                     final Integer bRouterEnable,
                     final EnumSet<DMBucketType> bucketTypesSet,
                     final List<DmOutputProfileEntity> profilesList,
                     Integer persistenceMode,
                     final List<SourceUnitData> sourceUnits,
                     final boolean widebandEnabled,
                     ClearSeeDeviceProperties csDeviceProperties,
                     Boolean ssl) {

        // The CMS id is built before the null checks below, so it exists even for arguments that
        // are about to be rejected.
        this.id = new StatableObjId(collectorId, State.CLEAN, CmsObjType.DEVICE);
        // Missing device or group ids become -1 in the tube path only; the fields themselves keep
        // null. For example, deviceId null and groupId 4 give a path built from -1, the collector
        // id, 4 and mdType.
        int deviceIdForPath = deviceId == null ? -1 : deviceId;
        int groupIdforPath = groupId == null ? -1 : groupId;
        this.tubeIdPath = TubeIdPath.createCollectorPath(deviceIdForPath, id.getId(), groupIdforPath, mdType);
        // name, netAddress and status must be non-null; the checks run in this order, and each
        // failure throws a NullPointerException naming the argument.
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (netAddress == null) {
            throw new NullPointerException("netAddress");
        }
        if (status == null) {
            throw new NullPointerException("collectorStatus");
        }
        this.bRouterEnable = bRouterEnable;
        this.smpUnitIds = smpUnitIds;
        this.name = name;
        this.collectionMode = collectionMode;
        this.netAddress = netAddress;
        this.collectorStatus = status;
        this.collectorId = collectorId;
        this.groupId = groupId;
        // The fields start as null, so skipping a null argument leaves the same value a plain
        // assignment would.
        if (backupCollectorId != null) {
            this.backupCollectorId = backupCollectorId;
        }
        if (deviceId != null) {
            this.deviceId = deviceId;
        }
        if (type != null) {
            this.type = type;
        }
        this.mdType = mdType;
        if (operational != null) {
            this.operational = operational;
        }
        if (administrator != null) {
            this.administrator = administrator;
        }

        // sourceUnitsIdsList has not been assigned yet at this point, so this always installs a
        // new empty list.
        setSourceUnitsIdsList(this.sourceUnitsIdsList != null ? this.sourceUnitsIdsList : new ArrayList<Integer>());
        // A null bucket set leaves the field null, and isBucketTypeSetsEquals then treats it as
        // equal only to another null set.
        if (bucketTypesSet != null) {
            setBucketTypesSet(bucketTypesSet);
        }

        // Skipping null keeps the NONE default, which equals then compares directly.
        if (persistenceMode != null) {
            setPersistenceMode(persistenceMode);
        }

        // Null profile and source unit lists are replaced by empty ones, so a collector built
        // without them equals one built with empty lists.
        this.profilesList = profilesList != null ? profilesList : new ArrayList<DmOutputProfileEntity>();
        this.sourceUnits = sourceUnits != null ? sourceUnits : new ArrayList<SourceUnitData>();
        this.widebandEnabled = widebandEnabled;

        this.csDeviceProperties = csDeviceProperties;
        
        this.ssl = ssl;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public Integer getCollectionMode() {
        return this.collectionMode;
    }

    @Override
    public CmsObjType getChildType() {
        return null;
    }

    @Override
    public boolean isChildType(CmsObjType type) {
        return false;
    }

    @Override
    public CmsObjType getCmsObjType() {
        // mdType, and for mdType 1 also type, are unboxed here, so both must be non-null on this
        // path. mdType 1 with type 0 or 1 gives STM or LTM; mdType 1 with any other type falls
        // through every later test and ends as MEDIATOR.
        if (mdType == 1) {
            if (this.type == TYPE_LONG_TERM_COLLECTOR)
                return CmsObjType.LTM_COLLECTOR;
            else if (this.type == TYPE_SHORT_TERM_COLLECTOR)
                return CmsObjType.STM_COLLECTOR;
        }
        // Codes 7 and 10 both map to STM_COLLECTOR, and 11 and 12 both map to CS_BI; for example,
        // mdType 12 returns CS_BI, though getIconIdentifier gives it a key of its own.
        if (mdType == 7 || mdType == 10) {
            return CmsObjType.STM_COLLECTOR;
        }
        if (mdType == 8) {
            return CmsObjType.DATA_MEDIATION;
        }
        if (mdType == 9) {
            return CmsObjType.VDC;
        }
        if (mdType == 11 || mdType == 12) {
            return CmsObjType.CS_BI;
        }
        if (mdType == 13) {
            return CmsObjType.CS_DW;
        }
        if (mdType == 14) {
            return CmsObjType.CDC;
        }
        if(mdType == 15){
            return CmsObjType.DDOS_SECURE;
        }

        // Every code not listed above, including 5, ends here.
        return CmsObjType.MEDIATOR;
    }

    @Override
    public String getIconIdentifier() {
        // Starts empty, so mdType 1 with a type other than 0 or 1 yields only the status suffix.
        String collector = "";
        // The branches mostly follow getCmsObjType but split codes it merges: 5 gets the SMP
        // router icon although its object type is MEDIATOR, and 7, 10, 11 and 12 each get their
        // own key.
        if (mdType == 1) {
            if (type == TYPE_LONG_TERM_COLLECTOR) {
                collector = CmsObjType.LTM_COLLECTOR.getIconIdentifier();
            } else if (type == TYPE_SHORT_TERM_COLLECTOR) {
                collector = CmsObjType.STM_COLLECTOR.getIconIdentifier();
            }
        } else if (mdType == 5) {
            collector = CmsObjType.SMP_ROUTER.getIconIdentifier();
        } else if (mdType == 7) {
            collector = "ex2stmDevice";
        } else if (mdType == 10) {
            collector = "ftc2stmDevice";
        } else if (mdType == 8) {
            collector = "dataMediation";
        } else if (mdType == 9) {
            collector = "vdcExpansion";
        } else if (mdType == 11) {
            collector = "csCollBi";
        } else if (mdType == 12) {
            collector = "csCollBiDw";
        } else if (mdType == 13) {
            collector = CmsObjType.CS_DW.getIconIdentifier();
        } else if (mdType == 14) {
            collector = CmsObjType.CDC.getIconIdentifier();
        }
        else if (mdType == 15) {
            collector = CmsObjType.DDOS_SECURE.getIconIdentifier();
        } else {
            collector = CmsObjType.MEDIATOR.getIconIdentifier();
        }

        // The status icon is appended in every case; for example, mdType 8 gives dataMediation
        // followed by the status identifier.
        return collector + this.collectorStatus.getIconIdentifier();
    }

    @Override
    public CmsObjIdI getCmsObjId() {
        return this.id;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public CollectorStatus getCollectorStatus() {
        return collectorStatus;
    }

    public Integer getCollectorId() {
        return collectorId;
    }

    public int getGroupId() {
        // A null group is reported as -1, the same value the constructor uses for the tube path.
        return groupId == null ? -1 : groupId;
    }

    public Integer getBackupCollectorId() {
        return backupCollectorId;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares address, name, ids, status, device state, devices, data-mediation lists,
        // persistence mode and the ClearSee and CDC properties. groupId, mdType, collectionMode,
        // smpUnitIds, the router flag, profile, profileName, wideband and ssl are not compared.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Collector)) {
            return false;
        }

        final Collector collector = (Collector) o;

        if (netAddress != null ? !netAddress.equals(collector.netAddress) : collector.netAddress != null) {
            return false;
        }
        // name, collectorId and collectorStatus are compared without null guards: the constructor
        // rejects null name and status, and collectorId is set from an int.
        if (!name.equals(collector.name)) {
            return false;
        }
        if (!collectorId.equals(collector.collectorId)) {
            return false;
        }
        if (backupCollectorId != null ? !backupCollectorId.equals(collector.backupCollectorId) : collector.backupCollectorId != null) {
            return false;
        }
        if (!collectorStatus.equals(collector.collectorStatus)) {
            return false;
        }
        if (deviceId != null ? !deviceId.equals(collector.deviceId) : collector.deviceId != null) {
            return false;
        }
        if (type != null ? !type.equals(collector.type) : collector.type != null) {
            return false;
        }
        if (operational != null ? !operational.equals(collector.operational) : collector.operational != null) {
            return false;
        }
        if (administrator != null ? !administrator.equals(collector.administrator) : collector.administrator != null) {
            return false;
        }
        
        // Uses the collection's own equals, which for the default ArrayList depends on order,
        // unlike the helper checks below.
        if (devices != null ? !devices.equals(collector.devices) : collector.devices != null) {
            return false;
        }
        // The helpers treat lists as sets of equal size: [1,1,2] and [1,2,2] both have size 3 and
        // the same distinct elements, so they count as equal, and order is ignored.
        if (!isEquals(this.sourceUnitsIdsList, collector.sourceUnitsIdsList)) {
            return false;
        }
        if (!isBucketTypeSetsEquals(this.bucketTypesSet, collector.bucketTypesSet)) {
            return false;
        }
        if (!isSourceUnitsEquals(this.sourceUnits, collector.sourceUnits)) {
            return false;
        }
        if (!isProfileListsEquals(this.profilesList, collector.profilesList)) {
            return false;
        }
        if (!persistenceMode.equals(collector.persistenceMode)) {
            return false;
        }
        // Null on both sides counts as equal; null on only one side fails.
        if (this.csDeviceProperties != null) {
      	  if (!this.csDeviceProperties.equals(collector.csDeviceProperties)) {
      		  return false;
      	  }
        }else if (collector.csDeviceProperties != null) {
        	return false;
        }
        if (cdcProperty != null ? !cdcProperty.equals(collector.cdcProperty) : collector.cdcProperty != null) {
            return false;
        }

        return true;
    }

    /**
     * Order-insensitive comparison that relies on the equals and hashCode of DmOutputProfileEntity
     * through HashSet; each reason for a mismatch is logged at debug level.
     */
    private boolean isProfileListsEquals(final List<DmOutputProfileEntity> profilesList1, final List<DmOutputProfileEntity> profilesList2) {
        if (profilesList1 == null && profilesList2 == null)
            return true;

        if (profilesList1 == null && profilesList2 != null) {
            LogUtils.debug(getClass(), "first profiles list is null");
            return false;
        }

        if (profilesList1 != null && profilesList2 == null) {
            LogUtils.debug(getClass(), "second profiles list is null");
            return false;
        }

        // Size is checked first because the set difference alone would accept lists of different
        // lengths, such as [a] and [a,a].
        if (profilesList1.size() != profilesList2.size()) {
            LogUtils.debug(getClass(), "different lists size");
            return false;
        }

        // After the removals, each set holds only the elements missing from the other list; both
        // empty means the lists have the same distinct elements.
        Set<DmOutputProfileEntity> one = new HashSet<DmOutputProfileEntity>(profilesList1);
        Set<DmOutputProfileEntity> two = new HashSet<DmOutputProfileEntity>(profilesList2);

        one.removeAll(profilesList2);
        two.removeAll(profilesList1);

        if (!one.isEmpty() || !two.isEmpty()) {
            LogUtils.debug(getClass(), "at least one element of first list doesn't exists in a second list");
            return false;
        }

        return true;
    }

    /**
     * Same algorithm as isProfileListsEquals, applied to SourceUnitData through its equals and
     * hashCode.
     */
    private boolean isSourceUnitsEquals(final List<SourceUnitData> sourceUnits1, final List<SourceUnitData> sourceUnits2) {
        if (sourceUnits1 == null && sourceUnits2 == null)
            return true;

        if (sourceUnits1 == null && sourceUnits2 != null) {
            LogUtils.debug(getClass(), "first list is null");
            return false;
        }

        if (sourceUnits1 != null && sourceUnits2 == null) {
            LogUtils.debug(getClass(), "second list is null");
            return false;
        }

        if (sourceUnits1.size() != sourceUnits2.size()) {
            LogUtils.debug(getClass(), "different lists size");
            return false;
        }

        Set<SourceUnitData> one = new HashSet<>(sourceUnits1);
        Set<SourceUnitData> two = new HashSet<>(sourceUnits2);

        one.removeAll(sourceUnits2);
        two.removeAll(sourceUnits1);

        if (!one.isEmpty() || !two.isEmpty()) {
            LogUtils.debug(getClass(), "at least one element of first list doesn't exists in a second list");
            return false;
        }

        return true;
    }

    /**
     * Compares two profiles by name and description only.
     */
    private boolean isProfileEquals(final DmProfileEntity profile1, final DmProfileEntity profile2) {
        if (profile1 == null && profile2 == null) {
            return true;
        }
        if (profile1 != null && profile2 == null) {
            LogUtils.debug(getClass(), "first profile is null");
            return false;
        }
        if (profile1 == null && profile2 != null) {
            LogUtils.debug(getClass(), "second profile is null");
            return false;
        }
        if (!profile1.getName().equals(profile2.getName())) {
            return false;
        }
        if (!profile1.getDescription().equals(profile2.getDescription())) {
            return false;
        }

        return true;
    }

    /**
     * Same size-then-difference check; an EnumSet holds no duplicates, so here this amounts to
     * plain set equality.
     */
    private boolean isBucketTypeSetsEquals(final EnumSet<DMBucketType> set1, final EnumSet<DMBucketType> set2) {
        if (set1 == null && set2 == null) {
            return true;
        }
        if (set1 != null && set2 == null) {
            LogUtils.debug(getClass(), "first set is null");
            return false;
        }
        if (set1 == null && set2 != null) {
            LogUtils.debug(getClass(), "second set is null");
            return false;
        }
        if (set1.size() != set2.size()) {
            LogUtils.debug(getClass(), "different sets size");
            return false;
        }

        Set<DMBucketType> one = new HashSet<>(set1);
        Set<DMBucketType> two = new HashSet<>(set2);

        one.removeAll(set2);
        two.removeAll(set1);

        if (!one.isEmpty() || !two.isEmpty()) {
            LogUtils.debug(getClass(), "at least one element of first EnumSet doesn't exists in a second EnumSet");
            return false;
        }

        return true;
    }

    /**
     * Used for sourceUnitsIdsList; the same algorithm applied to Integer values.
     */
    private boolean isEquals(final List<Integer> list1, final List<Integer> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null && list2 != null) {
            LogUtils.debug(getClass(), "first list is null");
            return false;
        }
        if (list1 != null && list2 == null) {
            LogUtils.debug(getClass(), "second list is null");
            return false;
        }
        if (list1.size() != list2.size()) {
            LogUtils.debug(getClass(), "different lists size");
            return false;
        }
        Set<Integer> one = new HashSet<>(list1);
        Set<Integer> two = new HashSet<>(list2);

        one.removeAll(list2);
        two.removeAll(list1);

        if (!one.isEmpty() || !two.isEmpty()) {
            LogUtils.debug(getClass(), "there is at least one different element in the lists");
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Only the CMS id is hashed. Collectors that are equal share a collectorId, the value that
        // id is built from, while unequal collectors with the same collectorId land in the same
        // hash bucket.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Omits devices, source units, their id list and bucket types, so two unequal collectors
        // can print alike.
        return "Collector{" +
                "collectorId=" + collectorId +
                ", name='" + name + '\'' +
                ", netAddress=" + netAddress +
                ", id=" + id +
                ", tubeIdPath=" + tubeIdPath +
                "backupCollectorId=" + backupCollectorId +
                "deviceId=" + deviceId +
                "type=" + type +
                "operational=" + operational +
                "administrator=" + administrator +
                "profileList=" + profilesList +
                "persistenceMode=" + persistenceMode +
                "csDeviceProperties=" + csDeviceProperties +
                "cdcProperty" + cdcProperty +
                "}";

    }

    @Override
    public TubeIdPath getTubeIdPath() {
        return tubeIdPath;
    }

    public void setDevices(final Collection<Device> devices) {
        this.devices = devices;
    }

    public Collection<Device> getDevices() {
        return devices;
    }

    public Integer getAdministrator() {
        return administrator;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getOperational() {
        return operational;
    }

    public Integer getType() {
        return this.type;
    }

    public Integer getMDType() {
        return this.mdType;
    }

    /**
     * Copies the collector under another group, which changes the tube path. Bucket types,
     * profiles list and source units are passed as null and become null or empty,
     * sourceUnitsIdsList is reset to empty, and devices, cached capabilities, profile, profileName
     * and cdcProperty are not copied. The copy therefore equals the original only if those were
     * empty or null there. The smpUnitIds collection is shared, not copied.
     */
    public Collector toGroupPath(final Integer groupId) {
        return new Collector(this.getCollectorId(),
                groupId,
                this.getName(),
                this.getNetAddress(),
                this.getCollectorStatus(),
                this.getBackupCollectorId(),
                this.getDeviceId(),
                this.getType(),
                this.getMDType(),
                this.getOperational(),
                this.getAdministrator(),
                this.getCollectionMode(),
                this.smpUnitIds,
                this.bRouterEnable,
                null,
                null,
                this.getPersistenceMode(),
                null,
                this.getWidebandEnabled(),
                this.getCsDeviceProperties(),
                this.getSsl());
    }

    public List<DmOutputProfileEntity> getProfilesList() {
        return profilesList;
    }

    public void setProfilesList(List<DmOutputProfileEntity> profilesList) {
        // Stored as given; a null list is allowed, and equals then matches it only against another
        // null list.
        this.profilesList = profilesList;
    }

    public Collection<Integer> getSmpUnitIds() {
        return smpUnitIds;
    }

    /**
     * Replaces the collection that getSmpUnitIds returns; the argument is stored as given.
     */
    public void setSmpGroupIdList(Collection<Integer> smpGroupIdList) {
        this.smpUnitIds = smpGroupIdList;
    }

    /**
     * Returns the stored Integer flag as passed to the constructor, which may be null.
     */
    public Integer isRouterEnable() {
        return bRouterEnable;
    }

    /**
     * Checks whether the collector's device supports the given capability, based on the
     * device property bit. Results are cached per property.
     *
     * @return true if the collector supports the capability, false otherwise or on error
     */
    public boolean isCapabilitySupported(final Property property) {
        try {
            // The first call for a property queries DevicePropertyHelper with deviceId. A null
            // answer is cached as false, and otherwise the capability's bit value is cached, so
            // later calls skip the lookup.
            Boolean cached = smpCapabilities.get(property);
            if (cached == null) {
                DevicePropertyHelper helper = new DevicePropertyHelper();
                ProductCapabilityDTO capability = helper.getProperty(deviceId, property);
                if (capability == null) {
                    smpCapabilities.put(property, false);
                } else {
                    smpCapabilities.put(property, capability.getBitValue());
                }
            }
            return smpCapabilities.get(property);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Problem to get device property", e);
            return false;
        }
    }

    public List<Integer> getSourceUnitsIdsList() {
        return sourceUnitsIdsList;
    }

    public void setSourceUnitsIdsList(List<Integer> sourceUnitsIdsList) {
        // Stored as given; equals later compares it as a set of equal size.
        this.sourceUnitsIdsList = sourceUnitsIdsList;
    }

    public EnumSet<DMBucketType> getBucketTypesSet() {
        return bucketTypesSet;
    }

    public void setBucketTypesSet(EnumSet<DMBucketType> bucketTypesSet) {
        // Null clears the set, and equals then needs the other side to be null too.
        this.bucketTypesSet = bucketTypesSet;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public DmProfileEntity getProfile() {
        return profile;
    }

    public void setProfile(DmProfileEntity profile) {
        this.profile = profile;
    }

    public Integer getPersistenceMode() {
        return persistenceMode;
    }

    public void setPersistenceMode(Integer persistenceMode) {
        // Accepts any Integer, including values outside the three PERSISTENCE_MODE constants.
        this.persistenceMode = persistenceMode;
    }

    public List<SourceUnitData> getSourceUnits() {
        return sourceUnits;
    }

    public void setSourceUnits(List<SourceUnitData> sourceUnits) {
        // Stored as given; unlike the constructor, this does not replace null with an empty list.
        this.sourceUnits = sourceUnits;
    }

    /**
     * Not compared in equals, but copied by toGroupPath.
     */
    public boolean getWidebandEnabled() {
        return widebandEnabled;
    }

    public void setWidebandEnabled(boolean widebandEnabled) {
        this.widebandEnabled = widebandEnabled;
    }

    public ClearSeeDeviceProperties getCsDeviceProperties() {
        return csDeviceProperties;
    }

    public void setCsDeviceProperties(ClearSeeDeviceProperties csDeviceProperties) {
        this.csDeviceProperties = csDeviceProperties;
    }

    public CDCDevicePropEntity getCdcProperty() {
        return cdcProperty;
    }

    public void setCdcProperty(CDCDevicePropEntity cdcProperty) {
        // The only way to set cdcProperty; constructors leave it null and toGroupPath does not
        // copy it.
        this.cdcProperty = cdcProperty;
    }

	/**
	 * ssl is carried through toGroupPath but ignored by equals.
	 */
	public Boolean getSsl() {
		return ssl;
	}

	public void setSsl(Boolean ssl) {
		this.ssl = ssl;
	}

}
