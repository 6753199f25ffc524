/*
 * Holds one device record of thirty-one attributes as a mutable serializable bean, read and
 * written through plain getters and setters that store and return references as given. Equality
 * comes in two layers. isIdentical compares 27 attributes, leaving out id, nativeCollectorId,
 * resolveIP and deviceEventCounter. equals also requires matching ids, so isIdentical can show
 * that two records with different ids carry the same content. hashCode mixes id with the same 27
 * attributes, which keeps equal objects at equal hash codes, and toString prints most attributes
 * on one line.
 */
package com.brivilio.nms.topology.dto;

import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.ClassUtils;

/**
 * 
 * DeviceTopologyDTO serves as the central data holder for topology parameters.
 * 
 */
public class DeviceTopologyDTO implements Serializable {

    /**
     * No collection mode is set
     */
    public static final int COLLECTION_MODE_NONE = 0;

    /**
     * Collection mode: real-time only.
     */
    public static final int COLLECTION_MODE_RT_ONLY = 1;

    /**
     * Collection mode: statistics.
     */
    public static final int COLLECTION_MODE_ST = 2;

    /**
     * Collection mode: long-term only.
     */
    public static final int COLLECTION_MODE_LT_ONLY = 3;
    
    /**
     * Collection mode: real-time and long-term.
     */
    public static final int COLLECTION_MODE_RT_AND_LT = 4;
    
    /**
     * Collection mode: full.
     */
    public static final int COLLECTION_MODE_FULL = 5;
    
    
    /**
     * Candidate values for multiPolicyEnabled; setMultiPolicyEnabled stores any Integer, so the
     * field may also hold null or numbers other than 1 and 2.
     */
    public static Integer MULTI_POLICY_ENABLE = 1;
    public static Integer MULTI_POLICY_DISABLE = 2;

    /**
     * Checked only by equals and never by isIdentical, so two records that differ only in id are
     * identical but not equal.
     */
    private Integer id;

    private String hostName;

    private String domainName;

    private String uiName;

    private Integer administrator;

    private Integer operational;

    /**
     * Starts at 0 rather than null because of the constructor, so a fresh instance is neither
     * identical nor equal to one whose ipInterface was explicitly set to null.
     */
    private Integer ipInterface;

    private String netAddress;

    private Integer gateway;

    /**
     * Compared with Date.equals in isIdentical, so two values match only when they hold the same
     * millisecond.
     */
    private Date lastChange;

    private Integer collectorId;

    private Integer devMode;

    private String password;

    private Integer bypass;

    private Integer lTAllowed;

    private Integer rTAllowed;

    private Integer collectionMode;

    private String softVersion;

    /**
     * Left out of isIdentical, equals, hashCode and toString, so two records that differ only here
     * are equal and print the same.
     */
    private Integer nativeCollectorId;

    private Integer modelType;

    private Integer deviceType;

    private Integer mdType;

    private Integer collectorUnitId;

    private Integer deviceUnitId;

    private Integer redundancyMode;

    private String actKey;

    /**
     * Defaults to 0, not null; like ipInterface, this makes a new instance differ from one whose
     * value was later set to null.
     */
    private Integer sgccNum = 0;
    
    /**
     * Compared, hashed and printed like the other Integer attributes; nothing here ties it to
     * MULTI_POLICY_ENABLE or MULTI_POLICY_DISABLE.
     */
    private Integer multiPolicyEnabled;
    
    /**
     * Has three states (null, TRUE, FALSE), and in isIdentical null matches only null.
     */
    private Boolean ssl;
    
    /** Device's resolved IP address. */
    private String resolveIP;
    
    /**
     * The device event counter.
     */
    private DeviceEventCounterDTO deviceEventCounter; 
    
