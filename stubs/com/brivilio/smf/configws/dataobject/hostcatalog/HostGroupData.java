package com.brivilio.smf.configws.dataobject.hostcatalog;

/**
 * Stand-in for the data object HostGroupData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class HostGroupData {
    protected ArrayOfInt arrayOfHostListId;
    protected Integer hostGroupId;

    public void setArrayOfHostListId(ArrayOfInt value) {
        this.arrayOfHostListId = value;
    }

    public Integer getHostGroupId() {
        return hostGroupId;
    }

    public void setHostGroupId(Integer value) {
        this.hostGroupId = value;
    }
}
