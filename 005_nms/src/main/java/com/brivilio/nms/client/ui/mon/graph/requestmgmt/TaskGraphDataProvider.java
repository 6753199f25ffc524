package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.exception.MonitorException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * this is an example implementation of the GraphDataProvider...
 */
public class TaskGraphDataProvider extends GraphDataProvider
{

  // this executor service is for the requests that we send and expect to finish
  // in time and
  // send back their results...
  private ThreadPoolExecutor         myExecutorService = null;

  /*
   * The unit of time that the myCallable will have to return within. if not,
   * exception will be thrown - and the next call can be made to the provider
   */
  private TimeUnit                   timeoutUnit       = TimeUnit.MINUTES;
  /**
   * Minutes to wait for one fetch, read from the monitor templates in the constructor.
   */
  private int                        timeoutUnitNum    = -1;

  /**
   * the contructor
   */
  public TaskGraphDataProvider (GraphObj graphObj, MonitorRequestDTO request)
  {
    super (graphObj, request);

    // Cached pool grows without bound, so thread count is limited by the active-count check in
    // myFetchData.
    myExecutorService = (ThreadPoolExecutor) Executors.newCachedThreadPool ();

    timeoutUnitNum = OpenGraphFlowMgr.getInstance ().getMonTemplates ().getDataRequestTimeout ();
  }

  /**
   * A task that contains the request to be sent to the mon Delegator and returns
   * a result.
   */
  private class MyCallable implements Callable<MonitorResultDTO>
  {
    @Override
    public MonitorResultDTO call () throws Exception
    {
      try
      {
        LogUtils.info (getClass (), "request is being sent to helper fetchData(): " + myGraphRequest.getRequestCode ());
        // Runs on a pool thread; a timed-out call may still finish here after its caller gave up.
        MonitorResultDTO results = monDelegator.fetchData (myGraphRequest);

        return results;
      }
      catch (Throwable t)
      {
        LogUtils.error(getClass(), "Error in call of myCallable for request " + myGraphRequest.getRequestCode() + ", because " + t.getMessage(), t);
        if (t instanceof MonitorException)
        {
          // MonitorException is passed through unchanged; any other Throwable becomes a plain
          // Exception carrying only its message.
          throw (MonitorException) t;
        }
        else
        {
          throw new Exception (t.getMessage ());
        }
      }
    }
  }

  @Override
  protected MonitorResultDTO myFetchData () throws Throwable
  {
    LogUtils.info (getClass (), "in MyFetchData...");

    FutureTask<MonitorResultDTO> task = null;
    try
    {
      // submit the task to execute - only if the number of submitted tasks in
      // this thread pool is not very large
      task = new FutureTask<MonitorResultDTO> (new MyCallable ());
      int poolSize = myExecutorService.getPoolSize();

      // More than 15 threads still busy, mostly timed-out calls that ignored cancellation, stops
      // new requests for this graph.
      if (myExecutorService.getActiveCount ()  >  15)
      {
        // We would like to report to the user in a nice way here that this is what happens.
        LogUtils.info (getClass (), "Executor pool size for this graph is " + poolSize + "; going to throw MonReSourceException...");
        throw new MonResourceException("This graph had too many timeout exceptions. " +
            "In order not to consume too many resources - please close the graph.");
      }

      // The FutureTask itself is submitted, so task.get below waits on it directly rather than on
      // the returned future.
      myExecutorService.submit (task);

      // get the result from the callable task...
      LogUtils.info (getClass (), "currently my threadPool number of threads is: " + myExecutorService.getPoolSize ());
      LogUtils.info (getClass (), "currently number of active threads is: " + myExecutorService.getActiveCount ());

      // try the configurable time here - in case it times out - throw exception
      // that will be handled...
      MonitorResultDTO results = task.get (timeoutUnitNum, timeoutUnit);

      return results;
    }
    catch (Throwable t)
    {
      if (t instanceof TimeoutException)
      {
        LogUtils.error (getClass (), "Error: TimeOutException in 'myFetchData' !!! (request " + myGraphRequest.getRequestCode () + ")", t);

        // ask to stop this task...
        LogUtils.info (getClass (), "asking to cancel task..");
        if (task != null)
        {
          // cancel the timed out task - consider the fact that it might still
          // return some data!!!!
          task.cancel (true);
        }
        throw t;

      }
      else if (t instanceof InterruptedException)
      {
        LogUtils.error (getClass (), "Error: InterruptedException in 'myFetchData' !!! (request " + myGraphRequest.getRequestCode () + ")");
        throw t;
      }
      else if (t instanceof ExecutionException)
      {
        LogUtils.error (getClass (), "Error: ExecutionException in 'myFetchData' !!! (probably helper 'fetchData' threw an exception; request " + myGraphRequest.getRequestCode () + ")", t);
        // the task itself threw an exception - rethrow its cause
        throw t.getCause ();
      }
      else
      {
        LogUtils.error (getClass (), "Error: General error in 'myFetchData' !!! (request " + myGraphRequest.getRequestCode () + ")", t);
        throw t;
      }
    }
  }

  @Override
  protected void cleanInnerStuff ()
  {
    super.cleanInnerStuff ();

    // just in case
    myExecutorService.shutdownNow ();
    myExecutorService = null;
  }

}
