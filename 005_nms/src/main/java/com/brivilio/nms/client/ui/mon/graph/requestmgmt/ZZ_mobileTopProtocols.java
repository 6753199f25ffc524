/*
 * Builds simulated "most active protocols" results for a period request, so graphs can be drawn
 * without real monitor data. getTestResults casts the request and hands it to one of two builders:
 * a flat one that gives each protocol subject a single statistic, and a distributed one, used when
 * the request carries a distributor, that splits each protocol's sample into one statistic per
 * mobile-device-model subject. Both builders fill a new MonitorResultDTO with capacity + 1
 * protocol subjects. Each subject gets one time sample whose values come from a fixed formula, and
 * the result is logged before it is returned.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;

public class ZZ_mobileTopProtocols {
    public MonitorResultDTO getTestResults(MonitorRequestDTO request) {
        // The cast assumes a PeriodMonitorRequestDTO; any other request type fails here with a
        // ClassCastException.
        return createTestResultForMostActiveRequest((PeriodMonitorRequestDTO)request);
    }

    private MonitorResultDTO createTestResultForMostActiveRequest(PeriodMonitorRequestDTO maRequest){
        if (maRequest.getDistributor() != null){
            return createTestResultForMostActiveDistributedByRequest(maRequest);
        }

        // The selection must be a MostActiveSelectionDTO; its subject capacity sets how many named
        // protocols are made, plus one extra subject.
        int capacity = ((MostActiveSelectionDTO)maRequest.getSelection()).getSubjectCapacity();
        
        System.out.println(maRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        // This array is only read for its length, capacity + 1, which sizes testSubjects.
        MonitorDefiner[] definers = new ProtocolDefiner[capacity+1];
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType = SubjectType.PROTOCOL;
        for (int i=0; i<definers.length; i++) {
            // The final slot, and only that slot, gets a ProtocolDefiner built with the boolean
            // flag; indices 0 to capacity - 1 get numbered, named definers.
            if(i == definers.length-1) {
                testSubjects[i] = new Subject(subjectType,new ProtocolDefiner(true));
            }else {
                testSubjects[i] =
            new Subject(subjectType,new ProtocolDefiner(i, "protocol " + i));
            }
        }
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
        for(int i=0; i<testSubjects.length; i++){
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            // The bounds 1 and 2 make this loop run once, so each subject holds exactly one sample
            // with index 1 and a timeFactor of 30000 ms.
            for (int timeSample = 1; timeSample < 2; timeSample++) {
                long timeFactor = timeSample * 30*1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime()+timeFactor);
                // The sample is shifted off the request window: it starts 30000 ms after the
                // request start and ends 60000 ms after the request end.
                testSample.setEndUTCTime(maRequest.getEndUTCTime()+timeFactor*2);
                testSample.setSampleIndex(timeSample);
                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(testSubjects[i].getType(),testSubjects[i].getDefiner());
                for (int j = 0; j < statisticTypes.length; j++) {
        // The divisor is (i+1)*30000/10000 = 3*(i+1). For example, subject 0 with stat 0 gives
        // 1335255045/3 = 445085015, and subject 1 with stat 0 gives 1335255045/6 = 222542507 after
        // integer division.
        testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L-j*100000000)/((i+1)*timeFactor/10000));
                }
                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        // The result is logged at debug level under GraphObj's class, not this class.
        LogUtils.debug(GraphObj.class,testResult.toString());
        return testResult;
    }

    private MonitorResultDTO createTestResultForMostActiveDistributedByRequest(PeriodMonitorRequestDTO maRequest){        
        System.out.println(maRequest.toString());
        // The subject list and the sample timing here match the flat builder; the difference lies
        // in the statistics added to each sample.
        int capacity = ((MostActiveSelectionDTO)maRequest.getSelection()).getSubjectCapacity();
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        MonitorDefiner[] definers = new ProtocolDefiner[capacity+1];
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType = SubjectType.PROTOCOL;
        for (int i=0; i<definers.length; i++) {
            if(i == definers.length-1) {
                testSubjects[i] = new Subject(subjectType,new ProtocolDefiner(true));
            }else {
                testSubjects[i] =
            new Subject(subjectType,new ProtocolDefiner(i, "protocol " + i));
            }
        }
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
        for(int i=0; i<testSubjects.length; i++){
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            for (int timeSample = 1; timeSample < 2; timeSample++) {
                long timeFactor = timeSample * 30*1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime()+timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime()+timeFactor*2);
                testSample.setSampleIndex(timeSample);

          MobileDeviceModelDefiner modelDefiner = null;

                // For each protocol sample, distCapacity + 1 statistics are added with
                // addMonitorStatistic, instead of the single setMonitorStatistic used by the flat
                // builder.
                int distCapacity = maRequest.getDistributorCapacity();
                for (int innerIndex = 0; innerIndex<distCapacity+1;innerIndex++) {
                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
          // The model name joins the subject index and the inner index as text, so subject 1 with
          // inner index 2 gives "model_12" under "category_1".
          modelDefiner = new MobileDeviceModelDefiner(-1,"model_"+i+innerIndex,"category_" +i);
                    // The last inner slot replaces the named model with a MobileDeviceModelDefiner
                    // built with the boolean flag, as the extra protocol subject does.
                    if (innerIndex == distCapacity) {
            modelDefiner = new MobileDeviceModelDefiner(true);
                    }
                    testStatistic.setSubject(SubjectType.MOBILE_DEVICE_MODEL,modelDefiner);
                    for (int j = 0; j < statisticTypes.length; j++) {
                      // The value ignores innerIndex, so every model statistic under one protocol
                      // holds the same numbers, e.g. 445085015 for subject 0, stat 0.
                      testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L-j*100000000)/((i+1)*timeFactor/10000));
                    }

                    testSample.addMonitorStatistic(testStatistic);
                }
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class,testResult.toString());
        return testResult;
    }
}
