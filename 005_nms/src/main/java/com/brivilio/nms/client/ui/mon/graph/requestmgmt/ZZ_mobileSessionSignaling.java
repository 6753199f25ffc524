/*
 * Generates synthetic over-time monitor results from an over-time request. testAsyResult covers
 * specific selections and hands any other selection type to testAsyResultStackedBy; both return
 * null when the request is not an OverTimeMonitorRequestDTO. Each result holds one element per
 * subject, and each element holds a run of samples that all begin at the request start time and
 * end one resolution step later per sample index. Each sample carries one statistic whose values
 * grow with the sample index, the statistic position and the subject position.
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

public class ZZ_mobileSessionSignaling
{
    /**
     * Builds three elements of three samples each. For an enterprise subject type all three
     * elements reuse the first identifier of the specific selection. For any other subject type
     * each element gets a fresh category definer, named "myCategory 1" to "myCategory 3".
     */
    public MonitorResultDTO testAsyResult(MonitorRequestDTO request)
    {
        if (!(request instanceof OverTimeMonitorRequestDTO))
        {
            return null;
        }
        OverTimeMonitorRequestDTO regRequest = (OverTimeMonitorRequestDTO) request;
        System.out.println (regRequest.toString());
        //create test overtime data.
        MonitorResultDTO testResult = new MonitorResultDTO();
        //set the time of the data request:
        testResult.setDataStartTime(regRequest.getStartUTCTime());
        testResult.setDataEndTime(regRequest.getEndUTCTime());
        //calculate samples Number:
        long resMill = ResolutionParams.getInstance().getMillisecResolution(regRequest.getResolution());
        // The sample count is fixed at 3, so the requested span only sets the result's start and
        // end times here, unlike the stacked method, which derives the count from the span.
        int timeSamplesNum = 3;

        //create element with subjectArray:
        SelectionDTO selection = regRequest.getSelection();
        // only a specific selection (type value 2) is handled here
        if (selection.getSelectionType().getValue() != SelectionType.SelectionTypeConstants.SPECIFIC_VALUE)
        {
            // Non-specific selections get the four-category layout; the callee repeats the type
            // check and prints the request a second time.
            return testAsyResultStackedBy (request);
        }
        Object definer=null;
        boolean isCat = false;
        //check if this is Category or Model:
        if (request.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE)
        {
            // The cast depends on the specific-selection check above; an empty identifier array
            // throws ArrayIndexOutOfBoundsException here.
            definer = ((SpecificSelectionDTO) request.getSelection()).getSubjectIdentifierArray()[0];
        }
        else //this is Category:
        {
            isCat = true;
        }

        for (int cat = 0; cat < 3; cat++)
        {
            if (isCat)
            {
                MobileDeviceCategoryDefiner categoryDefiner = new MobileDeviceCategoryDefiner("myCategory "+(cat+1));
                definer = categoryDefiner;
            }
            // For an enterprise subject the same definer object is shared by all three subjects.
            Subject subject = new Subject(request.getSubjectType(), (MonitorDefiner)definer);
            StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(subject);
            boolean isCatVal=true;
            for (int timeSample = 1; timeSample <= timeSamplesNum; timeSample++)
            {
                //create timeSample:
                long timeFactor = timeSample * resMill;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(regRequest.getStartUTCTime());
                // Samples are cumulative windows from the request start: with a 60000 ms
                // resolution, sample 2 covers start to start+120000.
                testSample.setEndUTCTime(regRequest.getStartUTCTime()+timeFactor);
                testSample.setSampleIndex(timeSample);
                //create statistic for timeSample
                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(subject.getType(),subject.getDefiner());
                for (int j = 0; j < statisticTypes.length; j++)
                {
                    // The first statistic uses timeSample squared and the rest use timeSample
                    // cubed times 100; the stored value is then (j+1)*val*(cat+1)*2. For
                    // timeSample 2, j 1, cat 0: val is 800 and the value is 2*800*2 = 3200.
                    long val = j==0?timeSample*timeSample:timeSample*timeSample*timeSample*100;
                    testStatistic.setStatisticTypeValue(statisticTypes[j],(j+1)*val*((cat+1)*2));
                    if(timeSample==5 || timeSample == 10 || timeSample ==30)
                        if(cat==60 || cat == 1)
                            testStatistic.setStatisticTypeValue(statisticTypes[j],0);
                    if(!isCat)
                    {
                        if(cat==3)
                            testStatistic.setStatisticTypeValue(statisticTypes[j],0);
                    }

                }
                isCatVal=!isCatVal;
                // Each sample carries a single statistic, set rather than added.
                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        return testResult;
    }

    /**
     * Produces four elements whose sample count follows the requested span. The subject type comes
     * from the request, while the definer is always a category definer: "myCategory 1" to
     * "myCategory 3", then a fourth one built with the boolean constructor.
     */
    public MonitorResultDTO testAsyResultStackedBy(MonitorRequestDTO request)
    {
        if (!(request instanceof OverTimeMonitorRequestDTO))
        {
            return null;
        }
        OverTimeMonitorRequestDTO regRequest = (OverTimeMonitorRequestDTO) request;
        System.out.println (regRequest.toString());
        //create test overtime data.
        MonitorResultDTO testResult = new MonitorResultDTO();
        //set the time of the data request:
        testResult.setDataStartTime(regRequest.getStartUTCTime());
        testResult.setDataEndTime(regRequest.getEndUTCTime());
        //calculate samples Number:
        long scopMill = testResult.getDataEndTime()-testResult.getDataStartTime();
        long resMill = ResolutionParams.getInstance().getMillisecResolution(regRequest.getResolution());
        // One sample per full resolution step, plus one: a 3600000 ms span at 60000 ms resolution
        // gives 60+1 = 61 samples. A zero resolution throws ArithmeticException from the long
        // division.
        int timeSamplesNum = new Long(scopMill / resMill).intValue() + 1;

        //create element with subjectArray:

        MobileDeviceCategoryDefiner definer=null;
        boolean isCat = true;

        for (int cat = 0; cat < 4; cat++)
        {
            if (isCat)
            {
                MobileDeviceCategoryDefiner categoryDefiner = new MobileDeviceCategoryDefiner("myCategory "+(cat+1));
                definer = categoryDefiner;
            }
            if(cat == 3)
            {
                // isCat is always true here, so the category block above runs on every pass, and
                // this line replaces its definer only for the fourth element.
                definer = new MobileDeviceCategoryDefiner(true);
            }
            Subject subject = new Subject(request.getSubjectType(), definer);
            StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(subject);
            boolean isCatVal=true;
            for (int timeSample = 1; timeSample <= timeSamplesNum; timeSample++)
            {
                //create timeSample:
                long timeFactor = timeSample * resMill;
                MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                testSample.setStartUTCTime(regRequest.getStartUTCTime());
                testSample.setEndUTCTime(regRequest.getStartUTCTime()+timeFactor);
                testSample.setSampleIndex(timeSample);
                //create statistic for timeSample
                MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                testStatistic.setSubject(subject.getType(),subject.getDefiner());
                for (int j = 0; j < statisticTypes.length; j++)
                {
                    long val = j==0?timeSample*timeSample:timeSample*timeSample*timeSample*100;
                    testStatistic.setStatisticTypeValue(statisticTypes[j],(j+1)*val*((cat+1)*2));
                    // With enough samples, the second category (cat 1) has every statistic zeroed
                    // at sample indices 5, 10 and 30; a run of fewer than 5 samples leaves it
                    // untouched.
                    if(timeSample==5 || timeSample == 10 || timeSample ==30)
                        if(cat==60 || cat == 1)
                            testStatistic.setStatisticTypeValue(statisticTypes[j],0);
                    if(!isCat)
                    {
                        if(cat==3)
                            testStatistic.setStatisticTypeValue(statisticTypes[j],0);
                    }

                }
                isCatVal=!isCatVal;
                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        return testResult;
    }


}
