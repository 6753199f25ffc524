/*
 * Handles a modification of a watched host group file on the "dynamic_host" thread pool, once for
 * each stored group that uses that path as its source. For a group that HostUtils reports as
 * dynamic, the previous content is read from a backup file. Both the old and new contents are
 * parsed in dynamic mode into one host each and passed to the helper as a pair. For other groups
 * the file is parsed into a list of hosts, which is handed over with the group. The callback
 * thread only submits the task; all work and error handling happen in handleHostOnModify.
 */
package com.brivilio.nms.catalog.host.scheduler;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.host.util.FileHostCatalogReader;
import com.brivilio.nms.catalog.host.util.FileHostGroupReader;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.watchService.WatchEventContext;
import com.brivilio.nms.infra.watchService.WatchServiceAdapter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class HostGroupFileChangeListener extends WatchServiceAdapter {


    @Override
    public void onModify(final WatchEventContext context) {

        ThreadPool pool = ThreadPoolFactory.getInstance().getPool("dynamic_host");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String filePath = context.getFullPath().toString();
                handleHostOnModify(filePath);
            }
        };

        try {
            pool.execute(task);
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), "problem in method [onModify] throw an Throwable: " + e.getMessage());
        }

    }

    /**
     * Reads the item cap once per event, then runs either the dynamic or the plain branch for each
     * matching group.
     */
    private void handleHostOnModify(String filePath) {
        try {
            ParameterHelper paramterHelper = ParameterHelper.getInstance();
            ParameterDTO param = paramterHelper.getParameterNewTR("DYNAMIC_HOST_GROUP", "DHG_MAX_IPS");
            // The cap comes from parameter DYNAMIC_HOST_GROUP / DHG_MAX_IPS and falls back to
            // 10000 when the parameter or its integer value is missing.
            int maxAllowItemsInFile = (param != null && param.getIntVal() != null) ? param.getIntVal() : 10000;

            HostCatalogHelper helper = new HostCatalogHelper();
            Collection<HostGroupEntity> groups = helper.getFileSourceHostGroupsByPath(filePath);
            if (groups == null || groups.isEmpty()) {
                LogUtils.error(this.getClass(), "Host file " + filePath + " not found!");
                return;
            }
            for (HostGroupEntity fileSourceHostGroup : groups) {
                boolean dynamicDataSource = HostUtils.isHostGroupDynamicDataSource(fileSourceHostGroup);
                // The timestamp is set on every matching group before its branch runs, whether or
                // not the group is dynamic.
                fileSourceHostGroup.setLastChange(new Timestamp(System.currentTimeMillis()));
                if (dynamicDataSource) {
                    // This runs before the backup is parsed below; a missing file makes that read
                    // throw CatalogException, which would end the whole loop.
                    HostUtils.createOlderEmptyBackupFileIfNotExists(fileSourceHostGroup.getFilePath());
                }
                if (dynamicDataSource) {
                    LogUtils.debug(this.getClass(), "executing dynamic data-source " + fileSourceHostGroup.getName());
                    HostEntity oldHost = FileHostCatalogReader.parseGroupFileToSingleHost(fileSourceHostGroup.getName(), HostUtils.getBackupFilePath(filePath),
                            DTOConstants.CHANGE_STATUS_UPDATED, fileSourceHostGroup.getDeviceId(), true);
                    HostEntity newHost = FileHostCatalogReader.parseGroupFileToSingleHost(fileSourceHostGroup.getName(), filePath,
                            DTOConstants.CHANGE_STATUS_UPDATED, fileSourceHostGroup.getDeviceId(), true);
                    Set<HostItemEntity> hostItemArray = newHost.getHostItems();
                    // The cap is only checked in the dynamic branch. Exceeding it returns from the
                    // whole method, so later groups sharing this file are skipped too. For
                    // example, with the default cap, 10001 items stop processing.
                    if (hostItemArray != null && newHost.getHostItems().size() > maxAllowItemsInFile) {
                        String message = fileSourceHostGroup.getName() + " contain more then " + maxAllowItemsInFile + " items, host group will not send";
                        if (fileSourceHostGroup.getDeviceId() != null) {
                            message = message + " to device id " + fileSourceHostGroup.getDeviceId();
                        }
                        LogUtils.error(this.getClass(), message);
                        return;
                    }
                    // The helper gets the backup-derived host as the old state, the new parse, the
                    // flag true and the group.
                    helper.handleFileHostCatalogChange(oldHost, newHost, true, fileSourceHostGroup);
                } else {
                    // Non-dynamic parsing keeps every entry kind; the returned collection is
                    // copied into a new ArrayList before it is handed over.
                    Collection<HostEntity> fileHosts = FileHostGroupReader.parseGroupFile(filePath, fileSourceHostGroup.getDeviceId(), false);
                    helper.handleFileHostGroupChange(fileSourceHostGroup, new ArrayList<>(fileHosts));
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from the parameter lookup, skips the remaining groups
            // and is only logged.
            LogUtils.error(this.getClass(), "Problem in HostGroupFileChangeHandler  - onUpdate()" + ex.getMessage()
                    + " for ");
        }
    }
}
