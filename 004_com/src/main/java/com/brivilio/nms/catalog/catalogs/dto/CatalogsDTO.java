/*
 * Carries a raw collection of catalog objects and an Integer change status, both null until set.
 */
package com.brivilio.nms.catalog.catalogs.dto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Transfers a collection of catalogs together with a change status.
 */
public class CatalogsDTO implements Serializable {
	
	Collection catalogs = null;
	Integer changeStatus = null;
	
	
	
	public Integer getChangeStatus() {
		return changeStatus;
	}
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	public Collection getCatalogs() {
		return catalogs;
	}
	public void setCatalogs(Collection catalogs) {
		this.catalogs = catalogs;
	}
	public String toString() {
		StringBuffer buff=new StringBuffer();
		// Needs catalogs set first, since a null collection throws NullPointerException here.
		// Entries are joined with no separator, and an empty collection gives an empty string.
		Iterator iter=catalogs.iterator();
		while (iter.hasNext()) {
			Object catalog=iter.next();
			buff.append(catalog);
		}
		return buff.toString();
	}
}
