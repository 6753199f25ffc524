/*
 * Builds a fixed synthetic period result of transits between service plans, using only the
 * request's start and end times and its statistic types. Six FROM definers become six subjects.
 * Each subject's element has one sample holding six statistics, each keyed by a TO definer. The
 * result is written at debug level under the GraphObj class before it is returned.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileTransitServicePlanDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;

public class ZZ_mobileSpTransits
{
    public MonitorResultDTO testAsyResult(MonitorRequestDTO request) {
        // Any request that is not a PeriodMonitorRequestDTO throws ClassCastException here, and
        // the request's selection is never read.
        return createTestResultForMostActiveDistributedByRequest((PeriodMonitorRequestDTO) request);
    }

    private MonitorResultDTO createTestResultForMostActiveDistributedByRequest(PeriodMonitorRequestDTO maRequest) {
        System.out.println (maRequest.toString());
        int capacity= 6;
        //create test result
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());

        // The runtime array type is MobileTransitServicePlanDefiner[], so storing any other
        // MonitorDefiner in it would throw ArrayStoreException.
        MonitorDefiner[] definers = new MobileTransitServicePlanDefiner[capacity];
        for (int i = 0; i < capacity; i++) {
            definers[i] = new MobileTransitServicePlanDefiner(i,"ServicePlan_" + i , MobileTransitServicePlanDefiner.TransitType.FROM);
        }

        // initialise testSubjects with the Service Plan definers.
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType = SubjectType.MOBILE_TRANSIT_SERVICE_PLAN;
        for (int i = 0; i < definers.length; i++)
        {
            testSubjects[i] = new Subject(subjectType, definers[i]);
        }
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
        for (int i = 0; i < testSubjects.length; i++)
        {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            // The loop runs once, with timeFactor 30000.
            for (int timeSample = 1; timeSample < 2; timeSample++)
            {
                //create timeSample:
                long timeFactor = timeSample * 30 *1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime()+timeFactor);
                // The sample window is the request window shifted: start plus 30000 ms, end plus
                // 60000 ms.
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + (timeFactor*2));
                testSample.setSampleIndex(timeSample);
                //create statistic for timeSample
                MobileTransitServicePlanDefiner toDefiner = null;
                for (int innerIndex=0;innerIndex<capacity;innerIndex++)
                {
                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                    // TO ids run from i to i+5, while the name joins i and innerIndex as text: i 1
                    // with innerIndex 2 gives id 3 and the name "SP_12".
                    toDefiner = new MobileTransitServicePlanDefiner(i+innerIndex, "SP_"+i+innerIndex, MobileTransitServicePlanDefiner.TransitType.TO);
                    testStatistic.setSubject(SubjectType.MOBILE_TRANSIT_SERVICE_PLAN, toDefiner);
                    for (int j = 0; j < statisticTypes.length; j++)
                    {
                        // This is long integer division, and it gives the same value for all six
                        // TO statistics of one subject. For i 0, j 0 the value is 1335255045/30000
                        // = 44508; for i 1, j 1 it is 1235255045/60000 = 20587.
                        testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L-j*100000000)/((i+1)*timeFactor));
                    }
                    // Statistics are added, not set, so one sample holds all six.
                    testSample.addMonitorStatistic(testStatistic);
                }
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class, testResult.toString());
        return testResult;
    }

}
