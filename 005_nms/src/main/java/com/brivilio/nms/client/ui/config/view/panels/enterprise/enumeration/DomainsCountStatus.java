/*
 * Two-state flag telling whether any domains exist.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

public enum DomainsCountStatus {

	noDomains,
	domainsExists;
}
