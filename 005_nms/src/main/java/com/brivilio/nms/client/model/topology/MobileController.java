package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * maintains all operation on the <code>ArrayList</code> of {@link com.brivilio.nms.client.data.catalogs.content.mobile.MobileData}
 * instances.
 */
public class MobileController {

    private static MobileController instance = null;
    /**
     * lock for the list
     */
    private ReentrantReadWriteLock lock;

    /**
     * list of mobile data
     */
    private ArrayList<MobileData> data;

    /**
     * is this class initialized by reading the data from the CMS server or by the owner.
     */
    private boolean initialized = false;

    /**
     * Lazily creates the single instance. The null check and assignment are not synchronized, so
     * two threads calling this at the same time can each build their own instance.
     */
    public static MobileController getInstance() {
        if (instance == null) {
            instance = new MobileController();
        }
        return instance;
    }

    /**
     * private constructor used to enforce a single instance.
     */
    private MobileController() {
        LogUtils.info(getClass(), "in MobileController constructor...");
        LogUtils.info(getClass(), "creating a ReentrantReadWritLock...");
        lock = new ReentrantReadWriteLock();
        LogUtils.info(getClass(), "*** finished creating a ReentrantReadWritLock...");
        // Null marks "not loaded yet". The next getData() call loads the list from the data
        // controller.
        data = null;
        LogUtils.info(getClass(), "*** exiting MobileController constructor...");
    }

    /**
     * returns copies of the data, loading it from the CMS server first if it is not loaded yet.
     *
     * @see #setData
     */
    public ArrayList<MobileData> getData() {
        try {
            // The null check and the load run before the read lock is taken, so concurrent first
            // calls may each load the list.
            if (data == null) {
                DataController dataController = Controller.getInstance().getDataController();
                try {
                    data = dataController.reloadMobile();
                } catch (DataModelException e) {
                    LogUtils.error(getClass(), "run()", e);
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
                    // When loading fails, the caller gets an empty list and data stays null, so
                    // the next call tries the load again.
                    return new ArrayList<MobileData>();
                }
            }
            lockListForRead();
            ArrayList<MobileData> res = new ArrayList<MobileData>();
            // Each element is cloned, so callers can edit the returned items without touching the
            // shared list.
            for (MobileData d : data) {
                res.add(d.clone());
            }
            unlockListForRead();
            return res;
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            // This runs even when the failure came before lockListForRead(). The unlock then
            // throws, and unlockListForRead() handles that by logging it.
            unlockListForRead();
            return new ArrayList<MobileData>();
        }
    }

    /**
     * initializes the instance with given data
     *
     * @param data new data
     * @see #getData
     */
    public void setData(ArrayList<MobileData> data) {
        try {
            lockListForWrite();
            // Stores the caller's list itself, not a copy. Passing null puts the controller back
            // in the "not loaded" state.
            this.data = data;
            unlockListForWrite();
        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
            unlockListForWrite();
        }
    }

    /**
     * Lock the controller data list for read.
     */
    public void lockListForRead() {
        try {
            lock.readLock().lock();
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception in Lock for read !", e);
            // lock is set once in the constructor and never cleared, so this branch always runs
            // after a failed lock() call.
            if (lock != null) {
                lock.readLock().unlock();
            }
        }
        if (lock != null) {
            LogUtils.debug(getClass(), "DEBUG:Read Lock  Number of threads waiting : " + lock.getQueueLength());
            LogUtils.debug(getClass(), "DEBUG:Read Lock  Number of read locks : " + lock.getReadLockCount());
        }
    }

    /**
     * UnLock the controller data list for read.
     */
    public void unlockListForRead() {
        try {
            lock.readLock().unlock();
            LogUtils.debug(getClass(), "DEBUG: Read Unlock");
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception in unLock for read !", e);
            if (lock != null) {
                lock.readLock().unlock();
            }
        }
    }

    /**
     * Lock the controller data list for write.
     */
    public void lockListForWrite() {
        try {
            lock.writeLock().lock();
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception in Lock for write !", e);
            if (lock != null) {
                lock.writeLock().unlock();
            }
        }
        if (lock != null) {
            LogUtils.debug(getClass(), "DEBUG:Write Lock  Number of threads waiting : " + lock.getQueueLength());
            LogUtils.debug(getClass(), "DEBUG:Write Lock  Number of write holds : " + lock.getWriteHoldCount());
        }
    }


    /**
     * UnLock the controller data list for write.
     */
    public void unlockListForWrite() {
        try {
            // The check skips unlock() when the current thread holds no write lock. Without it,
            // unlock() would throw IllegalMonitorStateException.
            if (lock.writeLock().getHoldCount() != 0) {
                lock.writeLock().unlock();
                LogUtils.debug(getClass(), "DEBUG: Write Unlock");
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception in unLock for write !", e);
            if (lock != null) {
                // try to clean up the write lock
                lock.writeLock().unlock();
            }
        }

    }
}
