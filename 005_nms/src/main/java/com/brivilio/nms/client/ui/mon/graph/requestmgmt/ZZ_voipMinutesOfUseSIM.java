/*
 * Simulates an over-time result for one specific subject, used as an asynchronous test reply.
 * testAsyResult accepts only an OverTimeMonitorRequestDTO with a specific selection and returns
 * null for anything else. It builds one element for the first subject identifier, with six time
 * samples whose values come from a fixed formula, and then holds the calling thread for two
 * seconds before returning.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SelectionDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;

public class ZZ_voipMinutesOfUseSIM {
    public ZZ_voipMinutesOfUseSIM() {
    }
    
    
    public MonitorResultDTO testAsyResult(MonitorRequestDTO request) {
        // Requests of any other type give null instead of an exception.
        if (!(request instanceof OverTimeMonitorRequestDTO)) {
            return null;
        }
        OverTimeMonitorRequestDTO regRequest = (OverTimeMonitorRequestDTO)request;
        System.out.println(regRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(regRequest.getStartUTCTime());
        testResult.setDataEndTime(regRequest.getEndUTCTime());

        SelectionDTO selection = regRequest.getSelection();
        // only specific selections are simulated
        if (selection.getSelectionType().getValue() != SelectionType.SelectionTypeConstants.SPECIFIC_VALUE) {
            return null;
        }
        // Only the first identifier of the specific selection is used; the others are ignored, and
        // an empty array would throw here.
        Subject subject = new
            Subject(request.getSubjectType(),((SpecificSelectionDTO)selection).getSubjectIdentifierArray()[0]);
        StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();

                MonitorElementResultDTO testElement = new MonitorElementResultDTO();
                testElement.setSubject(subject);
                // Samples 1 to 6 are produced, with timeFactor going from 30000 to 180000 ms.
                for (int timeSample = 1; timeSample < 7; timeSample++) {
                    long timeFactor = timeSample * 30 * 1000;
                    MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                    testSample.setStartUTCTime(regRequest.getStartUTCTime() + timeFactor);
                    testSample.setEndUTCTime(regRequest.getEndUTCTime() + timeFactor * 2);
                    testSample.setSampleIndex(timeSample);
                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                    testStatistic.setSubject(subject.getType(), subject.getDefiner());
                    for (int j = 0; j < statisticTypes.length; j++) {
            // The divisor is (j+1) * (timeFactor/10000). For example, sample 1 with stat 0 gives
            // 13352/3 = 4450, and sample 6 with stat 0 gives 13352/18 = 741.
            testStatistic.setStatisticTypeValue(statisticTypes[j], (13352L- j * 1000)/(  (j+1)*(timeFactor / 10000)));
                    }
                    testSample.setMonitorStatistic(testStatistic);
                    testElement.addMonitorStatisticSample(testSample);
                }
                testResult.addMonitorElementResult(testElement);
               
            // The calling thread is blocked for two seconds. If the sleep is interrupted, the
            // stack trace is printed and the built result is still returned.
            try {
                Thread.sleep(2000);
            }catch(Throwable t) {
                t.printStackTrace();
            }
            return testResult; 
    }
}
