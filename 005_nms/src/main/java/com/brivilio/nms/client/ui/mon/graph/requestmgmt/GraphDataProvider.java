package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.graphql.facade.MonitorFacade;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;

import java.util.List;
import java.util.Vector;

/**
 * Fetches the data of one graph. Time windows to fetch are put in the time indications queue
 * (by the graph, or by its MonTimer in update mode); the provider's thread takes the newest one,
 * asks the monitor controller's fetchData for it and hands the result to the graph.
 */
public class GraphDataProvider implements Runnable
{
  /** the graph the data is fetched for */
  public GraphObj parentGraph;
  /** the graph's request; its times are set to each window fetched */
  protected MonitorRequestDTO myGraphRequest;
  /**
   * Protected so a subclass can supply another facade; myFetchData sends every request through it.
   */
  protected MonitorFacade monDelegator = new MonitorHelper ();

  /**
   * Guarded by its own monitor: producers add and notify, and the fetching thread waits on it and
   * then drains it.
   */
  private final Vector<TimeAndResolutionObj> timeIndicationsQueue = new Vector<TimeAndResolutionObj> ();
  /** entries of failed fetches, each a vector of lines */
  private final Vector<Vector> logVec = new Vector<Vector> ();

  private Thread myThread = null;
  /**
   * Volatile because clean() sets it on another thread while the fetching thread reads it between
   * and after fetches.
   */
  private volatile boolean stopRequested = false;
  private boolean previousRequestComplete = true;
  private MonTimer myTimer = null;

  /** the window last requested, in server UTC milliseconds */
  private long lastRequestStartTime = -1;
  /**
   * -1 until a first window is set; isCurrTimeLastRequest treats -1 as no window requested yet.
   */
  private long lastRequestEndTime = -1;

  public GraphDataProvider (GraphObj graphObj, MonitorRequestDTO request)
  {
    this.parentGraph = graphObj;
    this.myGraphRequest = request;
  }

  /**
   * Starts the fetching thread.
   */
  public void start ()
  {
    myThread = new Thread (this, "GraphDataProvider" + parentGraph.getGraphIndexStr ());
    // Daemon, so an open graph's fetching thread never keeps the JVM alive.
    myThread.setDaemon (true);
    myThread.start ();
  }

  @Override
  public void run ()
  {
    while (!stopRequested)
    {
      TimeAndResolutionObj timeObj = null;
      synchronized (timeIndicationsQueue)
      {
        // Waits in a loop so a spurious wakeup or a notify on an empty queue waits again;
        // cleanInnerStuff's notifyAll ends the wait on stop.
        while (timeIndicationsQueue.isEmpty () && !stopRequested)
        {
          try
          {
            timeIndicationsQueue.wait ();
          }
          catch (InterruptedException e)
          {
            // An interrupt ends the thread instead of going on fetching.
            return;
          }
        }
        if (stopRequested)
        {
          return;
        }
        // only the newest window counts; older ones are out of date
        timeObj = timeIndicationsQueue.lastElement ();
        timeIndicationsQueue.removeAllElements ();
      }
      // Fetches outside the queue lock, so new windows can be queued during a slow fetch; they
      // replace each other until this one ends.
      fetchFor (timeObj);
    }
  }

  private void fetchFor (TimeAndResolutionObj timeObj)
  {
    // Marked incomplete before the fetch starts; the failure path marks it complete again.
    setPreviousRequestComplete (false, getClass (), "in fetchFor: ");
    try
    {
      myGraphRequest.setStartUTCTime (timeObj.getStartTime ());
      myGraphRequest.setEndUTCTime (timeObj.getEndTime ());
      myGraphRequest.setAdjustTime (timeObj.isAdjustTime ());
      // Recorded so the next backward, forward or current-time step is measured from the window
      // actually fetched.
      lastRequestStartTime = timeObj.getStartTime ();
      lastRequestEndTime = timeObj.getEndTime ();

      MonitorResultDTO result = myFetchData ();
      // A result that arrives after clean() is dropped, so a closing graph is not given data.
      if (stopRequested)
      {
        return;
      }
      // Errors carried in the result are logged, but its data is still passed to the graph.
      logResultThrowables (result);
      parentGraph.setResult (result);
      parentGraph.setResultDataTimes (result.getDataStartTime (), result.getDataEndTime ());
      parentGraph.setData (result.getMonitorElementResultArray ());
    }
    catch (Throwable t)
    {
      handleFetchDataException (timeObj.getStartTime (), timeObj.getEndTime (), t);
    }
  }

  /**
   * Asks the monitor controller for the data of the graph's request.
   */
  protected MonitorResultDTO myFetchData () throws Throwable
  {
    LogUtils.info (getClass (), "request is being sent to helper fetchData(): " + myGraphRequest.getRequestCode ());
    return monDelegator.fetchData (myGraphRequest);
  }

