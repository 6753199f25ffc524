/*
 * Represents one managed device in the topology tree. Its CMS id and tube path come from the
 * device id; addressing, status, collector assignment and protocol-pack counters come from
 * constructor arguments. The two longer constructors delegate to the primary one, which rejects a
 * null name, address or status, and then store the capability set. Capabilities and the model-type
 * string are loaded lazily through helper services on first use and cached in fields. Child type
 * and icon are worked out at call time from the global multi-policy setting and the device status.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.Comparator;
import java.util.EnumSet;

/**
 * Holds device object with all required data.
 *
 */
public final class Device implements TopologyObjI {

    /**
     * Null until a constructor supplies it or initCapability loads it. Both getDeviceCapability
     * and isCapabilitySupported trigger that load when it is null.
     */
    private EnumSet<Property> deviceCapability;
    private final DeviceStatus deviceStatus;
    private int modelType;
    private final String name;
    private final DeviceMgmtPort deviceMgmtPort;
    private final String netAddress;
    private final Ip gateway;
    private final HostName hostName;
    private final TubeIdPath tubeIdPath;
    private final Integer collectorId;
    /**
     * Filled from the collectorUnitId constructor argument and printed under that name by
     * toString.
     */
    private final Integer collectorGroupId;
    private final Integer nativeCollectorId;
    private final Integer mdType;
    private String encryptedPassword;
    private StatableObjId id;
    private Integer collectionMode;
    private Integer lTAllowed;
    /**
     * Cache for getModelTypeStr, where null means not yet looked up. toString prints it as it
     * stands without triggering the lookup.
     */
    private String modelTypeStr = null;
    private Integer RTAllowed;
    private String swVersion;
    private String actKey;
    private Integer redundancyMode;
    private Integer sgccNum;
    private boolean isSecEnabled = false;
    private Boolean ssl;
    /**
     * Source of the current, major and patch protocol-pack counters. It may be null, in which case
     * those three getters return null.
     */
    private DeviceEventCounterDTO deviceEventCounter;

    /**
     * Primary constructor, the one the others delegate to; it leaves deviceCapability null.
     * modelType is unboxed into an int field, so a null value throws a NullPointerException.
     */
    public Device(int deviceId, String name, DeviceMgmtPort deviceMgmtPort, String netAddr,
                  Ip gateway, HostName hostName, DeviceStatus status, Integer nativeCollectorId,
                  Integer collectorId, Integer collectorUnitId, String encryptedPassword, Integer collectionMode, Integer lTAllowed,
                  Integer mdType, Integer modelType, Integer RTAllowed, String swVerion, String actKey, Integer redundancyMode,
                  Integer sgccNum, boolean isSecEnabled, Boolean ssl, DeviceEventCounterDTO deviceEventCounter){
        this.id = new StatableObjId(deviceId, State.CLEAN, CmsObjType.DEVICE);
        // The tube path is derived from the id object just built, so both refer to the same device
        // id.
        this.tubeIdPath = new TubeIdPath(id);

        // Only name, netAddr and status are checked, and each exception message names the missing
        // argument.
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (netAddr == null) {
            throw new NullPointerException("netAddr");
        }
        if (status == null) {
            throw new NullPointerException("deviceStatus");
        }
        this.deviceMgmtPort = deviceMgmtPort;
        this.name = name;
        this.netAddress = netAddr;
        this.gateway = gateway;
        this.hostName = hostName;
        this.deviceStatus = status;
        this.nativeCollectorId = nativeCollectorId;
        this.collectorId = collectorId;
        this.collectorGroupId = collectorUnitId;
        this.encryptedPassword = encryptedPassword;
        this.collectionMode = collectionMode;
        this.lTAllowed = lTAllowed;
        this.mdType = mdType;
        this.modelType = modelType;
        this.RTAllowed = RTAllowed;
        this.swVersion = swVerion;
        this.actKey = actKey;
        this.redundancyMode = redundancyMode;
        this.sgccNum = sgccNum;
        this.isSecEnabled = isSecEnabled;
        this.ssl = ssl;
        this.deviceEventCounter = deviceEventCounter;
    }

