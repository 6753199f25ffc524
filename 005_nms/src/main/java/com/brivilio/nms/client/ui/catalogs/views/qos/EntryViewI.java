/*
 * Declares an empty interface with no members.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

public interface EntryViewI {
}
