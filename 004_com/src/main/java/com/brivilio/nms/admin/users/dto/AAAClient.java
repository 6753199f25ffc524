package com.brivilio.nms.admin.users.dto;

/**
 * A client of an external sign-in service; authenticate returns the role id granted, or null when
 * the user is refused.
 */
public interface AAAClient {

	public Integer authenticate(String username, String password, String clientIP);

	/**
	 * By default the flag is ignored and the call goes to the three-argument form. Only an
	 * implementation that overrides this sees it.
	 */
	public default Integer authenticate(String username, String password, String clientIP, boolean authenticationWithInitial) {
		return authenticate(username, password, clientIP);
	}
}
