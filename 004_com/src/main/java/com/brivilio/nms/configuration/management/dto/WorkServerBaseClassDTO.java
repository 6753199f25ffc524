/*
 * Base holder for up to three work-server entries (primary, secondary, tertiary), each paired with
 * a changed flag that subclasses can read directly through the protected fields. The server
 * setters never touch the flags. Callers set each flag explicitly and clear all three at once with
 * resetChanges.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.io.Serializable;

public class WorkServerBaseClassDTO implements Serializable {

	protected WorkServerDTO primaryWorkServerDTO;
	protected WorkServerDTO secondaryWorkServerDTO;
	protected WorkServerDTO tertiaryWorkServerDTO;

	/**
	 * All flags start false and are independent of whether the matching server reference is null.
	 */
	protected boolean primaryWorkServerDTOChanged = false;
	protected boolean secondaryWorkServerChanged = false;
	protected boolean tertiaryWorkServerChanged = false;
	
	/**
	 * Clears only the flags and leaves the three server references as they are.
	 */
	public void resetChanges(){
		primaryWorkServerDTOChanged = false;
		secondaryWorkServerChanged = false;
		tertiaryWorkServerChanged = false;
	}
	
	public WorkServerDTO getPrimaryWorkServerDTO() {
		return primaryWorkServerDTO;
	}

	/**
	 * Assigning a server does not mark it changed; setPrimaryWorkServerDTOChanged must be called
	 * separately.
	 */
	public void setPrimaryWorkServerDTO(WorkServerDTO primaryWorkServerDTO) {
		this.primaryWorkServerDTO = primaryWorkServerDTO;
	}

	public WorkServerDTO getSecondaryWorkServerDTO() {
		return secondaryWorkServerDTO;
	}

	public void setSecondaryWorkServerDTO(WorkServerDTO secondaryWorkServerDTO) {
		this.secondaryWorkServerDTO = secondaryWorkServerDTO;
	}

	public WorkServerDTO getTertiaryWorkServerDTO() {
		return tertiaryWorkServerDTO;
	}

	public void setTertiaryWorkServerDTO(WorkServerDTO tertiaryWorkServerDTO) {
		this.tertiaryWorkServerDTO = tertiaryWorkServerDTO;
	}

	public boolean isPrimaryWorkServerDTOChanged() {
		return primaryWorkServerDTOChanged;
	}

	public void setPrimaryWorkServerDTOChanged(boolean primaryWorkServerDTOChanged) {
		this.primaryWorkServerDTOChanged = primaryWorkServerDTOChanged;
	}

	public boolean isSecondaryWorkServerChanged() {
		return secondaryWorkServerChanged;
	}

	public void setSecondaryWorkServerChanged(boolean secondaryWorkServerChanged) {
	   
		this.secondaryWorkServerChanged = secondaryWorkServerChanged;
	}

	public boolean isTertiaryWorkServerChanged() {
		return tertiaryWorkServerChanged;
	}

	public void setTertiaryWorkServerChanged(boolean tertiaryWorkServerChanged) {
		this.tertiaryWorkServerChanged = tertiaryWorkServerChanged;
	}

}
