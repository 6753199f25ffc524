/*
 * Builds a fabricated over-time result for a request: one source link is paired with seven target
 * links into seven asymmetric conversation subjects, and each subject gets three samples. The
 * samples' times are offset from the request's own window, and their values are derived from fixed
 * numbers. The result is logged at debug level and returned.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AsymConversationDefiner;
import com.brivilio.nms.monitor.common.AsymLinkDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;

public class ZZ_asymmetrySIM
{

  public MonitorResultDTO testAsyResult(MonitorRequestDTO request)
  {
    MonitorResultDTO testResult = null;

    // Any request that is not an over-time request gets null instead of a result, so callers must
    // check for null.
    if(!(request instanceof OverTimeMonitorRequestDTO))
    {
      //if not (over time...) dont know what to do yet...
      return null;
    }

    OverTimeMonitorRequestDTO regRequest = (OverTimeMonitorRequestDTO)request;

    System.out.println(regRequest.toString());
      testResult = new MonitorResultDTO();

      testResult.setDataStartTime(regRequest.getStartUTCTime());
      testResult.setDataEndTime(regRequest.getEndUTCTime());

      // The source link is named from the request's first scope limiter identifier, so the request
      // must carry at least one.
      AsymLinkDefiner sourceDefiner = new AsymLinkDefiner(32, 7, 3);
      //we always get the groupName  - as it is a requirement for us..
      sourceDefiner.setGroupName("myTestGroup");
      //and the name could be retrieved from our scope or ours group or any_other..
      sourceDefiner.setName(request.getScopeLimiterIdentifierArray()[0].getName());

      // Seven target links get 1 to 7 as their first argument and 0 to 6 as their second.
      AsymLinkDefiner[] definers = new AsymLinkDefiner[7];
      for (int i = 0; i < 7; i++)
      {
        definers[i] = new AsymLinkDefiner(i + 1, i, 3);
        definers[i].setGroupName("myTestGroup");
        definers[i].setName("NetEnforcer_" + (i + 1));
      }

      //this equals the number of defiiners
      Subject[] testSubjects = new Subject[definers.length];

      for (int i = 0; i < definers.length; i++)
      {
        testSubjects[i] = new Subject(SubjectType.ASYMMETRIC_CONVERSATION, new AsymConversationDefiner(sourceDefiner, definers[i]));
      }

      StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();

      for(int i=0; i < testSubjects.length; i++)
      {
        MonitorElementResultDTO testElement = new MonitorElementResultDTO();
        testElement.setSubject(testSubjects[i]);

        // timeSample runs 1 to 3, giving timeFactor 30000, 60000 and 90000 ms; each sample starts
        // timeFactor after the request start and ends 2 * timeFactor after the request end.
        for(int timeSample = 1 ; timeSample < 4;  timeSample++)
        {
          long timeFactor = timeSample * 30 * 1000 ;
          MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
          testSample.setStartUTCTime(regRequest.getStartUTCTime() + timeFactor);
          testSample.setEndUTCTime(regRequest.getEndUTCTime() + 2 * timeFactor);
          testSample.setSampleIndex(timeSample);

          MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();

          testStatistic.setSubject(testSubjects[i].getType(), testSubjects[i].getDefiner());
          for(int j=0; j < statisticTypes.length; j++)
          {
            // Example: for i=0, timeSample=1 and j=0 the divisor is (1*30000)/10000 = 3, so the
            // value is 1335255045/3 = 445085015; each later statistic type subtracts another
            // 100000000 first, and the divisor is never below 3.
            testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L - (j * 100000000)) / (((i+1) * timeFactor)/10000) );
          }
          testSample.setMonitorStatistic(testStatistic);
          testElement.addMonitorStatisticSample(testSample);
        }

        testResult.addMonitorElementResult(testElement);
      }

      LogUtils.debug(GraphObj.class, testResult.toString());

    return testResult;
  }
}
