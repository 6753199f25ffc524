/*
 * Builds a canned MonitorResultDTO for an over-time monitor request instead of querying real data.
 * It copies the request's time range, takes the first subject of a specific selection, and fills
 * six samples with values computed from the sample index and the statistic's position. Any other
 * request or selection kind yields null. A successful call blocks the caller for two seconds
 * before returning.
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

public class ZZ_webSafeSIM {

	public ZZ_webSafeSIM() {
	}

	public MonitorResultDTO testAsyResult(MonitorRequestDTO request) {

		if (!(request instanceof OverTimeMonitorRequestDTO)) {
			return null;
		}
		
		OverTimeMonitorRequestDTO regRequest = (OverTimeMonitorRequestDTO) request;
		System.out.println(regRequest.toString());
		

		MonitorResultDTO testResult = new MonitorResultDTO();
		testResult.setDataStartTime(regRequest.getStartUTCTime());
		testResult.setDataEndTime(regRequest.getEndUTCTime());
		
		SelectionDTO selection = regRequest.getSelection();
		// only specific selections are simulated
		if (selection.getSelectionType().getValue() != SelectionType.SelectionTypeConstants.SPECIFIC_VALUE) {
				return null;
		}

		// Only the first identifier of the specific selection becomes the subject; any further
		// identifiers are ignored.
		Subject subject = new Subject(request.getSubjectType(),
						((SpecificSelectionDTO)selection).getSubjectIdentifierArray()[0]);
		StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();
		MonitorElementResultDTO testElement = new MonitorElementResultDTO();
		testElement.setSubject(subject);

		
		
		for (int i = 1; i < 7; i++) {
				// Offsets grow by 30 seconds per sample, from 30000 ms at i=1 to 180000 ms at i=6.
				// Each sample starts at the request start plus the offset and ends at the request
				// end plus twice the offset.
				long timeFactor = i * 30 * 1000;
				MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
				testSample.setStartUTCTime(regRequest.getStartUTCTime() + timeFactor);
				testSample.setEndUTCTime(regRequest.getEndUTCTime() + timeFactor * 2);
				testSample.setSampleIndex(i);
				MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
				testStatistic.setSubject(subject.getType(), subject.getDefiner());
				for (int j = 0; j < statisticTypes.length; j++) {
					// The value for statistic j is (1335255045 - j*100000000) / ((j+1) *
					// (timeFactor/10000)) in long division; for i=1 and j=0 that is 1335255045 / 3
					// = 445085015.
					testStatistic.setStatisticTypeValue(statisticTypes[j], 
							(1335255045L - j * 100000000) / ((j + 1)*(timeFactor / 10000)));
				}
				testSample.setMonitorStatistic(testStatistic);
				testElement.addMonitorStatisticSample(testSample);
		}
		testResult.addMonitorElementResult(testElement);


		// The pause comes after the result is built, and an interruption is only printed, so the
		// result is still returned.
		try {
			java.lang.Thread.sleep(2000);
		} catch (Throwable e) {e.printStackTrace();}

		return testResult;
	}
	
	
}
