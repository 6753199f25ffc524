/*
 * Blacklist category record for audit trails, holding the previous version of the category and a
 * change status that starts as untouched.
 */
package com.brivilio.nms.websafe.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

public class AuditBlackListCategoryDTO extends BlackListCategoryDTO {

	private static final long serialVersionUID = 1L;
	private BlackListCategoryDTO oldDto;
	/** Type of audit */
	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	
	
	public AuditBlackListCategoryDTO(){
		super();
	}

	/**
	 * Copies only name, action and redirect URL from the given category; the old version stays
	 * null and the change status stays untouched.
	 */
	public AuditBlackListCategoryDTO(BlackListCategoryDTO other){
		super();
		this.setName(other.getName());
		this.setAction(other.getAction());
		this.setRedirectUrl(other.getRedirectUrl());
	}
	
	public BlackListCategoryDTO getOldDto() {
		return oldDto;
	}

	public void setOldDto(BlackListCategoryDTO oldDto) {
		this.oldDto = oldDto;
	}

	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
}
