package com.brivilio.nms.client.ui.frm.login.module;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserBlockedException;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.common.util.ServiceLocatorException;

import java.awt.Frame;
import java.io.IOException;
import java.rmi.UnmarshalException;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * This <code>AppLoginModule</code> which is in charge of authenticating a
 * user during login through the <code>AppLoginDlg</code>
 */
public class AppLoginModule implements LoginModule {

	private Subject subject;
	private CallbackHandler callbackHandler;
	@SuppressWarnings("rawtypes")
	private Map sharedState;
	private boolean verficationSucceeded = false;
	private boolean commitSucceeded = false;

	// user verification, which we grab from the user:
	private String username;
	private char[] password;
	private AppPrincipal userPrincipal;

	// Stores extra data for login - e.g. name and id
	private SystemUserDTO userDTO = null; 

	/**
	 * Initialize this <code>LoginModule</code>.
	 * 
	 * @param subject
	 *            the <code>Subject</code> to be authenticated. <p>
	 * @param callbackHandler
	 *            a <code>CallbackHandler</code> for communicating with the end
	 *            user (prompting for usernames and passwords, for example).
	 *            <p>
	 * @param sharedState
	 *            shared <code>LoginModule</code> state. <p>
	 * @param options
	 *            options specified in the login <code>Configuration</code> for
	 *            this particular <code>LoginModule</code>.
	 */
	@SuppressWarnings("rawtypes")
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {
		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = sharedState;
	}

	/**
	 * A blank name with a null password is read as the user pressing cancel; the exception extends
	 * FailedLoginException, so callers that catch only that type also catch a cancel.
	 */
	private void handleIfCancelled(String name, char[] pw) throws CancelledLoginException {
		if (name.equals("") && pw == null) {
			throw new CancelledLoginException();
		}
	}
	
	/**
	 * Authenticate the user by prompting them for the relevant information,
	 * and verifying the information against the NetXplorer user database.
	 */
	public boolean login() throws LoginException {
		// prompt for a username and password
		if (callbackHandler == null)
			throw new LoginException("Error: no CallbackHandler available "
					+ "to garner authentication information from the user");

		Callback[] callbacks = new Callback[2];
		callbacks[0] = new NameCallback("user name: ");
		callbacks[1] = new PasswordCallback("password: ", false);

		try {
			// Both callbacks go to the handler in one call, so the name and password prompts are
			// answered together.
			callbackHandler.handle(callbacks);
			username = ((NameCallback) callbacks[0]).getName();
			char[] tmpPassword = ((PasswordCallback) callbacks[1]).getPassword();
			// This check runs before the password is copied, so a cancel leaves password untouched
			// and skips the server call entirely.
			handleIfCancelled(username, tmpPassword);
			
			if (tmpPassword == null) {
				password = null;
			} else {
				// The password is copied into a buffer owned by this module because clearPassword
				// below wipes the callback's own copy.
				password = new char[tmpPassword.length];
				System.arraycopy(tmpPassword, 0, password, 0,
						tmpPassword.length);
			}

			((PasswordCallback) callbacks[1]).clearPassword();

		} catch (IOException ioe) {
			LogUtils.error(getClass(), "Error attempting to login", ioe);
			throw new LoginException(ioe.toString());
		} catch (UnsupportedCallbackException uce) {
			LogUtils.error(getClass(), "Error attempting to login", uce);
			throw new LoginException("Error: " + uce.getCallback().toString()
					+ " not available to garner authentication information "
					+ "from the user");
		}

		// verify the username/password
		boolean usernameCorrect = false;
		// authenticateUser reports every failure as false after showing its own popup, so the
		// caller only ever sees a generic FailedLoginException.
		if (authenticateUser()) {
			usernameCorrect = true;
		}

		if (usernameCorrect) {
			verficationSucceeded = true;
			return true;
		} else {
			// authentication failed -- clean out state
			verficationSucceeded = false;
			username = null;
			// This loop assumes password is non-null; a null password with a non-blank name
			// reaches new String(password) first and fails inside authenticateUser.
			for (int i = 0; i < password.length; i++)
				password[i] = ' ';
			password = null;            
			throw new FailedLoginException("User Name or Password Incorrect");
		}
	}

