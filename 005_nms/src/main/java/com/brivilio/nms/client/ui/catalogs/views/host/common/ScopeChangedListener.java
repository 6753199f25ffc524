/*
 * Callback run whenever an entry scope control shows a new scope.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.common;

public interface ScopeChangedListener {
	public void scopeChanged();

}
