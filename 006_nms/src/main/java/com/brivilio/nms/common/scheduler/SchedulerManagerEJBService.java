/*
 * Owns a process-wide Quartz scheduler as a startup singleton and exposes static helpers to
 * schedule jobs, remove jobs and run a job once. The constructor stores a StdSchedulerFactory in a
 * static field, start starts the factory's scheduler and sets the static started flag, and stop
 * shuts that scheduler down. The static helpers read both fields, so they rely on the container
 * having constructed and started this bean first. The container creates it only after
 * SNMPListenerEJBService.
 */
package com.brivilio.nms.common.scheduler;

import com.brivilio.nms.common.logging.LogUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

@Singleton
@Startup
@DependsOn("SNMPListenerEJBService")
public class SchedulerManagerEJBService {

    /**
     * Static so the static helpers can reach the scheduler without a bean reference; it is set by
     * the constructor, so it stays null until the container builds this bean.
     */
    static StdSchedulerFactory theFactory = null;
    /**
     * Becomes true only when start succeeds, and stop never resets it.
     */
    private static boolean started = false;
    // ATTENTION: this is not an active object since it is created on one thread and used on other threads, but it will work as is

    public SchedulerManagerEJBService() {
        // once created it must be ready for use by other threads
        theFactory = new StdSchedulerFactory();
    }

    @PostConstruct
    public void start() {
        LogUtils.info(this.getClass(), "Scheduler Starting");
        try {
            // getScheduler creates the factory's scheduler on its first call; later calls in stop
            // and in the helpers get that same instance.
            theFactory.getScheduler().start();
            started = true;
        } catch (SchedulerException sex) {
            LogUtils.error(SchedulerManagerEJBService.class, "Unable to start quartz scheduler, Error:" + sex.getMessage() + " cause:" + sex.getCause());
        }
    }

    @PreDestroy
    public void stop() {
        try {
            theFactory.getScheduler().shutdown();
        } catch (SchedulerException sex) {
            LogUtils.error(SchedulerManagerEJBService.class, "Unable to shutdown quartz scheduler, Error:" + sex.getMessage() + " cause:" + sex.getCause() +
                    " message:" + sex.getMessage());
        }
    }

    public static void scheduleJob(SchedulerJob job, SchedulerTrigger trigger){
        // The job's identity is its name and group, so scheduling a second job with the same pair
        // is rejected by Quartz and lands in the catch below.
        JobDetail jd = JobBuilder.newJob(job.getJobClass()).withIdentity(job.getName(), job.getGroup()).build();
        Map map = job.getMap();
        Iterator itr = map.keySet().iterator();

        while (itr.hasNext()) {
            Object key = itr.next();
            Object val = map.get(key);
            // Keys are converted with String.valueOf because JobDataMap takes String keys; a null
            // key is stored as "null".
            jd.getJobDataMap().put(String.valueOf(key), val);

        }

        Object o = null;
        TriggerBuilder<Trigger> builder = TriggerBuilder.newTrigger().withIdentity(trigger.getName(), trigger.getGroup())
                .forJob(trigger.getJobName(), trigger.getJobGroup()).startAt(trigger.getStartTime()).endAt(trigger.getEndTime());
        // Type 2 gets a simple schedule with a repeat count and an interval in milliseconds; every
        // other type is read as a cron expression.
        if (trigger.getTriggerType() == 2) {
            o = builder.withSchedule(SimpleScheduleBuilder.simpleSchedule().withRepeatCount(trigger.getRepeatCount())
                    .withIntervalInMilliseconds(trigger.getRepeatInterval())).build();
        } else {
            try {
                o = builder.withSchedule(CronScheduleBuilder.cronSchedule(new CronExpression(trigger.getCronExpression()))).build();
            } catch (ParseException pex) {
                LogUtils.error(SchedulerManagerEJBService.class, "Parsing exception creating cron trigger, cause:" + pex.getCause() + " message:" + pex.getMessage());
            }
        }

        try {
            // Calling this before start only logs an error with a stack trace; the scheduling
            // attempt still goes ahead.
            if (!started) {
                Exception ex = new Exception("Try calling before schedular service started, Cause class: " + jd.getJobClass());
                LogUtils.error(SchedulerManagerEJBService.class, ex.getMessage(), ex);
            }
            Scheduler sc = theFactory.getScheduler();
            sc.scheduleJob(jd, (Trigger) o);

        } catch (Exception e) {
            LogUtils.error(SchedulerManagerEJBService.class, "Cause class:" + jd.getJobClass() + " , message: " + e.getMessage(), e);
        }

    }

    public static void unScheduleJob(String jobName, String GroupName) {
        try {

            if (!started) {
                Exception ex = new Exception("Try calling before schedular service started, jobName = " + jobName);
                LogUtils.error(SchedulerManagerEJBService.class, ex.getMessage(), ex);
            }
            // deleteJob removes the job together with its triggers; for an unknown key it returns
            // false, and that result is not checked.
            theFactory.getScheduler().deleteJob(new JobKey(jobName, GroupName));
        } catch (Exception e) {
            LogUtils.error(SchedulerManagerEJBService.class, "UnScheduling job failed, jobName: " + jobName + " message:" + e.getMessage(), e);
        }
    }

    public static void runOnce(Class<? extends Job> invokedClass) {
        // A delay of 1 ms makes the job fire almost at once.
        runOnce(invokedClass, 1L);
    }

    public static void runOnce(Class<? extends Job> invokedClass, long nextCall) {
        // The name is the current epoch milliseconds followed by the class's simple name, so 12345
        // and MyJob give 12345MyJob, and it is used for both the job and the trigger. Two calls
        // for one class in the same millisecond produce the same name.
        String tempName = new Long(System.currentTimeMillis()).toString() + invokedClass.getSimpleName();
        runOnce(invokedClass, tempName, tempName, nextCall);
    }

    public static void runOnce(Class<? extends Job> invokedClass, String jobName, String triggerName, long nextCall) {
        SchedulerJob job = new SchedulerJob(jobName, invokedClass);
        SchedulerTrigger trigger = new SchedulerTrigger(triggerName, jobName, 0, 1L);
        // The start time is now plus nextCall milliseconds, so a nextCall of 5000 fires about five
        // seconds after scheduling.
        Date date = new Date(System.currentTimeMillis() + nextCall);
        trigger.setStartTime(date);
        LogUtils.debug(SchedulerManagerEJBService.class, "scheduling job :" + jobName);
        scheduleJob(job, trigger);
    }
}
