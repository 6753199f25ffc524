/*
 * Holds the string names for the block and unlimited quota kinds.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

public class QuotaDefs
{
	public static final String BLOCK = "Block";
	public static final String UNLIMITED = "Unlimited";
}
