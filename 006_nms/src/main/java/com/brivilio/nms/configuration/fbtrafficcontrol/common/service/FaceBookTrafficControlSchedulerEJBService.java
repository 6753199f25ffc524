/*
 * At application startup, and only after SchedulerManagerEJBService is up, registers a recurring
 * job that runs FacebookTrafficControlSchedulerLauncher. start calls adjustScheduling, which first
 * unschedules the job and then reads the feature, periodic-update and interval settings from the
 * remote controller. It schedules again only when both flags are set. The cron expression is built
 * from the configured hour interval, and DEFAULT_SCHEDULE is used when that value is not positive
 * or cannot be read.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.common.service;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.scheduler.SchedulerJob;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.common.scheduler.SchedulerTrigger;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookTrafficControlController;
import com.brivilio.nms.configuration.fbtrafficcontrol.scheduler.FacebookTrafficControlSchedulerLauncher;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

public @Singleton
@Startup
@DependsOn(value = "SchedulerManagerEJBService")
class FaceBookTrafficControlSchedulerEJBService
{

	/**
	 * The same name is used to unschedule and to schedule, so running adjustScheduling again
	 * replaces the job instead of adding a second one.
	 */
	public static final String SCHEDULER_JOB_NAME =
			"FaceBookTrafficControlSchedulerLauncher";
	public static final String SCHEDULER_JOB_TRIGGER =
			"FaceBookTrafficControlSchedulerLauncherTrigger";
	
	/**
	 * Fires at second 30 of minute 10 of every hour.
	 */
	public static final String DEFAULT_SCHEDULE =
			"30 10/60 * * * ?";  //update every 60 minutes

	@PostConstruct
	public void start()
	{
		// Any failure is logged, not rethrown, so the singleton still starts, though the job may
		// then be left unscheduled.
		try {
			adjustScheduling();
		} catch (Exception e) {
			String exceptionMsg = "FaceBookTrafficControlService failed, reason: "+e.getMessage();
			LogUtils.error(getClass(), exceptionMsg, e);
			
		}


		LogUtils.info(getClass(), "Started.");
	}
	
	public void adjustScheduling() {
		// Unscheduling first means a disabled feature ends with no job, and an enabled one gets a
		// fresh trigger with the current interval.
		SchedulerManagerEJBService.unScheduleJob(SCHEDULER_JOB_NAME, "default group");

		FacebookTrafficControlController faceBookController = null;
		try {
			faceBookController = getController();
		} catch (ServiceLocatorException e) {
			// A failed lookup aborts before the finally block, so the job stays removed.
			throw new ConfigurationException(e);
		}
		
		boolean isEn = (faceBookController.isFeatureEnabled() && faceBookController.isPeriodicUpdate());
		if (! isEn) return;

		LogUtils.info(getClass(), "FaceBookTrafficControl adjustScheduling()");		
		
		String faceBookTrafficControlScheduler = DEFAULT_SCHEDULE;

		try {
			int interval = 0;
			// The interval is in hours; 2 gives 120 and the expression "30 10 0/2 * * ?".
			interval = faceBookController.getTimeInterval() * 60;   // hours to minutes
			// A zero or negative hour count keeps DEFAULT_SCHEDULE.
			if (interval > 0) {
				faceBookTrafficControlScheduler = "30 10 0/" + (interval / 60) + " * * ?";
			}
			else {
				LogUtils.info(getClass(), "FaceBookTrafficControl Polling interval value is illegal ("+interval+")- using default");	
			}

		}
		catch (Exception e) {
			LogUtils.error(getClass(), "Unable to resolve FaceBookTrafficControl Polling interval - using default");
		}
		finally {
			// Runs after both the normal path and the exception path, so a failed interval read
			// still schedules the job with DEFAULT_SCHEDULE.
			SchedulerJob job = new SchedulerJob(SCHEDULER_JOB_NAME, FacebookTrafficControlSchedulerLauncher.class);
			SchedulerTrigger trigger = new SchedulerTrigger(SCHEDULER_JOB_TRIGGER, SCHEDULER_JOB_NAME,
					faceBookTrafficControlScheduler);
			SchedulerManagerEJBService.scheduleJob(job, trigger);

		}
	}

	private FacebookTrafficControlController getController() throws ServiceLocatorException {
		return ServiceLocator.getInstance().
				getRemoteEJB3(FacebookTrafficControlController.class);
	}
}
