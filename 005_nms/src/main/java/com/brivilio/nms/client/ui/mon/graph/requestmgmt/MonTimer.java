package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Drives periodic data requests for one graph; every registered provider gets the same time window
 * each tick.
 */
public class MonTimer
{
  /**
   * Vector so register, unRegister and the timer thread can touch the list without extra locking.
   */
  Vector<GraphDataProvider>            providersList = new Vector<GraphDataProvider> ();
  Timer                                myTimer;
  long                                 timerInterval;

  /**
   * Start and end of the window last handed out, in server UTC milliseconds; -1 until the first
   * tick.
   */
  long                                 requestStartTime    = -1;
  long                                 requestEndTime      = -1;
  /**
   * End of the previous window; the next continuous window starts here so no data gap opens
   * between ticks.
   */
  long                                 previousEndTime;

  boolean                              isFirstTime         = true;

  /**
   * @param updateRate
   *          the update rate interval
   * @param resolutionType
   *          the resolution type to calculate resolution for
   * @param provider
   *          the provider that initiates this timer 
   */
  public MonTimer (long updateRate, AggregationResType resolutionType, GraphDataProvider provider)
      throws MonClientException
  {
    try
    {
      // Also the repeat period passed to schedule, so each tick fires updateRate milliseconds
      // after the last.
      timerInterval = updateRate;

      String msg = "in timer constructor; resolutionType is: " + resolutionType.getName ();
      LogUtils.info (getClass (), msg);

      myTimer = new Timer ();

      register (provider);

      //this way of calculating the time when to first run is done so that in cont graph it actually will
      //take all previous data from the last request time that might pile up..
      long deltaToServer = provider.parentGraph.getDeltaToServerTime ();

      // First run lands one interval after the last request end, shifted into local time by the
      // server delta, so a continuous graph picks up data that piled up since then.
      long timerFirstRun = provider.getLastRequestEndTime () + deltaToServer + timerInterval;
      long localMachineCurr = TimeUtil.getInstance ().getCorrectUtcCurrentTime ();
      // Timer rejects nothing for past dates but would fire at once; pushing to now plus one
      // second keeps the first tick close but deferred.
      if (timerFirstRun <= localMachineCurr)
      {
        LogUtils.info (getClass (), "timerFirstRun is in past; will be changed. before change: " + TimeUtil.getInstance ().getClientDateForUtcTime(timerFirstRun));
        timerFirstRun = localMachineCurr + 1000;
        LogUtils.info (getClass (), "timerFirstRun was changed to currentTime + 1 second");
      }
      
      Date timerFirstRunDate = TimeUtil.getInstance ().getClientDateForUtcTime (timerFirstRun);
      LogUtils.info (getClass (), "timer will first run at: " + timerFirstRunDate);
      myTimer.schedule (new RemindTask (), timerFirstRunDate, timerInterval);
    }
    catch (Exception e)
    {
      // Only the message survives; the original stack trace and cause are dropped.
      throw new MonClientException (e.getMessage ());
    }
  }

  /**
   * the task the timer runs at every interval...
   */
  class RemindTask extends TimerTask
  {
    @Override
    public void run ()
    {
      //the "try - catch" is here so that an exception does not destroy the mon graph
      GraphDataProvider provider = null;
      try
      {

        // Empty branch; first-run handling happens inside setTimeObjForContGraph instead.
        if(isFirstTime)
        {
          //should we do something differently for first time???        
        }
        
        //if there are no observers - do nothing..
        if (providersList.isEmpty ())
          return;

        int providersNum = providersList.size();

        //all providers should have the same graph...
        provider = providersList.elementAt(0);

        TimeAndResolutionObj timeAndResObj = null;
        boolean isContGraph = provider.parentGraph.isContGraph();
        
        if(isContGraph)
        {
          timeAndResObj = setTimeObjForContGraph(provider);
        }
        else
        {
          timeAndResObj = setTimeObjForSnapshotGraph(provider);
        }
        
        // Null means the window is empty or negative; no provider is woken this tick.
        if(timeAndResObj == null)
        {
          return;
        }
        
        for(int i = 0; i < providersNum; i++)
        {
          //we now have the correct time indications for the graph - they are the same for all providers
          //as this graph is the same...
          //  notify : the provider to bring data and display results, of course in separate thread...
          provider = providersList.elementAt(i);

          Vector<TimeAndResolutionObj> timeIndicationsQueue = provider.getTimeIndicationsQueue();
          // Must hold the queue's monitor for notify, and clearing and adding under the same lock
          // keeps the waiting provider from seeing a stale or empty queue.
          synchronized(timeIndicationsQueue)
          {
            //this is CRITICAL to make sure that the only element in the queue is the one we put here as this is the time indication.
            timeIndicationsQueue.removeAllElements();
            timeIndicationsQueue.addElement(timeAndResObj);

            //i think it is OK to set it to the current end time as it is the latest one
            provider.setLastRequestEndTime(requestEndTime);

            //notify the provider we have time indications and it can now look for it....
            timeIndicationsQueue.notify ();
          }
        }
      }
      catch (Throwable e)
      {
        // If the failure happens before provider is set, provider is null here and this line
        // throws a NullPointerException inside the catch.
        String msg = provider.parentGraph.getGraphIndexStr() + "problem in run of " + "RemindTask, because " + e.getMessage ();
        LogUtils.error (getClass (), msg, e);
      }
    }
  }

