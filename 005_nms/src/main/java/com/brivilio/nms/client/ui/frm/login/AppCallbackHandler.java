package com.brivilio.nms.client.ui.frm.login;

import com.brivilio.nms.client.ui.frm.login.dlg.LoginDlg;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Frame;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

/**
 * <p/>
 * Title: AppCallbackHandler Description: Implements the JAAS CallbackHandler interface by showing a login dialog
 *
 */
class AppCallbackHandler implements CallbackHandler {

	/**
	 * The last accepted name and password are kept across calls, so a retry after a failed login
	 * shows the dialog prefilled with what was typed before.
	 */
	private String dlgUserName = "";
	private char[] dlgPassword = null;

	/**
	 * Shows the login dialog and fills the NameCallback with the user name and the PasswordCallback with the
	 * password. If the dialog is cancelled, an empty name and a null password are set.
	 * 
	 * @param callbacks
	 *            a NameCallback followed by a PasswordCallback.
	 */
	public void handle(Callback[] callbacks) {
		// Assumes exactly the order NameCallback then PasswordCallback; any other array fails with
		// ClassCastException or ArrayIndexOutOfBoundsException.
		NameCallback nc = (NameCallback) callbacks[0];
		PasswordCallback pc = (PasswordCallback) callbacks[1];
		Frame frame = new Frame();
		frame.setIconImage(Images.getImageIcon("common/allotFrameIcon16.png").getImage());
		LoginDlg loginDlg = new LoginDlg(frame, dlgUserName, dlgPassword);
		loginDlg.setVisible(true);

		if (loginDlg.isOK()) {
			dlgUserName = loginDlg.getUserName();
			dlgPassword = loginDlg.getPassword();
			nc.setName(dlgUserName);
			pc.setPassword(dlgPassword);
		} else {
			// A cancel leaves the stored name and password from the previous accepted entry
			// untouched.
			nc.setName("");
			pc.setPassword(null);
		}
	}
}
