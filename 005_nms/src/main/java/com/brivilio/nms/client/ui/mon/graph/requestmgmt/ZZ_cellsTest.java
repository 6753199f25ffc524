/*
 * Produces synthetic most-active monitor results for cell requests, ignoring the request's subject
 * type and using fixed subject types. getTestResults treats every request as a period request;
 * requests without a distributor get capacity + 1 sector subjects. Requests with a distributor get
 * capacity + 1 protocol subjects, each split into distributorCapacity + 1 mobile device model
 * statistics. Both builders use the same single 30 s shifted sample and the same falling value
 * formula, and log the finished result.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;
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

/**
 * Builds fake monitor results for cell (sector) requests.
 */
public class ZZ_cellsTest {

    /**
     * Every request is cast to PeriodMonitorRequestDTO, so any other request type throws
     * ClassCastException.
     */
    public MonitorResultDTO getTestResults(MonitorRequestDTO request) {

        return createTestResultForMostActiveRequest((PeriodMonitorRequestDTO) request);

    }

    /**
     * The selection must be a MostActiveSelectionDTO; the builder reads only its subject capacity
     * and the request times and statistic types.
     */
    private MonitorResultDTO createTestResultForMostActiveRequest(PeriodMonitorRequestDTO maRequest) {
        if (maRequest.getDistributor() != null) {
            return createTestResultForMostActiveDistributedByRequest(maRequest);
        }
        int capacity = ((MostActiveSelectionDTO) maRequest.getSelection()).getSubjectCapacity();
        System.out.println(maRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        MonitorDefiner[] definers = new SectorDefiner[capacity + 1];
        Subject[] testSubjects = new Subject[definers.length];

        // The subject type is fixed to SECTOR regardless of what the request asked for.
        SubjectType subjectType = SubjectType.SECTOR;

        for (int i = 0; i < definers.length; i++) {

            // The last of the capacity + 1 subjects uses the boolean SectorDefiner constructor;
            // the others use indexes 0 to capacity - 1.
            if (i == definers.length - 1) {
                testSubjects[i] = new Subject(subjectType, new SectorDefiner(true));
            } else {
                testSubjects[i] = new Subject(subjectType, new SectorDefiner(i));
            }

        }

        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();

        for (int i = 0; i < testSubjects.length; i++) {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);


            // Runs only for timeSample = 1, giving one sample per subject shifted 30 s from the
            // request start and 60 s from its end.
            for (int timeSample = 1; timeSample < 2; timeSample++) {
                long timeFactor = timeSample * 30 * 1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor * 2);
                testSample.setSampleIndex(timeSample);

                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(testSubjects[i].getType(), testSubjects[i].getDefiner());
                for (int j = 0; j < statisticTypes.length; j++) {
                    // With timeFactor 30000 the divisor is 3 * (i + 1): sector 0 gets 445085015
                    // for the first statistic and sector 2 gets 1335255045 / 9 = 148361671.
                    testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L - j * 100000000) / ((i + 1) * timeFactor / 10000));
                }
                testSample.setMonitorStatistic(testStatistic);

                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);

        }

        LogUtils.debug(GraphObj.class, testResult.toString());

        return testResult;
    }

    /**
     * Here the top-level subjects are protocols, not sectors, while each sample's statistics are
     * keyed by mobile device model.
     */
    private MonitorResultDTO createTestResultForMostActiveDistributedByRequest(PeriodMonitorRequestDTO maRequest) {
        System.out.println(maRequest.toString());
        int capacity = ((MostActiveSelectionDTO) maRequest.getSelection()).getSubjectCapacity();
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        MonitorDefiner[] definers = new ProtocolDefiner[capacity + 1];
        Subject[] testSubjects = new Subject[definers.length];

        SubjectType subjectType = SubjectType.PROTOCOL;

        for (int i = 0; i < definers.length; i++) {

            if (i == definers.length - 1) {
                testSubjects[i] = new Subject(subjectType, new ProtocolDefiner(true));
            } else {
                // Protocol definers get their index as the value and "protocol " plus that index
                // as the name, for example "protocol 3".
                testSubjects[i] = new Subject(subjectType, new ProtocolDefiner(i, "protocol " + i));
            }

        }

        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();

        for (int i = 0; i < testSubjects.length; i++) {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);


            for (int timeSample = 1; timeSample < 2; timeSample++) {
                long timeFactor = timeSample * 30 * 1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor * 2);
                testSample.setSampleIndex(timeSample);

                MobileDeviceModelDefiner modelDefiner = null;
                int distCapacity = maRequest.getDistributorCapacity();
                // Adds distCapacity + 1 statistics to one sample; the pass with innerIndex ==
                // distCapacity swaps in the boolean-constructed model definer.
                for (int innerIndex = 0; innerIndex < distCapacity + 1; innerIndex++) {
                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();

                    // String concatenation makes the model name "model_" followed by the digits of
                    // i then innerIndex, for example "model_02" for i = 0, innerIndex = 2.
                    modelDefiner = new MobileDeviceModelDefiner(-1, "model_" + i + innerIndex, "category_" + i);
                    if (innerIndex == distCapacity) {
                        modelDefiner = new MobileDeviceModelDefiner(true);
                    }
                    testStatistic.setSubject(SubjectType.MOBILE_DEVICE_MODEL, modelDefiner);
                    for (int j = 0; j < statisticTypes.length; j++) {
                        // The value depends only on the protocol index i and statistic position j,
                        // so all model statistics in one sample repeat the same numbers.
                        testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L - j * 100000000) / ((i + 1) * timeFactor / 10000));
                    }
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
