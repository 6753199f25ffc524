/*
 * Starts the scheduler service once for the class and checks two paths. In the first, a one-shot
 * job still fires after an earlier schedule request carrying an invalid cron expression. In the
 * second, a repeating trigger keeps firing until it is unscheduled by name in the default group.
 * The job classes report back through the static latch and counter, because the scheduler creates
 * the job instances itself.
 */
package com.brivilio.nms.common.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

public class SchedulerManagerEJBServiceTest {

	static final CountDownLatch ONCE = new CountDownLatch(1);
	static final AtomicInteger POLLS = new AtomicInteger();
	private static final SchedulerManagerEJBService service = new SchedulerManagerEJBService();

	/**
	 * Public static nested classes with no-argument constructors, so the scheduler can instantiate
	 * them.
	 */
	public static class OnceJob implements Job {
		public void execute(JobExecutionContext context) {
			ONCE.countDown();
		}
	}

	public static class PollJob implements Job {
		public void execute(JobExecutionContext context) {
			POLLS.incrementAndGet();
		}
	}

	@BeforeClass
	public static void start() {
		service.start();
	}

	@AfterClass
	public static void stop() {
		service.stop();
	}

	@Test
	public void jobScheduledOnceRunsAndBadCronIsOnlyLogged() throws Exception {
		// Scheduling with the invalid cron expression must return without throwing; otherwise the
		// test fails before reaching runOnce.
		SchedulerManagerEJBService.scheduleJob(new SchedulerJob("badCronJob", OnceJob.class),
				new SchedulerTrigger("badCronTrigger", "badCronJob", "not a cron"));
		// The one-shot run must count the latch down within 10 seconds.
		SchedulerManagerEJBService.runOnce(OnceJob.class, 10L);
		assertTrue(ONCE.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void pollerRepeatsUntilUnscheduledUnderTheDefaultGroup() throws Exception {
		SchedulerManagerEJBService.scheduleJob(new SchedulerJob("poller", PollJob.class),
				new SchedulerTrigger("pollerTrigger", "poller", SchedulerTrigger.SIMPLE_TRIGGER_REPEAT_INDEFINITELY, 20));
		// Polls every 20 ms, for up to 10 seconds, until the job has run at least three times.
		long end = System.currentTimeMillis() + 10000;
		while (POLLS.get() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(POLLS.get() >= 3);
		// the services unschedule their jobs by name in "default group"
		SchedulerManagerEJBService.unScheduleJob("poller", "default group");
		// The 100 ms pause lets a run that was already in progress finish. The count is then
		// sampled and must be unchanged 200 ms later.
		Thread.sleep(100);
		int polls = POLLS.get();
		Thread.sleep(200);
		assertEquals(polls, POLLS.get());
	}
}
