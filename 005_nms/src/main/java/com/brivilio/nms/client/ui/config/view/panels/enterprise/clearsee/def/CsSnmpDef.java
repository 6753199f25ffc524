/*
 * Holds an id, an address string and a CsState edit state. toString shows the address string.
 * toDirty and toDeleted move the state through CsState, and clone makes an independent copy for
 * editing.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

public class CsSnmpDef {
	private Integer 				id = null;
	private String					ipStr 			= null;
	private CsState					state = CsState.NEW;
	
	public CsSnmpDef(Integer id){
		this.id = id;
	}

	public CsSnmpDef(Integer id, String ipStr, CsState state){
		this.id = id;
		this.ipStr = ipStr;
		this.state = state;
	}
	
	public String toString(){
		return ipStr;
	}
	
	/**
	 * Copies the id and address, then the state via cloneState. A SYNCHRONIZED state throws inside
	 * cloneState, and that error is rethrown as CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException {
		CsSnmpDef cloned;
		try {
			cloned = new CsSnmpDef(this.getId());
			cloned.setIpStr(this.getIpStr());
			
			cloned.cloneState(this.getState().cloneState());
		} catch (Throwable t) {
			throw new CloneNotSupportedException(t.getMessage());
		}
		return cloned;
	}

	public CsSnmpDef toDeleted(){
		state = state.toDeleted();
		return this;
	}

	public CsSnmpDef toDirty(){
		state = state.toDirty();
		return this;
	}

	private void cloneState(CsState state){
		this.state = state;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIpStr() {
		return ipStr;
	}

	public void setIpStr(String ipStr) {
		this.ipStr = ipStr;
	}

	public CsState getState() {
		return state;
	}

}
