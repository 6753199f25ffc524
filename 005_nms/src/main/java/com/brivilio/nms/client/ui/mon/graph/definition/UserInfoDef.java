/*
 * Pairs a UserInfoType with a units string and converts to and from UserInfoDefDTO. Types are
 * looked up by string in the constructor and by name when read from a DTO.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.reporting.dto.UserInfoDefDTO;

public class UserInfoDef {
	
	UserInfoType userInfoType;
	String units;

	public UserInfoDef(String infoTypeStr, String infoUnits)throws MonClientException{
		userInfoType = UserInfoType.getUserInfoTypeForStr(infoTypeStr);
		units = infoUnits;
	}
	
	public UserInfoDef(UserInfoDefDTO dto) {
        setByDTO(dto);
	}
	
	public String getUnits() {
		return units;
	}
 

	public UserInfoType getUserInfoType(){
		return userInfoType;
	}
 
	public void setUnits(String string) {
		units = string;
	}
 

	protected UserInfoDefDTO getUserInfoDefDTO(){
		UserInfoDefDTO dto = new UserInfoDefDTO();
		// Units and the info type must both be non-null here, or the copies fail.
		dto.setUnits(new String(units));
		dto.setUserInfoTypeStr(new String(userInfoType.getName()));
		return dto;
	}

	private void setByDTO(UserInfoDefDTO dto) {		
		units = dto.getUnits();
		// DTO units must not be null. A value of "Kbps" is stored as "bytes".
		if (units.equals("Kbps"))
		{
			units = "bytes";
		}
		String userInfoTypeStr = dto.getUserInfoTypeStr();
		// Resolved with findByName, a different lookup from the constructor's
		// getUserInfoTypeForStr.
		userInfoType = UserInfoType.findByName(userInfoTypeStr);		
	}
}
