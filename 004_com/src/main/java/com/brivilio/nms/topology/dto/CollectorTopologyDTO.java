/*
 * Carries a collector's topology data between layers as a serializable bean. Plain getters and
 * setters hold identifiers, state codes, unit lists and attached profile or property objects, with
 * no validation or copying. Equality is split in two: isIdentical compares the descriptive fields,
 * and equals adds the id on top of that. hashCode mixes the id with those same fields, leaving out
 * dmProfileEntity, so equal objects hash alike. The nested SourceUnitTypes enum maps integer type
 * ids to constants and labels. haMode, widebandEnabled, sourceUnits, dmProfileEntities and the two
 * property objects take no part in equality or hashing.
 */
package com.brivilio.nms.topology.dto;

import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfileEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ClassUtils;

/**
 * DTO of Collector entity instance.
 */
public class CollectorTopologyDTO implements Serializable {
	/**
	 * Integer codes for collector kinds, running from 0 through 8; nothing in this class reads
	 * them or checks that type holds one of them.
	 */
	public static final int TYPE_SHORT_TERM_COLLECTOR = 0;
	public static final int TYPE_LONG_TERM_COLLECTOR = 1;
	public static final int TYPE_SMF = 2;
	public static final int TYPE_DATA_MEDIATION = 3;
	public static final int TYPE_VDC_EXPANSION = 4;
	public static final int TYPE_CS_BI = 5;
	public static final int TYPE_CS_DW = 6;
	public static final int TYPE_CDC = 7;
	public static final int TYPE_DDOS_SECURE = 8;
	/**
	 * Codes for the high-availability mode; NONE is the initial value of haMode.
	 */
	public static final Integer PERSISTENCE_MODE_NONE = 0;
	public static final Integer PERSISTENCE_MODE_ACTIVE_PASSIVE = 1;
	public static final Integer PERSISTENCE_MODE_ACTIVE_ACTIVE = 2;
	private Integer id;
	private Integer deviceId;
	private String uiName;
	private String netAddress;
	private Integer backupId;
	private Integer type;
	private Integer operational;
	private Integer administrator;
	private Integer collectMode;
	private Integer mdType;
	private Integer modelType;
	private Integer deviceType;
	private Integer routingEn;
	private Collection<Integer> smpUnitIds;
	private String profileName;
	/**
	 * Starts as false rather than null, so toString prints false and isIdentical compares Boolean
	 * values unless setSsl(null) is called.
	 */
	private Boolean ssl = false;
	/**
	 * Single profile kept beside the dmProfileEntities set; it still takes part in isIdentical and
	 * toString but not in hashCode.
	 */
	@Deprecated
	private DmProfileEntity dmProfileEntity;
	private Set<DmOutputProfileEntity> dmProfileEntities;
	/**
	 * Starts at PERSISTENCE_MODE_NONE (0); not compared in equals, not hashed and not printed by
	 * toString.
	 */
	private Integer haMode = PERSISTENCE_MODE_NONE;
	private Integer widebandEnabled = 0;
	private List<Integer> sourceUnitIds;
	/**
	 * Compared as a set in isIdentical, so only membership matters, never insertion order.
	 */
	private EnumSet<DMBucketType> bucketTypesForCollection;
	/**
	 * Has no access modifier, so code in the same package can read and write it directly; toString
	 * appends it only when it is not null.
	 */
	CsDevicePropDTO csProperty;
	/**
	 * Starts as an empty list with capacity 0, so getSourceUnits returns a non-null list until a
	 * setter replaces it, possibly with null.
	 */
	private List<SourceUnitData> sourceUnits = new ArrayList<SourceUnitData>(0);
	private CDCDevicePropEntity cdcProperty;
	

	
	/**
	 * Maps integer type ids to constants; the label can differ from the constant name, as
	 * SMP_GROUP carries the label SMP.
	 */
	public enum SourceUnitTypes
	{
		NE(0, "NE"),
		SMP_GROUP(1, "SMP"),
		WSP(2, "WSP");
		
		private Integer val;
		private String lable;
		
		private SourceUnitTypes(final int val, final String lable)
		{
			this.val = val;
			this.lable = lable;
		}
		
		public Integer getTypeId()
		{
			return val;
		}
		
