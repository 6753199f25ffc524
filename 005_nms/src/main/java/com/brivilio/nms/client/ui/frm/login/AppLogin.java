package com.brivilio.nms.client.ui.frm.login;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.login.module.CancelledLoginException;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.jboss.security.SecurityContextAssociation;

public class AppLogin {

	/**
	 * One of the first things to do, upon startup, is to Enter the correct username/pswd A standard JAAS dialog is
	 * provided up-front so user can enter data.
	 * If the Login is successful, returns the LoginContext, else returns null.
	 * 
	 * @return LoginContext
	 */
	public static LoginContext doAppLogin() {

		boolean loginSuccessful = false;
		LoginContext loginContext = null;
		AppLogin logUtilRef = new AppLogin();

		LogUtils.info(logUtilRef.getClass(), "doAppLogin entered.");

		try {
			// Construct new LoginContext passing in
			// a new Callback Handler as a parameter.
			loginContext = new LoginContext("NMS", new AppCallbackHandler());

			// Use the client-side security context association.
			SecurityContextAssociation.setClient();

			// A null return covers both a cancel and a lockout; callers cannot tell them apart.
			loginSuccessful = attemptThreeLogins(loginContext);

			if (!loginSuccessful) {
				LogUtils.info(logUtilRef.getClass(), "Exiting doAppLogin unsuccessfully.");
				return null;
			}
		} catch (LoginException le) {
			AppUtils.showInfoMessage(new Frame(),
			        "Unable to initialize login mechanism.\nEnvironmental problem. Please adjust, then try again.");
			LogUtils.error(logUtilRef.getClass(),
			        "Cannot create LoginContext. LoginException. " + le.getMessage(), le);
			return null;
		} catch (SecurityException se) {
			AppUtils.showInfoMessage(new Frame(),
			        "Unable to initialize login mechanism.\nEnvironmental problem. Please adjust, then try again.");
			LogUtils.error(logUtilRef.getClass(),
			        "Cannot create LoginContext. SecurityException. " + se.getMessage(), se);
			return null;
		}

		LogUtils.info(logUtilRef.getClass(), "Exiting doAppLogin successfully.");
		return loginContext;
	}

	/**
	 * Returns true on the first successful login and false on cancel or after three failed
	 * attempts; failed attempts are not reported individually.
	 */
	private static boolean attemptThreeLogins(LoginContext loginContext) {
		int i;
		for (i = 0; i < 3; i++) {
			try {
				// Perform the authentication
				loginContext.login();
				return true;
			} catch (CancelledLoginException le) {
				return false;
			} catch (LoginException e) {
				// ignore
			}

		}
		// If locked out
		if (i == 3) {
			AppUtils
			        .showInfoMessage(new Frame(),
			                "You have unsuccessfully attempted to login three times.\nApplication will now exit.");
			return false;

		}
		return true;
	}
}
