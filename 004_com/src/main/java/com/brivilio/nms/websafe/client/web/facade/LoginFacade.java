/*
 * Answers the client's user-info request by building a WebSafeExtendedUserDTO directly from the
 * given user and password, with no other lookup in this code.
 */
package com.brivilio.nms.websafe.client.web.facade;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.dto.WebSafeExtendedUserDTO;
import com.brivilio.nms.websafe.exception.WebSafeException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

@DirectAction(action = "LoginFacade")
public class LoginFacade {

    @DirectMethod
    public WebSafeExtendedUserDTO getWebSafeUserInfo (String user, String password) throws WebSafeException {
        LogUtils.info(getClass(), "in getWebSafeUserInfo");
        
        return(new WebSafeExtendedUserDTO(user, password));
    }
}
