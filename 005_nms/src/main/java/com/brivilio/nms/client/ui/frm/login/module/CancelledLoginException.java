package com.brivilio.nms.client.ui.frm.login.module;

import javax.security.auth.login.FailedLoginException;

/**
 * This <code>LoginException</code> is for handling the situation where the user
 * pressed 'cancel' instead of logging in to the application.
 */

public class CancelledLoginException extends FailedLoginException {

}
