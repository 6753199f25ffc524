/*
 * Builds synthetic MonitorResultDTO objects from monitor requests. testCreateResult sends
 * over-time requests to a generator that gives each subject ten samples. It sends period requests
 * to a most-active generator, which passes requests that carry a distributor on to a generator of
 * integrated-service subjects with per-server statistics. Each path copies the request's start and
 * end times onto the result, wraps each definer in a Subject, adds one MonitorElementResultDTO per
 * subject, and fills every requested statistic type from the same formula, whose divisor grows
 * with the subject index and sample time. No state is kept between calls.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.ConversationDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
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
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ZZ_generalSIM {
	
	/**
	 * Any request that is not an OverTimeMonitorRequestDTO is cast to PeriodMonitorRequestDTO, so
	 * another request type ends in a ClassCastException.
	 */
	public MonitorResultDTO testCreateResult(MonitorRequestDTO request) {
		if (request instanceof OverTimeMonitorRequestDTO) {
			return createTestResultForRegularRequest((OverTimeMonitorRequestDTO) request);
		}
		return createTestResultForMostActiveRequest((PeriodMonitorRequestDTO) request);
	}

	/**
	 * Gives one element per subject with ten samples each. Subjects come from the request's
	 * specific selection for monitored-group and subscriber types, and are replaced by four fixed
	 * link definers when the issue type is VCs. Otherwise there are none, and the result has no
	 * elements.
	 */
	private MonitorResultDTO createTestResultForRegularRequest(OverTimeMonitorRequestDTO regRequest) {
		System.out.println(regRequest.toString());
		MonitorResultDTO testResult = new MonitorResultDTO();
		testResult.setDataStartTime(regRequest.getStartUTCTime());
		testResult.setDataEndTime(regRequest.getEndUTCTime());

		SubjectType subjectType = regRequest.getSubjectType();
		MonitorDefiner[] definers = new MonitorDefiner[0];
		// For these two subject types the selection must be a SpecificSelectionDTO, or the cast
		// fails.
		if (subjectType.isMonitoredGroup() || subjectType.isSubscriber()) {
			definers = ((SpecificSelectionDTO) regRequest.getSelection()).getSubjectIdentifierArray();
		}
		if (subjectType.isSubscriber()) {
		}
		// This check runs after the selection is read, so for the VCs issue type these four links
		// replace any selected subjects, while the request's subject type is still used for them.
		if (regRequest.getIssueType().equals(IssueType.VCs)) {
			definers = new LinkDefiner[4];
			definers[0] = new LinkDefiner(1, 1, 1, 1, "VC1");
			definers[1] = new LinkDefiner(1, 1, 1, 2, "VC2");
			definers[2] = new LinkDefiner(1, 1, 1, 3, "VC3");
			definers[3] = new LinkDefiner(1, 1, 1, 4, "VC4");
		}
		Subject[] testSubjects = new Subject[definers.length];
		for (int i = 0; i < definers.length; i++) {
			testSubjects[i] = new Subject(subjectType, definers[i]);
		}

		StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();
		for (int i = 0; i < testSubjects.length; i++) {
			MonitorElementResultDTO testElement = new MonitorElementResultDTO();
			testElement.setSubject(testSubjects[i]);
			// Ten samples with indices 1 to 10; timeFactor steps by 30000, from 30000 up to
			// 300000.
			for (int timeSample = 1; timeSample < 11; timeSample++) {
				long timeFactor = timeSample * 30 * 1000;
				MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
				// Each sample starts timeFactor after the request start and ends twice that after
				// the request end, e.g. sample 2 spans start+60000 to end+120000.
				testSample.setStartUTCTime(regRequest.getStartUTCTime() + timeFactor);
				testSample.setEndUTCTime(regRequest.getEndUTCTime() + timeFactor * 2);
				testSample.setSampleIndex(timeSample);
				MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
				testStatistic.setSubject(testSubjects[i].getType(), testSubjects[i].getDefiner());
				for (int j = 0; j < statisticTypes.length; j++) {
					// Value = (1335255045 - j*100000000) / ((i+1)*timeFactor/10000) in long
					// division. For subject 0, sample 1 the divisor is 30000/10000 = 3, giving
					// 445085015 for the first type and 411751681 for the second. For subject 1,
					// sample 2 the divisor is 2*60000/10000 = 12.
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
	 * Requests with a distributor are handed off before any of this method's own work. Without
	 * one, the result has 35 subjects for monitored-group or conversation types, and none for
	 * other types.
	 */
	private MonitorResultDTO createTestResultForMostActiveRequest(PeriodMonitorRequestDTO maRequest) {
		if (maRequest.getDistributor() != null) {
			return createTestResultForMostActiveDistributedByRequest(maRequest);
		}
		((MostActiveSelectionDTO) maRequest.getSelection()).getSubjectCapacity();
		System.out.println(maRequest.toString());
		MonitorResultDTO testResult = new MonitorResultDTO();
		testResult.setDataStartTime(maRequest.getStartUTCTime());
		testResult.setDataEndTime(maRequest.getEndUTCTime());
		ArrayList<MonitorDefiner> definers = new ArrayList<MonitorDefiner>();
		SubjectType subjectType = maRequest.getSubjectType();
		// The subject count is fixed at 35 and does not follow the selection's subject capacity.
		int size = 35;
		// Sized for 35 even when no definers are added; the loop below runs over definers.size(),
		// so these slots are never read for other subject types.
		Subject[] testSubjects = new Subject[size];
		if (subjectType.isMonitoredGroup()) {
			for (int i = 0; i < size; i++) {
				// Ids and names come from the index, e.g. i = 3 gives ids 3 and 3 and both names
				// "msgDefiner 3".
				definers.add(new MonitoredServiceGroupDefiner(i, i, "msgDefiner " + i, "msgDefiner " + i));
				testSubjects[i] = new Subject(subjectType, definers.get(i));
			}
		} else if (subjectType.isConversation()) {
			for (int i = 0; i < size; i++) {
				int suffix = 11 + i;
				String internalIp = "127.0.0.1";
				String externalIp = "127.0.0.1" + suffix;
				// Only the final conversation, index 34, gets internalIp "lastOne".
				if (i == size - 1) {
					internalIp = "lastOne";
				}
				definers.add(new ConversationDefiner(internalIp, externalIp, 1));
				testSubjects[i] = new Subject(subjectType, definers.get(i));
			}
		}

		StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
		for (int i = 0; i < definers.size(); i++) {
			MonitorElementResultDTO testElement = new MonitorElementResultDTO();
			testElement.setSubject(testSubjects[i]);
			// The loop body runs once, so each subject gets a single sample with index 1 and
			// timeFactor 30000, and its values use divisor 3*(i+1).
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
		return testResult;
	}

	/**
	 * Builds subjectCapacity integrated-service subjects whatever the request's own subject type.
	 * Each has one sample holding subjectCapacity server statistics, so a capacity of n gives n
	 * elements and n*n statistics, and a capacity of 0 gives an empty result.
	 */
	private MonitorResultDTO createTestResultForMostActiveDistributedByRequest(PeriodMonitorRequestDTO maRequest) {
		System.out.println(maRequest.toString());
		int subjectCapacity = ((MostActiveSelectionDTO) maRequest.getSelection()).getSubjectCapacity();
		MonitorResultDTO testResult = new MonitorResultDTO();
		testResult.setDataStartTime(maRequest.getStartUTCTime());
		testResult.setDataEndTime(maRequest.getEndUTCTime());
		MonitorDefiner[] definers = null;
		Collection<CocEntity> cocDTOs = new ArrayList<CocEntity>();
		for (int index = 0; index < subjectCapacity; index++) {
			// The service type index is capped at 4: indices 0 to 4 map to types 0 to 4, and every
			// later index reuses type 4.
			int typeNum = index > 4 ? 4 : index;
			CocEntity dto = new CocEntity();
			// E.g. index 2 gets id 2, local id 12 and name "Integrated Service 3".
			dto.setId(index);
			dto.setLocalId(index + 10);
			dto.setName("Integrated Service " + (index + 1));
			dto.setServiceType(ServiceType.getEnumValueByInt(typeNum).getValue());
			cocDTOs.add(dto);
		}
		definers = new IntegratedSrvDefiner[subjectCapacity];
		int place = 0;
		// ArrayList iteration keeps insertion order, so definers[place] lines up with the entity
		// built at the same index.
		Iterator dtoIt = cocDTOs.iterator();
		while (dtoIt.hasNext()) {
			CocEntity coc = (CocEntity) dtoIt.next();
			IntegratedSrvDefiner srvDefiner = new IntegratedSrvDefiner(coc.getId(), coc.getLocalId(), coc.getServiceType(), coc.getName());
			definers[place] = srvDefiner;
			place++;
		}
		Subject[] testSubjects = new Subject[definers.length];
		SubjectType subjectType = SubjectType.INTEGRATED_SRV;
		for (int i = 0; i < definers.length; i++) {
			testSubjects[i] = new Subject(subjectType, definers[i]);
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

				IntegratedSrvServerDefiner serverDefiner = null;
				// Server definers use id i + innerIndex, so subject 2 yields servers with ids 2,
				// 3, 4 and so on; each takes the owning service's name as its path name.
				for (int innerIndex = 0; innerIndex < subjectCapacity; innerIndex++) {
					MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
					serverDefiner = new IntegratedSrvServerDefiner(i + innerIndex, i + innerIndex, "isServer_" + innerIndex);
					serverDefiner.setPathName(testSubjects[i].getDefiner().getName());
					testStatistic.setSubject(SubjectType.INTEGRATED_SRV_SERVER, serverDefiner);
					for (int j = 0; j < statisticTypes.length; j++) {
						// The formula does not use innerIndex, so all server statistics within one
						// subject get the same values.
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
