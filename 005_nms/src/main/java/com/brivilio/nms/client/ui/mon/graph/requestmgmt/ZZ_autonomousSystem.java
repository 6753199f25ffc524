/*
 * Produces synthetic MonitorResultDTO data for autonomous-system monitor requests without querying
 * any data source. getTestResults routes period requests to the most-active builders and every
 * other request to the over-time distribution builder. The most-active builders make capacity + 1
 * subjects, each with one sample whose values fall as the subject index grows. The distribution
 * builder makes one sample per resolution step for each requested definer, with values that grow
 * with the sample index. Each builder prints or logs the request or the result, and the
 * distribution builder waits two seconds before returning.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AutoSystemDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SelectionDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;

/**
 * Builds fake monitor results for autonomous system requests.
 */
public class ZZ_autonomousSystem {

    /**
     * A request that is neither a PeriodMonitorRequestDTO nor an OverTimeMonitorRequestDTO fails
     * the cast with a ClassCastException.
     */
    public MonitorResultDTO getTestResults(MonitorRequestDTO request) {
        if (request instanceof PeriodMonitorRequestDTO) {
            return createTestResultForMostActiveRequest((PeriodMonitorRequestDTO) request);
        }
        return createTestResultForDistributionRequest((OverTimeMonitorRequestDTO) request);
    }