    public Device(int deviceId, String name, DeviceMgmtPort deviceMgmtPort, String netAddr,
                  Ip gateway, HostName hostName, DeviceStatus status, Integer nativeCollectorId, Integer collectorId,
                  Integer collectorUnitId, String encryptedPassword, Integer collectionMode, Integer lTAllowed, Integer mdType,
                  Integer modelType, EnumSet<Property> deviceCapability, Integer RTAllowed, String swVersion, String actKey,
                  Integer redundancyMode, Integer sgccNum, Boolean ssl, DeviceEventCounterDTO deviceEventCounter){
        // Passes false for isSecEnabled, then stores the given capability set, so no lazy load
        // happens unless that set is null.
        this(deviceId, name, deviceMgmtPort, netAddr,
                 gateway, hostName, status, nativeCollectorId, collectorId,
                 collectorUnitId, encryptedPassword, collectionMode, lTAllowed, mdType,
                 modelType, RTAllowed, swVersion, actKey,
                redundancyMode, sgccNum, false, ssl, deviceEventCounter);
        this.deviceCapability = deviceCapability;
    }

    public Device(int deviceId, String name, DeviceMgmtPort deviceMgmtPort, String netAddr,
                  Ip gateway, HostName hostName, DeviceStatus status, Integer nativeCollectorId, Integer collectorId,
                  Integer collectorUnitId, String encryptedPassword, Integer collectionMode, Integer lTAllowed, Integer mdType,
                  Integer modelType, EnumSet<Property> deviceCapability, Integer RTAllowed, String swVersion, String actKey,
                  Integer redundancyMode, Integer sgccNum, boolean isSecEnabled, Boolean ssl, DeviceEventCounterDTO deviceEventCounter){
        // Same as the previous constructor but keeps the caller's isSecEnabled flag.
        this(deviceId,  name,  deviceMgmtPort,  netAddr,  gateway,  hostName,  status,  nativeCollectorId,  collectorId,  collectorUnitId,
                encryptedPassword, collectionMode,  lTAllowed,  mdType,  modelType, RTAllowed,  swVersion,  actKey,  redundancyMode,
                sgccNum, isSecEnabled,  ssl,  deviceEventCounter);
        this.deviceCapability = deviceCapability;
    }

    /**
     * Replaces the capability set with the properties DevicePropertyHelper returns for this device
     * id. Any exception it throws reaches the caller.
     */
    public void initCapability() {
        DevicePropertyHelper dpHelper = new  DevicePropertyHelper();
        deviceCapability = dpHelper.getAllProperties(id.getId());
    }

    public boolean isCapabilitySupported(Property p) {
        // Any failure is logged and answered with false instead of propagating. This includes a
        // load that throws, or one that leaves the set null so that contains throws.
        try {
            if (deviceCapability == null){
                LogUtils.info(getClass(),"deviceCapability of the device " + getName() + "is null. Calling initCapability()");
                initCapability();
            }
            Boolean supported = deviceCapability.contains(p);
            if (supported == null) {
                return false;
            }
            return supported;
        } catch(Exception e) {
            LogUtils.error(this.getClass(), "Failed to init capability" ,e);
            return false;
        }
    }

