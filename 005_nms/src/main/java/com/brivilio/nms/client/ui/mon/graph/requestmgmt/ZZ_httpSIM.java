/*
 * Generates synthetic most-active results for domain-name subjects from a period request, and
 * returns null for over-time requests. The subject count equals the selection's subject capacity,
 * and each subject gets one sample whose statistic values depend only on the subject index and the
 * statistic type.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.DomainNameDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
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

public class ZZ_httpSIM {
	
	public MonitorResultDTO testCreateIntegratedSrvResult(MonitorRequestDTO request) {
		if (request instanceof OverTimeMonitorRequestDTO) {
			// Over-time requests get no result at all: callers receive null, not an empty result.
			return null;
		}
		return createTestResultForMostActiveRequest((PeriodMonitorRequestDTO) request);
	}

	private MonitorResultDTO createTestResultForMostActiveRequest(PeriodMonitorRequestDTO maRequest) {
		int subjectCapacity = ((MostActiveSelectionDTO) maRequest.getSelection()).getSubjectCapacity();
		System.out.println(maRequest.toString());
		MonitorResultDTO testResult = new MonitorResultDTO();
		testResult.setDataStartTime(maRequest.getStartUTCTime());
		testResult.setDataEndTime(maRequest.getEndUTCTime());
		MonitorDefiner[] definers = null;
		// Only this array's length is read below; its slots stay unset, and each subject builds
		// its own DomainNameDefiner.
		definers = new DomainNameDefiner[subjectCapacity];

		Subject[] testSubjects = new Subject[definers.length];
		int[] numbers = { 7, 5, 3, 2, 9, 1, 6 };
		SubjectType subjectType = SubjectType.DOMAIN_NAME;
		for (int i = 0; i < definers.length; i++) {
			// The first seven subjects take their number from the table and later ones use their
			// own index, so names can repeat: index 7 gives "domainName_7" like index 0, and index
			// 9 repeats index 4's "domainName_9".
			int num = i > numbers.length - 1 ? i : numbers[i];
			testSubjects[i] = new Subject(subjectType, new DomainNameDefiner("domainName_" + num));
		}

		StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
		for (int i = 0; i < testSubjects.length; i++) {
			MonitorElementResultDTO testElement = new MonitorElementResultDTO();
			testElement.setSubject(testSubjects[i]);
			// Runs once, giving each subject a single sample with timeFactor 30000, so values are
			// divided by 3*(i+1), e.g. 445085015 for the first type of subject 0.
			for (int timeSample = 1; timeSample < 2; timeSample++) {
				long timeFactor = timeSample * 30 * 1000;
				MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
				testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
				testSample.setEndUTCTime(maRequest.getEndUTCTime() + timeFactor * 2);
				testSample.setSampleIndex(timeSample);
				MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
				testStatistic.setSubject(testSubjects[i].getType(), testSubjects[i].getDefiner());
				for (int j = 0; j < statisticTypes.length; j++) {
					testStatistic.setStatisticTypeValue(statisticTypes[j], (1335255045L - j * 100000000) / ((i + 1) * timeFactor / 10000));
				}
				testSample.setMonitorStatistic(testStatistic);
				testElement.addMonitorStatisticSample(testSample);
			}
			testResult.addMonitorElementResult(testElement);
		}

		LogUtils.debug(GraphObj.class, testResult.toString());
		// The result goes to standard output as well as to the debug log.
		System.out.println(testResult.toString());
		return testResult;
	}
	
}