    /**
     * Requests with a distributor go to the distributed-by variant; otherwise the selection must
     * be a MostActiveSelectionDTO or the cast throws.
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
        // The array is only used for its length, giving capacity + 1 subjects, for example 11 when
        // capacity is 10.
        MonitorDefiner[] definers = new AutoSystemDefiner[capacity + 1];
        Subject[] testSubjects = new Subject[definers.length];

        SubjectType subjectType = maRequest.getSubjectType();
        // Only the next-hop subject type value maps to the next-hop filter; every other subject
        // type gets the destination filter.
        FilterType filterType = (subjectType.getValue() == SubjectType.SubjectTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE) ? FilterType.AUTO_SYSTEM_NEXT_HOP : FilterType.AUTO_SYSTEM_DESTINATION;
        for (int i = 0; i < definers.length; i++) {

            // The final slot uses the boolean constructor, and the earlier slots use their index 0
            // to capacity - 1 as the definer value.
            if (i == definers.length - 1) {
                testSubjects[i] = new Subject(subjectType, new AutoSystemDefiner(true, filterType));
            } else {
                testSubjects[i] = new Subject(subjectType, new AutoSystemDefiner(i, filterType));
            }

        }

        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();

        for (int i = 0; i < testSubjects.length; i++) {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);


            // The loop runs once, with timeSample = 1, so each element gets exactly one sample and
            // timeFactor is 30000.
            for (int timeSample = 1; timeSample < 2; timeSample++) {
                long timeFactor = timeSample * 30 * 1000;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                // With timeFactor 30000, the sample starts 30 s after the request start and ends
                // 60 s after the request end.
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor * 2);
                testSample.setSampleIndex(timeSample);

                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(testSubjects[i].getType(), testSubjects[i].getDefiner());
                for (int j = 0; j < statisticTypes.length; j++) {
                    // The divisor is (i + 1) * 3, so subject 0 gets 1335255045 / 3 = 445085015 for
                    // the first statistic and subject 1 gets 222542507, while each later statistic
                    // subtracts 100000000 from the numerator before dividing.
                    testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L - j * 100000000) / ((i + 1) * timeFactor / 10000));
                }
                testSample.setMonitorStatistic(testStatistic);

                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);

        }

        // GraphObj is passed as the logging class, so these entries appear under GraphObj's
        // logger.
        LogUtils.debug(GraphObj.class, testResult.toString());

        return testResult;
    }

    /**
     * Builds the same subjects as the plain most-active case, but each sample holds
     * distributorCapacity + 1 statistics keyed by mobile device model instead of one statistic for
     * the subject itself.
     */
    private MonitorResultDTO createTestResultForMostActiveDistributedByRequest(PeriodMonitorRequestDTO maRequest) {
        System.out.println(maRequest.toString());
        int capacity = ((MostActiveSelectionDTO) maRequest.getSelection()).getSubjectCapacity();
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        MonitorDefiner[] definers = new AutoSystemDefiner[capacity + 1];
        Subject[] testSubjects = new Subject[definers.length];

        SubjectType subjectType = maRequest.getSubjectType();
        FilterType filterType = (subjectType.getValue() == SubjectType.SubjectTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE) ? FilterType.AUTO_SYSTEM_NEXT_HOP : FilterType.AUTO_SYSTEM_DESTINATION;
        for (int i = 0; i < definers.length; i++) {

            if (i == definers.length - 1) {
                testSubjects[i] = new Subject(subjectType, new AutoSystemDefiner(true, filterType));
            } else {
                testSubjects[i] = new Subject(subjectType, new AutoSystemDefiner(i, filterType));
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
                // The last pass, innerIndex == distCapacity, replaces the named model with the
                // boolean-constructed definer.
                for (int innerIndex = 0; innerIndex < distCapacity + 1; innerIndex++) {
                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();

                    // The + operators join strings, so i = 1 and innerIndex = 2 give "model_12"
                    // rather than a sum.
                    modelDefiner = new MobileDeviceModelDefiner(-1, "model_" + i + innerIndex, "category_" + i);
                    if (innerIndex == distCapacity) {
                        modelDefiner = new MobileDeviceModelDefiner(true);
                    }
                    testStatistic.setSubject(SubjectType.MOBILE_DEVICE_MODEL, modelDefiner);
                    for (int j = 0; j < statisticTypes.length; j++) {
                        // The value ignores innerIndex, so every model statistic within one
                        // subject's sample carries identical numbers.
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

    /**
     * Only the statistic values differ from the most-active builders; sample windows follow the
     * request's resolution instead of a fixed 30 s offset.
     */
    private MonitorResultDTO createTestResultForDistributionRequest(OverTimeMonitorRequestDTO regRequest) {
        System.out.println(regRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(regRequest.getStartUTCTime());
        testResult.setDataEndTime(regRequest.getEndUTCTime());


        long scopMill = testResult.getDataEndTime() - testResult.getDataStartTime();
        long resMill = ResolutionParams.getInstance().getMillisecResolution(regRequest.getResolution());

        // One sample per resolution step plus one: a 3600000 ms range at 60000 ms resolution gives
        // 61 samples; a resolution of 0 makes the division throw ArithmeticException.
        int timeSamplesNum = (new Long(scopMill / resMill)).intValue() + 1;
        SelectionDTO selection = regRequest.getSelection();
        // only specific selections are handled
        if (selection.getSelectionType().getValue() != SelectionType.SelectionTypeConstants.SPECIFIC_VALUE) {
            return null;
        }

        // Every identifier in the specific selection must be an AutoSystemDefiner, or the cast
        // inside the loop throws.
        MonitorDefiner[] definers = ((SpecificSelectionDTO) selection).getSubjectIdentifierArray();

        for (int sp = 0; sp < definers.length; sp++) {

            AutoSystemDefiner definer = (AutoSystemDefiner) definers[sp];
            Subject subject = new Subject(regRequest.getSubjectType(), definer);
            StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();

            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(subject);


            for (int timeSample = 1; timeSample <= timeSamplesNum; timeSample++) {
                long timeFactor = timeSample * resMill;


                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();

                // Sample k covers start + (k - 1) * resMill to start + k * resMill, so sample 1
                // begins at the request start.
                testSample.setEndUTCTime(regRequest.getStartUTCTime() + timeFactor);
                testSample.setStartUTCTime(regRequest.getStartUTCTime() + (timeFactor - resMill));
                testSample.setSampleIndex(timeSample);

                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(subject.getType(), subject.getDefiner());
                for (int j = 0; j < statisticTypes.length; j++) {
                    long val;
                    if (j == 0) {
                        val = timeSample * timeSample;
                    } else {
                        val = timeSample * timeSample * timeSample * 100;
                    }


                    // For sample 3 of the first definer, statistic 0 gets 1 * 9 * 1 * 2 = 18 and
                    // statistic 1 gets 2 * 2700 * 1 * 2 = 10800; the second definer doubles both.
                    testStatistic.setStatisticTypeValue(statisticTypes[j], (j + 1) * val * (sp + 1) * 2);
                }
                testSample.setMonitorStatistic(testStatistic);


                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);

        }

        // Delays the caller by two seconds; any throwable from the sleep is printed, and the
        // result is still returned.
        try {
            Thread.sleep(2000);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        System.out.println(testResult);

        return testResult;

    }
}
