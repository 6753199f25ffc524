/*
 * Two configuration modes, Manual or Automatic, with no other value.
 */
package com.brivilio.nms.webupdates.enumeration;

public enum WuConfType {
	Manual, Automatic
}