		/**
		 * Scans values() and compares boxed ids with equals. It returns the constant name, not the
		 * label, so 1 gives "SMP_GROUP"; a null or unmatched value such as 5 gives "Unknown".
		 */
		public static String getName(Integer value) 
		{
			SourceUnitTypes[] arr = SourceUnitTypes.values();
			for (int i = 0; i < arr.length; i++)
			{
				if (arr[i].getTypeId().equals(value)) return arr[i].name();
			}

			return "Unknown";
		}
		
		/**
		 * Overloads the enum's built-in valueOf(String) with an Integer parameter. It runs the
		 * same scan as getName but returns null when no id matches, so callers must check the
		 * result before use.
		 */
		public static SourceUnitTypes valueOf(Integer typeId) 
		{
			SourceUnitTypes[] arr = SourceUnitTypes.values();
			for (SourceUnitTypes type : arr)
			{
				if (type.getTypeId().equals(typeId)) return type;
			}
			
			return null;
		}
		
		public String getLabel()
		{
			return lable;
		}
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller change this DTO's state.
	 */
	public List<SourceUnitData> getSourceUnits() {
		return sourceUnits;
	}

	/**
	 * Replaces the list reference as given; passing null makes getSourceUnits and toString see
	 * null.
	 */
	public void setSourceUnits(final List<SourceUnitData> sourceUnits) {
		this.sourceUnits = sourceUnits;
	}

	/**
	 * @return the dmProfileEntity
	 */
	@Deprecated
	public DmProfileEntity getDmProfileEntity() {
		return dmProfileEntity;
	}

	/**
	 * @param dmProfileEntity
	 *            the dmProfileEntity to set
	 */
	@Deprecated
	public void setDmProfileEntity(DmProfileEntity dmProfileEntity) {
		this.dmProfileEntity = dmProfileEntity;
	}
	
	public Integer getBackupId() {
		return backupId;
	}

