/*
 * Generates synthetic period results for subscriber-percentile subjects, one element per
 * identifier of the request's specific selection, each element with a single sample. When the
 * request names a distributor, each sample is stacked: it holds one statistic per named device
 * model plus a final one built with the boolean model constructor. Otherwise each sample holds one
 * statistic for the subject itself. In both forms the values fall as the subject index grows, and
 * the third subject's values are all zero. Request and result are printed to standard output, and
 * the result is also logged at debug level.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MobileSubsPercentileDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;

public class ZZ_mobileSubPercentileByVolume{
    /**
     * Over-time requests get null. Every other request is cast to PeriodMonitorRequestDTO, so a
     * request that is neither type throws ClassCastException.
     */
    public MonitorResultDTO testCreateResult(MonitorRequestDTO request)
    {
        if (request instanceof OverTimeMonitorRequestDTO) {
                return null;
        } else
        {
            return createTestResultForPeriodRequest((PeriodMonitorRequestDTO) request);
        }
    }



    private MonitorResultDTO createTestResultForPeriodRequest(PeriodMonitorRequestDTO maRequest) {
        // A non-null distributor is the only thing that selects the stacked form.
        if (maRequest.getDistributor() != null)
            return createTestResultForPeriodStackByRequest(maRequest);
        //create test result
        MonitorDefiner[] definers = ((SpecificSelectionDTO)maRequest.getSelection()).getSubjectIdentifierArray();
        int capacity = definers.length;
        System.out.println (maRequest.toString());
        
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType = SubjectType.MOBILE_SUBSCRIBER_PERCENTILE;
        for (int sp = 0; sp < definers.length; sp++)
        {
            MobileSubsPercentileDefiner definer = (MobileSubsPercentileDefiner) definers[sp];
            Subject subject = new Subject(subjectType,definer);
            testSubjects[sp] = subject;
        }
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
        for (int i = 0; i < testSubjects.length; i++)
        {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            // The loop runs only once, so timeFactor is 30000 and the sample window runs from
            // start+30000 to end+60000 ms.
            for (int timeSample = 1; timeSample < 2; timeSample++)
            {
                //create timeSample:
                long timeFactor = timeSample * 30 * 1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime()+timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime()+ (timeFactor*2));
                testSample.setSampleIndex(timeSample);
                //create statistic for timeSample
                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(testSubjects[i].getType(),testSubjects[i].getDefiner());
                double factor = 1;
                for (int j = 0; j < statisticTypes.length; j++)
                {
                    if (j==1){
                        // factor is not reset inside the loop, so every statistic from the second
                        // onward is scaled by 0.0001.
                        factor = 0.0001;
                    }
                    // The divisor (i+1)*timeFactor/10000 uses long integer division, giving 3, 6,
                    // 9 for subjects 0, 1, 2, while the numerator is a double. For i 0, j 0 the
                    // value is 1335255045/3 = 445085015.0; for i 0, j 1 it is 0.0001*1235255045/3,
                    // about 41175.17.
                    testStatistic.setStatisticTypeValue(statisticTypes[j], factor* (1335255045L-j*100000000)/((i+1)*timeFactor/10000));
                    // The third subject's value is overwritten with 0 for every statistic.
                    if (i == 2)
                    {
                        testStatistic.setStatisticTypeValue(statisticTypes[j], 0);
                    }
                }
                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class, testResult.toString());
        System.out.println(testResult.toString());
        return testResult;
    }

    /**
     * Follows the unstacked form, but fills each sample with per-model statistics instead of one
     * statistic for the subject; the distributor capacity comes from the request.
     */
    private MonitorResultDTO createTestResultForPeriodStackByRequest(PeriodMonitorRequestDTO maRequest) {
        //create test result
        MonitorDefiner[] definers = ((SpecificSelectionDTO)maRequest.getSelection()).getSubjectIdentifierArray();
        int capacity = definers.length;
        // distCapacity sets how many named device models each sample holds.
        int distCapacity = maRequest.getDistributorCapacity();
        System.out.println (maRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType = SubjectType.MOBILE_SUBSCRIBER_PERCENTILE;
        for (int sp = 0; sp < definers.length; sp++)
        {
            MobileSubsPercentileDefiner definer = (MobileSubsPercentileDefiner) definers[sp];
            Subject subject = new Subject(subjectType,definer);
            testSubjects[sp] = subject;
        }
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
        for (int i = 0; i < testSubjects.length; i++)
        {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            for (int timeSample = 1; timeSample < 2; timeSample++)
            {
                //create timeSample:
                long timeFactor = timeSample * 30 * 1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime()+timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime()+ (timeFactor*2));
                testSample.setSampleIndex(timeSample);

                // Runs distCapacity+1 times. With distCapacity 3 the statistics are "model 0",
                // "model 1", "model 2" and then one built with the boolean constructor; with 0
                // only that last one is made.
                for(int innerIndex = 0; innerIndex<distCapacity+1;innerIndex++)
                {
                    //create statistic for timeSample
                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                    MobileDeviceModelDefiner distDefiner = new MobileDeviceModelDefiner("model "+innerIndex);
                    if(innerIndex == distCapacity)
                    {
                        distDefiner = new MobileDeviceModelDefiner(true);
                    }
                    testStatistic.setSubject(SubjectType.MOBILE_DEVICE_MODEL, distDefiner);

                    double factor = 1;
                    for (int j = 0; j < statisticTypes.length; j++)
                    {
                        if (j==1){
                            factor = 0.0001;
                        }
                        // Same formula as the unstacked form, scaled by innerIndex+1: for i 0, j
                        // 0, innerIndex 2 the value is 3*1335255045/3 = 1335255045.0.
                        testStatistic.setStatisticTypeValue(statisticTypes[j], factor*(innerIndex+1)*(1335255045L-j*100000000)/((i+1)*timeFactor/10000));
                        if (i == 2)
                        {
                            testStatistic.setStatisticTypeValue(statisticTypes[j], 0);
                        }
                    }
                    // Added, not set, so each sample holds all distCapacity+1 statistics.
                    testSample.addMonitorStatistic(testStatistic);
                }
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class, testResult.toString());
        System.out.println(testResult.toString());
        return testResult;
    }

}
