package com.brivilio.nms.client.common.sync;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SyncApparatus {
    private SyncScriptGenerator syncScriptGenerator = new SyncScriptGenerator();

    /*
    	 * Calculates how to sync between local and remote objects and executes the changes.
     */
    public synchronized void sync(SyncUnitI syncUnit) throws SyncException {
        //  extract local and remote data
        List localObjsList = Arrays.asList(syncUnit.getLocalObjects());
        // Arrays.asList wraps the returned arrays, so their contents are read directly rather than
        // copied.
        List dataSrcObjects = Arrays.asList(syncUnit.getRemoteObjects());

        // get the comparator
        Comparator idComparator = syncUnit.getIdComparator();
        Comparator equalityComparator = syncUnit.getEqualityComparator();
        // Produces ADD, UPDATE, DELETE tasks or a single REPLACE_ALL task; order is updates and
        // deletes first, then adds.
        List list = syncScriptGenerator.generateScript(localObjsList, dataSrcObjects, idComparator, equalityComparator);
        SyncTask[] syncTasks = new SyncTask[list.size()];
        // create task list in sync script syntax
        list.toArray(syncTasks);

        //  execute tasks
        syncUnit.execute(syncTasks);
    }

    public void cancel() {
    }
}
