/*
 * Ext Direct action that builds an SmpExtendedSystemUserDTO from the given user name and password.
 */
package com.brivilio.nms.sms.client.web.facade;

import com.brivilio.nms.sms.jsf.exception.SmfWebException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

@DirectAction(action = "LoginFacade")
public class LoginFacade{
	
	@DirectMethod
	public SmpExtendedSystemUserDTO getUserInfo(String user, String password) throws SmfWebException {
		try{
			return new SmpExtendedSystemUserDTO(user, password);
		} catch (SmfWebException ce){
			throw ce;
		}
	}
	
	
}
