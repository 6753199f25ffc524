/*
 * Quartz job that hands a new WSP filter detection executer to the thread pool named
 * "configuration".
 */
package com.brivilio.nms.configuration.wspfilterdetection.schedular;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.monitor.managment.query.QueryGen;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class WSPFilterDetectionSchedulerLauncher implements Job {

    public void execute(JobExecutionContext arg0) throws JobExecutionException {
        try {
            WSPFilterDetectionExecuter executer = new WSPFilterDetectionExecuter();

            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("configuration");
            pool.execute(executer);

        } catch (Exception e) {
            // Errors getting the pool or submitting the executer reach the scheduler as
            // JobExecutionException.
            throw new JobExecutionException(e);
        }
        finally {
            // Logged on success and failure alike, once the hand-off has been attempted.
            LogUtils.info(QueryGen.class, "<< WSP Filter Detection executed >>");
        }
    }
}
