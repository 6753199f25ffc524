/*
 * Re-reads a modified host file on the "dynamic_host" thread pool and hands the result to the
 * catalog helper. The watcher callback only submits a task. The task finds the stored host whose
 * file source is the changed path and parses the file into one host with its items. It then stamps
 * the stored host's last-change time and passes the stored and parsed forms to the helper to
 * reconcile.
 */
package com.brivilio.nms.catalog.host.scheduler;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.util.FileHostCatalogReader;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.watchService.WatchEventContext;
import com.brivilio.nms.infra.watchService.WatchServiceAdapter;

import java.sql.Timestamp;

public class HostFileChangeListener extends WatchServiceAdapter {

    @Override
    public void onModify(final WatchEventContext context) {


        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("dynamic_host");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    String fullPath = context.getFullPath().toString();
                    HostCatalogHelper helper = new HostCatalogHelper();
                    HostEntity dbHostEntity = helper.getFileSourceHostByPath(fullPath);
                    // A path with no stored host is logged and dropped, so a change to an
                    // unregistered file does nothing.
                    if (dbHostEntity == null) {
                        LogUtils.error(this.getClass(), "Host file " + fullPath + " not found!");
                        return;
                    }
                    // The last argument false selects non-dynamic parsing, so ranges, subnets and
                    // names are kept as well as single addresses.
                    HostEntity fileHost = FileHostCatalogReader.parseGroupFileToSingleHost(dbHostEntity.getName(), fullPath,
                            DTOConstants.CHANGE_STATUS_UPDATED, dbHostEntity.getDeviceId(), false);
                    dbHostEntity.setLastChange(new Timestamp(System.currentTimeMillis()));
                    helper.handleFileHostCatalogChange(dbHostEntity, fileHost);
                    LogUtils.debug(this.getClass(), "Host file " + fullPath + " was updated");
                } catch (Exception ex) {
                    // Parse and helper failures end the task here and are only logged.
                    LogUtils.error(this.getClass(), "Problem in onUpdate()" + ex.getMessage());
                }
            }
        };

        // If submission fails, the failure is only logged and this change is never processed.
        try {
            pool.execute(task);
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "problem in method [onModify] throw an Throwable: " + e.getMessage());
        }

    }
}
