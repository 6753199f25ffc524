/*
 * The kind of change passed with entity lists to the controller's action methods.
 */
package com.brivilio.nms.webupdates.enumeration;

public enum WuAction {
	Add,
	Update,
	Delete
}
