package com.brivilio.smf.configws.dataobject.hostcatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data object HostListData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class HostListData {
    protected Integer hostListId;

    public Integer getHostListId() {
        return hostListId;
    }

    public void setHostListId(Integer value) {
        this.hostListId = value;
    }

    protected List<HostItemData> hostItemData;

    public List<HostItemData> getHostItemData() {
        if (hostItemData == null) {
            hostItemData = new ArrayList<HostItemData>();
        }
        return hostItemData;
    }
}
