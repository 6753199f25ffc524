/*
 * Sets up the periodic WSP filter detection launcher job when the container starts. Startup waits
 * for SchedulerManagerEJBService, then start() runs adjustScheduling(). That method first removes
 * any existing launcher job. It then schedules a new one only when WSPFilterDetectionDTOManager
 * reports the feature enabled and the interval parameter holds text.
 */
package com.brivilio.nms.configuration.wspfilterdetection.common.service;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.scheduler.SchedulerJob;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.common.scheduler.SchedulerTrigger;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.wspfilterdetection.dto.WSPFilterDetectionDTOManager;
import com.brivilio.nms.configuration.wspfilterdetection.schedular.WSPFilterDetectionSchedulerLauncher;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
@DependsOn("SchedulerManagerEJBService")
public class WSPFilterDetectionSchedulerEJBService {
    public static final String SCHEDULER_JOB_NAME = "WSPFilterDetectionLauncher";
    public static final String SCHEDULER_JOB_TRIGGER = "WSPFilterDetectionLauncherTrigger";


    @PostConstruct
    public void start() {
        try {
            adjustScheduling();
        } catch (Exception e) {
            String exceptionMsg = "WSPFilterDetectionService failed, reason: " + e.getMessage();
            LogUtils.error(this.getClass(), exceptionMsg, e);
        }
        LogUtils.info(this.getClass(), "Started.");
    }

    private void adjustScheduling() {
        // Removing the job first means a disabled feature or a changed interval takes effect on
        // restart, with no earlier job left behind.
        SchedulerManagerEJBService.unScheduleJob(SCHEDULER_JOB_NAME, "default group");

        final WSPFilterDetectionDTOManager wspFilterDetectionDTOManager = new WSPFilterDetectionDTOManager();
        boolean isEn = wspFilterDetectionDTOManager.isWSPFilterDetection();
        String schedule = null;
        final ParameterHelper helper = ParameterHelper.getInstance();
        try {
            final ParameterDTO dto = helper.getParameterNewTR("WSP Filter Detection", "Job_interval_min");
            // The interval must be non-empty text: a null DTO, a null value or "" clears isEn.
            isEn &= (dto != null && dto.getStrVal() != null && dto.getStrVal().length() > 0);
            // This return still runs the finally block, which schedules nothing because isEn is
            // false.
            if (!isEn) return;

            schedule = dto.getStrVal();
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "Unable to resolve Net Awareness Monitoring interval - using default");
            return;
        } finally {
            // The finally block is the only place a job is scheduled, so both the return above and
            // the catch pass through this check.
            if (isEn) {
                final SchedulerJob job = new SchedulerJob(SCHEDULER_JOB_NAME, WSPFilterDetectionSchedulerLauncher.class);
                // The raw parameter string is handed to the trigger unchanged as its schedule.
                final SchedulerTrigger trigger = new SchedulerTrigger(SCHEDULER_JOB_TRIGGER, SCHEDULER_JOB_NAME, schedule);
                SchedulerManagerEJBService.scheduleJob(job, trigger);
            }
        }
    }
}
