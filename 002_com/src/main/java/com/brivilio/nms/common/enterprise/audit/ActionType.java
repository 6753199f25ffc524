/*
 * Names the kinds of audited actions and maps catalog change statuses onto them.
 */
package com.brivilio.nms.common.enterprise.audit;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

/**
 * 
 * @see All action names that used by UI (like display graph, search and export CSV).
 * 
 */
public enum ActionType {
	All, Create, Delete, Modify, Execute, Search, Unknown, ROA, RTBF, ExportToCsv, Revert, Import, WarningPage, Login, Logout;
	/**
	 * Updated and untouched both map to Modify, retrieve maps to Execute, new to Create and
	 * deleted to Delete; null or any other status yields Unknown.
	 */
	public static ActionType convertChangeStatus(Integer status){
		if (status == null) {
			return Unknown;			
		} else 	if (status.equals(DTOConstants.CHANGE_STATUS_UPDATED)){
			return Modify;	
		} else if (status.equals(DTOConstants.CHANGE_STATUS_DELETED)){
			return Delete;
		} else if (status.equals(DTOConstants.CHANGE_STATUS_NEW)){
			return Create;
		} else if (status.equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)){
			return Modify;
		} else if (status.equals(DTOConstants.CHANGE_STATUS_RETRIEVE)){
			return Execute;
		}
		return Unknown;
		
	}
}
