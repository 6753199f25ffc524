/*
 * Builds synthetic MonitorResultDTO objects for integrated-service monitoring requests, computing
 * every value locally from the request and loop indices. The public entry point sends over-time
 * requests to a generator that gives each subject three samples. It sends period requests to a
 * most-active generator that creates as many integrated services as the selection's capacity, with
 * one sample each. When the period request has a distributor, a third generator fills each
 * service's sample with one statistic per server instead. Each generator copies the request's
 * start and end times onto the result, wraps each definer in a Subject, and fills each requested
 * statistic type with a value computed from the subject, sample and type indices. No state is kept
 * between calls.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner;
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
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Has no fields; each call builds a new result from its request alone, so one instance can serve
 * any number of calls.
 */
public class ZZ_integratedSrvSIM {

    public ZZ_integratedSrvSIM() {
        super();
    }
     
    public MonitorResultDTO testCreateIntegratedSrvResult(MonitorRequestDTO request){
        // Anything that is not an OverTimeMonitorRequestDTO is cast to PeriodMonitorRequestDTO, so
        // another request type throws ClassCastException here, and a null request passes the cast
        // and fails on its first method call in the period branch.
        if (request instanceof OverTimeMonitorRequestDTO)
           return createTestResultForRegularRequest((OverTimeMonitorRequestDTO)request);
        else
        return createTestResultForMostActiveRequest((PeriodMonitorRequestDTO)request);
    }

