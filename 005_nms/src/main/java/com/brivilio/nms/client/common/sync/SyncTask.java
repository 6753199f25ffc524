/*
 * One step of a sync script, pairing a local object with a remote one under an action code. ADD
 * carries only the remote object, DELETE only the local one, and UPDATE both. REPLACE_ALL carries
 * the whole local and remote lists. Tasks are handed to SyncUnitI.execute.
 */
package com.brivilio.nms.client.common.sync;

public class SyncTask {

    public static final int ADD = 0;
    public static final int UPDATE = 1;
    public static final int DELETE = 2;
    public static final int REPLACE_ALL = 3;
    private int actionType;
    private Object remoteObj;
    private Object localObj;

    public SyncTask(Object localObj, Object remoteObj, int actionType) {
        // Rejects any code outside 0 to 3, so getActionType returns one of the four constants.
        if (actionType != ADD && actionType != UPDATE && actionType != DELETE && actionType != REPLACE_ALL) {
            throw new IllegalArgumentException("actionType");
        }

        this.localObj = localObj;
        this.remoteObj = remoteObj;
        this.actionType = actionType;
    }

    public Object getLocalObj() {
        return localObj;
    }

    public Object getRemoteObj() {
        return remoteObj;
    }

    public int getActionType() {
        return actionType;
    }
    
    @Override
    public String toString() {
        return "SyncTask{" + "actionType=" + actionType + ", remoteObj=" + remoteObj + ", localObj=" + localObj + '}';
    }

}
