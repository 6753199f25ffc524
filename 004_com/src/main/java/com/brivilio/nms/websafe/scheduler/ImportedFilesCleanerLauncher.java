/*
 * Runs as a Quartz job that asks WebSafeHelper to delete temporary imported files and wraps any
 * failure in a JobExecutionException for the scheduler.
 */
package com.brivilio.nms.websafe.scheduler;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.client.WebSafeHelper;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz job scheduled by ImportedFilesCleanerService: removes the temporary files left by WebSafe
 * list imports.
 */
public class ImportedFilesCleanerLauncher implements Job {

    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            new WebSafeHelper().deleteTemporaryImportedFiles();
        } catch (Exception e) {
            throw new JobExecutionException(e);
        } finally {
            // In the finally block, so the message is logged whether or not the deletion failed.
            LogUtils.info(getClass(), "<< WebSafe imported files cleaner executed >>");
        }
    }
}
