/*
 * Pairs a VIP address with a coc id as a catalog entry that has a state. toDirty, toDeleted and
 * asClean each return a new entry with the same id, ip and cocId and only a different state. clone
 * keeps both the id and the state. Unlike the state, ip and cocId can be replaced later through
 * their setters.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public class IsCocVipEntry implements StatableI {
	private final StatableObjId statableObjId;
    private final State state;
    /**
     * These two fields are package-private and non-final, and they start as null. Copies share the
     * same Ip reference, but a later setIp call on one entry does not change another entry's
     * field.
     */
    Ip ip=null;
    Integer cocId=null;
    
    
	public IsCocVipEntry(int id, State state, Ip ip, Integer cocId) {
		super();
		this.ip =ip;
		this.state = state;
		// Built once from the constructor's state. It is not rebuilt on later changes, but those
		// changes only ever produce new instances.
		statableObjId = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
		this.cocId=cocId;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public StatableObjId getStatableObjId() {
		return statableObjId;
	}
	
	@Override
	public StatableI toDirty() {
		IsCocVipEntry res = new IsCocVipEntry(getStatableObjId().getId(), getState().toDirty(), ip, cocId);		
		return res;		
	}
	
	@Override
	public StatableI toDeleted() {
		IsCocVipEntry res = new IsCocVipEntry(getStatableObjId().getId(), getState().toDeleted(), ip, cocId);		
		return res;		
	}
	
	@Override
	public StatableI asClean() {
		IsCocVipEntry res = new IsCocVipEntry(getStatableObjId().getId(), State.CLEAN, ip, cocId);		
		return res;		
	}
	
	public Ip getIp() {
		return ip;
	}
	public void setIp(Ip ip) {
		this.ip = ip;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {		
		// Keeps the same id and state, so the result equals the source in everything but identity.
		IsCocVipEntry cloned = new IsCocVipEntry(this.getStatableObjId().getId(), this.getState(), this.getIp(), this.cocId);
	    return cloned;
	}

	@Override
	public String toString(){
		// Needs ip to be non-null. With a null ip this line throws NullPointerException.
		return ip.getIpString();
		
	}

	public Integer getCocId() {
		return cocId;
	}

	public void setCocId(Integer cocId) {
		this.cocId = cocId;
	}
}
