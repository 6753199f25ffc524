/*
 * Schedules the external DM polling job once at startup, but only when both the central NX toggle
 * and the sync-from-remote-NX toggle are on; otherwise the job is never scheduled. The trigger
 * repeats indefinitely at a fixed interval read from parameters. @DependsOn makes the scheduler
 * singleton start first, so scheduleJob can be called here.
 */
package com.brivilio.nms.configuration.management.util;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.scheduler.SchedulerJob;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.common.scheduler.SchedulerTrigger;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
@DependsOn("SchedulerManagerEJBService")
public class ExternalDMsPoller {
    @PostConstruct
    private void start() {
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        if (paramHelper.isToggleCentralNXEnabled() && paramHelper.isToggleSyncFromRemoteNxEnabled()) {
            // The default is 600 seconds, replaced only by an ExternalDMsPoller/interval parameter
            // whose integer value is non-null.
            Integer interval = 600;
            ParameterDTO intervalParam = paramHelper.getParameter("ExternalDMsPoller", "interval");
            if (intervalParam != null && intervalParam.getIntVal() != null) {
                interval = intervalParam.getIntVal();
            }

            String jobName = "ExternalDMsPollerJob";
            SchedulerJob job = new SchedulerJob(jobName, ExternalDMsPollerJob.class);

            String triggerName = "ExternalDMsPollerTrigger";
            // Seconds are multiplied by 1000 for the trigger period, so the default 600 becomes
            // 600000.
            SchedulerTrigger trigger = new SchedulerTrigger(triggerName, jobName, SchedulerTrigger.SIMPLE_TRIGGER_REPEAT_INDEFINITELY, interval * 1000);

            SchedulerManagerEJBService.scheduleJob(job, trigger);

            LogUtils.debug(getClass(), String.format("ExternalDMsPoller is scheduled for every %d seconds.", interval));
        }
    }
}
