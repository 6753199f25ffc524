package com.brivilio.nms.infra.security;

/**
 * Gives the pass phrase of the symmetric encryption; subclasses load it on first use.
 */
public abstract class KeyProvider {

	protected String key;

	protected abstract void loadKey();

	public synchronized String getKey() {
		// If a subclass's loadKey leaves key null, every call loads again.
		if (key == null) {
			loadKey();
		}
		return key;
	}
}
