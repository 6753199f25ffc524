/*
 * Quartz job: each trigger submits a new NetAwarenessExecuter to the "configuration" pool and
 * returns without waiting for it. A failed submission is rethrown as JobExecutionException, and
 * the completion line is logged either way.
 */
package com.brivilio.nms.configuration.netawr.scheduler;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class NetAwarenessSchedulerLauncher implements Job {
    
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			NetAwarenessExecuter executer = new NetAwarenessExecuter();
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("configuration");
			pool.execute(executer);
		} catch(Exception e) {
			throw new JobExecutionException(e);
		} finally {
			LogUtils.info(getClass(), "<< Net Awareness executed >>");
		}
	}
	
}
