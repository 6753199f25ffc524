/*
 * Pairs a collector with a flag saying whether data collection is enabled for it, for use in an
 * ETL group's list. toString shows the collector's name, so dmColl must be non-null when the
 * object is displayed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.client.data.topology.Collector;

public class CsEtlDmDef {
	Collector          dmColl;
	boolean            enableDataCollection = false;
	
	public CsEtlDmDef(Collector dmColl, boolean enableCollection){
		this.dmColl = dmColl;
		this.enableDataCollection = enableCollection;
	}

	public Collector getDmColl() {
		return dmColl;
	}

	public boolean isEnableDataCollection() {
		return enableDataCollection;
	}

	public void setEnableDataCollection(boolean enableDataCollection) {
		this.enableDataCollection = enableDataCollection;
	}
	
	/**
	 * The clone is a new wrapper that shares the same Collector reference and copies the flag. Any
	 * failure is rethrown as CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CsEtlDmDef cloned;
		try {
			cloned = new CsEtlDmDef(this.getDmColl(), this.isEnableDataCollection());
		} catch (Throwable t) {
			throw new CloneNotSupportedException(t.getMessage());
		}
		return cloned;
	}

	public String toString(){
		return getDmColl().getName();
	}
	
}
