/*
 * Schedules the imported-files cleaner job at container startup, once the scheduler manager bean
 * exists. Startup reaches the scheduling step only when the websafe feature toggle is on. That
 * step removes any job under the cleaner's name, then registers a job and trigger if the WebSafe
 * parameter websafe_imp_files_clean_int holds a non-empty schedule. Exceptions from scheduling are
 * logged, not rethrown, so startup continues.
 */
package com.brivilio.nms.websafe.common.service;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.scheduler.SchedulerJob;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.common.scheduler.SchedulerTrigger;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.websafe.scheduler.ImportedFilesCleanerLauncher;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
@DependsOn("SchedulerManagerEJBService")
public class ImportedFilesCleanerService {

	
	public static final String SCHEDULER_JOB_NAME = "ImportedFilesCleanerLauncher";	
	public static final String SCHEDULER_JOB_TRIGGER = "ImportedFilesCleanerTrigger";
	
	/**
	 * Starting value of the schedule; a non-empty parameter value overwrites it before the job is
	 * scheduled.
	 */
	public static final String DEFAULT_SCHEDULE = "0 0 3 ? * * *";
	/**
     * Start the service
     */
    @PostConstruct
    public void start() {
        LogUtils.info(getClass(), "### ImportedFilesCleanerService Started.");
        if (ParameterHelper.getInstance().isToggleWebsafeEnabled()) {
            try {
            	adjustScheduling();
            } catch (Exception e) {
                String exceptionMsg = "ImportedFilesCleanerService failed, reason: " + e.getMessage();
                LogUtils.error(getClass(), exceptionMsg, e);
            }

            LogUtils.info(getClass(), "Started.");
        } else {
            LogUtils.info(getClass(), "Feature toggle 'websafe' not supported.");
        }
    }
    
	/**
	 * Removes the existing cleaner job and schedules it again when a schedule parameter is configured.
	 */
    private void adjustScheduling(){
    	// Runs before the parameter is read, so an empty, missing or unreadable parameter leaves
    	// no cleaner job scheduled.
    	SchedulerManagerEJBService.unScheduleJob(SCHEDULER_JOB_NAME, "default group");
    	boolean isEn = false;
    	String importedFilesSchedule = DEFAULT_SCHEDULE;
    	ParameterHelper helper = ParameterHelper.getInstance();
		try {
			ParameterDTO dto = helper.getParameter("WebSafe", "websafe_imp_files_clean_int");
			isEn = (dto != null && dto.getStrVal() != null && dto.getStrVal().length() > 0);
			if (!isEn) { return; }
			importedFilesSchedule = dto.getStrVal();
		} catch (Exception e) {
			LogUtils.error(getClass(), "Unable to resolve WebSafe - update server downloads per day param, using default");
			return;
		} finally {
			// Scheduling sits in finally but is gated by isEn, which becomes true only once a
			// non-empty value was found. The early return and a failed lookup leave it false.
			if(isEn){
				SchedulerJob job = new SchedulerJob(SCHEDULER_JOB_NAME, ImportedFilesCleanerLauncher.class);
				SchedulerTrigger trigger = new SchedulerTrigger( SCHEDULER_JOB_TRIGGER,
						SCHEDULER_JOB_NAME,
						importedFilesSchedule);
				SchedulerManagerEJBService.scheduleJob(job, trigger);
			}
		}
    	
    }
}