  /**
   * this function sets up the time indications for a continuous graph.
   */
  private TimeAndResolutionObj setTimeObjForContGraph(GraphDataProvider provider)
  {
    // Continuous window: first tick spans lastRequestEndTime to now, later ticks span
    // previousEndTime to now, so windows chain without overlap or gap.
    TimeUtil monFormat = TimeUtil.getInstance ();

    if(isFirstTime)
    {
      //on first time we behave like SNAPSHOT..
      isFirstTime = false;

      // Local current time minus the server delta gives server time; e.g. now 10000 with delta
      // 2000 gives an end of 8000.
      requestEndTime = monFormat.getCorrectUtcCurrentTime () - provider.parentGraph.getDeltaToServerTime();
      previousEndTime = provider.getLastRequestEndTime ();
      requestStartTime = previousEndTime;

      //no need to check if resolution is a good one - it will happen by itself...

      LogUtils.info (getClass (), "request start is: " + TimeUtil.getInstance ().formatUtcTimeToStr (requestStartTime));
      LogUtils.info (getClass (), "request end is: " + TimeUtil.getInstance ().formatUtcTimeToStr (requestEndTime));

      //only if previous end time is smaller than current end time go on...
      if (requestEndTime - requestStartTime <= 0)
      {
        LogUtils.info (getClass (), "not yet time; returning.");
        //notify the provider we have no time indications..
        return null;
      }
    }
    else
    {
      requestStartTime = previousEndTime;
      requestEndTime = monFormat.getCorrectUtcCurrentTime () - provider.parentGraph.getDeltaToServerTime();
    }

    // Set only on a successful window so the next tick starts where this one ended.
    previousEndTime = requestEndTime;

    TimeAndResolutionObj timeAndResObj = new TimeAndResolutionObj();
    timeAndResObj.setTimerCreatedObj(true);

    timeAndResObj.setTimes(requestStartTime, requestEndTime);

    return timeAndResObj;

  }

  /**
  * this function sets up the time indications for a snapshot graph.
  */
 private TimeAndResolutionObj setTimeObjForSnapshotGraph(GraphDataProvider provider) throws Exception
 {
   // Snapshot window: a fixed-length span ending now, recomputed from the graph definition on
   // every tick.
   isFirstTime = false;

   //we know that this graph is not real time (continuous)...
   TimeUtil monFormat = TimeUtil.getInstance ();

   requestEndTime = monFormat.getCorrectUtcCurrentTime () - provider.parentGraph.getDeltaToServerTime();

   GraphDef def = provider.parentGraph.getGraphDef();
   GraphDefUtil graphDefUtil = new GraphDefUtil();
   requestStartTime = graphDefUtil.calculateRequestStartTime(requestEndTime, def);

   //add 1 second here so that we dont ask for this one again..
   requestStartTime += (1*1000);

   //no need to check if resolution is a good one - it will happen by itself...

   LogUtils.info (getClass (), "request start is: " + TimeUtil.getInstance ().formatUtcTimeToStr (requestStartTime));
   LogUtils.info (getClass (), "request end is: " + TimeUtil.getInstance ().formatUtcTimeToStr (requestEndTime));

   //only if previous end time is smaller than current end time go on...
   if (requestEndTime - requestStartTime <= 0)
   {
     LogUtils.info (getClass (), "not yet time; returning.");
     //notify the provider we have no time indications..
     return null;
   }

   previousEndTime = requestEndTime;

   TimeAndResolutionObj timeAndResObj = new TimeAndResolutionObj();
   timeAndResObj.setTimerCreatedObj(true);

   timeAndResObj.setTimes(requestStartTime, requestEndTime);

   return timeAndResObj;
 }

  /*
   * this must be good enough to deal with the first update of graph when there
   * is more than one element (or one element with more than one stat)
   */
  public  void register (GraphDataProvider provider)
  {
    providersList.addElement (provider);
  }

  /**
   * Removes only the first matching entry; a provider registered twice stays once.
   */
  public  void unRegister (GraphDataProvider provider)
  {

    providersList.removeElement(provider);

  }

  public boolean providersListEmpty()
  {
    return providersList.isEmpty();
  }


  /**
   * Once cancelled the Timer cannot be rescheduled; a new MonTimer is needed.
   */
  protected void cancelTimer()
  {
    myTimer.cancel();
    LogUtils.info (getClass (), "Timer is being canceled.");
  }
}
