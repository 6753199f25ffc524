/*
 * Holds a charging policy rule's action, which is the charging plan catalog entry it applies,
 * together with an id and a last-change timestamp; clone builds a copy for rule duplication.
 */
package com.brivilio.nms.client.data.cp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;

public class CPAction {
	private long lastChange;
	private Integer id;
	private CatalogEntry cp; // Charging plan catalog entry
	
	public CPAction(long lastChange, Integer id, CatalogEntry cp) {
		super();
		this.lastChange = lastChange;
		this.id = id;
		this.cp = cp;
	}

	public CPAction() {
	}

	public long getLastChange() {
		return lastChange;
	}
	
	public void setLastChange(long lastChange) {
		this.lastChange = lastChange;
	}	

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public CatalogEntry getCp() {
		return cp;
	}

	public void setCp(CatalogEntry cp) {
		this.cp = cp;
	}
	
    /**
     * The copy shares the same charging plan entry, leaves id null and stamps lastChange with the
     * current time.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException 
    {
    	CPAction a = new CPAction();
    	a.setCp(this.getCp());
    	a.setLastChange(System.currentTimeMillis());
    	return a;
 	
    }
}
