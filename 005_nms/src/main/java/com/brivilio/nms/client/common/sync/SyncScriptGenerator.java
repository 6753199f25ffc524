package com.brivilio.nms.client.common.sync;

import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SyncScriptGenerator {

    /**
     * Both lists must be non-null; the runtime is about localList.size() times remoteList.size()
     * comparisons in each pass.
     */
    public synchronized List generateScript(List localList, List remoteList, Comparator idComparator, Comparator equalityComparator) {
        //  ASSERT localList, remoteList not null
        List<SyncTask> tasksList = new ArrayList<SyncTask>();

        SyncTask aSyncTask = null;

        //  if sync is straightforward - create one task to do all the work
        if (idComparator.equals(MobileData.ID_COMPARATOR)) {
            tasksList.add(new SyncTask(localList, remoteList, SyncTask.REPLACE_ALL));
            return tasksList;
        }

        //  find matching objects - if found check objects equality. if not equal generate update syncTask.
        //  if not found generate delete syncTask.
        Object aLocalObject;
        for (int i = 0; i < localList.size(); i++) {
            aLocalObject = localList.get(i);
            //		search for remote object with same Id
            Object aRemoteObject;
            boolean remoteObjLocated = false;
            for (int j = 0; j < remoteList.size(); j++) {
                aRemoteObject = remoteList.get(j);
                // Only the first remote match that differs creates an UPDATE; an equal match keeps
                // scanning, so a later duplicate id may still add an UPDATE.
                if (idComparator.compare(aLocalObject, aRemoteObject) == 0) {
                    //  if entities differ
                    remoteObjLocated = true;
                    if (equalityComparator.compare(aLocalObject, aRemoteObject) != 0) {
                        aSyncTask = new SyncTask(aLocalObject, aRemoteObject, SyncTask.UPDATE);
                        tasksList.add(aSyncTask);
                        break;
                    }
                    //  if entities are equals - no updates required
                }

            }
            // A local object with no remote object of the same id is deleted; example: local
            // {1,2}, remote {2,3} deletes 1 and adds 3.
            if (!remoteObjLocated) {
                // DELETE tasks carry no remote object and ADD tasks carry no local object, so
                // those getters return null.
                aSyncTask = new SyncTask(aLocalObject, null, SyncTask.DELETE);
                tasksList.add(aSyncTask);
            }
        }

        //  find matching objects - if not found generate add syncTask
        Object aRemoteObject;
        for (int i = 0; i < remoteList.size(); i++) {
            aRemoteObject = remoteList.get(i);
            //  search for Id

            boolean localObjLocated = false;
            for (int j = 0; j < localList.size(); j++) {
                aLocalObject = localList.get(j);
                // Only ids are checked here; content differences were already handled in the first
                // pass.
                if (idComparator.compare(aRemoteObject, aLocalObject) == 0) {
                    localObjLocated = true;
                    break;
                }
            }
            //  if not found create sync tasks
            if (!localObjLocated) {
                aSyncTask = new SyncTask(null, aRemoteObject, SyncTask.ADD);
                tasksList.add(aSyncTask);
            }
        }

        return tasksList;
    }
}
