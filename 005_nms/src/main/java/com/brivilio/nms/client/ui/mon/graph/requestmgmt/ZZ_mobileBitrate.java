/*
 * Builds synthetic MonitorResultDTO objects for mobile bitrate group monitoring from a period
 * request, while over-time requests yield null. Without a distributor, each bitrate group definer
 * from the request's specific selection becomes one element with a single sample holding one
 * statistic. With a distributor, that sample instead holds one statistic per device category or
 * device model, plus one more entry built with the definer's boolean constructor. Values use the
 * same count-down formula as the integrated-service generator, scaled by 1/10000 for some
 * statistic types, and two group positions receive fixed names or zero values.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;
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

public class ZZ_mobileBitrate {
    public ZZ_mobileBitrate() {
        super();
    }

    /**
     * Creates a MonitorResultDTO for mobileBitrate.
     * @param request
     * @return MonitorResultDTO
     */
  public MonitorResultDTO testCreateResult(MonitorRequestDTO request){
        // Over-time requests return null, so callers must handle a null result.
        if (request instanceof OverTimeMonitorRequestDTO){
            return null;
        }
        else
           return createTestResultForPeriodRequest((PeriodMonitorRequestDTO)request);
    }
  /**
     * Creates test result for MostActive top XIntegratedSrvs request.
     *
     * @param maRequest
     * @return MonitorResultDTO
     */
    private MonitorResultDTO createTestResultForPeriodRequest(PeriodMonitorRequestDTO maRequest){
        //check if this is undistributed request
        //means no drill down - only the integrated service  level
        if (maRequest.getDistributor()!=null)
        {
         return createTestResultForPeriodStackByRequest(maRequest);
        }
        // Requires a SpecificSelectionDTO; the group definers come straight from it, and each must
        // be a MobileBitrateGroupDefiner or the cast in the loop below throws ClassCastException.
        MonitorDefiner[] definers = ((SpecificSelectionDTO)maRequest.getSelection()).getSubjectIdentifierArray();
        int capacity = definers.length;
        System.out.println (maRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());


        //Create subjects for wanted definers
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType=SubjectType.MOBILE_BITRATE_GROUP;
        for (int i = 0; i < definers.length; i++) {

          MobileBitrateGroupDefiner definer = (MobileBitrateGroupDefiner )definers[i];
          Subject subject = new Subject(subjectType,definer);
          testSubjects[i] = subject;
        }
        //Create the test result and set it to have statistics for wanted statistic types
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();

        for (int i = 0; i < testSubjects.length; i++) {
             MonitorElementResultDTO testElement = new MonitorElementResultDTO();
             testElement.setSubject(testSubjects[i]);
             // A single sample per group, at index 1 with timeFactor 30000, so each divisor is
             // 3*(i+1).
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
                 double factor = 1;
                 for (int j = 0; j < statisticTypes.length; j++) {
                     // factor is set when j is 0 and never reset, so every statistic type of every
                     // group is scaled by 1/10000; for group 0, type 0 gives 1335255045/10000/3 =
                     // 44508.5015 in double arithmetic.
                     if (j==0)
                        factor = (double)1/(double)10000;
                     testStatistic.setStatisticTypeValue(statisticTypes[j],
                      factor*(1335255045L - (j * 100000000)) / (((i + 1) * timeFactor) / 10000L));
                 }
                 testSample.setMonitorStatistic(testStatistic);
                 testElement.addMonitorStatisticSample(testSample);
                 }
             testResult.addMonitorElementResult(testElement);
             }
             LogUtils.debug(GraphObj.class , testResult.toString());
             // The result is printed to standard output as well as logged.
             System.out.println(testResult.toString());
        return testResult;
    }
    /**
     * Creates test result for MostActive top XIntegratedSrvs distributed by request.
     *
     * @param maRequest
     * @return MonitorResultDTO
     */
    private MonitorResultDTO createTestResultForPeriodStackByRequest(PeriodMonitorRequestDTO maRequest){
        MonitorDefiner[] definers = ((SpecificSelectionDTO)maRequest.getSelection()).getSubjectIdentifierArray();
        int capacity = definers.length;
        // The distributor capacity sets how many named device entries each sample gets; the loop
        // below adds one more.
        int distCapacity = maRequest.getDistributorCapacity();
        System.out.println (maRequest.toString());
        MonitorResultDTO testResult = new MonitorResultDTO();
        testResult.setDataStartTime(maRequest.getStartUTCTime());
        testResult.setDataEndTime(maRequest.getEndUTCTime());

        //Create subjects for wanted definers
        Subject[] testSubjects = new Subject[definers.length];
        SubjectType subjectType=SubjectType.MOBILE_BITRATE_GROUP;
        for (int i = 0; i < definers.length; i++) {

          MobileBitrateGroupDefiner definer = (MobileBitrateGroupDefiner )definers[i];
          Subject subject = new Subject(subjectType,definer);
          testSubjects[i] = subject;

        }
        //Create the test result and set it to have statistics for wanted statistic types
        StatisticType[] statisticTypes = maRequest.getStatisticTypeArray();
         DistributorType distributorType = maRequest.getDistributor();
        // Only a device-category distributor maps to category subjects; every other distributor
        // type maps to device models.
        SubjectType innerType = distributorType.getValue() == DistributorType.MOBILE_DEVICE_CATERGORY.getValue() ?
                SubjectType.MOBILE_DEVICE_CATERGORY:SubjectType.MOBILE_DEVICE_MODEL;
        for (int i = 0; i < testSubjects.length; i++) {
             MonitorElementResultDTO testElement = new MonitorElementResultDTO();
             testElement.setSubject(testSubjects[i]);
             for (int timeSample = 1; timeSample < 2; timeSample++) {
                 long timeFactor = (timeSample * 30* 1000);
                 MonitorStatisticSampleDTO testSample = new MonitorStatisticSampleDTO();
                 testSample.setStartUTCTime(maRequest.getStartUTCTime() + timeFactor);
                 testSample.setEndUTCTime(maRequest.getEndUTCTime() + (2* timeFactor));
                 testSample.setSampleIndex(timeSample);

                 //Create the test statistic with the same subject as the element
                 //Add test statistic types to the test statistic
                for (int innerIndex = 0; innerIndex < distCapacity+1; innerIndex++) {

                    MonitorStatisticDTO testStatistic = new MonitorStatisticDTO();
                    MonitorDefiner definer = null;
                    //distributed by device category
                    if (innerType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DEVICE_CATERGORY_VALUE)
                    {
                      definer = new MobileDeviceCategoryDefiner("category "+innerIndex);
                      // At the last index the named definer is replaced by one built from true,
                      // for categories and models alike.
                      if (innerIndex == distCapacity)
                          definer = new MobileDeviceCategoryDefiner (true);
                    }
                    else{
                      definer = new MobileDeviceModelDefiner("model"+innerIndex);
                      if (innerIndex == distCapacity)
                          definer = new MobileDeviceModelDefiner (true);
                    }
                                           testStatistic.setSubject(innerType,definer);

                  double factor = 1;
                  for (int j = 0; j < statisticTypes.length; j++) {
                   // Scaling here starts when j is 1 and stays for all later types, so type 0 is
                   // unscaled: for group 0, entry 0, type 0 is 1335255045/3 = 445085015 and type 1
                   // is 1235255045/10000/3, about 41175.17; entry n multiplies both by n+1.
                   if (j==1)
                       factor = (double)1/(double)10000;
                      testStatistic.setStatisticTypeValue(statisticTypes[j],
                      factor*(innerIndex+1)*(1335255045L - (j * 100000000)) / (((i + 1) * timeFactor) / 10000L));
                      // For the second group (i equal to 1), each entry's subject is replaced by a
                      // device-model definer named "No Element", even under a category
                      // distributor, and all its values are set to zero; the replacement repeats
                      // for each type with the same effect.
                      if(i==1){
                         testStatistic.setSubject(innerType,new MobileDeviceModelDefiner("No Element"));
                         testStatistic.setStatisticTypeValue(statisticTypes[j], 0);
                      }
                      // For the nineteenth group (i equal to 18), all values are zeroed except in
                      // the entry at distCapacity-1, the last named device; with fewer than 19
                      // groups this never applies.
                      if(i==18 && (innerIndex != (distCapacity - 1))){
                         testStatistic.setStatisticTypeValue(statisticTypes[j], 0);

                      }

                     }
                   // Each device statistic is appended to the group's single sample, so a sample
                   // holds distCapacity+1 statistics.
                   testSample.addMonitorStatistic(testStatistic);
                }
                 testElement.addMonitorStatisticSample(testSample);
            }
             testResult.addMonitorElementResult(testElement);
        }
             LogUtils.debug(GraphObj.class , testResult.toString());
             // The finished result is printed to standard output after the debug log.
             System.out.println(testResult.toString());
        return testResult;
    }
}