	/**
	 * Returns true only when the server lookup and SecurityUtils.authenticate both succeed; on
	 * failure it shows a message box to the user and returns false.
	 */
	private boolean authenticateUser() {
		AdminHelper userHelper = new AdminHelper();

		String locpw = new String(password);
		try {
			LogUtils.info(getClass(), "About to authenticate");
			// Only the RSA-encrypted form of the password leaves the client; that same form is
			// sent to the server, stored in sharedState and passed to SecurityUtils.
			String encryptedpw = SecurityUtils.getClientSecurityManager().encryptRSA(locpw);
			userDTO = userHelper.findAuthenticatedUser(username,encryptedpw, true, null);
			// Stores the name returned by the server, not the name that was typed, under the
			// standard JAAS shared-state keys so that later modules can reuse it.
			sharedState.put("javax.security.auth.login.name", userDTO.getName());
			sharedState.put("javax.security.auth.login.password",	encryptedpw);
			SecurityUtils.authenticate(userDTO.getName(), encryptedpw);
			LogUtils.info(getClass(), "Authentication succeeded");
			return true;
		} catch (AdminException e) {
			if (userHelper.isUnknownHostException(e)) {
				LogUtils.error(getClass(), "Error resolving host name", e);
				String s = "Cannot connect to NetXplorer Server.\nPlease ensure the name resolution for the NetXplorer server is set properly\nor contact NetXplorer server administrator.";
				AppUtils.showInfoMessage(new Frame(), s);
			} else if (userHelper.isUserBlockedException(e)) {
				String s;
				LogUtils.error(getClass(), "User blocked", e);
				// The message depends on whether this attempt caused the lockout or the account
				// was locked already.
				if (blockedNow(e)) {
					s = "Your account was locked out due to multiple failed logon attempts.\nPlease contact NetXplorer server administrator.";
				} else {
					s = "Your account is locked. Please contact NetXplorer server administrator.";
				}
				AppUtils.showInfoMessage(new Frame(), s);
			} else {
				// The original exception is not logged here; the user sees a message chosen from
				// its cause.
				LogUtils.error(getClass(), "Error attempting to authenticate user", new AdminException("Authentication of user name and password failed"));
				postErrorPopup(e);
			}
		} catch (Exception e1) {
			LogUtils.error(getClass(),"Error attempting to authenticate user", e1);
			e1.printStackTrace();
			postErrorPopup(e1);
		} catch (Throwable t) {
			LogUtils.error(getClass(),"Error attempting to authenticate user - Runtime exception", t);
		}
		return false;
	}

	/**
	 * Walks the cause chain until it finds a UserBlockedException; a chain without one returns
	 * false.
	 */
	private boolean blockedNow(Throwable e) {
		if (e == null) {
			return false;
		}
		if (e instanceof UserBlockedException) {
			return ((UserBlockedException)e).getBlockedNow();
		}
		return blockedNow(e.getCause());
	}

	/**
	 * Only the immediate cause is checked: a ServiceLocatorException or UnmarshalException cause
	 * turns the message into a communications error, and anything else keeps the generic text.
	 */
	private void postErrorPopup(Exception e) {
		Throwable t = e.getCause();
		String sMsg = "Authentication of user name and password failed";
		if (t instanceof ServiceLocatorException) {
			sMsg = "There is a communications problem with the NetXplorer server.";
		}
		if (t instanceof UnmarshalException) {
			sMsg = "There is a communications problem with the NetXplorer server.";
		}

    	AppUtils.showInfoMessage(new Frame(), sMsg);
	}
	

	/**
	 * Commit the authentication operation to make provisions for the client application.
	 */
	public boolean commit() throws LoginException {
		if (verficationSucceeded == false) {
			return false;
		} else {
			// Equality of AppPrincipal is by user name, so a principal for the same user is not
			// added twice.
			userPrincipal = new AppPrincipal(userDTO);
			if (!subject.getPrincipals().contains(userPrincipal))
				subject.getPrincipals().add(userPrincipal);
			// The plain-text password is joined into a String and stored as a private credential of
			// the Subject. That String cannot be wiped like the char array below.
			String credential = "";
			int i;
			for (i = 0; i < password.length; i++)
				credential += password[i];
			if (!subject.getPrivateCredentials().contains(credential))
				subject.getPrivateCredentials().add(credential);

			// in any case, clean out state
			username = null;
			for (i = 0; i < password.length; i++)
				password[i] = ' ';
			password = null;

			commitSucceeded = true;
			return true;
		}
	}

	/**
	 * Abort the authentication operation.
	 */
	public boolean abort() throws LoginException {
		// A module whose login failed has nothing to undo, and returns false so that it is
		// ignored.
		if (verficationSucceeded == false) {
			return false;
		} else if (verficationSucceeded && commitSucceeded == false) {
			// login succeeded but overall authentication failed
			verficationSucceeded = false;
			username = null;
			if (password != null) {
				for (int i = 0; i < password.length; i++)
					password[i] = ' ';
				password = null;
			}
			userPrincipal = null;
		} else {
			// overall authentication succeeded and commit succeeded, but
			// someone else's commit failed
			logout();
		}
		return true;
	}

	/**
	 * Logout the user. <p>
	 * 
	 * This method removes the <code>Principal</code> that was added by the
	 * <code>commit</code> method.
	 */
	public boolean logout() throws LoginException {
		subject.getPrincipals().remove(userPrincipal);
		verficationSucceeded = false;
		// This sets verficationSucceeded from commitSucceeded, which overrides the false written
		// just above; commitSucceeded itself is never reset.
		verficationSucceeded = commitSucceeded;
		username = null;
		if (password != null) {
			for (int i = 0; i < password.length; i++)
				password[i] = ' ';
			password = null;
		}
		userPrincipal = null;
		return true;
	}
}
