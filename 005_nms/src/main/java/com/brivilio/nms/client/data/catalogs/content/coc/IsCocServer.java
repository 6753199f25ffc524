/*
 * Holds one server entry of a catalog, along with an optional second set of "SrvB" fields that are
 * attached after construction through setServerBFields. Most fields are final, so asClean,
 * toDeleted and toDirty do not change this object. Each of them builds a new instance by feeding
 * every getter back into the constructor, then copies the SrvB fields with a separate
 * setServerBFields call. That two-step order matters: a copy made only with the constructor has
 * every SrvB field null. clone follows the same pattern, but it gives the copy fresh ids and the
 * NEW state. Copies share the same Ip, Mac and BigDecimal objects as the source, because only
 * references are passed.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.math.BigDecimal;

public class IsCocServer implements StatableI {
	/**
	 * Built once in the constructor from the id, the state and CmsObjType.CATALOG_ENTRY. The raw
	 * id is not stored anywhere else, so the copy methods read it back through
	 * getStatableObjId().getId().
	 */
	private final StatableObjId statableObjId;	
	private final Integer localId;
	private final State state;
	private final String name;
	private final SrvAdminStatus status;
    private final SrvDeployment deployment;
    /**
     * This is the same Ip type as the imported one, written out with its full package name.
     */
    private final com.brivilio.nms.client.common.address.Ip managementIp;
    private final Integer serverSlot;
    private final Integer sfcInternalSlot;
    private final Integer sfcExternalSlot;
    private final Integer altSfcInternalSlot;
    private final Integer altSfcExternalSlot;
    private final Integer vlanTag4Internal;
    private final Integer vlanTag4External;
    private final Ip srvMonitoringIp4Int;
    private final Ip srvMonitoringIp4Ext;
    private final Integer vlanTag6Internal;
    private final Integer vlanTag6External;
    /**
     * Unlike the IPv4 monitoring addresses, the IPv6 ones are kept as plain Strings, so nothing
     * here checks their format.
     */
    private final String srvMonitoringIp6Int;
    private final String srvMonitoringIp6Ext;
    private final Mac mac1;
    private final Mac mac2;
    private final BigDecimal srvBandwidthCapacity;
    private final BigDecimal srvConnCapacity;
    private final BigDecimal srvConnperSecCapacity;
    private final BigDecimal srvPacketPerSecCapacity;
    private final Integer weight;
    /**
     * This is a primitive int, unlike the boxed Integer fields around it, so it can never be null
     * and the constructor needs a real value.
     */
    private final int mirroringPorts;
    private final Integer sfcIdInt;
    private final Integer sfcIdExt;
    private final Integer altSfcIdInt;
    private final Integer altSfcIdExt;
    
    /**
     * These SrvB fields, together with chassisId and lbWeight, are the only non-final state. The
     * SrvB fields stay null until setServerBFields is called.
     */
    private StatableObjId statableObjIdSrvB;
    private Integer localIdSrvB;
    private State stateSrvB;
    private String nameSrvB;
    private SrvAdminStatus statusSrvB;
    private Mac mac1SrvB;
    private Mac mac2SrvB;
    private Integer sfcInternalSlotSrvB;
    private Integer sfcExternalSlotSrvB;
    private Integer sfcIdIntSrvB;
    private Integer sfcIdExtSrvB;
    /**
     * chassisId can also change later through setChassisId. lbWeight has no setter and is only set
     * in the constructor.
     */
    private Integer chassisId;
    private Integer lbWeight;

	
	/**
	 * The parameter order does not match the field order: the alt slot and alt id parameters come
	 * after sfcIdInt and sfcIdExt. Every copy method passes its arguments in this exact order, so
	 * any new parameter has to be added to all four call sites. The int id and localId cannot be
	 * null, while most other arguments may be.
	 */
	public IsCocServer(int id, int localId, State state, String name, SrvAdminStatus status, SrvDeployment deployment,
			Ip managementIp, Integer serverSlot, Integer sfcInternalSlot, Integer sfcExternalSlot, Integer vlanTag4Internal, Integer 
			vlanTag4External, Ip srvMonitoringIp4Int, Ip srvMonitoringIp4Ext, Integer vlanTag6Internal, Integer vlanTag6External, String srvMonitoringIp6Int, 
			String srvMonitoringIp6Ext, Mac mac1, Mac mac2, BigDecimal srvBandwidthCapacity, BigDecimal srvConnCapacity, BigDecimal srvConnperSecCapacity, BigDecimal srvPacketPerSecCapacity, Integer weight,
			int mirroringPorts, Integer sfcIdInt, Integer sfcIdExt, Integer altSfcInternalSlot, Integer altSfcExternalSlot, Integer altSfcIdInt, Integer altSfcIdExt, Integer chassisId, Integer lbWeight
			) {
		// The state is stored both here and in the state field. Because both come from the same
		// argument, the id object and getState() agree for every instance.
		this.statableObjId = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);		
		this.localId = localId;
		this.state = state;
		this.name = name;
		this.status = status;
		this.deployment = deployment;
		this.managementIp = managementIp;
		this.serverSlot = serverSlot;
		this.sfcInternalSlot = sfcInternalSlot;
		this.sfcExternalSlot = sfcExternalSlot;
		this.vlanTag4Internal = vlanTag4Internal;
		this.vlanTag4External = vlanTag4External;
		this.srvMonitoringIp4Int = srvMonitoringIp4Int;
		this.srvMonitoringIp4Ext = srvMonitoringIp4Ext;
		this.vlanTag6Internal = vlanTag6Internal;
		this.vlanTag6External = vlanTag6External;
		this.srvMonitoringIp6Int = srvMonitoringIp6Int;
		this.srvMonitoringIp6Ext = srvMonitoringIp6Ext;
		this.mac1 = mac1;
		this.mac2 = mac2;
		this.srvBandwidthCapacity = srvBandwidthCapacity;
		this.srvConnCapacity = srvConnCapacity;
		this.srvConnperSecCapacity = srvConnperSecCapacity;
		this.srvPacketPerSecCapacity = srvPacketPerSecCapacity;
		this.weight = weight;
		this.mirroringPorts = mirroringPorts;
		this.sfcIdExt = sfcIdExt;
		this.sfcIdInt = sfcIdInt;
		this.altSfcExternalSlot = altSfcExternalSlot;
		this.altSfcInternalSlot = altSfcInternalSlot;
		this.altSfcIdExt = altSfcIdExt;
		this.altSfcIdInt = altSfcIdInt;
		this.chassisId = chassisId;
		this.lbWeight = lbWeight;
	}
	
	/**
	 * Replaces all eleven SrvB fields in one call, with no checks and no copying. Passing null for
	 * any argument clears that field. The copy methods call this right after the constructor to
	 * carry the second server's data over.
	 */
	public void setServerBFields(StatableObjId statableObjIdSrvB, Integer localIdSrvB,
			State stateSrvB, String nameSrvB, SrvAdminStatus statusSrvB, Mac mac1SrvB, Mac mac2SrvB, 
			Integer sfcInternalSlotSrvB, Integer sfcExternalSlotSrvB,
			Integer sfcIdIntSrvB,Integer sfcIdExtSrvB) {
		this.statableObjIdSrvB = statableObjIdSrvB;
		this.localIdSrvB = localIdSrvB;
		this.stateSrvB = stateSrvB;
		this.nameSrvB = nameSrvB;
		this.statusSrvB = statusSrvB;
		this.mac1SrvB = mac1SrvB;
		this.mac2SrvB = mac2SrvB;
		this.sfcInternalSlotSrvB  = sfcInternalSlotSrvB;
		this.sfcExternalSlotSrvB = sfcExternalSlotSrvB;
		this.sfcIdIntSrvB = sfcIdIntSrvB;
		this.sfcIdExtSrvB = sfcIdExtSrvB;
	}

	@Override
	public StatableI asClean() {
		// Forces State.CLEAN whatever the current state is, and keeps the same id and localId.
		IsCocServer res = new IsCocServer(getStatableObjId().getId(), getLocalId(), State.CLEAN, 
                getName(),getStatus(),getDeployment(),getManagementIp(),getServerSlot(),getSfcInternalSlot(),
                getSfcExternalSlot(),getVlanTag4Internal(), getVlanTag4External(), getSrvMonitoringIp4Int(),
                getSrvMonitoringIp4Ext(), getVlanTag6Internal(), getVlanTag6External(),
                getSrvMonitoringIp6Int(), getSrvMonitoringIp6Ext(), getMac1(), getMac2(), getSrvBandwidthCapacity(),
                getSrvConnCapacity(), getSrvConnperSecCapacity(), getSrvPacketPerSecCapacity(),
                getWeight(), getMirroringPorts(), getSfcIdInt(), getSfcIdExt(),
                getAltSfcInternalSlot(), getAltSfcExternalSlot(), getAltSfcIdInt(), getAltSfcIdExt(), getChassisId(), getLbWeight()); 
		// The SrvB fields, including stateSrvB, are copied unchanged, so only the main state
		// becomes CLEAN.
		res.setServerBFields(getStatableObjIdSrvB(),
			                 getLocalIdSrvB(),
			                 getStateSrvB(),
		                     getNameSrvB(),
		                     getStatusSrvB(),
		                     getMac1SrvB(),
		                     getMac2SrvB(),
		                     getSfcInternalSlotSrvB(),
		                     getSfcExternalSlotSrvB(),
		                     getSfcIdIntSrvB(),
		                     getSfcIdExtSrvB()
		                     );
		return res;
	}

	@Override
	public StatableObjId getStatableObjId() {
		return statableObjId;
	}
	
	@Override
	public State getState() {
		return state;
	}

	@Override
	public StatableI toDeleted() {		
		// The main state goes through getState().toDeleted(). getState() must therefore be
		// non-null, or this line throws NullPointerException.
		IsCocServer res =  new IsCocServer(getStatableObjId().getId(), getLocalId(), getState().toDeleted(), 
				getName(),getStatus(),getDeployment(),getManagementIp(),getServerSlot(),getSfcInternalSlot(),
                getSfcExternalSlot(),getVlanTag4Internal(), getVlanTag4External(), getSrvMonitoringIp4Int(),
                getSrvMonitoringIp4Ext(), getVlanTag6Internal(), getVlanTag6External(),
                getSrvMonitoringIp6Int(), getSrvMonitoringIp6Ext(), getMac1(), getMac2(), getSrvBandwidthCapacity(),
                getSrvConnCapacity(), getSrvConnperSecCapacity(), getSrvPacketPerSecCapacity(),
                getWeight(), getMirroringPorts(), getSfcIdInt(), getSfcIdExt(), 
                getAltSfcInternalSlot(), getAltSfcExternalSlot(), getAltSfcIdInt(), getAltSfcIdExt(), getChassisId(), getLbWeight()); 
		// The SrvB state is null when setServerBFields was never called or was given null. The
		// check keeps toDeleted from being called on null in that case, so the copy simply keeps a
		// null SrvB state.
		State srvBstate = getStateSrvB();
		if (srvBstate != null) {
			srvBstate = getStateSrvB().toDeleted();
		}
		// Only the SrvB state is changed. The other SrvB fields go over as they are.
		res.setServerBFields(getStatableObjIdSrvB(),
				             getLocalIdSrvB(),
				             srvBstate,
                             getNameSrvB(),
                             getStatusSrvB(),
                             getMac1SrvB(),
                             getMac2SrvB(),
                             getSfcInternalSlotSrvB(),
                             getSfcExternalSlotSrvB(),
                             getSfcIdIntSrvB(),
                             getSfcIdExtSrvB()
                             );		
		return res;
	}

	@Override
	public StatableI toDirty() {
		// Only the main state is moved, through getState().toDirty(). The rest of the fields are
		// passed through unchanged.
		IsCocServer res =  new IsCocServer(getStatableObjId().getId(), getLocalId(), getState().toDirty(), 
				getName(),getStatus(),getDeployment(),getManagementIp(),getServerSlot(),getSfcInternalSlot(),
                getSfcExternalSlot(),getVlanTag4Internal(), getVlanTag4External(), getSrvMonitoringIp4Int(),
                getSrvMonitoringIp4Ext(), getVlanTag6Internal(), getVlanTag6External(),
                getSrvMonitoringIp6Int(), getSrvMonitoringIp6Ext(), getMac1(), getMac2(), getSrvBandwidthCapacity(),
                getSrvConnCapacity(), getSrvConnperSecCapacity(), getSrvPacketPerSecCapacity(),
                getWeight(), getMirroringPorts(), getSfcIdInt(), getSfcIdExt(),
                getAltSfcInternalSlot(), getAltSfcExternalSlot(), getAltSfcIdInt(), getAltSfcIdExt(), getChassisId(), getLbWeight());

		// Here stateSrvB is passed on as it is, unlike in toDeleted, which also moves the SrvB
		// state.
		res.setServerBFields(getStatableObjIdSrvB(),
				             getLocalIdSrvB(),
				             getStateSrvB(),
                             getNameSrvB(),
                             getStatusSrvB(),
                             getMac1SrvB(),
                             getMac2SrvB(),
                             getSfcInternalSlotSrvB(),
                             getSfcExternalSlotSrvB(),
                             getSfcIdIntSrvB(),
                             getSfcIdExtSrvB()
                             );
		return res;
	}

	public SrvDeployment getDeployment() {
		return deployment;
	}

	public String getName() {
		return name;
	}

	public SrvAdminStatus getStatus() {
		return status;
	}

	public Mac getMac1() {
		return mac1;
	}
	
	public Integer getLocalId() {
		return localId;
	}

	public Mac getMac2() {
		return mac2;
	}

	public com.brivilio.nms.client.common.address.Ip getManagementIp() {
		return managementIp;
	}

	public Integer getServerSlot() {
		return serverSlot;
	}

	public Integer getSfcExternalSlot() {
		return sfcExternalSlot;
	}

	public Integer getSfcInternalSlot() {
		return sfcInternalSlot;
	}

	public BigDecimal getSrvBandwidthCapacity() {
		return srvBandwidthCapacity;
	}

	public BigDecimal getSrvConnCapacity() {
		return srvConnCapacity;
	}

	public BigDecimal getSrvConnperSecCapacity() {
		return srvConnperSecCapacity;
	}

	public BigDecimal getSrvPacketPerSecCapacity() {
		return srvPacketPerSecCapacity;
	}

	public Integer getVlanTag4Internal() {
		return vlanTag4Internal;
	}

	public Integer getVlanTag4External() {
		return vlanTag4External;
	}

	public Ip getSrvMonitoringIp4Int() {
		return srvMonitoringIp4Int;
	}

	public Ip getSrvMonitoringIp4Ext() {
		return srvMonitoringIp4Ext;
	}

	public Integer getVlanTag6Internal() {
		return vlanTag6Internal;
	}

	public Integer getVlanTag6External() {
		return vlanTag6External;
	}

	public String getSrvMonitoringIp6Int() {
		return srvMonitoringIp6Int;
	}

	public String getSrvMonitoringIp6Ext() {
		return srvMonitoringIp6Ext;
	}

	public Integer getWeight() {
		return weight;
	}

	public Integer getSfcIdExt() {
		return sfcIdExt;
	}

	public Integer getSfcIdInt() {
		return sfcIdInt;
	}

	/**
	 * Returns a primitive, matching the int constructor parameter that the copy methods pass it
	 * into.
	 */
	public int getMirroringPorts() {
		return mirroringPorts;
	}

	public Integer getAltSfcInternalSlot() {
		return altSfcInternalSlot;
	}

	public Integer getAltSfcExternalSlot() {
		return altSfcExternalSlot;
	}

	public Integer getAltSfcIdInt() {
		return altSfcIdInt;
	}

	public Integer getAltSfcIdExt() {
		return altSfcIdExt;
	}

	public StatableObjId getStatableObjIdSrvB() {
		return statableObjIdSrvB;
	}

	public Integer getLocalIdSrvB() {
		return localIdSrvB;
	}

	public State getStateSrvB() {
		return stateSrvB;
	}

	public String getNameSrvB() {
		return nameSrvB;
	}

	public SrvAdminStatus getStatusSrvB() {
		return statusSrvB;
	}

	public Mac getMac1SrvB() {
		return mac1SrvB;
	}

	public Mac getMac2SrvB() {
		return mac2SrvB;
	}

	public Integer getSfcInternalSlotSrvB() {
		return sfcInternalSlotSrvB;
	}

	public Integer getSfcExternalSlotSrvB() {
		return sfcExternalSlotSrvB;
	}

	public Integer getSfcIdIntSrvB() {
		return sfcIdIntSrvB;
	}

	public Integer getSfcIdExtSrvB() {
		return sfcIdExtSrvB;
	}
	
	public Integer getChassisId() {
		return chassisId;
	}

	/**
	 * Changes this instance in place. Copies made earlier keep the chassisId they were built with,
	 * and copies made later take the new value.
	 */
	public void setChassisId(Integer chassisId) {
		this.chassisId = chassisId;
	}
	
	@Override
	protected IsCocServer clone() throws CloneNotSupportedException {
		// Two separate IdGenerator.getInstance().getId() calls supply the new id and the new
		// localId, and the state is set to State.NEW. All other main fields are passed over as
		// they are.
		IsCocServer res  = new IsCocServer(IdGenerator.getInstance().getId(), IdGenerator.getInstance().getId(), State.NEW, getName(), getStatus(), getDeployment(), getManagementIp(), getServerSlot(), getSfcInternalSlot(), getSfcExternalSlot(), 
				getVlanTag4Internal(), getVlanTag4External(),  getSrvMonitoringIp4Int(), getSrvMonitoringIp4Ext(), getVlanTag6Internal(), getVlanTag6External(), 
				getSrvMonitoringIp6Int(), getSrvMonitoringIp6Ext(), getMac1(), getMac2(), getSrvBandwidthCapacity(), getSrvConnCapacity(),
				getSrvConnperSecCapacity(), getSrvPacketPerSecCapacity(), getWeight(), getMirroringPorts(), getSfcIdInt(),
				getSfcIdExt(), getAltSfcInternalSlot(), getAltSfcExternalSlot(), 
				getAltSfcIdInt(), getAltSfcIdExt(), getChassisId(), getLbWeight());
		// The SrvB fields are copied unchanged, including statableObjIdSrvB and stateSrvB, so the
		// clone still holds the source's SrvB id and state.
		res.setServerBFields(getStatableObjIdSrvB(),
	             getLocalIdSrvB(),
	             getStateSrvB(),
                 getNameSrvB(),
                 getStatusSrvB(),
                 getMac1SrvB(),
                 getMac2SrvB(),
                 getSfcInternalSlotSrvB(),
                 getSfcExternalSlotSrvB(),
                 getSfcIdIntSrvB(),
                 getSfcIdExtSrvB()
                 );
		return res;
	}
	
	/**
	 * This value is passed to the constructor by every copy method, so it survives the state
	 * changes and clone.
	 */
	public Integer getLbWeight() {
		return lbWeight;
	}
}
