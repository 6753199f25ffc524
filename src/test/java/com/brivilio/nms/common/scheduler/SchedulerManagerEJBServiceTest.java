package com.brivilio.nms.common.scheduler;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

public class SchedulerManagerEJBServiceTest {

	static final CountDownLatch RUNS = new CountDownLatch(1);

	public static class CountingJob implements Job {
		public void execute(JobExecutionContext context) {
			RUNS.countDown();
		}
	}

	@Test
	public void jobScheduledOnceRunsAndBadCronIsOnlyLogged() throws Exception {
		SchedulerManagerEJBService service = new SchedulerManagerEJBService();
		service.start();
		try {
			SchedulerManagerEJBService.scheduleJob(new SchedulerJob("badCronJob", CountingJob.class),
					new SchedulerTrigger("badCronTrigger", "badCronJob", "not a cron"));
			SchedulerManagerEJBService.runOnce(CountingJob.class, 10L);
			assertTrue(RUNS.await(10, TimeUnit.SECONDS));
		} finally {
			service.stop();
		}
	}
}
