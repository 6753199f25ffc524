package com.brivilio.nms.admin.users.dto;

/**
 * Thrown at login for a locked account; blockedNow tells whether this attempt caused the lock.
 */
public class UserBlockedException extends Exception {

	private boolean blockedNow;

	/**
	 * This is a checked exception, so login callers must handle it. When blockedNow is false, the
	 * account was already locked before this attempt.
	 */
	public UserBlockedException(String message, boolean blockedNow) {
		super(message);
		this.blockedNow = blockedNow;
	}

	public boolean getBlockedNow() {
		return blockedNow;
	}
}
