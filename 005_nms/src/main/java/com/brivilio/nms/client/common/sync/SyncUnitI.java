/*
 * Supplies the local and remote object sets, plus comparators that match objects by ID and by
 * content; execute applies the generated tasks.
 */
package com.brivilio.nms.client.common.sync;

public interface SyncUnitI {

    public Object[] getLocalObjects() throws SyncException;

    public java.lang.Object[] getRemoteObjects() throws SyncException;

    public java.util.Comparator getIdComparator();

    
    public java.util.Comparator getEqualityComparator();

    public void execute(SyncTask[] syncTasks) throws SyncException;
}
