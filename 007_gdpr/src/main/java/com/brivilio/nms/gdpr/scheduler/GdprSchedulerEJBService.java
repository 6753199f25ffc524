/*
 * Runs a GDPR housekeeping job twice a day in the common thread pool: it deletes requests older
 * than the retention period, sends not-yet-sent requests to CS, clears the GDPR temp directory,
 * then asks CS for the status of requests in progress. Each phase reads records through GdprHelper
 * and converts them with GdprUtils into transactions split by request type (RoA, RtE). It then
 * writes the CS answers back onto the entities with GdprUtils.prepareRecordsToUpdate before saving
 * them. Deletion comes first, so expired records are neither sent nor queried. The delete, send
 * and clear steps each catch GdprException, so a failure there does not stop the later steps.
 */
package com.brivilio.nms.gdpr.scheduler;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.gdpr.client.GdprHelper;
import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.ejb.GdprRequestEntity;
import com.brivilio.nms.gdpr.enumeration.GdprRequestType;
import com.brivilio.nms.gdpr.enumeration.GdprStatus;
import com.brivilio.nms.gdpr.exception.GdprException;
import com.brivilio.nms.gdpr.util.GdprUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

import javax.ejb.DependsOn;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.Startup;

/**
 * EJB that runs every 12 hrs and handles following:
 * 1. Delete all records that are older than GDPR retention period.
 * 2. For all GDPR requests with status "Not Sent" - send these requests to CS.
 * 3. For all GDPR requests with status "In Progress" - send status inquiry to CS and update status, status description and last change. 
 */
@Singleton
@Startup
@DependsOn("SchedulerManagerEJBService")
public class GdprSchedulerEJBService
{
   /**
    * Fires at 00:00 and 12:00 every day; persistent=false means the timer is not kept across
    * server restarts, so runs missed while the server is down are not made up.
    */
   @Schedule(second="0", minute="0", hour="0/12", dayOfMonth="*", month="*", dayOfWeek="*", persistent=false)
   public void runJob()
   {
      LogUtils.debug(getClass(), "GdprSchedulerEJBService called");
      // The job body runs as a Runnable in the pool named common; the outer catch only covers
      // failures while handing it over.
      ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");
      
      try 
      {
         pool.execute(new Runnable(){
            @Override
            public void run()
            {
               try {
                  GdprHelper helper = new GdprHelper();
                  
                  //delete all records older than the GDPR retention time
                  //Start by finding all the records older than the retention time
                  Calendar calendar = Calendar.getInstance();
                  // The cutoff is now minus the retention days: with 7 days, a run at 12:00 on the
                  // 10th selects records older than 12:00 on the 3rd.
                  calendar.add(Calendar.DATE, -GdprUtils.getGdprRetentionTime());
                  Collection<GdprRequestEntity> oldRecords = helper.getGdprRecordsOlderThanDate(calendar.getTime());
                  if (oldRecords != null && oldRecords.size() > 0)
                  {
                     try {
                        helper.deleteGdprRecords(oldRecords);
                     } catch (GdprException ge) {
                        LogUtils.error(getClass(), "Failed to delete from db all records older than GDPR Retention time", ge);
                     }
                  }
                  
                  //send all records not yet sent to CS
                  try {
                     // A GdprException from fetching, sending or updating skips the rest of this
                     // phase, while temp-dir clearing and the status inquiry still run.
                     Collection<GdprRequestEntity> notSentRecords = helper.getNotSentRecords();
                     Collection<GdprTransaction> transFromCs = new HashSet<>();
                     if (notSentRecords != null && notSentRecords.size() > 0)
                     {
                        //first send all RoA
                        Collection<GdprTransaction> transToCsRoA = GdprUtils.convertEntities2Transactions(notSentRecords, GdprRequestType.RoA);
                         Collection<GdprTransaction> transFromCsRoA = null;
                         // A request is only made when that type has records, so a batch of only
                         // RtE records never calls the RoA service.
                         if ( transToCsRoA != null && !transToCsRoA.isEmpty() )
                         {
                            transFromCsRoA = helper.gdprRightOfAccessRequest(transToCsRoA);
                         }
                        //second send all RtE
                        Collection<GdprTransaction> transToCsRtE = GdprUtils.convertEntities2Transactions(notSentRecords, GdprRequestType.RtE);
                        Collection<GdprTransaction> transFromCsRtE = null;
                        if ( transToCsRtE != null && !transToCsRtE.isEmpty() )
                        {
                           transFromCsRtE = helper.gdprRightToErasureRequest(transToCsRtE);
                        }
                        
                        // Answers of both types are merged into one set, so records can be matched
                        // by transaction id regardless of type.
                        if ( transFromCsRoA != null )
                        {
                           transFromCs.addAll(transFromCsRoA);
                        }
                        if ( transFromCsRtE != null )
                        {
                           transFromCs.addAll(transFromCsRtE);
                        }
                        
                        //update local db
                        Collection<GdprRequestEntity> recordsToUpdate = GdprUtils.prepareRecordsToUpdate(notSentRecords, transFromCs);
                        // null means CS returned no transactions, so nothing is saved; records
                        // without a matching answer are left unchanged.
                        if (recordsToUpdate != null)
                        {
                           helper.updateGdprRecords(recordsToUpdate);
                        }
                     } 
                  } catch (GdprException ge) {
                     LogUtils.error(getClass(), "Failed to send request to CS", ge);
                  }
                  
                  //clear GDPR temp dir
                  try {
                     helper.clearGdprTempDir();
                  } catch (GdprException ge) {
                     LogUtils.error(getClass(), "Failed to clear GDPR temp directory", ge);
                  }
                  
                  //get all records on status "In Progress" from db
                  //send these records in a status inquiry and update status, status description and last change
                  Collection<GdprTransaction> transFromCs = new HashSet<>();
                  // This phase has no GdprException handler of its own; any exception here goes to
                  // the catch below, which only logs it and ends the run.
                  Collection<GdprRequestEntity> records = helper.getGdprRecordsByStatus(GdprStatus.inProcess);
                  if (records != null && records.size() > 0)
                  {
                     Collection<GdprTransaction> transToCsRoA = GdprUtils.convertEntities2Transactions(records, GdprRequestType.RoA);
                     // Unlike the send phase, both status calls are made even when a type has no
                     // in-progress records, passing an empty set.
                     Collection<GdprTransaction> transFromCsRoA = helper.gdprRightOfAccessStatus(transToCsRoA);
                     Collection<GdprTransaction> transToCsRtE = GdprUtils.convertEntities2Transactions(records, GdprRequestType.RtE);
                     Collection<GdprTransaction> transFromCsRtE = helper.gdprRightToErasureStatus(transToCsRtE);
                     
                     if ( transFromCsRoA != null )
                     {
                        transFromCs.addAll(transFromCsRoA);
                     }
                     if ( transFromCsRtE != null )
                     {
                        transFromCs.addAll(transFromCsRtE);
                     }
                     //update local db
                     Collection<GdprRequestEntity> recordsToUpdate = GdprUtils.prepareRecordsToUpdate(records, transFromCs);
                     if (recordsToUpdate != null)
                     {
                        helper.updateGdprRecords(recordsToUpdate);
                     }
                  }
               } catch (Exception e ){
                  // Catches anything the phases did not handle, so an unexpected error is logged
                  // in the pool thread instead of escaping the Runnable.
                  LogUtils.error(getClass(), e.getMessage(), e);
               }
            }
         });
      } catch (Throwable e)
      {
         LogUtils.error(getClass(), e.getMessage(), e);
      }
   }
}
