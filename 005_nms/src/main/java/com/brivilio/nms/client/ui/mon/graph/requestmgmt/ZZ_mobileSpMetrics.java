/*
 * Generates synthetic over-time results for service plan subjects, one element per identifier of a
 * specific selection. The sample count is the requested span divided by the resolution, plus one,
 * and each sample spans from the request start to one more resolution step. Before returning, the
 * method blocks the calling thread for two seconds and prints both request and result to standard
 * output.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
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

public class ZZ_mobileSpMetrics
{
    /**
     * Returns null when the request is not over-time or its selection is not specific.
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
        long scopMill = testResult.getDataEndTime()-testResult.getDataStartTime();
        long resMill = ResolutionParams.getInstance().getMillisecResolution(regRequest.getResolution());
        // Example: a 600000 ms span at 60000 ms resolution gives 11 samples. The count is computed
        // before the selection check, so a zero resolution throws ArithmeticException even for a
        // request that would return null.
        int timeSamplesNum = new Long(scopMill / resMill).intValue() + 1;
        //create element with subjectArray:
        SelectionDTO selection = regRequest.getSelection();
        // only a specific selection (type value 2) is handled here
        if (selection.getSelectionType().getValue() != SelectionType.SelectionTypeConstants.SPECIFIC_VALUE)
        {
            return null;
        }
        MonitorDefiner[] definers = ((SpecificSelectionDTO) selection).getSubjectIdentifierArray();

        for (int sp = 0; sp < definers.length; sp++)
        {
            // Every identifier must be a ServicePlanDefiner; any other type throws
            // ClassCastException.
            ServicePlanDefiner definer = (ServicePlanDefiner) definers[sp];
            // The subject type is fixed to SERVICE_PLAN, whatever type the request carries.
            Subject subject = new Subject(SubjectType.SERVICE_PLAN,definer);
            StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();
            MonitorElementResultDTO testElement = new MonitorElementResultDTO();
            testElement.setSubject(subject);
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
                    // The value is (j+1)*val*(sp+1)*2, where val is timeSample squared for the
                    // first statistic and timeSample cubed times 100 for the rest. For the second
                    // plan (sp 1), timeSample 3, j 0, it is 1*9*4 = 36.
                    testStatistic.setStatisticTypeValue(statisticTypes[j],(j+1)*val*((sp+1)*2));
                }
                testSample.setMonitorStatistic(testStatistic);
                testElement.addMonitorStatisticSample(testSample);
            }
            testResult.addMonitorElementResult(testElement);
        }
        try
        {
            // The two-second pause holds the calling thread. An interrupt ends it early, its stack
            // trace is printed, and the result is still returned.
            Thread.sleep(2000);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        System.out.println(testResult);
        return testResult;
    }
}
