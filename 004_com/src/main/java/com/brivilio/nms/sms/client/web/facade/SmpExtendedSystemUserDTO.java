package com.brivilio.nms.sms.client.web.facade;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.sms.jsf.exception.SmfWebException;

import java.io.Serializable;

/**
 * The system user signed in to the subscriber-management web pages: built from the user name and
 * password, which are checked by the system's user authentication (a failed check, a blocked
 * user included, is reported as SmfWebException). The web page sends the password plain; it is
 * encrypted with the server's public key, the form the authentication takes from every client.
 */
public class SmpExtendedSystemUserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private SystemUserDTO userInfo;

	/**
	 * userInfo is set only when authentication succeeds, so no instance exists without a user.
	 */
	public SmpExtendedSystemUserDTO(String user, String password) throws SmfWebException {
		try {
			userInfo = new AdminHelper().findAuthenticatedUser(user, SecurityUtils.getServerSecurityManager().encryptRSA(password), true, null);
		} catch (Exception e) {
			// Any failure, encryption included, is reported as a failed sign-in. Only the cause's
			// message is passed on, not the cause itself.
			throw new SmfWebException("Failed to sign in user " + user, e.getMessage());
		}
	}

	public SystemUserDTO getUserInfo() {
		return userInfo;
	}
}
