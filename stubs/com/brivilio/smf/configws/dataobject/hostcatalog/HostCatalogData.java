package com.brivilio.smf.configws.dataobject.hostcatalog;

/**
 * Stand-in for the data object HostCatalogData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class HostCatalogData {
    protected HostGroupData hostGroupData;
    protected HostListData hostListData;

    public HostGroupData getHostGroupData() {
        return hostGroupData;
    }

    public void setHostGroupData(HostGroupData value) {
        this.hostGroupData = value;
    }

    public HostListData getHostListData() {
        return hostListData;
    }

    public void setHostListData(HostListData value) {
        this.hostListData = value;
    }
}
