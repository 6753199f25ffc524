/*
 * Three actions, each with a label that Msgi18n resolves once when the enum class loads. toString
 * returns the label, so a constant displays as that text.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum NoServerAction {
	Bypass (Msgi18n.getString("NoServerAction.BYPASS")),
	Drop (Msgi18n.getString("NoServerAction.DROP")),
	RehashByAvailableServers (Msgi18n.getString("NoServerAction.REHASH_BY_AVAILABLE_SERVERS"));
	
	private final String label;

    private NoServerAction(String sLabel) {
        this.label = sLabel;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
