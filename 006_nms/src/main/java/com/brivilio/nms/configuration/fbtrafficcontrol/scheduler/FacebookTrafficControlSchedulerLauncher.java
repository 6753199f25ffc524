/*
 * Quartz job that hands each firing to the shared "configuration" thread pool as a new poll
 * executer and returns at once, so the poll runs asynchronously and its outcome never reaches the
 * scheduler.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.scheduler;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class FacebookTrafficControlSchedulerLauncher implements Job {

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {

			FacebookTrafficControlExecuter executer = new FacebookTrafficControlExecuter();

			ThreadPool pool = ThreadPoolFactory.getInstance().getPool(
					"configuration");
			pool.execute(executer);

		} catch (Throwable e) {
			// Only failures in getting the pool or submitting the task reach this block, and only
			// their message is carried into the JobExecutionException.
			throw new JobExecutionException(e.getMessage());
		} finally {
			LogUtils.info(this.getClass(), "<< FaceBookTrafficControl executed >>");
		}
	}
    
}
