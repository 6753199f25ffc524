/*
 * Marks a host entry as global or as tied to one device by ID, with device ID 0 meaning global.
 * Equality and hash use only the ID, so new EntryScope(0) equals GLOBAL and isGlobal returns true
 * for it.
 */
package com.brivilio.nms.client.data.catalogs.content.host.common;

public final class EntryScope {

    public static final EntryScope GLOBAL = new EntryScope();

    private final int deviceId;

    private EntryScope() {
        deviceId = 0;
    }

    public EntryScope( int deviceId ) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public boolean isGlobal() {
        return deviceId == 0;
    }

    @Override
    public boolean equals( Object o ) {
        if( this == o ) return true;
        if( !( o instanceof EntryScope ) ) return false;

        EntryScope scope = (EntryScope) o;

        if( deviceId  != scope.deviceId ) return false;

        return true;
    }

    public int hashCode() {
        return deviceId;
    }

}
