package com.brivilio.nms.npp.jsf.util;

import com.brivilio.nms.common.NMSServerException;

/**
 * Helpers of the NPP web layer.
 */
public final class JsfUtil {

	private JsfUtil() {
	}

	/**
	 * The description of the first NMSServerException in the cause chain, else the message of the
	 * innermost cause that has one.
	 */
	public static String getThrowableErrorMsg(Throwable t) {
		String message = null;
		for (Throwable cause = t; cause != null; cause = cause.getCause()) {
			// An NMSServerException without a description does not end the walk. Its message still
			// counts like any other.
			if (cause instanceof NMSServerException && ((NMSServerException) cause).getErrorDescription() != null) {
				return ((NMSServerException) cause).getErrorDescription();
			}
			if (cause.getMessage() != null) {
				// A later, deeper message overwrites an earlier one, so the innermost message
				// wins.
				message = cause.getMessage();
			}
			// Stops on a cause that returns itself, which would otherwise loop forever.
			if (cause.getCause() == cause) {
				break;
			}
		}
		// With no message anywhere the throwable's string form is used. A null throwable gives
		// "null".
		return message != null ? message : String.valueOf(t);
	}
}
