/*
 * Answers the client's login call by building an NppExtendedUserDTO from the given user name and
 * password and returning it; no other step runs here.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.npp.dto.NppExtendedUserDTO;
import com.brivilio.nms.npp.exception.NppException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

@DirectAction(action="LoginFacade")
public class LoginFacade {
    @DirectMethod
        public NppExtendedUserDTO getUserInfo(String user,String password) throws NppException {
        return new NppExtendedUserDTO(user,password);
    }
}
