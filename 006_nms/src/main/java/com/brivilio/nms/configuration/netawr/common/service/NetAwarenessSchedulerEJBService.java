/*
 * Startup singleton that schedules the Net Awareness launcher job through the scheduler service,
 * which @DependsOn starts first. When external CDC is off, it also starts internal CDC for QoE.
 * adjustScheduling is public and first removes any existing job, so calling it again replaces the
 * schedule with one built from current parameters. stop shuts down internal CDC when the bean is
 * destroyed.
 */
package com.brivilio.nms.configuration.netawr.common.service;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.scheduler.SchedulerJob;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.common.scheduler.SchedulerTrigger;
import com.brivilio.nms.configuration.management.cdc.CDCManager;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.netawr.dto.NetAwarenessDTOManager;
import com.brivilio.nms.configuration.netawr.scheduler.NetAwarenessSchedulerLauncher;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
@DependsOn("SchedulerManagerEJBService")
public class NetAwarenessSchedulerEJBService {

	public static final String SCHEDULER_JOB_NAME = "NetAwarenessSchedulerLauncher";
	public static final String SCHEDULER_JOB_TRIGGER = "NetAwarenessSchedulerLauncherTrigger";
	/**
	 * Quartz cron firing at second 20 of every tenth minute, starting from minute 0;
	 * adjustScheduling uses it only when reading the interval parameter throws.
	 */
	public static final String DEFAULT_SCHEDULE = "20 0/10 * * * ?";

	@PostConstruct
	public void start() {

		try {
			// Failures are only logged, so the CDC setup below still runs.
			adjustScheduling();
		} catch (Exception e) {
			String exceptionMsg = "NetAwarenessService.start() failed, reason: " + e.getMessage();
			LogUtils.error(this.getClass(), exceptionMsg, e);
		}

		boolean isExternalCDCEnabled = ParameterHelper.getInstance().isToggleExternalCDCEnabled();

		if (!isExternalCDCEnabled) {
			NetAwarenessHelper helper = new NetAwarenessHelper();
			ConfigurationHelper configurationHelper = new ConfigurationHelper();

			if (helper.isQoe()) {
				CDCManager.getInstance().initInternalCDC(configurationHelper.getEnterpriseNetAwarnessTopicDTO());
			}
		}

		LogUtils.info(this.getClass(), "Started.");
	}

	@PreDestroy
	public void stop() {

		try {
			// Shutdown internal CDC
			CDCManager.getInstance().stopInternalCDC();
		} catch (Exception e) {
			String exceptionMsg = "NetAwarenessService.stop() failed, reason: " + e.getMessage();
			LogUtils.error(this.getClass(), exceptionMsg, e);
		}
	}


	public void adjustScheduling() {

        // Removed before any check, so if Net Awareness turns out to be disabled the job stays
        // unscheduled.
        SchedulerManagerEJBService.unScheduleJob(NetAwarenessSchedulerEJBService.SCHEDULER_JOB_NAME, "default group");

        NetAwarenessDTOManager netAwarenessDTOManager = new NetAwarenessDTOManager();
        boolean isEn = netAwarenessDTOManager.isNetAwareness();

        String netAwarenessScheduler = DEFAULT_SCHEDULE;
        int interval = 0;
        ParameterHelper helper = ParameterHelper.getInstance();

        try {
            ParameterDTO dto = helper.getParameterNewTR("Network Awareness", "Monitoring_interval");
            // Scheduling needs Net Awareness to be enabled and a non-null, non-zero interval.
            isEn &= dto != null && dto.getIntVal() != null && dto.getIntVal() != 0;

            if (!isEn) {
                return;
            }

            interval = dto.getIntVal();
            // The interval fills the minutes field: 5 gives "20 0/5 * * * ?", firing at hh:00:20,
            // hh:05:20 and so on.
            netAwarenessScheduler = "20 0/" + interval + " * * * ?";
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "Unable to resolve Net Awareness Monitoring interval - using default");
            return;
        } finally {

            // The finally block runs after either return. An exception therefore still schedules
            // the default cron if Net Awareness is on, while the disabled return schedules
            // nothing.
            if (isEn) {
                SchedulerJob job = new SchedulerJob(NetAwarenessSchedulerEJBService.SCHEDULER_JOB_NAME, NetAwarenessSchedulerLauncher.class);

                SchedulerTrigger trigger = new SchedulerTrigger(NetAwarenessSchedulerEJBService.SCHEDULER_JOB_TRIGGER, NetAwarenessSchedulerEJBService.SCHEDULER_JOB_NAME, netAwarenessScheduler);
                SchedulerManagerEJBService.scheduleJob(job, trigger);
            }
        }
    }

}