    /**
     * Read from the StatableObjId built in the constructor; no method here replaces it.
     */
    public int getDeviceId() {
        return id.getId();
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return name;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjType getChildType() {
        // Read from the controller's data controller on every call, so the answer follows the
        // current multi-policy setting: POLICY when it is supported, LINE otherwise.
        if (Controller.getInstance().getDataController().getIsMultiPolicySupported())
            return CmsObjType.POLICY;
        else
            return CmsObjType.LINE;
    }

    /** {@inheritDoc} */
    public boolean isChildType(CmsObjType type) {
        // Matches only the single type getChildType reports at the time of the call.
        if (type == getChildType()) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public TubeIdPath getTubeIdPath() {
        return tubeIdPath;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjType getCmsObjType() {
        return CmsObjType.DEVICE;
    }

    /** {@inheritDoc} */
    @Override
    public String getIconIdentifier() {
        // Concatenates the device icon id with the status icon id, so the icon follows the device
        // status.
        return CmsObjType.DEVICE.getIconIdentifier() + deviceStatus.getIconIdentifier();
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjIdI getCmsObjId() {
        return id;
    }

    public DeviceMgmtPort getDeviceMgmtPort() {
        return deviceMgmtPort;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public Ip getGateway() {
        return gateway;
    }

    public HostName getHostName() {
        return hostName;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public Integer getNativeCollectorId() {
        return nativeCollectorId;
    }

    public Integer getCollectorId() {
        return collectorId;
    }

    public Integer getCollectorGroupId() {
        return collectorGroupId;
    }

    /**
     * Returns the encryptedPassword field exactly as passed to the constructor.
     */
    public String getPassword() {
        return encryptedPassword;
    }

    public Integer getCollectionMode() {
        return collectionMode;
    }

    public Integer getLTAllowed() {
        return lTAllowed;
    }

    public String getModelTypeStr() {
        // Loads once and caches the result. If the lookup yields null, the next call tries again.
        if (modelTypeStr == null) {
            modelTypeStr = initModelTypeStr();
        }
        return modelTypeStr;
    }

    public int getModelType() {
        return modelType;
    }

    /**
     * Overwrites the cached model string only; the int modelType returned by getModelType stays
     * unchanged.
     */
    public void setModelType(String type ) {
        modelTypeStr = type;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        // Id, management port, status and name must be equal. Gateway, host name, address and the
        // three collector ids must match, with null matching only null.
        if (o == null){
            return false;
        }
        if (this == o){
            return true;
        }
        if (!(o instanceof Device)){
            return false;
        }

        Device device = (Device)o;

        if (!id.equals(device.id)){
            return false;
        }
        if (!deviceMgmtPort.equals(device.deviceMgmtPort)){
            return false;
        }
        if (!deviceStatus.equals(device.deviceStatus)){
            return false;
        }
        if (gateway != null ? !gateway.equals(device.gateway) : device.gateway != null){
            return false;
        }
        if (hostName != null ? !hostName.equals(device.hostName) : device.hostName != null){
            return false;
        }
        if (netAddress != null ? !netAddress.equals(device.netAddress) : device.netAddress != null) {
            return false;
        }
        if (!name.equals(device.name)){
            return false;
        }
        if (nativeCollectorId != null ?
                !nativeCollectorId.equals(device.nativeCollectorId) : device.nativeCollectorId != null){
            return false;
        }
        if (collectorId != null ?
                !collectorId.equals(device.collectorId) : device.collectorId != null){
            return false;
        }
        if (collectorGroupId != null ?
                !collectorGroupId.equals(device.collectorGroupId) : device.collectorGroupId != null){
            return false;
        }
        // From here on, a null on this side skips the comparison. For example, a device with a
        // null password equals one with any password if everything else matches.
        if (encryptedPassword != null ?
                !encryptedPassword.equals(device.encryptedPassword) : false ) {
            return false;
        }
        if (collectionMode != null ?
            !collectionMode.equals(device.collectionMode) : false){
            return false;
        }
        if (lTAllowed != null ?
                    !lTAllowed.equals(device.lTAllowed) : false){
            return false;
        }
        if (swVersion != null ?
                !swVersion.equals(device.swVersion) : false) {
            return false;
        }
        if (actKey != null ?
                !actKey.equals(device.actKey) : false) {
            return false;
        }
        if (redundancyMode != null ?
                !redundancyMode.equals(device.redundancyMode) : false) {
            return false;
        }
        if (sgccNum != null ?
                !sgccNum.equals(device.sgccNum) : false) {
            return false;
        }
        if (isSecEnabled != device.isSecEnabled ) {
            return false;
        }
         // Event counters are compared only when both devices have them, and each counter only
         // when this device's value is non-null.
         if (deviceEventCounter != null && device.deviceEventCounter != null ) {
             if ((deviceEventCounter.getWuCurrentCounter() != null && !deviceEventCounter.getWuCurrentCounter().equals(device.deviceEventCounter.getWuCurrentCounter()))
                     || (deviceEventCounter.getWuCurrentMajorCounter() != null && !deviceEventCounter.getWuCurrentMajorCounter().equals(device.deviceEventCounter.getWuCurrentMajorCounter()))
                     || (deviceEventCounter.getWuCurrentPatchCounter() != null && !deviceEventCounter.getWuCurrentPatchCounter().equals(device.deviceEventCounter.getWuCurrentPatchCounter()))) {
                 return false;
             }
         }
        // Checked only when this device's value is non-null; a non-null value against null counts
        // as different.
        if (ssl != null && !ssl.equals(device.ssl)) {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // The hash uses only the id, which equals always compares, so equal devices get equal
        // hashes. modelType, mdType, RTAllowed and the capability set affect neither.
        return id.hashCode();
    }

    /**
     * Asks DeviceHelper for this device's registration record and returns its model. A
     * ConfigurationException yields N/A instead.
     */
    private String initModelTypeStr() {
        String sVal = "N/A";
        try{
            return new DeviceHelper().getDeviceRegistrationDTO(id.getId()).getModel();
        }
        catch (ConfigurationException e){
            return sVal;
        }
    }

    /**
     * Orders devices by descending id: with device1 id 10 and device2 id 4, compare gives 4 - 10 =
     * -6, so device 10 sorts first. A null argument yields -1, and a non-Device argument fails the
     * cast.
     */
    public static final Comparator ID_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            Device device1 = (Device) o1;
            Device device2 = (Device) o2;

            if (device1 == null || device2 == null)
                return -1;

            return device2.getDeviceId() - device1.getDeviceId();
        }
    };

    /**
     * Returns 0 only when the second device equals the first and -1 otherwise, so it detects
     * matches but gives no ordering. The second argument must be non-null.
     */
    public static final Comparator EQUALITY_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            Device device1 = (Device) o1;
            Device device2 = (Device) o2;

            return device2.equals(device1) ? 0 : -1;
        }
    };

    /** {@inheritDoc} */
    public String toString() {
        StringBuilder device = new StringBuilder();
        // Platform Type shows the cached model string. It may still be null here because toString
        // does not call getModelTypeStr.
        String deviceFormat = "Device{nativeCollectorId=%s" +
                "collectorId=%s" +
                "collectorUnitId=%s" +
                ", deviceStatus=%s" +
                ", name='%s'" +
                ", deviceMgmtPort=%s" +
                ", netAddress=%s" +
                ", gateway=%s" +
                ", hostName=%s" +
                ", tubeIdPath=%s" +
                ", id=%s" +
                ", collectionMode=%s" +
                ", lTAllowed=%s" +
                ", Platform Type=%s" +
                ", Redundancy Mode=%s}";
        return device.append(String.format(deviceFormat, nativeCollectorId, collectorId, collectorGroupId, deviceStatus, name, deviceMgmtPort,
                netAddress, gateway, hostName, tubeIdPath, id, collectionMode, lTAllowed, modelTypeStr, redundancyMode)).toString();
    }

    public Integer getMdType() {
        return mdType;
    }

    /**
     * Loads the capabilities on first access like isCapabilitySupported, but without its catch, so
     * a helper failure propagates to the caller.
     */
    public EnumSet<Property> getDeviceCapability() {
        if (deviceCapability == null){
            LogUtils.info(getClass(),"deviceCapability of the device " + getName() + "is null. Calling initCapability()");
            initCapability();
        }

        return deviceCapability;
    }

    public Integer getRTAllowed() {
        return RTAllowed;
    }

    public void setRTAllowed(Integer allowed) {
        this.RTAllowed = allowed;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public Integer getRedundancyMode(){
        return redundancyMode;
    }

    public void setRedundancyMode(Integer redundancyMode) {
        this.redundancyMode = redundancyMode;
    }

    public String getActKey() {
        return actKey;
    }

    public void setActKey(String actKey) {
        this.actKey = actKey;
    }

    public Integer getSgccNum() {
        return sgccNum;
    }


    /**
     * This getter and the two after it read the update counters from the event-counter DTO, and
     * return null when the device has none.
     */
    public Integer getCurrentProtocolPack() {
        return deviceEventCounter == null ? null : deviceEventCounter.getWuCurrentCounter();
    }

    public Integer getMajorProtocolPack() {
        return deviceEventCounter == null ? null : deviceEventCounter.getWuCurrentMajorCounter();
    }

    public Integer getPatchProtocolPack() {
        return deviceEventCounter == null ? null : deviceEventCounter.getWuCurrentPatchCounter();
    }

    public void setSgccNum(Integer sgccNum) {
        this.sgccNum = sgccNum;
    }

    public boolean isSecEnabled() {
        return isSecEnabled;
    }

    /**
     * isSecEnabled takes part in equals, so changing it changes which devices compare equal.
     */
    public void setSecEnabled(boolean isSecEnabled) {
        this.isSecEnabled = isSecEnabled;
    }

    public DeviceEventCounterDTO getDeviceEventCounter() {
        return deviceEventCounter;
    }

    /**
     * Replacing the counter object changes both the protocol-pack getters and the counter part of
     * equals.
     */
    public void setDeviceEventCounter(DeviceEventCounterDTO deviceEventCounter) {
        this.deviceEventCounter = deviceEventCounter;
    }

    public Boolean getSsl() {
        return ssl;
    }

    public void setSsl(Boolean ssl) {
        this.ssl = ssl;
    }
}
