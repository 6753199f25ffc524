package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.common.logging.LogUtils;

/**
 * the time indications - retrieved from the requestmgmt; Used by the providers to know their time indications.
 */
public class TimeAndResolutionObj
{

  //the times indicated
  long startTime      = -1;
  /**
   * Times are UTC milliseconds; -1 marks unset.
   */
  long endTime        = -1;

  //the _wanted_ resolution (in seconds) for the request, as indicated either by the user or the definer
  long resolution     = -1;

  /**
   * indication that the obj was created by the timer and adjustTime stuff should
   * be done to it by the graph.
   */
  private boolean isTimerCreatedObj = false;

  /**
   * Set by other code when endTime was changed after checking data; the getter logs every read.
   */
  private boolean adjustTime = false;

  private boolean isRestartUpdateFromLastData = false;


  public TimeAndResolutionObj()
  {

  }

  /**
   *  __both__ times should be set up..
   */
  public void setTimes(long startTime, long endTime)
  {
    // Set together so start and end always belong to one window.
    this.startTime = startTime;
    this.endTime = endTime;
  }

  /**
   * @return endTime
   */
  public long getEndTime()
  {
    return endTime;
  }

  /**
   * @return resolution of the request
   */
  public long getResolution()
  {
    return resolution;
  }


  /**
   * @return startTime of the request.
   */
  public long getStartTime()
  {
    return startTime;
  }

  public void setEndTime(long l)
  {
    endTime = l;
  }

  public void setResolution(long l)
  {
    resolution = l;
  }

  public void setStartTime(long l)
  {
    startTime = l;
  }

  /**
   * @return true if this obj was created by the timer - I might need to adjust
   *         the time here..
   */
  public boolean isTimerCreatedObj()
  {
    return isTimerCreatedObj;
  }

  public void setTimerCreatedObj(boolean isTimerCreatedObj)
  {
    this.isTimerCreatedObj = isTimerCreatedObj;
  }

  /**
   * @return true if the times indicated here are everything but the topElementFlowHandler did
   * already check the data (and mostly throw some out, causing endTime to be changed). 
   */
  public  boolean isAdjustTime()
  {
    LogUtils.info(getClass(), "isAdjustTime: " + adjustTime);
    return adjustTime;
  }

  /**
   * sets whether to adjust the time
   * @param adjustTime
   */
  public  void setAdjustTime(boolean adjustTime)
  {
    this.adjustTime = adjustTime;
  }

  public  boolean isRestartUpdateFromLastData()
  {
    return isRestartUpdateFromLastData;
  }

  public  void setRestartUpdateFromLastData(boolean isRestartUpdateFromLastData)
  {
    this.isRestartUpdateFromLastData = isRestartUpdateFromLastData;
  }

}