  private void logResultThrowables (MonitorResultDTO result)
  {
    List<Throwable> throwables = result.getThrowableList ();
    if (throwables == null || throwables.isEmpty ())
    {
      return;
    }
    Vector<String> entry = newLogEntry (result.getDataStartTime (), result.getDataEndTime ());
    for (Throwable t : throwables)
    {
      // String.valueOf logs a null message as "null" instead of failing.
      entry.addElement (String.valueOf (t.getMessage ()));
    }
    addLogEntry (entry);
  }

  /**
   * A failed fetch is logged for the graph's error log, shown on the graph, and ends the
   * request.
   */
  public void handleFetchDataException (long startTime, long endTime, Throwable t)
  {
    LogUtils.error (getClass (), parentGraph.getGraphIndexStr () + "could not fetch graph data, because " + t.getMessage (), t);
    Vector<String> entry = newLogEntry (startTime, endTime);
    entry.addElement (String.valueOf (t.getMessage ()));
    addLogEntry (entry);

    String msgType = MonLabels.GRAPH_DATA_FAILURE_MSG;
    // The timeout type is checked first; an IllegalArgumentException counts whether thrown
    // directly or as the cause.
    if (t instanceof MonResourceException)
    {
      msgType = MonLabels.TOO_MANY_TIMEOUT_EXCETPIONS;
    }
    else if (t instanceof IllegalArgumentException || t.getCause () instanceof IllegalArgumentException)
    {
      msgType = MonLabels.REQUEST_VALIDATION_ERROR;
    }
    parentGraph.showErrorLabel (true, msgType);
    parentGraph.setGraphBusy (false);
    setPreviousRequestComplete (true, getClass (), "in handleFetchDataException: ");
  }

  /**
   * An entry's first line is the time it was logged, its second the request code and the window.
   */
  private Vector<String> newLogEntry (long startTime, long endTime)
  {
    TimeUtil timeUtil = TimeUtil.getInstance ();
    Vector<String> entry = new Vector<String> ();
    entry.addElement (timeUtil.formatUtcTimeToStr (timeUtil.getCorrectUtcCurrentTime ()));
    entry.addElement ("request " + myGraphRequest.getRequestCode () + " for " + timeUtil.formatUtcTimeToStr (startTime)
        + " - " + timeUtil.formatUtcTimeToStr (endTime) + ":");
    return entry;
  }

  private void addLogEntry (Vector<String> entry)
  {
    synchronized (logVec)
    {
      logVec.addElement (entry);
      // Wakes any thread waiting on logVec for a new entry.
      logVec.notifyAll ();
    }
  }

  //~ time windows --------------------------------------------------------------------------

  /**
   * The first window is the one the graph's request was made for; a graph drawn from data at
   * hand (its times invalidated) fetches none.
   */
  public TimeAndResolutionObj initFirstDataFetching (GraphDef graphDef, MonitorRequestDTO request)
  {
    TimeAndResolutionObj timeObj = new TimeAndResolutionObj ();
    timeObj.setTimes (request.getStartUTCTime (), request.getEndUTCTime ());
    timeObj.setResolution (getResolutionMillisec (graphDef));
    timeObj.setAdjustTime (request.isAdjustTime ());
    lastRequestStartTime = timeObj.getStartTime ();
    lastRequestEndTime = timeObj.getEndTime ();
    // With invalidated times nothing is queued, but the window is still recorded for later steps.
    if (!graphDef.checkInvalidateTimes ())
    {
      addTimeIndication (timeObj);
    }
    return timeObj;
  }

  /**
   * The window of the same length just before the one last requested.
   */
  public void addBackwardRequest (GraphDef graphDef)
  {
    // Example: last window 10:00-11:00, so the span is one hour and 09:00-10:00 is queued.
    long span = lastRequestEndTime - lastRequestStartTime;
    addWindow (graphDef, lastRequestStartTime - span, lastRequestStartTime);
  }

  /**
   * The window of the same length just after the one last requested, but not past now.
   */
  public void addForwardRequest (GraphDef graphDef)
  {
    long span = lastRequestEndTime - lastRequestStartTime;
    // Capped at server now; the start moves back by the span so the length is kept. Example: last
    // 10:00-11:00, now 11:20, queues 10:20-11:20.
    long end = Math.min (lastRequestEndTime + span, getServerCurrentTime ());
    addWindow (graphDef, end - span, end);
  }

