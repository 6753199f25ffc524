/*
 * Builds a fixed, synthetic MonitorResultDTO for a period request about mobile duration groups,
 * shaped like a real monitor answer so graph code can be exercised without live data.
 * testCreateResult is the entry point: over-time requests get null, and period requests go to one
 * of two builders depending on whether a distributor is set. Both builders make one element per
 * selected definer, each with a single time sample whose values come from a fixed formula. The
 * distributed builder also splits each sample into one statistic per distributor slot plus one
 * extra. Each result is logged and printed before it is returned.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
import com.brivilio.nms.monitor.common.MobileDurationGroupDefiner;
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

public class ZZ_mobileDuration {

    /**
     * Returns null for over-time requests; any other request is cast to PeriodMonitorRequestDTO,
     * so a different subtype fails with ClassCastException and a null request reaches the builder
     * and fails there on getDistributor().
     */
    public MonitorResultDTO testCreateResult(MonitorRequestDTO  request) {
        if( request instanceof OverTimeMonitorRequestDTO  ) {
            return null;
        }

        return createTestResultForPeriodRequest((PeriodMonitorRequestDTO)request);
    }

    /**
     * Handles a period request with no distributor: one element per selected subject, each holding
     * one sample that carries a single statistic.
     */
    private MonitorResultDTO createTestResultForPeriodRequest(PeriodMonitorRequestDTO maRequest ) {

        // A distributor means values are split per device category or model, which needs several
        // statistics per sample, so that shape is built separately.
        if( maRequest.getDistributor() != null ) {
            return createTestResultForPeriodStackByRequest(maRequest );
        }

        // The selection must be a SpecificSelectionDTO, or the cast throws; its identifier array
        // fixes how many elements the result has and in what order.
        MonitorDefiner[] definers = ((SpecificSelectionDTO)maRequest.getSelection()).getSubjectIdentifierArray();
        int capacity = definers.length;
        System.out.println(maRequest.toString());

        MonitorResultDTO testResult = new MonitorResultDTO();
        // The result reports the requested time span unchanged, even though the sample times below
        // are shifted.
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());

        Subject[] testSubjects = new Subject[definers.length];

        //Todo: the subject type should be taken from request
        SubjectType subjectType = SubjectType.MOBILE_DURATION_GROUP;

        for (int sp = 0; sp < definers.length; ++sp ){
            // Every selected definer must be a MobileDurationGroupDefiner, or this cast throws
            // ClassCastException.
            MobileDurationGroupDefiner definer = (MobileDurationGroupDefiner)definers[sp];
            Subject subject = new Subject(subjectType, definer);
            testSubjects[sp] = subject;
        }

        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();


        for (int i = 0; i < testSubjects.length; i++) {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);

            // Runs exactly once, with timeSample equal to 1.
            for( int timeSample = 1; timeSample < 2; ++timeSample){

                long timeFactor = timeSample*30*1000;   // every factor - 30 seconds
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                // The sample start is moved 30 s past the request start and its end 60 s past the
                // request end.
                testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor*2);
                testSample.setSampleIndex(timeSample);

                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(testSubjects[i].getType(), testSubjects[i].getDefiner());
                double factor = 1.0;
                // Halves values for even-indexed subjects (f = 2 for i = 0, 2, ...), so
                // neighbouring bars differ.
                int f=1;
                if(i%2==0){
                    f=2;
                }
                for (int j = 0; j < statisticTypes.length; j++) {
                    // factor is set to 0.0001 on the first statistic type and never reset inside
                    // this sample, so every type in the sample is scaled by 0.0001.
                    if( j == 0) {
                        factor = 0.0001;
                    }
                    // The divisor is f times the long division (i+1)*30000/10000. Example: i = 0
                    // gives 2*3 = 6, and j = 0 gives 0.0001*1335255045/6 ≈ 22254.25. For i = 1 the
                    // divisor is 1*6, also 6, so the first two subjects get equal values.
                    testStatistic.setStatisticTypeValue(statisticTypes[j],  ((factor*( 1335255045L - (j*100000000))/ (f*((((i+1) * timeFactor)/10000) )))));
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

    //---------------------------------------------------------------------------------------
    // Test result for a request with a distributor defined
    //---------------------------------------------------------------------------------------
    private MonitorResultDTO createTestResultForPeriodStackByRequest(PeriodMonitorRequestDTO maRequest ) {

        MonitorDefiner[] definers = ((SpecificSelectionDTO)maRequest.getSelection()).getSubjectIdentifierArray();
        int capacity = definers.length;

        // The count of named distributor slots; the loop below adds one more slot after them.
        int distCapacity = maRequest.getDistributorCapacity();

        System.out.println(maRequest.toString());

        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());

        Subject[] testSubjects = new Subject[definers.length];

        //Todo: the subject type should be taken from request
        SubjectType subjectType = SubjectType.MOBILE_DURATION_GROUP;

        for (int sp = 0; sp < definers.length; ++sp ){
            MobileDurationGroupDefiner definer = (MobileDurationGroupDefiner)definers[sp];
            Subject subject = new Subject(subjectType, definer);
            testSubjects[sp] = subject;
        }

        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();

        DistributorType distributorType = maRequest.getDistributor();
        // Compares the distributor's value with the category distributor; any other distributor,
        // not only the model one, falls through to device models.
        SubjectType innerType = distributorType.getValue() == DistributorType.MOBILE_DEVICE_CATERGORY.getValue() ?
                SubjectType.MOBILE_DEVICE_CATERGORY : SubjectType.MOBILE_DEVICE_MODEL;


        for (int i = 0; i < testSubjects.length; i++) {
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);

            for( int timeSample = 1; timeSample < 2; ++timeSample){

                long timeFactor = timeSample*30*1000;   // every factor - 30 seconds
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor*2);
                testSample.setSampleIndex(timeSample);

                // Runs distCapacity + 1 times, so a capacity of 0 still yields one statistic.
                for( int innerIndex = 0; innerIndex < distCapacity + 1; ++innerIndex){
                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                    Object o;
                    if(innerType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE){
                        o = new MobileDeviceCategoryDefiner("category " + innerIndex);
                        // The final slot replaces the numbered category with one made by the
                        // boolean constructor, so the last bar has a definer of a different form
                        // from "category 0" to "category n-1".
                        if( innerIndex == distCapacity) {
                            o = new MobileDeviceCategoryDefiner(true);
                        }
                    }
                    else{
                        o = new MobileDeviceModelDefiner("model" + innerIndex);
                        // Same rule for models: named "model0" to "model n-1", then one definer
                        // made by the boolean constructor.
                        if( innerIndex == distCapacity) {
                            o = new MobileDeviceModelDefiner(true);
                        }
                    }

                    testStatistic.setSubject(innerType, (MonitorDefiner)o);
                    double factor = 1.0;
                    for (int j = 0; j < statisticTypes.length; j++) {

                        int f=1;
                        if(i%2==0){
                            f=2;
                        }

                        // Unlike the non-distributed builder, the first statistic type keeps
                        // factor 1.0, and 0.0001 applies from the second type onward.
                        if( j == 1) {
                            factor = 0.0001;
                        }

                        // Values grow with the slot number. Example: i = 0, innerIndex = 1, j = 0
                        // gives 1.0*2*1335255045/(2*3) = 445085015.0.
                        testStatistic.setStatisticTypeValue(statisticTypes[j], (factor * (innerIndex+1)*(1335255045L - (j*100000000) )/ (f*(((i+1) * timeFactor)/10000) )));
                        // For the second subject every statistic's subject is replaced by a model
                        // definer named "No Element" and every value is set to 0, still paired
                        // with innerType, so that element yields an all-zero stack.
                        if(i==1){
                            testStatistic.setSubject(innerType, new MobileDeviceModelDefiner("No Element"));
                            testStatistic.setStatisticTypeValue(statisticTypes[j], 0);
                        }
                    }

                    // All slot statistics are added to the same sample, which is what makes the
                    // values stack within one bar.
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
