/*
 * Builds a synthetic period MonitorResultDTO for mobile roaming-out data from two fixed
 * localization subjects, numbered 1 and 2, whatever the request selects. testCreateResult returns
 * null for over-time requests and otherwise picks a plain builder or, when the request has a
 * distributor, a builder that splits each sample across generated device-model definers. Both
 * builders give each subject one sample with values from the same integer formula, then log and
 * print the result.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MobileLocalizationDefiner;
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

public class ZZ_mobileRoamingOut {

    /**
     * Over-time requests get null; any other request is cast to PeriodMonitorRequestDTO, and a
     * null one fails later on getDistributor().
     */
    public MonitorResultDTO testCreateResult(MonitorRequestDTO  request) {
        if( request instanceof OverTimeMonitorRequestDTO  ) {
            return null;
        }

        return createTestResultForPeriodRequest((PeriodMonitorRequestDTO)request);
    }

    private MonitorResultDTO createTestResultForPeriodRequest(PeriodMonitorRequestDTO maRequest ) {
        if( maRequest.getDistributor() != null ) {
            return createTestResultForPeriodDistributedByRequest(maRequest );
        }

        // Subjects here are fixed at two and do not depend on the request selection.
        int capacity = 2;
        System.out.println(maRequest.toString());

        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());

        MobileLocalizationDefiner[] localizationDefiners = new MobileLocalizationDefiner[capacity];
        localizationDefiners[0] = new MobileLocalizationDefiner(1);
        localizationDefiners[1] = new MobileLocalizationDefiner(2);

        Subject[] testSubjects = new Subject[localizationDefiners.length];

        //Todo: the subject type should be taken from request
        SubjectType subjectType = SubjectType.MOBILE_LOCALIZATION;

        for (int i = 0; i < localizationDefiners.length; ++i ){
            testSubjects[i] = new Subject(subjectType, (MonitorDefiner)localizationDefiners[i]);
        }

        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();


        for (int i = 0; i < testSubjects.length; i++) {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);

            // The loop body runs only once, for timeSample 1.
            for( int timeSample = 1; timeSample < 2; ++timeSample){

                long timeFactor = timeSample*30*1000;   // every factor - 30 seconds
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                // Sample start is shifted 30 s past the request start and its end 60 s past the
                // request end.
                testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor*2);
                testSample.setSampleIndex(timeSample);

                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(testSubjects[i].getType(), testSubjects[i].getDefiner());
                for (int j = 0; j < statisticTypes.length; j++) {
                    // All arithmetic here is long, so results are truncated. Example: i = 0
                    // divides by 1*30000/10000 = 3, giving 445085015 for j = 0; i = 1 divides by
                    // 6, giving 222542507.
                    testStatistic.setStatisticTypeValue(statisticTypes[j],  ((  1335255045L - (j*100000000)))/ ((i+1) * timeFactor/10000 ));
                }
                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }

            testResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class,testResult.toString());
        System.out.println(testResult.toString());

        return testResult;
    }


    /**
     * Same two localization subjects, but each sample holds distributorCapacity + 1 device-model
     * statistics instead of one.
     */
    private MonitorResultDTO createTestResultForPeriodDistributedByRequest(PeriodMonitorRequestDTO maRequest ) {

        int capacity = 2;
        System.out.println(maRequest.toString());

        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());

        MobileLocalizationDefiner[] localizationDefiners = new MobileLocalizationDefiner[capacity];
        localizationDefiners[0] = new MobileLocalizationDefiner(1);
        localizationDefiners[1] = new MobileLocalizationDefiner(2);


        Subject[] testSubjects = new Subject[localizationDefiners.length];

        //Todo: the subject type should be taken from request
        SubjectType subjectType = SubjectType.MOBILE_LOCALIZATION;

        for (int i = 0; i < localizationDefiners.length; ++i ){
            testSubjects[i] = new Subject(subjectType, (MonitorDefiner)localizationDefiners[i]);
        }

        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();


        for (int i = 0; i < testSubjects.length; i++) {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);

            for( int timeSample = 1; timeSample < 2; ++timeSample){

                long timeFactor = timeSample*30*1000;   // every factor - 30 seconds
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor*2);
                testSample.setSampleIndex(timeSample);

                MobileDeviceModelDefiner modelDefiner = null;
                int distCapacity = maRequest.getDistributorCapacity();

                // Runs distCapacity + 1 times; the extra pass is the final slot below.
                for( int innerIndex = 0; innerIndex < distCapacity + 1; ++innerIndex) {

                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                    // Model names join the subject index and slot index with no separator.
                    // Example: i = 1, innerIndex = 0 gives "model_10" in "category_1".
                    modelDefiner = new MobileDeviceModelDefiner(-1, "model_"+i+""+innerIndex, "category_" + i);
                    // The last slot replaces the named model with one made by the boolean
                    // constructor.
                    if (innerIndex == distCapacity) {
                        modelDefiner = new MobileDeviceModelDefiner(true);
                    }
                    testStatistic.setSubject(SubjectType.MOBILE_DEVICE_MODEL, modelDefiner);
                    for (int j = 0; j < statisticTypes.length; j++) {
                        // Values depend only on the subject and statistic type, not on the slot,
                        // so every slot of a sample carries the same numbers.
                        testStatistic.setStatisticTypeValue(statisticTypes[j], ((  1335255045L - (j*100000000)))/ ((i+1) * timeFactor/10000 ));
                    }

                    // Each slot's statistic is added to the same sample, giving one stacked bar
                    // per subject.
                    testSample.addMonitorStatistic(testStatistic);
                }

                testElement.addMonitorStatisticSample(testSample);
            }

            testResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class,testResult.toString());
        System.out.println(testResult.toString());

        return testResult;
    }
}