    /**
     * Creates test result for regular integratedSrv/server hierarchy request.
     *
     * @param regRequest
     * @return MonitorResultDTO
     */
    private MonitorResultDTO createTestResultForRegularRequest(OverTimeMonitorRequestDTO regRequest){
        System.out.println(regRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        // The result's data window is the request's window unchanged; only the individual samples
        // are shifted.
        testResult.setDataStartTime(regRequest.getStartUTCTime());
        testResult.setDataEndTime(regRequest.getEndUTCTime());
        SubjectType subjectType = regRequest.getSubjectType();
        MonitorDefiner[] definers = null;
        // For integrated-service subjects the request must carry a SpecificSelectionDTO, whose
        // definers are used as they are; any other subject type gets four generated server
        // definers with ids 0 to 3, all under the same path name.
        if (subjectType.isIntegratedSrv()){
            definers = ((SpecificSelectionDTO)regRequest.getSelection()).getSubjectIdentifierArray();
         }else {
            //Create 4 integratedSrvServers - they are fake
            definers = new MonitorDefiner[4];
            for (int i = 0; i < 4; i++) {
              //For IntegratedSrvServer the int ids are not relevant
              definers[i] = new IntegratedSrvServerDefiner(i, i, "isServer "+i);
              definers[i].setPathName("parentService x");
            }
        }
        //Create subjects for wanted definers
        Subject[] testSubjects = new Subject[definers.length];
        // One Subject per definer, all with the request's subject type, so the result has exactly
        // as many elements as there are definers.
        for (int i = 0; i < definers.length; i++) {
          testSubjects[i] = new Subject(subjectType,definers[i]);
        }
        //Create the test result and set it to have statistics for wanted statistic types
        StatisticType[] statisticTypes = regRequest.getStatisticTypeArray();

        for (int i = 0; i < testSubjects.length; i++) {
             MonitorElementResultDTO testElement = new MonitorElementResultDTO();
             testElement.setSubject(testSubjects[i]);
             // Samples 1, 2 and 3 are produced, with timeFactor 30000, 60000 and 90000 ms; each
             // starts timeFactor after the request start and ends twice timeFactor after the
             // request end, e.g. sample 2 covers start+60000 to end+120000.
             for (int timeSample = 1; timeSample < 4; timeSample++) {
                 long timeFactor = (timeSample * 30* 1000);
                 MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                 testSample.setStartUTCTime(regRequest.getStartUTCTime() + timeFactor);
                 testSample.setEndUTCTime(regRequest.getEndUTCTime() + (2* timeFactor));
                 testSample.setSampleIndex(timeSample);

                 //Create the test statistic with the same subject as the element
                 MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                 testStatistic.setSubject(testSubjects[i].getType(),
                                          testSubjects[i].getDefiner());
                 //Add test statistic types to the test statistic
                 for (int j = 0; j < statisticTypes.length; j++) {
                  // The value is (1335255045 - j*100000000) / ((i+1)*timeFactor/10000) in long
                  // arithmetic, so it falls for later types, subjects and samples; for subject 0,
                  // sample 1 the divisor is 3, giving 445085015 for type 0 and 411751681 for type
                  // 1, with the remainder dropped.
                  testStatistic.setStatisticTypeValue(statisticTypes[j],
                      (1335255045L - (j * 100000000)) / (((i + 1) * timeFactor) / 10000L));
                 }
                 testSample.setMonitorStatistic(testStatistic);
                 testElement.addMonitorStatisticSample(testSample);
                 }
             testResult.addMonitorElementResult(testElement);
             }
             // Logged at debug level under GraphObj's class only after every element has been
             // added.
             LogUtils.debug(GraphObj.class , testResult.toString());
        return testResult;
    }
    /**
     * Creates test result for MostActive top XIntegratedSrvs request.
     *
     * @param maRequest
     * @return MonitorResultDTO
     */
    private MonitorResultDTO createTestResultForMostActiveRequest(PeriodMonitorRequestDTO maRequest){
        //check if this is undistributed request
        //means no drill down - only the integrated service  level
        if (maRequest.getDistributor()!=null)
            {
             // A distributor asks for a per-service breakdown, which the distributed-by generator
             // builds entirely on its own.
             return createTestResultForMostActiveDistributedByRequest(maRequest);
            }
        // The selection must be a MostActiveSelectionDTO; its subject capacity sets how many
        // services are generated, and a capacity of zero yields a result with no elements.
        int capacity = ((MostActiveSelectionDTO)maRequest.getSelection()).getSubjectCapacity();
        System.out.println (maRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        MonitorDefiner[] definers = null;
        Collection <CocEntity> cocDTOs = new ArrayList <CocEntity> ();
        // Service n, counting from 0, gets id n, local id n+10 and the name "Integrated Service
        // n+1".
        for (int index = 0; index < capacity; index++){
            // The service type index is capped at 4: with capacity 7 the indices are 0, 1, 2, 3,
            // 4, 4, 4, so every service from the fifth on shares the same type.
            int typeNum = index>4?4:index;
            CocEntity dto = new CocEntity();
            dto.setId(index);
            dto.setLocalId(index+10);
            dto.setName("Integrated Service "+(index+1));
            dto.setServiceType(ServiceType.getEnumValueByInt(typeNum).getValue());
            cocDTOs.add(dto);
        }
        definers = new IntegratedSrvDefiner[capacity];
        int place = 0;
        // ArrayList iteration follows insertion order, so definers[place] matches the service
        // created with index place.
        for (Iterator coc = cocDTOs.iterator(); coc.hasNext();)
        {
            CocEntity entity = (CocEntity)coc.next();
            IntegratedSrvDefiner srvDefiner = new IntegratedSrvDefiner(entity.getId(),entity.getLocalId(),entity.getServiceType(),entity.getName());
            definers[place] = srvDefiner;
            place++;
        }

        //Create subjects for wanted definers
        Subject[] testSubjects = new Subject[definers.length];
        // The subject type is fixed here rather than read from the request.
        SubjectType subjectType= SubjectType.INTEGRATED_SRV;
        for (int i = 0; i < definers.length; i++) {
          testSubjects[i] = new Subject(subjectType,definers[i]);
        }
        //Create the test result and set it to have statistics for wanted statistic types
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();

        for (int i = 0; i < testSubjects.length; i++) {
             MonitorElementResultDTO testElement = new MonitorElementResultDTO();
             testElement.setSubject(testSubjects[i]);
             // Only one sample is made per service, at index 1 with timeFactor 30000, so each
             // divisor is simply 3*(i+1).
             for (int timeSample = 1; timeSample < 2; timeSample++) {
                 long timeFactor = (timeSample * 30* 1000);
                 MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                 testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                 testSample.setEndUTCTime(maRequest.getEndUTCTime() + (2* timeFactor));
                 testSample.setSampleIndex(timeSample);

                 //Create the test statistic with the same subject as the element
                 MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                 testStatistic.setSubject(testSubjects[i].getType(),
                                          testSubjects[i].getDefiner());
                 //Add test statistic types to the test statistic
                 for (int j = 0; j < statisticTypes.length; j++) {
                  // Same formula as the over-time generator; with one sample, service 1 gets
                  // 1335255045/6 = 222542507 for type 0.
                  testStatistic.setStatisticTypeValue(statisticTypes[j],
                      (1335255045L - (j * 100000000)) / (((i + 1) * timeFactor) / 10000L));
                 }
                 testSample.setMonitorStatistic(testStatistic);
                 testElement.addMonitorStatisticSample(testSample);
                 }
             testResult.addMonitorElementResult(testElement);
             }
             LogUtils.debug(GraphObj.class , testResult.toString());
        return testResult;
    }
    /**
     * Creates test result for MostActive top XIntegratedSrvs distributed by request.
     *
     * @param maRequest
     * @return MonitorResultDTO
     */
    private MonitorResultDTO createTestResultForMostActiveDistributedByRequest(PeriodMonitorRequestDTO maRequest){
        // The request is printed to standard output before any work is done.
        System.out.println (maRequest.toString());
        int capacity = ((MostActiveSelectionDTO)maRequest.getSelection()).getSubjectCapacity();

        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());
        MonitorDefiner[] definers = null;
        Collection <CocEntity> cocDTOs = new ArrayList <CocEntity> () ;
        // Services are generated exactly as in the undistributed most-active generator, so ids,
        // names and type indices line up between the two results.
        for (int index = 0; index < capacity; index++){
            int typeNum = index>4?4:index;
          CocEntity dto = new CocEntity();
            dto.setId(index);
            dto.setLocalId(index+10);
            dto.setName("Integrated Service "+(index+1));
            dto.setServiceType(ServiceType.getEnumValueByInt(typeNum).getValue());
            cocDTOs.add(dto);
        }
        definers = new IntegratedSrvDefiner[capacity];
        int place = 0;
        for (Iterator coc = cocDTOs.iterator(); coc.hasNext();)
        {
            CocEntity entity = (CocEntity)coc.next();
            IntegratedSrvDefiner srvDefiner = new IntegratedSrvDefiner(entity.getId(),entity.getLocalId(),entity.getServiceType(),entity.getName());
            definers[place] = srvDefiner;
            place++;
        }

        //Create subjects for wanted definers
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType=SubjectType.INTEGRATED_SRV;
        for (int i = 0; i < definers.length; i++) {

          testSubjects[i] = new Subject(subjectType,definers[i]);
        }
        //Create the test result and set it to have statistics for wanted statistic types
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();

        for (int i = 0; i < testSubjects.length; i++) {
             MonitorElementResultDTO testElement = new MonitorElementResultDTO();
             testElement.setSubject(testSubjects[i]);
             for (int timeSample = 1; timeSample < 2; timeSample++) {
                 long timeFactor = (timeSample * 30* 1000);
                 MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                 testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                 testSample.setEndUTCTime(maRequest.getEndUTCTime() + (2* timeFactor));
                 testSample.setSampleIndex(timeSample);
                 IntegratedSrvServerDefiner serverDefiner = null;
                 // Each service's single sample receives one server statistic per unit of
                 // capacity, so the total number of statistics grows as capacity squared: capacity
                 // 3 gives 9.
                 for (int innerIndex = 0; innerIndex < capacity; innerIndex++) {
                     MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                     // Server ids are i+innerIndex, so ids repeat across services (service 0
                     // server 1 and service 1 server 0 both get 1); the parent service is carried
                     // only by the path name copied from its definer's name.
                     serverDefiner = new IntegratedSrvServerDefiner(i+innerIndex, i+innerIndex,"isServer_"+innerIndex);
                    serverDefiner.setPathName(testSubjects[i].getDefiner().getName());
                                           testStatistic.setSubject(SubjectType.INTEGRATED_SRV_SERVER,serverDefiner);

                  for (int j = 0; j < statisticTypes.length; j++) {
                      // The value does not depend on innerIndex, so every server under one service
                      // reports identical numbers, equal to that service's value in the
                      // undistributed result.
                      testStatistic.setStatisticTypeValue(statisticTypes[j],
                          (1335255045L - (j * 100000000)) / (((i + 1) * timeFactor) / 10000L));
                     }
                  // Each server statistic is appended to the same sample, whereas the other
                  // generators attach their single statistic with setMonitorStatistic.
                  testSample.addMonitorStatistic(testStatistic);
                }
                 testElement.addMonitorStatisticSample(testSample);
            }
             testResult.addMonitorElementResult(testElement);
        }
             LogUtils.debug(GraphObj.class , testResult.toString());
        return testResult;
    }
}
