/*
 * Builds a synthetic over-time MonitorResultDTO for mobile network usage, with one sample per
 * resolution step across the requested span. testAsyResult accepts only over-time requests and
 * sends non-specific selections to testAsyResultStackedBy. Both methods make their elements from
 * generated category definers, or for enterprise requests from the first selected identifier.
 * Sample values follow a fixed polynomial in the sample index, with some samples zeroed. Both
 * methods sleep for about two seconds before returning.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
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
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SelectionDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;

public class ZZ_mobileNetworkUsage {

    /**
     * Returns null for anything but an over-time request.
     */
    public MonitorResultDTO testAsyResult(MonitorRequestDTO  request) {
        if( !(request instanceof OverTimeMonitorRequestDTO  )) {
             return null;
        }

        OverTimeMonitorRequestDTO regRequest = (OverTimeMonitorRequestDTO)request;
        System.out.println(regRequest.toString());

        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(regRequest.getStartUTCTime());
        testResult.setDataEndTime(regRequest.getEndUTCTime());

        long scopMill = testResult.getDataEndTime() - testResult.getDataStartTime();
        // Resolution length in milliseconds, taken from the shared ResolutionParams instance.
        long resMill = ResolutionParams.getInstance().getMillisecResolution( regRequest.getResolution() );

        // One sample per whole resolution step plus one for the start. Example: a 600000 ms span
        // at 60000 ms resolution gives 10 + 1 = 11 samples; a zero resolution throws
        // ArithmeticException.
        int timeSamplesNum = (new Long( scopMill / resMill)).intValue() + 1;

        SelectionDTO selection = regRequest.getSelection();

        // Only specific selections are built here; every other selection type goes to the stacked
        // builder.
        if(selection.getSelectionType().getValue() != SelectionType.SelectionTypeConstants.SPECIFIC_VALUE ) {
             return testAsyResultStackedBy(request);
        }

        Object o=null;

        boolean isCat = false;

        // For enterprise requests, the first identifier of the specific selection is the subject
        // of all three elements; for any other subject type a new category definer is made on each
        // pass.
        if(request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
            o = ((SpecificSelectionDTO)request.getSelection()).getSubjectIdentifierArray()[0];
        }
        else{
            isCat = true;
        }
        //Todo: initlize subjects list from request
        for (int cat = 0; cat < 3; ++cat) {

            if(isCat){  //every time create another cat
                MobileDeviceCategoryDefiner categoryDefiner = new MobileDeviceCategoryDefiner("myCategory " + (cat+1) );
                o = categoryDefiner;
            }

            // The subject keeps the request's subject type even when its definer is a generated
            // category.
            Subject subject = new Subject(request.getSubjectType(), (MonitorDefiner)o);

            StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(subject);
            boolean isCatVal = true;

            for (int timeSample = 1; timeSample <= timeSamplesNum; ++timeSample) {
                long timeFactor = timeSample * resMill;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();

                // Samples all start at the request start and end one more resolution step later
                // each time, so sample n covers the first n steps.
                testSample.setStartUTCTime(regRequest.getStartUTCTime());
                testSample.setEndUTCTime(regRequest.getStartUTCTime() + timeFactor);
                testSample.setSampleIndex(timeSample);

                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(subject.getType(), subject.getDefiner());
                for (int j = 0; j < statisticTypes.length; j++) {

                    // The first statistic type uses the squared index and every later type uses
                    // the cubed index times 100.
                    long val = (j == 0 )? (timeSample * timeSample) : (timeSample * timeSample * timeSample)*100;

                    // The value is scaled by (j+1) and by 2*(cat+1). Example: timeSample = 2, cat
                    // = 0, j = 1 gives 800*2*2 = 3200.
                    testStatistic.setStatisticTypeValue(statisticTypes[j], (j + 1) * val * ((cat+1)*2) );
                    // Samples 5, 10 and 30 are set to zero for the first two elements only,
                    // leaving gaps in those lines.
                    if((timeSample == 5 || timeSample==10 || timeSample==30 ) && 
                       (cat == 0 || cat == 1) ){
                            testStatistic.setStatisticTypeValue(statisticTypes[j], 0 );
                    }
                    if(!isCat && cat==3){
                        testStatistic.setStatisticTypeValue(statisticTypes[j], 0 );
                    }
                }
                isCatVal = !isCatVal;

                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }

            testResult.addMonitorElementResult(testElement);
        }

        // Delays the return by about two seconds; an interruption or other throwable is printed
        // and the result is still returned.
        try{
            Thread.sleep(2000);
        }
        catch (Throwable t){
            t.printStackTrace();
        }

        return testResult;
    }

    /**
     * Builds four elements: three named categories plus a last one made by the boolean category
     * constructor, all of the request's subject type and filled with the same formula as the
     * specific case.
     */
    private MonitorResultDTO testAsyResultStackedBy(MonitorRequestDTO  request) {
        // Repeats the over-time check because this method reads the over-time fields itself.
        if( !(request instanceof OverTimeMonitorRequestDTO  )) {
             return null;
        }

        OverTimeMonitorRequestDTO regRequest = (OverTimeMonitorRequestDTO)request;
        System.out.println(regRequest.toString());

        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(regRequest.getStartUTCTime());
        testResult.setDataEndTime(regRequest.getEndUTCTime());

        long scopMill = testResult.getDataEndTime() - testResult.getDataStartTime();
        long resMill = ResolutionParams.getInstance().getMillisecResolution( regRequest.getResolution() );

        int timeSamplesNum = (new Long( scopMill / resMill)).intValue() + 1;

                Object o = null;
        boolean isCat = true;

        for (int cat = 0; cat < 4; ++cat) {
            if(isCat){  //every time create another cat
                MobileDeviceCategoryDefiner categoryDefiner = new MobileDeviceCategoryDefiner("myCategory " + (cat+1) );
                o = categoryDefiner;
            }
            // The fourth element replaces "myCategory 4" with a definer from the boolean
            // constructor.
            if(cat == 3) {
                o = new MobileDeviceCategoryDefiner(true);
            }


            Subject subject = new Subject(request.getSubjectType(), (MonitorDefiner)o);

            StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(subject);
            boolean isCatVal = true;

            for (int timeSample = 1; timeSample <= timeSamplesNum; ++timeSample) {
                long timeFactor = timeSample * resMill;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();

                testSample.setStartUTCTime(regRequest.getStartUTCTime());
                testSample.setEndUTCTime(regRequest.getStartUTCTime() + timeFactor);
                testSample.setSampleIndex(timeSample);

                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(subject.getType(), subject.getDefiner());
                for (int j = 0; j < statisticTypes.length; j++) {

                    long val = (j == 0 )? (timeSample * timeSample) : (timeSample * timeSample * timeSample)*100;

                    // With four elements the scale 2*(cat+1) runs 2, 4, 6, 8, so the last element
                    // has the largest values.
                    testStatistic.setStatisticTypeValue(statisticTypes[j], (j + 1) * val * ((cat+1)*2) );
                    if((timeSample == 5 || timeSample==10 || timeSample==30 ) &&
                       (cat == 0 || cat == 1) ){
                            testStatistic.setStatisticTypeValue(statisticTypes[j], 0 );
                    }
                    if(!isCat && cat==3){
                        testStatistic.setStatisticTypeValue(statisticTypes[j], 0 );
                    }
                }
                isCatVal = !isCatVal;

                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }

            testResult.addMonitorElementResult(testElement);
        }

        // Same two-second delay as the specific path; an interruption is printed and the result is
        // still returned.
        try{
            Thread.sleep(2000);
        }
        catch (Throwable t){
            t.printStackTrace();
        }

        return testResult;
    }


}
