/*
 * Mocks the controller to report the feature enabled, periodic update on and an interval of 2. The
 * controller is served through a statically mocked service locator, and the scheduler is
 * statically mocked, so adjustScheduling's scheduleJob call is captured instead of run. The
 * captured trigger's cron expression is parsed with Quartz, and two consecutive fire times must be
 * exactly 2 hours apart.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.common.service;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.scheduler.SchedulerJob;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.common.scheduler.SchedulerTrigger;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookTrafficControlController;

import java.util.Date;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.quartz.CronExpression;

/**
 * With periodic updates on, the traffic-control poll is scheduled every interval (in hours).
 */
public class FaceBookTrafficControlSchedulerEJBServiceTest {

	@Test
	public void pollsEveryIntervalHours() throws Exception {
		FacebookTrafficControlController controller = mock(FacebookTrafficControlController.class);
		when(controller.isFeatureEnabled()).thenReturn(true);
		when(controller.isPeriodicUpdate()).thenReturn(true);
		when(controller.getTimeInterval()).thenReturn(2);
		ServiceLocator locator = mock(ServiceLocator.class);
		// getRemoteEJB3 is stubbed only for the controller class; any other class gets null.
		when(locator.getRemoteEJB3(FacebookTrafficControlController.class)).thenReturn(controller);
		try (MockedStatic<ServiceLocator> l = mockStatic(ServiceLocator.class);
				MockedStatic<SchedulerManagerEJBService> scheduler = mockStatic(SchedulerManagerEJBService.class)) {
			l.when(ServiceLocator::getInstance).thenReturn(locator);

			new FaceBookTrafficControlSchedulerEJBService().adjustScheduling();

			ArgumentCaptor<SchedulerTrigger> trigger = ArgumentCaptor.forClass(SchedulerTrigger.class);
			// With no count given, verify requires exactly one scheduleJob call, and the captor
			// keeps that call's trigger.
			scheduler.verify(() -> SchedulerManagerEJBService.scheduleJob(any(SchedulerJob.class), trigger.capture()));
			CronExpression cron = new CronExpression(trigger.getValue().getCronExpression());
			// The first fire time after now, and then the next one after it, must differ by 2 ×
			// 3600 × 1000 = 7,200,000 ms.
			Date first = cron.getNextValidTimeAfter(new Date());
			assertEquals(2 * 3600 * 1000L, cron.getNextValidTimeAfter(first).getTime() - first.getTime());
		}
	}
}
