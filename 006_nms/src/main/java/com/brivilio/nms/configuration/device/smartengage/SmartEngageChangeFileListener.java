/*
 * Resynchronizes SmartEngage devices when the exception list file is created or modified. Both
 * watch callbacks pass the event to syncAll, which queues a task on the shared "common" pool so
 * the watcher thread does not wait on device distribution. The task compares the event path with
 * the exception list under the server base directory. On a match it asks the SmartEngageNEUpdater
 * singleton to push the list to every supporting device.
 */
package com.brivilio.nms.configuration.device.smartengage;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.watchService.WatchEventContext;
import com.brivilio.nms.infra.watchService.WatchServiceAdapter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SmartEngageChangeFileListener extends WatchServiceAdapter {
    public SmartEngageChangeFileListener() {
        super();
    }

    @Override
    public void onCreate(WatchEventContext context) {
        syncAll(context);
    }

    @Override
    public void onModify(WatchEventContext context) {
        syncAll(context);
    }

    private void syncAll(WatchEventContext event){
        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Path fileName = Paths.get(System.getProperty("jboss.server.base.dir"), SmartEngageConstants.ARCHIVE_FOLDER, SmartEngageConstants.USER_FILE_NAME);
                    // Unless the two paths are equal, isSameFile consults the file system and
                    // throws IOException if either file is missing, for example after a delete;
                    // the catch below logs it.
                    if (Files.isSameFile(event.getFullPath(), fileName)) {
                        SmartEngageNEUpdater.getInstance().syncAll();
                    }
                } catch (IOException e) {
                    LogUtils.error(getClass(), e.getMessage(), e);
                }
            }
        };
        try {
            // A rejected submission is only logged, so this event produces no sync at all.
            pool.execute(task);
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "problem in method [onModify] throw an Throwable: " + e.getMessage());
        }
    }
}