    /**
     * Only ipInterface is assigned here; together with the sgccNum initializer, these are the two
     * attributes that are not null on a new instance.
     */
    public DeviceTopologyDTO() {

        // Boxes the value 0; Integer.equals compares values, so any other Integer holding 0
        // matches it in isIdentical.
        this.ipInterface = new Integer(0);
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getActKey() {
    	return this.actKey;
    }
    
    public void setActKey(String actKey) {
    	this.actKey = actKey;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public Integer getOperational() {
        return this.operational;
    }

    public void setOperational(Integer operational) {
        this.operational = operational;
    }

    public Integer getAdministrator() {
        return this.administrator;
    }

    public void setAdministrator(Integer administrator) {
        this.administrator = administrator;
    }

    public String getNetAddress() {
        return this.netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getUiName() {
        return this.uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    /**
     * Returns the stored Date itself, so changing it through the returned reference changes what
     * equals and hashCode report for this object.
     */
    public Date getLastChange() {
        return lastChange;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes to that Date show up
     * in this record.
     */
    public void setLastChange(Date date) {
        this.lastChange = date;
    }

    public Integer getGateway() {
        return gateway;
    }

    public void setGateway(Integer gateway) {
        this.gateway = gateway;
    }

    public Integer getIpInterface() {
        return ipInterface;
    }

    public void setIpInterface(Integer ipInterface) {
        this.ipInterface = ipInterface;
    }

    public Integer getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(Integer collectorId) {
        this.collectorId = collectorId;
    }

    public Integer getDevMode() {
        return devMode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevMode(Integer devMode) {
        this.devMode = devMode;
    }

    public Integer getBypass() {
        return this.bypass;
    }

    public void setBypass(Integer bypass) {
        this.bypass = bypass;
    }

    /**
     * Returned as stored; setCollectionMode does not restrict the value to the COLLECTION_MODE_*
     * constants 0 to 5.
     */
    public Integer getCollectionMode() {
        return this.collectionMode;
    }

    public void setCollectionMode(Integer collectionMode) {
        this.collectionMode = collectionMode;
    }

    public Integer getLTAllowed() {
        return this.lTAllowed;
    }

    public void setLTAllowed(Integer lTAllowed) {
        this.lTAllowed = lTAllowed;
    }

    public Integer getRTAllowed() {
        return this.rTAllowed;
    }

    /**
     * Stores into rTAllowed even though the parameter is named allowed.
     */
    public void setRTAllowed(Integer allowed) {
        this.rTAllowed = allowed;
    }

    public Integer getNativeCollectorId() {
        return this.nativeCollectorId;
    }

    public void setNativeCollectorId(Integer nativeCollectorId) {
        this.nativeCollectorId = nativeCollectorId;
    }

    public Integer getModelType() {
        return modelType;
    }

    public void setModelType(Integer modelType) {
        this.modelType = modelType;
    }

    public Integer getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }
    
    /**
     * @return the resolveIP
     */
    public String getResolveIP() {
        return resolveIP;
    }

    /**
     * @param resolveIP
     *            the resolveIP to set
     */
    public void setResolveIP(final String resolveIP) {
        this.resolveIP = resolveIP;
    }

    /**
     * Builds a one-line summary, with each value joined by string concatenation so a null prints
     * as null. actKey, nativeCollectorId and deviceEventCounter are never printed.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // ClassUtils.getShortClassName drops the package, and getClass gives the runtime type, so
        // a subclass prints its own short name.
        buffer.append(ClassUtils.getShortClassName(getClass()));
        buffer.append("{");
        buffer.append("id=" + getId());
        buffer.append(" collectorId=" + getCollectorId());
        buffer.append(" hostName=" + getHostName());
        buffer.append(" domainName=" + getDomainName());
        buffer.append(" uiName=" + getUiName());
        buffer.append(" operational=" + getOperational());
        buffer.append(" administrator=" + getAdministrator());
        buffer.append(" ipInterface=" + getIpInterface());
        buffer.append(" netAddress=" + getNetAddress());
        buffer.append(" gateway=" + getGateway());
        buffer.append(" lastChange=" + getLastChange());
        buffer.append(" devMode=" + getDevMode());
        buffer.append(" bypass=" + getBypass());
        buffer.append(" password=" + getPassword());
        buffer.append(" softVersion=" + getSoftVersion());
        buffer.append(" lTAllowed=" + getLTAllowed());
        buffer.append(" rTAllowed=" + getRTAllowed());
        buffer.append(" collectionMode=" + getCollectionMode());
        buffer.append(" modelType=" + getModelType());
        buffer.append(" deviceType=" + getDeviceType());
        buffer.append(" mdType=" + getMdType());
        buffer.append(" collectorUnitId=" + getCollectorUnitId());
        buffer.append(" deviceUnitId=" + getDeviceUnitId());
        buffer.append(" redundancyMode=" + getRedundancyMode());
        buffer.append(" sgccNum=" + getSgccNum());
        buffer.append(" multiPolicyEnabled=" + getMultiPolicyEnabled());
        buffer.append(" ssl=" + getSsl());
        // resolveIP is appended only when set, so its absence in the output means the field is
        // null.
        if(this.resolveIP != null) {
            buffer.append(" resolveIP=" + this.resolveIP);
        }
        buffer.append("}");

        return buffer.toString();
    }

    /**
     * Same reference returns true at once. Otherwise the argument must be a DeviceTopologyDTO
     * (subclasses pass; null fails instanceof), ids must match with null matching only null, and
     * isIdentical must hold.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }
        if (other instanceof DeviceTopologyDTO) {
            DeviceTopologyDTO that = (DeviceTopologyDTO) other;
            boolean lEquals = true;
            // Null-safe id check: a null id matches only a null id, and a non-null id delegates to
            // Integer.equals.
            if (this.id == null) {
                lEquals = lEquals && that.id == null;
            } else {
                lEquals = lEquals && this.id.equals(that.id);
            }

            // The && skips isIdentical once the ids already differ, so the attribute comparison
            // runs only for matching ids.
            lEquals = lEquals && this.isIdentical(that);
            return lEquals;
        }
        return false;
    }

    /**
     * Each attribute uses the same pattern: a null field matches only a null field, otherwise that
     * type's equals decides. A non-DeviceTopologyDTO argument, null included, gives false.
     * Example: records with ids 1 and 2 but the same values in all 27 compared attributes return
     * true here and false from equals.
     */
    public boolean isIdentical(Object other) {

        if (other instanceof DeviceTopologyDTO) {

            DeviceTopologyDTO that = (DeviceTopologyDTO) other;
            // lEquals starts true and each step ANDs into it. After the first mismatch, later
            // equals calls are skipped by &&, but every null check still runs to the end.
            boolean lEquals = true;
            if (this.hostName == null) {
                lEquals = lEquals && that.hostName == null;
            } else {
                lEquals = lEquals && this.hostName.equals(that.hostName);
            }

            if (this.domainName == null) {
                lEquals = lEquals && that.domainName == null;
            } else {
                lEquals = lEquals && this.domainName.equals(that.domainName);
            }

            if (this.gateway == null) {
                lEquals = lEquals && that.gateway == null;
            } else {
                lEquals = lEquals && this.gateway.equals(that.gateway);
            }

            if (this.uiName == null) {
                lEquals = lEquals && that.uiName == null;
            } else {
                lEquals = lEquals && this.uiName.equals(that.uiName);
            }

            if (this.operational == null) {
                lEquals = lEquals && that.operational == null;
            } else {
                lEquals = lEquals && this.operational.equals(that.operational);
            }

            if (this.administrator == null) {
                lEquals = lEquals && that.administrator == null;
            } else {
                lEquals = lEquals && this.administrator.equals(that.administrator);
            }

            if (this.ipInterface == null) {
                lEquals = lEquals && that.ipInterface == null;
            } else {
                lEquals = lEquals && this.ipInterface.equals(that.ipInterface);
            }

            if (this.netAddress == null) {
                lEquals = lEquals && that.netAddress == null;
            } else {
                lEquals = lEquals && this.netAddress.equals(that.netAddress);
            }

            // Date.equals matches on the millisecond value, so two Date objects for the same
            // instant count as identical.
            if (this.lastChange == null) {
                lEquals = lEquals && that.lastChange == null;
            } else {
                lEquals = lEquals && this.lastChange.equals(that.lastChange);
            }

            if (this.collectorId == null) {
                lEquals = lEquals && that.collectorId == null;
            } else {
                lEquals = lEquals && this.collectorId.equals(that.collectorId);
            }

            if (this.devMode == null) {
                lEquals = lEquals && that.devMode == null;
            } else {
                lEquals = lEquals && this.devMode.equals(that.devMode);
            }

            if (this.bypass == null) {
                lEquals = lEquals && that.bypass == null;
            } else {
                lEquals = lEquals && this.bypass.equals(that.bypass);
            }

            if (this.password == null) {
                lEquals = lEquals && that.password == null;
            } else {
                lEquals = lEquals && this.password.equals(that.password);
            }

            if (this.collectionMode == null) {
                lEquals = lEquals && that.collectionMode == null;
            } else {
                lEquals = lEquals && this.collectionMode.equals(that.collectionMode);
            }

            if (this.lTAllowed == null) {
                lEquals = lEquals && that.lTAllowed == null;
            } else {
                lEquals = lEquals && this.lTAllowed.equals(that.lTAllowed);
            }

            if (this.rTAllowed == null) {
                lEquals = lEquals && that.rTAllowed == null;
            } else {
                lEquals = lEquals && this.rTAllowed.equals(that.rTAllowed);
            }

            if (this.softVersion == null) {
                lEquals = lEquals && that.softVersion == null;
            } else {
                lEquals = lEquals && this.softVersion.equals(that.softVersion);
            }

            if (this.modelType == null) {
                lEquals = lEquals && that.modelType == null;
            } else {
                lEquals = lEquals && this.modelType.equals(that.modelType);
            }

            if (this.deviceType == null) {
                lEquals = lEquals && that.deviceType == null;
            } else {
                lEquals = lEquals && this.deviceType.equals(that.deviceType);
            }

            if (this.mdType == null) {
                lEquals = lEquals && that.mdType == null;
            } else {
                lEquals = lEquals && this.mdType.equals(that.mdType);
            }

            if (this.collectorUnitId == null) {
                lEquals = lEquals && that.collectorUnitId == null;
            } else {
                lEquals = lEquals && this.collectorUnitId.equals(that.collectorUnitId);
            }

            if (this.deviceUnitId == null) {
                lEquals = lEquals && that.deviceUnitId == null;
            } else {
                lEquals = lEquals && this.deviceUnitId.equals(that.deviceUnitId);
            }

            if (this.redundancyMode == null) {
                lEquals = lEquals && that.redundancyMode == null;
            } else {
                lEquals = lEquals && this.redundancyMode.equals(that.redundancyMode);
            }
            
            // actKey takes part in equality and hashCode even though toString never prints it.
            if (this.actKey == null) {
                lEquals = lEquals && that.actKey == null;
            } else {
                lEquals = lEquals && this.actKey.equals(that.actKey);
            }
            
            if (this.sgccNum == null) {
                lEquals = lEquals && that.sgccNum == null;
            } else {
                lEquals = lEquals && this.sgccNum.equals(that.sgccNum);
            }
            
            if (this.multiPolicyEnabled == null) {
                lEquals = lEquals && that.multiPolicyEnabled == null;
            } else {
                lEquals = lEquals && this.multiPolicyEnabled.equals(that.multiPolicyEnabled);
            }
            
            // Boolean.equals compares values, so two separate Boolean.TRUE-valued objects match.
            if (this.ssl == null) {
                lEquals = lEquals && that.ssl == null;
            } else {
                lEquals = lEquals && this.ssl.equals(that.ssl);
            }

            // True only when all 27 comparisons above matched.
            return lEquals;
        }
        return false;
    }

    /**
     * Starts at 17 and, for id and the 27 attributes isIdentical compares, multiplies by 37 and
     * adds that attribute's hash, with null adding 0. Equal objects must agree on exactly these
     * values, so they get equal codes. Example: id 5 gives 37*17+5 = 634, then a null collectorId
     * gives 37*634 = 23458. The int arithmetic wraps on overflow.
     */
    @Override
    public int hashCode() {

        int result = 17;
        // Term order matters: swapping two lines changes the codes of most objects, though not
        // whether equal objects agree.
        result = 37 * result + (this.id != null ? this.id.hashCode() : 0);
        result = 37 * result + (this.collectorId != null ? this.collectorId.hashCode() : 0);
        result = 37 * result + (this.hostName != null ? this.hostName.hashCode() : 0);
        result = 37 * result + (this.domainName != null ? this.domainName.hashCode() : 0);
        result = 37 * result + (this.uiName != null ? this.uiName.hashCode() : 0);
        result = 37 * result + (this.operational != null ? this.operational.hashCode() : 0);
        result = 37 * result + (this.administrator != null ? this.administrator.hashCode() : 0);
        result = 37 * result + (this.netAddress != null ? this.netAddress.hashCode() : 0);
        result = 37 * result + (this.gateway != null ? this.gateway.hashCode() : 0);
        result = 37 * result + (this.lastChange != null ? this.lastChange.hashCode() : 0);
        // ipInterface is hashed at a different position than in isIdentical; only the set of terms
        // has to match equals, not their order.
        result = 37 * result + (this.ipInterface != null ? this.ipInterface.hashCode() : 0);
        result = 37 * result + (this.devMode != null ? this.devMode.hashCode() : 0);
        result = 37 * result + (this.bypass != null ? this.bypass.hashCode() : 0);
        result = 37 * result + (this.password != null ? this.password.hashCode() : 0);
        result = 37 * result + (this.collectionMode != null ? this.collectionMode.hashCode() : 0);
        result = 37 * result + (this.lTAllowed != null ? this.lTAllowed.hashCode() : 0);
        result = 37 * result + (this.rTAllowed != null ? this.rTAllowed.hashCode() : 0);
        result = 37 * result + (this.softVersion != null ? this.softVersion.hashCode() : 0);
        result = 37 * result + (this.modelType != null ? this.modelType.hashCode() : 0);
        result = 37 * result + (this.deviceType != null ? this.deviceType.hashCode() : 0);
        result = 37 * result + (this.mdType != null ? this.mdType.hashCode() : 0);
        result = 37 * result + (this.collectorUnitId != null ? this.collectorUnitId.hashCode() : 0);
        result = 37 * result + (this.deviceUnitId != null ? this.deviceUnitId.hashCode() : 0);
        result = 37 * result + (this.redundancyMode != null ? this.redundancyMode.hashCode() : 0);
        result = 37 * result + (this.actKey != null ? this.actKey.hashCode() : 0);
        result = 37 * result + (this.sgccNum != null ? this.sgccNum.hashCode() : 0);
        result = 37 * result + (this.multiPolicyEnabled != null ? this.multiPolicyEnabled.hashCode() : 0);
        // Boolean.hashCode gives one fixed value for TRUE and another for FALSE, and null adds 0
        // like every other term.
        result = 37 * result + (this.ssl != null ? this.ssl.hashCode() : 0);
        return result;
    }

    public Integer getMdType() {
        return mdType;
    }

    public void setMdType(Integer mdType) {
        this.mdType = mdType;
    }

    public Integer getCollectorUnitId() {
        return collectorUnitId;
    }

    public void setCollectorUnitId(Integer collectorUnitId) {
        this.collectorUnitId = collectorUnitId;
    }

    public Integer getDeviceUnitId() {
        return deviceUnitId;
    }

    public void setDeviceUnitId(Integer deviceUnitId) {
        this.deviceUnitId = deviceUnitId;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public Integer getRedundancyMode() {
        return redundancyMode;
    }

    public void setRedundancyMode(Integer redundancyMode) {
        this.redundancyMode = redundancyMode;
    }

    /**
     * Returns 0 on a new instance unless setSgccNum changed it; it may be null after
     * setSgccNum(null).
     */
    public Integer getSgccNum() {
        return sgccNum;
    }

    /**
     * Accepts null, which then matches only another null sgccNum in isIdentical.
     */
    public void setSgccNum(Integer sgccNum) {
        this.sgccNum = sgccNum;
    }

    public Integer getMultiPolicyEnabled() {
        return multiPolicyEnabled;
    }

    /**
     * Any Integer is stored, including values other than MULTI_POLICY_ENABLE and
     * MULTI_POLICY_DISABLE.
     */
    public void setMultiPolicyEnabled(Integer multiPolicyEnabled) {
        this.multiPolicyEnabled = multiPolicyEnabled;
    }

    /**
     * @return the deviceEventCounter
     */
    public DeviceEventCounterDTO getDeviceEventCounter() {
        // Not part of equals, hashCode or toString, so two records that differ only in this
        // counter are equal.
        return deviceEventCounter;
    }

	/**
	 * @param deviceEventCounterDTO the deviceEventCounterDTO to set
	 */
	public void setDeviceEventCounter(
			DeviceEventCounterDTO deviceEventCounterDTO) {
		// Stores the reference as given; changes to that counter object show through this getter.
		this.deviceEventCounter = deviceEventCounterDTO;
	}

	public Boolean getSsl() {
	    // May return null when ssl was never set, so unboxing it directly needs a null check
	    // first.
	    return ssl;
	}
	public void setSsl(final Boolean ssl) {
	    this.ssl = ssl;
	}

}
