/*
 * Two hashing policies, each with a label fetched through Msgi18n once when the enum class
 * initializes. toString returns that label, so a constant shows its translated text wherever it is
 * printed.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

public enum LoadBalancingPolicy {
	HashBySourceIp (Msgi18n.getString("LoadBalancingPolicy.HASH_BY_INTERNAL")),
	HashByDestIp (Msgi18n.getString("LoadBalancingPolicy.HASH_BY_EXTERNAL"));
	
	private final String label;

    private LoadBalancingPolicy(String sLabel) {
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
