/*
 * Finds unknown subscribers in the name cache kept for SMFLocator, and reschedules itself after
 * each pass. The container runs execute() once when this startup singleton is created, after
 * SchedulerManagerEJBService, and Quartz later calls the Job entry point. Each pass logs the cache
 * info before and after locateUnknown. Its finally block then passes this class and the configured
 * cycle to SchedulerManagerEJBService.runOnce, so the next run is requested even when locating
 * fails.
 */
package com.brivilio.nms.smf;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.namecache.NameCache;
import com.brivilio.nms.common.namecache.NameCacheFactory;
import com.brivilio.nms.common.scheduler.SchedulerManagerEJBService;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

@Singleton
@Startup
@DependsOn("SchedulerManagerEJBService")
public class SMFSchedulerEJBService implements Job
{
    
    /**
     * Quartz entry point: it ignores the context and runs the same pass used at startup.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException
    {
        execute();
    }

    @PostConstruct
    public void execute()
    {
        // The outer catch also covers the finally block, so a failure reading the cycle or
        // rescheduling is logged, not thrown into bean creation or the Quartz thread.
        try
        {
            try
            {
                NameCache<SubscriberInstance, SubscriberName> smfCache = NameCacheFactory.getInstance().getCache(SMFLocator.class);
                LogUtils.info(getClass(), "Locate Unknown Subscribers STARTs - " + smfCache.getCacheInfo());
                smfCache.locateUnknown();
                LogUtils.info(getClass(), "Locate Unknown Subscribers ENDs - " + smfCache.getCacheInfo());
            }
            catch (Exception e)
            {
                LogUtils.error(getClass(), e.getMessage(), e);
            }
            finally
            {
                // Reschedule the next run regardless of the outcome
                int smfSchedularLauncherCycle = ConfigManager.getIntProperty("smfSchedularLauncherCycle", "subscriber_mapping");
                SchedulerManagerEJBService.runOnce(SMFSchedulerEJBService.class, smfSchedularLauncherCycle);
            }

        }
        catch (Exception e)
        {
            LogUtils.error(getClass(), e.getMessage(), e);
        }
    }

}
