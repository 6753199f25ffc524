/*
 * Appends a synthetic 'all other' protocol element to a monitor result by copying the first
 * element's samples: each new sample takes the source sample's start and end times and the values
 * of its first statistic, under one new definer. The passed result is changed in place, printed to
 * standard output and returned.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;

/**
 * Simulates an 'all other' element in the results, for testing.
 */
public class ZZ_AllOtherDistributionSIM
{
  /**
   * Precondition: the result holds at least one element, and each sample of that element has at
   * least one statistic; otherwise the [0] reads throw.
   */
  public MonitorResultDTO testResult(MonitorResultDTO result)
  {
    //get the element that contains the samples of all elements...
    MonitorElementResultDTO[] elements = result.getMonitorElementResultArray();

    ProtocolDefiner allOtherDefiner = new ProtocolDefiner(true);
    MonitorElementResultDTO allOtherElem = new MonitorElementResultDTO(SubjectType.PROTOCOL, allOtherDefiner);

    //for each sample add all others to the 'all other' elem stats...
    MonitorStatisticSampleDTO[] samples = elements[0].getMonitorStatisticSampleArray();

    for(int i=0; i < samples.length; i++)
    {
      MonitorStatisticSampleDTO sample = samples[i];

      MonitorStatisticDTO statDTO = sample.getMonitorStatisticArray()[0];
      StatisticType[] statisticTypes = statDTO.getStatisticTypeArray();

      MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
      testSample.setStartUTCTime(sample.getStartUTCTime());
      testSample.setEndUTCTime(sample.getEndUTCTime());
      // The index comes from the loop position, not the source sample, so the copies are numbered
      // 0, 1, 2 in array order.
      testSample.setSampleIndex(i);

      MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();

      // The element and every copied statistic share the one definer, so all copies point at the
      // same 'all other' subject.
      testStatistic.setSubject(SubjectType.PROTOCOL, allOtherDefiner);

      for (int j = 0; j < statisticTypes.length; j++)
      {
        // Only statistic types listed on the source statistic are copied, each with its own value
        // unchanged.
        testStatistic.setStatisticTypeValue(statisticTypes[j], statDTO.getStatisticValue(statisticTypes[j]));
      }

      testSample.addMonitorStatistic(testStatistic);
      allOtherElem.addMonitorStatisticSample(testSample);
    }

    //add the 'all Other' element into the results....
    result.addMonitorElementResult(allOtherElem);

    System.out.println("********* with All Others results **********");
    System.out.println(result.toString());

    return result;
  }
}