	public void setBackupId(Integer backupId) {
		this.backupId = backupId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(final String netAddress) {
		this.netAddress = netAddress;
	}

	public String getUiName() {
		return uiName;
	}

	public void setUiName(final String uiName) {
		this.uiName = uiName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(final Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getOperational() {
		return operational;
	}

	public void setOperational(final Integer operational) {
		this.operational = operational;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(final String profileName) {
		this.profileName = profileName;
	}

	/**
	 * Builds a one-line dump headed by the short name of the runtime class, so subclasses print
	 * their own name. It leaves out haMode, widebandEnabled, routingEn, sourceUnitIds and
	 * dmProfileEntities, and the two property objects appear only when set.
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(ClassUtils.getShortClassName(this.getClass()));
		str.append("{id=" + getId());
		str.append(" deviceId=" + getDeviceId());
		str.append(" uiName=" + getUiName());
		str.append(" netAddress=" + getNetAddress());
		str.append(" backupId=" + getBackupId());
		str.append(" type=" + getType());
		str.append(" administrator=" + getAdministrator());
		str.append(" operational=" + getOperational());
		str.append(" collectMode=" + getCollectMode());
		str.append(" mdType=" + getMdType());
		str.append(" modelType=" + getModelType());
		str.append(" deviceType=" + getDeviceType());
		str.append(" smpUnitIds=" + getSmpUnitIds());
		str.append(" profileName=" + getProfileName());
		str.append(" dmProfileEntity=" + getDmProfileEntity());
		str.append(" sourceUnits=" + getSourceUnits());
		str.append(" bucketTypesForCollection=" + getBucketTypesForCollection());
		str.append(" ssl=" + getSsl());
		if(csProperty != null){
			str.append(" csProperty : "+csProperty.toString());
		}
		if(cdcProperty != null){
			str.append(" cdcProperty : "+cdcProperty.toString());
		}
		
		str.append("}");
		return str.toString();
	}

	public Integer getAdministrator() {
		return administrator;
	}

	public void setAdministrator(final Integer administrator) {
		this.administrator = administrator;
	}

	public Integer getCollectMode() {
		return collectMode;
	}

	public void setCollectMode(final Integer collectMode) {
		this.collectMode = collectMode;
	}

	/**
	 * Checks identity first, then the id, where a null id matches only a null id, then defers to
	 * isIdentical for the other fields. Example: two DTOs with id 7 but different uiName are
	 * unequal, while two with all compared fields the same but different haMode are equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof CollectorTopologyDTO) {
			final CollectorTopologyDTO that = (CollectorTopologyDTO) other;
			boolean lEquals = true;
			if (this.id == null) {
				lEquals = lEquals && (that.id == null);
			} else {
				lEquals = lEquals && this.id.equals(that.id);
			}

			lEquals = lEquals && isIdentical(that);

			return lEquals;
		} else {
			return false;
		}
	}

	/**
	 * Compares every field that equals uses except id, so two records with different ids can still
	 * be checked for matching content. Each step is null-safe: a null field matches only a null
	 * field. Once lEquals turns false, the && skips the remaining equals calls. It returns false
	 * for null or any other type.
	 */
	public boolean isIdentical(final Object other) {
		if (other instanceof CollectorTopologyDTO) {
			final CollectorTopologyDTO that = (CollectorTopologyDTO) other;
			boolean lEquals = true;
			if (this.uiName == null) {
				lEquals = lEquals && (that.uiName == null);
			} else {
				lEquals = lEquals && this.uiName.equals(that.uiName);
			}

			if (this.netAddress == null) {
				lEquals = lEquals && (that.netAddress == null);
			} else {
				lEquals = lEquals && this.netAddress.equals(that.netAddress);
			}

			if (this.backupId == null) {
				lEquals = lEquals && (that.backupId == null);
			} else {
				lEquals = lEquals && this.backupId.equals(that.backupId);
			}

			if (this.type == null) {
				lEquals = lEquals && (that.type == null);
			} else {
				lEquals = lEquals && this.type.equals(that.type);
			}

			if (this.deviceId == null) {
				lEquals = lEquals && (that.deviceId == null);
			} else {
				lEquals = lEquals && this.deviceId.equals(that.deviceId);
			}

			if (this.administrator == null) {
				lEquals = lEquals && (that.administrator == null);
			} else {
				lEquals = lEquals && this.administrator.equals(that.administrator);
			}

			if (this.operational == null) {
				lEquals = lEquals && (that.operational == null);
			} else {
				lEquals = lEquals && this.operational.equals(that.operational);
			}

			if (this.collectMode == null) {
				lEquals = lEquals && (that.collectMode == null);
			} else {
				lEquals = lEquals && this.collectMode.equals(that.collectMode);
			}

			if (this.mdType == null) {
				lEquals = lEquals && (that.mdType == null);
			} else {
				lEquals = lEquals && this.mdType.equals(that.mdType);
			}

			if (this.modelType == null) {
				lEquals = lEquals && (that.modelType == null);
			} else {
				lEquals = lEquals && this.modelType.equals(that.modelType);
			}

			if (this.deviceType == null) {
				lEquals = lEquals && (that.deviceType == null);
			} else {
				lEquals = lEquals && this.deviceType.equals(that.deviceType);
			}

			if (this.routingEn == null) {
				lEquals = lEquals && (that.routingEn == null);
			} else {
				lEquals = lEquals && this.routingEn.equals(that.routingEn);
			}

			// Uses the collection's own equals, so under the java.util contracts a List and a Set
			// holding the same ids are unequal.
			if (this.smpUnitIds == null) {
				lEquals = lEquals && (that.smpUnitIds == null);
			} else {
				lEquals = lEquals && this.smpUnitIds.equals(that.smpUnitIds);
			}

			if (this.sourceUnitIds == null) {
				lEquals = lEquals && (that.sourceUnitIds == null);
			} else {
				lEquals = lEquals && this.sourceUnitIds.equals(that.sourceUnitIds);
			}

			if (this.bucketTypesForCollection == null) {
				lEquals = lEquals && (that.bucketTypesForCollection == null);
			} else {
				lEquals = lEquals && this.bucketTypesForCollection.equals(that.bucketTypesForCollection);
			}

			if (this.profileName == null) {
				lEquals = lEquals && (that.profileName == null);
			} else {
				lEquals = lEquals && this.profileName.equals(that.profileName);
			}

			if (this.dmProfileEntity == null) {
				lEquals = lEquals && (that.dmProfileEntity == null);
			} else {
				lEquals = lEquals && this.dmProfileEntity.equals(that.dmProfileEntity);
			}
			
			if( this.ssl == null ){
				lEquals = lEquals && (that.ssl == null );
			} else {
				lEquals = lEquals && this.ssl.equals(that.ssl);
			}

			return lEquals;
		} else {
			return false;
		}
	}

	/**
	 * Mixes the id and every field that equals compares except dmProfileEntity, so objects that
	 * are equal get the same hash. Each step is result = 31 * result + fieldHash, with a null
	 * field counting as 0. For example, administrator = 2 gives 31 * 1 + 2 = 33 at the first step,
	 * and later steps wrap on int overflow.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((administrator == null) ? 0 : administrator.hashCode());
		result = prime * result + ((backupId == null) ? 0 : backupId.hashCode());
		result = prime * result + ((bucketTypesForCollection == null) ? 0 : bucketTypesForCollection.hashCode());
		result = prime * result + ((collectMode == null) ? 0 : collectMode.hashCode());
		result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
		result = prime * result + ((deviceType == null) ? 0 : deviceType.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((mdType == null) ? 0 : mdType.hashCode());
		result = prime * result + ((modelType == null) ? 0 : modelType.hashCode());
		result = prime * result + ((netAddress == null) ? 0 : netAddress.hashCode());
		result = prime * result + ((operational == null) ? 0 : operational.hashCode());
		result = prime * result + ((routingEn == null) ? 0 : routingEn.hashCode());
		result = prime * result + ((smpUnitIds == null) ? 0 : smpUnitIds.hashCode());
		result = prime * result + ((sourceUnitIds == null) ? 0 : sourceUnitIds.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((uiName == null) ? 0 : uiName.hashCode());
		result = prime * result + ((profileName == null) ? 0 : profileName.hashCode());
		result = prime * result + ((ssl == null) ? 0 : ssl.hashCode());
		return result;
	}

	public Integer getMdType() {
		return mdType;
	}

	public void setMdType(Integer mdType) {
		this.mdType = mdType;
	}

	public Integer getModelType() {
		return modelType;
	}

	public void setModelType(Integer modelType) {
		this.modelType = modelType;
	}

	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	

	public Integer getRoutingEn() {
		return routingEn;
	}

	public void setRoutingEn(Integer routingEn) {
		this.routingEn = routingEn;
	}

	public Collection<Integer> getSmpUnitIds() {
		return smpUnitIds;
	}

	public void setSmpUnitIds(Collection<Integer> smpUnitIds) {
		this.smpUnitIds = smpUnitIds;
	}

	public EnumSet<DMBucketType> getBucketTypesForCollection() {
		return bucketTypesForCollection;
	}

	/**
	 * Stores the caller's EnumSet without copying, so later changes to that set alter equals and
	 * hashCode results; the same holds for smpUnitIds.
	 */
	public void setBucketTypesForCollection(EnumSet<DMBucketType> bucketTypesForCollection) {
		this.bucketTypesForCollection = bucketTypesForCollection;
	}

	public Integer getHaMode() {
		return haMode;
	}

	public void setHaMode(Integer haMode) {
		this.haMode = haMode;
	}

	/**
	 * Returns the stored set of output profiles as given; the set is not compared in equals, not
	 * hashed and not printed.
	 */
	public Set<DmOutputProfileEntity> getDmProfileEntities() {
		return dmProfileEntities;
	}

	public void setDmProfileEntities(Set<DmOutputProfileEntity> dmProfileEntities) {
		this.dmProfileEntities = dmProfileEntities;
	}

	public Integer getWidebandEnabled() {
		return widebandEnabled;
	}

	public void setWidebandEnabled(final Integer widebandEnabled) {
		this.widebandEnabled = widebandEnabled;
	}

	public CsDevicePropDTO getCsProperty() {
		return csProperty;
	}

	public void setCsProperty(CsDevicePropDTO csProperty) {
		this.csProperty = csProperty;
	}

	public CDCDevicePropEntity getCdcProperty() {
		return cdcProperty;
	}

	public void setCdcProperty(CDCDevicePropEntity cdcProperty) {
		this.cdcProperty = cdcProperty;
	}

	public Boolean getSsl() {
		return ssl;
	}

	public void setSsl(Boolean ssl) {
		this.ssl = ssl;
	}
	
}
