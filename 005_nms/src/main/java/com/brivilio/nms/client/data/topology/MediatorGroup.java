/*
 * Mediator group in the topology tree: a redundant group whose children are mediators. It holds an
 * optional VIP address, an SMP collector, per-service subscriber and IP-session limits, a list of
 * device groups and a list of CMTS entries. The constructor derives the object id and tube path
 * from the id. The limits start null and are filled by setters, and device groups are appended
 * afterwards through addDeviceGroupList. Unlike Line, this class changes in place: setters
 * overwrite fields and getters hand out the live lists. equals runs the parent's check first and
 * then compares the own fields one by one.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;

public class MediatorGroup extends RedundantGroup
{
	private StatableObjId								statableObjId;
	private TubeIdPath									tubeIdPath;
	/**
	 * Each limit is null until its setter is called. Null takes part in equals, so a group with a
	 * limit of 100 differs from one where that limit was never set.
	 */
	private Integer                                 	maxTieredServicesIPSessions = null;
	private Integer                                 	maxTieredServicesSubscribers = null;
	private Integer										maxTieredServicesGxIPSessions = null;
	private Integer										maxTieredServicesGxSubscribers = null;
	private Integer										maxQuotaManagementIPSessions = null;
	private Integer										maxQuotaManagementSubscribers = null;
	private Integer										maxVolumeReportingIPSessions = null;
	private Integer										maxVolumeReportingSubscribers = null;
	private Integer										maxOnlineChargingIPSessions = null;
	private Integer										maxOnlineChargingSubscribers = null;
	private Integer										maxOfflineChargingIPSessions = null;
	private Integer										maxOfflineChargingSubscribers = null;
	private Integer										maxMobileReportsSmpIPSession = null;
	private Integer										maxMobileReportsSmpSubscribers = null;
	private String 										vipNetAddr;
	private Collector									smp;
	/**
	 * This list starts empty and only grows through addDeviceGroupList. getDeviceGroupList returns
	 * this same list, so changes made through it change the group.
	 */
	private ArrayList<DeviceGroup> 			  			deviceGroupArr = new ArrayList<DeviceGroup>();
	/**
	 * The constructor replaces this empty default with its argument, so after construction the
	 * field is whatever list the caller passed, null included.
	 */
	private ArrayList<Cmts>								cmtsList = new ArrayList<Cmts>();
	/**
	 * Only setCmtsListChanged changes this flag; setCmtsList leaves it untouched.
	 */
	private boolean 									isCmtsListChanged = false;

	public static final int SUBSCRIBERS_CAPACITY 	= 1;
	public static final int IP_SESSIONS_CAPACITY 	= 2;
	
	public MediatorGroup(Integer id, Integer smfId, Integer deviceUnitId,
			String name, String vipNetAddr, Collector smp, ArrayList<Cmts> cmtsList,
			Integer accessRight, Integer administrator, String description,Date lastChange) 
	{
		super(id, smfId, deviceUnitId, name, accessRight, administrator, description,lastChange);

		this.smp = smp;
		// The caller's list is stored as given rather than copied, so the caller and this group
		// share it from here on.
		this.cmtsList = cmtsList;
		// The VIP address decides which icon the group shows.
		this.vipNetAddr = vipNetAddr;
		// With a null id, the object id and the tube path stay null.
		// getCmsObjId() and getTubeIdPath() then return null, and equals compares them as null.
		if(id != null) {
			statableObjId = new StatableObjId(id, State.CLEAN, CmsObjType.MEDIATOR_GROUP);
			tubeIdPath = TubeIdPath.createRedundantGroupPath(id,CmsObjType.MEDIATOR_GROUP);	
		}
	}
	
	public static final Comparator ID_COMPARATOR = new Comparator()
	{
		// Any two topology objects can be compared, not only mediator groups. Ids are ordered from
		// high to low: for ids 5 and 9, compare(5, 9) returns 9 - 5 = 4, so 5 sorts after 9. If
		// either argument is null, -1 comes back, whichever side it is on.
		public int compare(Object o1, Object o2)
		{
			TopologyObjI elem1 = (TopologyObjI)o1;
			TopologyObjI elem2 = (TopologyObjI)o2;
			if (null == elem1 || null == elem2) 
				return (-1);
			
			return elem2.getCmsObjId().getId() - elem1.getCmsObjId().getId();
		}
	};
	
	public static final Comparator EQUALITY_COMPARATOR = new Comparator()
	{
		// This only tells equal from not equal: it returns 0 when elem2.equals(elem) and -1
		// otherwise, whatever the order. It suits searching for a match but gives no real
		// ordering.
		public int compare(Object o1, Object o2)
		{
			TopologyObjI elem  = (TopologyObjI)o1;
			TopologyObjI elem2 = (TopologyObjI)o2;
			if (elem2.equals(elem))
				return (0);
			else
				return (-1);
		}
	};
	
	/**
	 * The given groups are appended to the existing list rather than replacing it, so passing the
	 * same groups twice lists them twice. Only the elements are taken, not the argument list
	 * itself.
	 */
	public void addDeviceGroupList(ArrayList<DeviceGroup> groupsArr) {
		deviceGroupArr.addAll(groupsArr);
	}
	
	public Collection<DeviceGroup> getDeviceGroupList(){
		return deviceGroupArr;
	}

	public CmsObjType getChildType()
	{
		return CmsObjType.MEDIATOR;
	}

	/**
	 * True only for the MEDIATOR type that getChildType returns.
	 */
	public boolean isChildType(CmsObjType type)
	{
		return type == CmsObjType.MEDIATOR;
	}
	
	public TubeIdPath getTubeIdPath()
	{
		return tubeIdPath;
	}
	
	public CmsObjType getCmsObjType()
	{
		return CmsObjType.MEDIATOR_GROUP;
	}
	
	@Override
	public String getIconIdentifier() {
		// A null address gives the plain group icon, and any non-null address gives the cluster
		// icon.
		if(vipNetAddr == null)
			return CmsObjType.MEDIATOR_GROUP.getIconIdentifier();
		else
			return CmsObjType.MEDIATOR_CLUSTER.getIconIdentifier();
	}
	
	public CmsObjIdI getCmsObjId()
	{
		return statableObjId;
	}
	
	public boolean isAddMediatorAllowed() {				
		// This returns true in every case; no limit, child count or type check is made here.
		return true;
	}
	
	@Override
	public String toString() {
		
		// name is the inherited field that the constructor filled through super.
		return name;
	}

	public Collector getSmp() {
		return smp;
	}

	public void setSmp(Collector smp) {
		this.smp = smp;
	}

	public String getVipNetAddr() {
		return vipNetAddr;
	}

	/**
	 * The limit getters and setters below store and return the Integer exactly as given, null
	 * included, with no range check.
	 */
	public Integer getMaxQuotaManagementIPSessions() {
		return maxQuotaManagementIPSessions;
	}

	public void setMaxQuotaManagementIPSessions(Integer maxQuotaManagementIPSessions) {
		this.maxQuotaManagementIPSessions = maxQuotaManagementIPSessions;
	}

	public Integer getMaxQuotaManagementSubscribers() {
		return maxQuotaManagementSubscribers;
	}

	public void setMaxQuotaManagementSubscribers(
			Integer maxQuotaManagementSubscribers) {
		this.maxQuotaManagementSubscribers = maxQuotaManagementSubscribers;
	}

	public Integer getMaxTieredServicesGxIPSessions() {
		return maxTieredServicesGxIPSessions;
	}

	public void setMaxTieredServicesGxIPSessions(
			Integer maxTieredServicesGxIPSessions) {
		this.maxTieredServicesGxIPSessions = maxTieredServicesGxIPSessions;
	}

	public Integer getMaxTieredServicesGxSubscribers() {
		return maxTieredServicesGxSubscribers;
	}

	public void setMaxTieredServicesGxSubscribers(
			Integer maxTieredServicesGxSubscribers) {
		this.maxTieredServicesGxSubscribers = maxTieredServicesGxSubscribers;
	}

	public Integer getMaxTieredServicesIPSessions() {
		return maxTieredServicesIPSessions;
	}

	public void setMaxTieredServicesIPSessions(Integer maxTieredServicesIPSessions) {
		this.maxTieredServicesIPSessions = maxTieredServicesIPSessions;
	}

	public Integer getMaxTieredServicesSubscribers() {
		return maxTieredServicesSubscribers;
	}

	public void setMaxTieredServicesSubscribers(Integer maxTieredServicesSubscribers) {
		this.maxTieredServicesSubscribers = maxTieredServicesSubscribers;
	}

	public Integer getMaxVolumeReportingIPSessions() {
		return maxVolumeReportingIPSessions;
	}

	public void setMaxVolumeReportingIPSessions(Integer maxVolumeReportingIPSessions) {
		this.maxVolumeReportingIPSessions = maxVolumeReportingIPSessions;
	}

	public Integer getMaxVolumeReportingSubscribers() {
		return maxVolumeReportingSubscribers;
	}

	public void setMaxVolumeReportingSubscribers(Integer maxVolumeReportingSubscribers) {
		this.maxVolumeReportingSubscribers = maxVolumeReportingSubscribers;
	}

	public Integer getMaxOnlineChargingIPSessions() {
		return maxOnlineChargingIPSessions;
	}

	public void setMaxOnlineChargingIPSessions(Integer maxOnlineChargingIPSessions) {
		this.maxOnlineChargingIPSessions = maxOnlineChargingIPSessions;
	}

	public Integer getMaxOnlineChargingSubscribers() {
		return maxOnlineChargingSubscribers;
	}

	public void setMaxOnlineChargingSubscribers(Integer maxOnlineChargingSubscribers) {
		this.maxOnlineChargingSubscribers = maxOnlineChargingSubscribers;
	}

	public Integer getMaxOfflineChargingIPSessions() {
		return maxOfflineChargingIPSessions;
	}

	public void setMaxOfflineChargingIPSessions(Integer maxOfflineChargingIPSessions) {
		this.maxOfflineChargingIPSessions = maxOfflineChargingIPSessions;
	}

	public Integer getMaxOfflineChargingSubscribers() {
		return maxOfflineChargingSubscribers;
	}

	public void setMaxOfflineChargingSubscribers(
			Integer maxOfflineChargingSubscribers) {
		this.maxOfflineChargingSubscribers = maxOfflineChargingSubscribers;
	}

	public Integer getMaxMobileReportsSmpIPSession() {
		return maxMobileReportsSmpIPSession;
	}

	public void setMaxMobileReportsSmpIPSession(Integer maxMobileReportsSmpIPSession) {
		this.maxMobileReportsSmpIPSession = maxMobileReportsSmpIPSession;
	}

	public Integer getMaxMobileReportsSmpSubscribers() {
		return maxMobileReportsSmpSubscribers;
	}

	public void setMaxMobileReportsSmpSubscribers(
			Integer maxMobileReportsSmpSubscribers) {
		this.maxMobileReportsSmpSubscribers = maxMobileReportsSmpSubscribers;
	}

	public ArrayList<Cmts> getCmtsList() {
		return cmtsList;
	}

	/**
	 * This swaps the list reference but leaves isCmtsListChanged as it was, so that flag has to be
	 * set separately with setCmtsListChanged.
	 */
	public void setCmtsList(ArrayList<Cmts> cmtsList) {
		this.cmtsList = cmtsList;
	}

	public boolean isCmtsListChanged() {
		return isCmtsListChanged;
	}

	public void setCmtsListChanged(boolean isCmtsListChanged) {
		this.isCmtsListChanged = isCmtsListChanged;
	}

	@Override
	public boolean equals(Object obj) {
		// The checks run in order: same reference, the parent's equals, exact class, then each own
		// field. Because of the exact class test, an instance of a subclass never equals a plain
		// MediatorGroup.
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		MediatorGroup other = (MediatorGroup) obj;
		// Device groups are compared as ordered lists, so order and duplicates matter: groups a,b
		// do not equal b,a.
		if (deviceGroupArr == null) {
			if (other.deviceGroupArr != null)
				return false;
		} else if (!deviceGroupArr.equals(other.deviceGroupArr))
			return false;
		// Each limit pair is equal when both are null or both hold equal Integer values; 5 against
		// null, or 5 against 6, returns false.
		if (maxMobileReportsSmpIPSession == null) {
			if (other.maxMobileReportsSmpIPSession != null)
				return false;
		} else if (!maxMobileReportsSmpIPSession
				.equals(other.maxMobileReportsSmpIPSession))
			return false;
		if (maxMobileReportsSmpSubscribers == null) {
			if (other.maxMobileReportsSmpSubscribers != null)
				return false;
		} else if (!maxMobileReportsSmpSubscribers
				.equals(other.maxMobileReportsSmpSubscribers))
			return false;
		if (maxOfflineChargingIPSessions == null) {
			if (other.maxOfflineChargingIPSessions != null)
				return false;
		} else if (!maxOfflineChargingIPSessions
				.equals(other.maxOfflineChargingIPSessions))
			return false;
		if (maxOfflineChargingSubscribers == null) {
			if (other.maxOfflineChargingSubscribers != null)
				return false;
		} else if (!maxOfflineChargingSubscribers
				.equals(other.maxOfflineChargingSubscribers))
			return false;
		if (maxOnlineChargingIPSessions == null) {
			if (other.maxOnlineChargingIPSessions != null)
				return false;
		} else if (!maxOnlineChargingIPSessions
				.equals(other.maxOnlineChargingIPSessions))
			return false;
		if (maxOnlineChargingSubscribers == null) {
			if (other.maxOnlineChargingSubscribers != null)
				return false;
		} else if (!maxOnlineChargingSubscribers
				.equals(other.maxOnlineChargingSubscribers))
			return false;
		if (maxQuotaManagementIPSessions == null) {
			if (other.maxQuotaManagementIPSessions != null)
				return false;
		} else if (!maxQuotaManagementIPSessions
				.equals(other.maxQuotaManagementIPSessions))
			return false;
		if (maxQuotaManagementSubscribers == null) {
			if (other.maxQuotaManagementSubscribers != null)
				return false;
		} else if (!maxQuotaManagementSubscribers
				.equals(other.maxQuotaManagementSubscribers))
			return false;
		if (maxTieredServicesGxIPSessions == null) {
			if (other.maxTieredServicesGxIPSessions != null)
				return false;
		} else if (!maxTieredServicesGxIPSessions
				.equals(other.maxTieredServicesGxIPSessions))
			return false;
		if (maxTieredServicesGxSubscribers == null) {
			if (other.maxTieredServicesGxSubscribers != null)
				return false;
		} else if (!maxTieredServicesGxSubscribers
				.equals(other.maxTieredServicesGxSubscribers))
			return false;
		if (maxTieredServicesIPSessions == null) {
			if (other.maxTieredServicesIPSessions != null)
				return false;
		} else if (!maxTieredServicesIPSessions
				.equals(other.maxTieredServicesIPSessions))
			return false;
		if (maxTieredServicesSubscribers == null) {
			if (other.maxTieredServicesSubscribers != null)
				return false;
		} else if (!maxTieredServicesSubscribers
				.equals(other.maxTieredServicesSubscribers))
			return false;
		if (maxVolumeReportingIPSessions == null) {
			if (other.maxVolumeReportingIPSessions != null)
				return false;
		} else if (!maxVolumeReportingIPSessions
				.equals(other.maxVolumeReportingIPSessions))
			return false;
		if (maxVolumeReportingSubscribers == null) {
			if (other.maxVolumeReportingSubscribers != null)
				return false;
		} else if (!maxVolumeReportingSubscribers
				.equals(other.maxVolumeReportingSubscribers))
			return false;
		// The SMP collectors are compared with Collector's own equals, after the same null check
		// as the limits.
		if (smp == null) {
			if (other.smp != null)
				return false;
		} else if (!smp.equals(other.smp))
			return false;
		// The id and the path are both null for a group built with a null id, so two such groups
		// pass these two checks.
		if (statableObjId == null) {
			if (other.statableObjId != null)
				return false;
		} else if (!statableObjId.equals(other.statableObjId))
			return false;
		if (tubeIdPath == null) {
			if (other.tubeIdPath != null)
				return false;
		} else if (!tubeIdPath.equals(other.tubeIdPath))
			return false;
		if (vipNetAddr == null) {
			if (other.vipNetAddr != null)
				return false;
		} else if (!vipNetAddr.equals(other.vipNetAddr))
			return false;
		// Reaching this line means every compared field matched. cmtsList and isCmtsListChanged
		// are never compared, so groups that differ only in their CMTS entries count as equal.
		return true;
	}
}
