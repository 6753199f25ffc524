/*
 * Holds one ETL group being edited: its name and id, the DW collectors, the DM entries, an
 * external-DMs flag and a CsState edit state. Edits move the state through toDirty and toDeleted.
 * clone produces an independent copy, so the group can be edited without touching the original.
 * Groups sort by name, ignoring case, through compareTo.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.client.data.topology.Collector;

import java.util.ArrayList;

public class CsEtlGroupDef implements Comparable {
	String						      etlGroupName   = null;
	Integer                 etlGroupId     = null;
	ArrayList<Collector>    csDwArr;
	ArrayList<CsEtlDmDef>  	dmArr;
	
	private boolean         externalDMsEnabled = false;
	private boolean         externalDMsEnabledChanged = false;
	
	private CsState						state = CsState.NEW;
	
	public CsEtlGroupDef(Integer etlGroupId){
		this.etlGroupId = etlGroupId;
		csDwArr = new ArrayList<Collector>();
		dmArr = new ArrayList<CsEtlDmDef>();
	}

	/**
	 * Null lists are replaced with empty ones, so the getters never return null after this
	 * constructor. The state is stored as given.
	 */
	public CsEtlGroupDef(String etlGroupName, Integer etlGroupId, ArrayList<Collector> csDwArr, ArrayList<CsEtlDmDef> dmArr, boolean extDmsEnabled, CsState state){
		this.etlGroupName = etlGroupName;
		this.etlGroupId = etlGroupId;
		this.csDwArr = csDwArr != null ? csDwArr : new ArrayList<Collector>();
		this.dmArr = dmArr != null ? dmArr : new ArrayList<CsEtlDmDef>();
		this.externalDMsEnabled = extDmsEnabled;
		this.state = state;
	}
	
	public String getEtlGroupName() {
		return etlGroupName;
	}

	public void setEtlGroupName(String etlGroupName) {
		this.etlGroupName = etlGroupName;
	}
		
	/**
	 * The DW list is copied, but its Collector objects are shared. Each DM entry is cloned, so
	 * flag changes on the copy stay separate. The state goes through CsState.cloneState, which
	 * throws for SYNCHRONIZED; that error becomes a CloneNotSupportedException.
	 * externalDMsEnabledChanged is not copied, so the clone starts with it false.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CsEtlGroupDef cloned;
		try {
			cloned = new CsEtlGroupDef(this.etlGroupId);
			cloned.setEtlGroupName(this.getEtlGroupName());
			
			cloned.csDwArr = new ArrayList<Collector>();
			for (int i = 0; i < this.csDwArr.size(); i++) {
				cloned.csDwArr.add(this.csDwArr.get(i));
			}
			
			cloned.dmArr = new ArrayList<CsEtlDmDef>();
			for (int i = 0; i < this.dmArr.size(); i++) {
				cloned.dmArr.add((CsEtlDmDef) this.dmArr.get(i).clone());
			}
			cloned.setExternalDMsEnabled(this.isExternalDMsEnabled());
			cloned.cloneState(this.getState().cloneState());
		} catch (Throwable t) {
			throw new CloneNotSupportedException(t.getMessage());
		}
		return cloned;
	}
	
	public CsState getState(){
		return state;
	}
	
	/**
	 * Moves the state through CsState.toDeleted and returns this so calls can be chained. A state
	 * with no delete transition throws UnsupportedOperationException.
	 */
	public CsEtlGroupDef toDeleted(){
		state = state.toDeleted();
		return this;
	}

	public CsEtlGroupDef toDirty(){
		state = state.toDirty();
		return this;
	}
	
	private void cloneState(CsState state){
		this.state = state;
	}
	
	public String toString(){
		return getEtlGroupName();
	}

	public ArrayList<Collector> getCsDwArr() {
		return csDwArr;
	}

	public ArrayList<CsEtlDmDef> getDmArr() {
		return dmArr;
	}

	public Integer getEtlGroupId() {
		return etlGroupId;
	}
	
	public void setCsDwArr(ArrayList<Collector> csDwArr) {
		this.csDwArr = csDwArr;
	}

	public void setDmArr(ArrayList<CsEtlDmDef> dmArr) {
		this.dmArr = dmArr;
	}

	public boolean isExternalDMsEnabled() {
		return externalDMsEnabled;
	}

	public void setExternalDMsEnabled(boolean externalDMsEnabled) {
		this.externalDMsEnabled = externalDMsEnabled;
	}
	
	public boolean isExternalDMsEnabledChanged() {
		return externalDMsEnabledChanged;
	}

	public void setExternalDMsEnabledChanged(boolean externalDMsEnabledChanged) {
		this.externalDMsEnabledChanged = externalDMsEnabledChanged;
	}

	/**
	 * Objects of any other type compare as -1. Names are compared without regard to case, so this
	 * group's name must be non-null.
	 */
	@Override
	public int compareTo(Object o) {
		if (!(o instanceof CsEtlGroupDef)) {
			return -1;
		}
		return etlGroupName.compareToIgnoreCase(((CsEtlGroupDef)o).getEtlGroupName());
	}

}
