/*
 * Callback that VlanComp registers on its VlanModel so it can redraw on each change.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

interface VLanModelListener {
    public abstract void modelChanged();
}
