/*
 * Wraps a collection of CsSystemEntity objects for serializable transfer, together with one flag
 * telling whether that collection changed. The no-argument constructor starts with the flag false,
 * and the two-argument constructor takes both values as given. resetChanges clears the flag and
 * keeps the collection reference.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;

import java.io.Serializable;
import java.util.Collection;

public class EnterpriseCsTopicDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private Collection<CsSystemEntity> csSystems;
	private boolean isCsSystemsChanged;

	public EnterpriseCsTopicDTO() {
		super();
		isCsSystemsChanged = false;
	}
	

	public EnterpriseCsTopicDTO(Collection<CsSystemEntity> csSystems,
			boolean isCsSystemsChanged) {
		super();
		this.csSystems = csSystems;
		this.isCsSystemsChanged = isCsSystemsChanged;
	}


	public void resetChanges() {
		isCsSystemsChanged = false;
	}

	public Collection<CsSystemEntity> getCsSystems() {
		return csSystems;
	}


	public void setCsSystems(Collection<CsSystemEntity> csSystems) {
		this.csSystems = csSystems;
	}


	public boolean isCsSystemsChanged() {
		return isCsSystemsChanged;
	}


	public void setCsSystemsChanged(boolean isCsSystemsChanged) {
		this.isCsSystemsChanged = isCsSystemsChanged;
	}
	
	
}