  /**
   * A window of the current length ending now; none is added when the last one already ends
   * now. Returns whether one was added.
   */
  public boolean addRequestForCurrentTime (GraphDef graphDef, boolean isForwardRequest)
  {
    // Skipped only when the last window already reaches now and less than one resolution has
    // passed since it ended.
    if (isCurrTimeLastRequest () && !isLateEnough ())
    {
      return false;
    }
    long span = lastRequestEndTime - lastRequestStartTime;
    long end = getServerCurrentTime ();
    addWindow (graphDef, end - span, end);
    return true;
  }

  private void addWindow (GraphDef graphDef, long start, long end)
  {
    TimeAndResolutionObj timeObj = new TimeAndResolutionObj ();
    timeObj.setTimes (start, end);
    timeObj.setResolution (getResolutionMillisec (graphDef));
    // Recorded before queuing, so a step made right after this one starts from this window even
    // before it is fetched.
    lastRequestStartTime = start;
    lastRequestEndTime = end;
    addTimeIndication (timeObj);
  }

  private void addTimeIndication (TimeAndResolutionObj timeObj)
  {
    synchronized (timeIndicationsQueue)
    {
      timeIndicationsQueue.addElement (timeObj);
      // notify is enough: only the provider's own thread waits on this queue.
      timeIndicationsQueue.notify ();
    }
  }

  private long getResolutionMillisec (GraphDef graphDef)
  {
    return ResolutionParams.getInstance ().getMillisecResolution (graphDef.getResolutionType ());
  }

  private long getServerCurrentTime ()
  {
    // Local corrected UTC time shifted by the graph's delta, so windows are in server time.
    return TimeUtil.getInstance ().getCorrectUtcCurrentTime () - parentGraph.getDeltaToServerTime ();
  }

  /**
   * Whether the last window requested reaches the current time (within one resolution).
   */
  public boolean isCurrTimeLastRequest ()
  {
    // Example: resolution 60000 ms, last end 11:00:00, server now 11:00:45; 11:01:00 >= 11:00:45,
    // so true.
    return lastRequestEndTime != -1
        && lastRequestEndTime + getResolutionMillisec (parentGraph.getGraphDef ()) >= getServerCurrentTime ();
  }

  /**
   * Whether a whole resolution has passed since the end of the last window, so newer data exist.
   */
  public boolean isLateEnough ()
  {
    // With the same numbers 45 000 ms < 60 000 ms, so false until 11:01:00.
    return getServerCurrentTime () - lastRequestEndTime >= getResolutionMillisec (parentGraph.getGraphDef ());
  }

  //~ update mode ----------------------------------------------------------------------------

  public void registerAtTimer (long updateRate) throws MonClientException
  {
    // A second registration keeps the existing timer and ignores the new rate.
    if (myTimer == null)
    {
      myTimer = new MonTimer (updateRate, parentGraph.getGraphDef ().getResolutionType (), this);
    }
  }

  public void unregisterFromTimer ()
  {
    if (myTimer == null)
    {
      return;
    }
    myTimer.unRegister (this);
    // The shared timer is cancelled only once no provider is registered with it.
    if (myTimer.providersListEmpty ())
    {
      myTimer.cancelTimer ();
    }
    myTimer = null;
  }

  public boolean isInUpdateMode ()
  {
    return myTimer != null;
  }

  //~ state ------------------------------------------------------------------------------------

  public boolean isStopRequested ()
  {
    return stopRequested;
  }

  public synchronized boolean isPreviousRequestComplete ()
  {
    return previousRequestComplete;
  }

  public synchronized void setPreviousRequestComplete (boolean complete, Class caller, String where)
  {
    LogUtils.debug (caller, where + "previous request complete set to " + complete + parentGraph.getGraphIndexStr ());
    previousRequestComplete = complete;
  }

  public Vector<TimeAndResolutionObj> getTimeIndicationsQueue ()
  {
    return timeIndicationsQueue;
  }

  public long getLastRequestEndTime ()
  {
    return lastRequestEndTime;
  }

  public void setLastRequestEndTime (long lastRequestEndTime)
  {
    this.lastRequestEndTime = lastRequestEndTime;
  }

  public MonitorRequestDTO getMyGraphRequest ()
  {
    return myGraphRequest;
  }

  public Vector<Vector> getLogVec ()
  {
    return logVec;
  }

  /**
   * Stops updating and fetching; the graph is being closed.
   */
  public void clean ()
  {
    // Set before the queue is cleared and notified, so the woken thread sees it and returns.
    stopRequested = true;
    unregisterFromTimer ();
    cleanInnerStuff ();
  }

  protected void cleanInnerStuff ()
  {
    synchronized (timeIndicationsQueue)
    {
      timeIndicationsQueue.removeAllElements ();
      // notifyAll wakes the fetching thread out of its wait so it can see the stop.
      timeIndicationsQueue.notifyAll ();
    }
  }
}
