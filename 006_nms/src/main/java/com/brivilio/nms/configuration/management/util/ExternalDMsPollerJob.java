/*
 * Quartz job whose execute only hands a task to the shared "configuration" thread pool and returns
 * at once, so polling runs off the scheduler thread. The task fetches external DMs through the
 * remote NX helper, converts each one to a CSV line and overwrites the file at
 * ExternalDMsListener.externalDmsFilePath with those lines. Exceptions are logged and swallowed,
 * so a failed fetch leaves the old file untouched.
 */
package com.brivilio.nms.configuration.management.util;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.ExternalETLGroupDM;
import com.brivilio.nms.configuration.management.datamediation.ejb.ExternalDMsListener;
import com.brivilio.nms.configuration.remotenx.client.RemoteNxHelper;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Set;
import java.util.stream.Collectors;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ExternalDMsPollerJob implements Job {
    /**
     * Static, so every job instance shares one helper and one pool.
     */
    private static final RemoteNxHelper nxHelper = new RemoteNxHelper();
    private static final ThreadPool pool = ThreadPoolFactory.getInstance().getPool("configuration");

    public void execute(JobExecutionContext context) throws JobExecutionException {
        pool.execute(() -> {
            try {
                LogUtils.debug(this.getClass(), "External DMs polling started.");
                // Collecting into a Set drops duplicate lines, and its order is unspecified, so
                // line order in the file can change between runs.
                Set<String> currentDms = nxHelper.getExternalDms().stream().map(ExternalETLGroupDM::toCsv).collect(Collectors.toSet());
                // CREATE with TRUNCATE_EXISTING replaces the whole content of an existing file.
                Files.write(ExternalDMsListener.externalDmsFilePath, currentDms, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
                LogUtils.debug(this.getClass(), "External DMs polling ended.");
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "External DMs polling failed: " + e);
            }
        });
    }
}
