/*
 * Watches the subnet mapping folder and starts a subnet map update on the "topology" pool when the
 * received mapping archive changes. onModify first ignores events for the IPv4 and IPv6 CSV files,
 * the archive folder and the MD5 file. syncAll then compares the event path with receivedTarGzPath
 * and queues SubnetMapNEUpdater.syncAll. Both onModify and syncAll catch Throwable, so an error is
 * logged and never reaches the watcher.
 */
package com.brivilio.nms.configuration.device.subnetmap;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.watchService.WatchEventContext;
import com.brivilio.nms.infra.watchService.WatchServiceAdapter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SubnetMapFileListener extends WatchServiceAdapter {
    /**
     * Resolved once at class load from jboss.server.base.dir; a later change to that property is
     * not picked up.
     */
    public final static Path receivedTarGzPath = Paths.get(System.getProperty("jboss.server.base.dir"),
            SubnetMapConstants.SG_SUBNET_MAPPING_FOLDER, SubnetMapConstants.SUBNET_MAP_RECEIVED_FILE_NAME);

    public SubnetMapFileListener() {
        super();
    }

    @Override
    public void onModify(WatchEventContext context) {
        try {
            // Path.endsWith compares whole trailing name elements, not string suffixes, so only
            // files or folders with exactly these names are skipped.
            if (context.getFullPath().endsWith(SubnetMapConstants.USER_FILE_NAME_IPV4)
                    || context.getFullPath().endsWith(SubnetMapConstants.USER_FILE_NAME_IPV6)
                    || context.getFullPath().endsWith(SubnetMapConstants.COPY_FOLDER)
                    || context.getFullPath().endsWith(SubnetMapConstants.MD5_FILENAME))
                return;
            syncAll(context);
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "problem in method [onModify] throw an Throwable: " + e.getMessage());
        }
    }

    private void syncAll(final WatchEventContext context) {
        try {
        // Unless the paths are equal, isSameFile reads the disk, and a missing file makes it
        // throw; the outer catch logs that as a synchronization error.
        if (Files.isSameFile(context.getFullPath(), receivedTarGzPath)) {
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("topology");
            LogUtils.debug(this.getClass(), "SubnetMapFileListener.onModify/onCreate was called, path: ["+context.getFullPath()+"]");
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Passes the event path, which is the same file as receivedTarGzPath, to
                        // the updater.
                        SubnetMapNEUpdater.getInstance().syncAll(context.getFullPath());
                    } catch (Exception e) {
                        LogUtils.error(this.getClass(), e.getMessage(), e);
                    }
                }
            });
        }
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "Error in SubnetMap synchronization: "+e.getMessage());
        }
    }
}
