/*
 * Produces simulated quota-in-service-plan results from a hard-coded list of quota definitions.
 * generateResultDTO and generateResultDTOforVcSP each build a list of QuotaInSpDefiner objects,
 * one list per plan, through generateQuotaInSpDefiner. They turn each definer into one element
 * with a single sample over a fixed time span. The type string picks what the sample holds:
 * subscriber counts for "popularity", usage for "usage", and volume for anything else. The
 * statistic for the quota's own direction gets a fixed value, and the other statistics are set to
 * -1.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.monitor.common.QuotaDefiner;
import com.brivilio.nms.monitor.common.QuotaDirection;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpInfo;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;

import java.math.BigDecimal;
import java.util.Vector;

public class ZZ_quotaInSpSIM {

    public ZZ_quotaInSpSIM() {
    }

    /**
     * Same as generateResultDTO, but uses the four quotas of the "testVcSP" plan.
     */
    public MonitorResultDTO generateResultDTOforVcSP(String type) {
        MonitorResultDTO resultDto = new MonitorResultDTO();
        Vector<QuotaInSpDefiner> quotaVec = getQuotaInSpDefinersVecForVcSP();
        for (int i =0;i<quotaVec.size();i++) {
            MonitorElementResultDTO elementDto = generateElementDto(quotaVec.elementAt(i),type);
            resultDto.addMonitorElementResult(elementDto);
        }
        return resultDto;
    }    
    public MonitorResultDTO generateResultDTO(String type) {
        MonitorResultDTO resultDto = new MonitorResultDTO();
        Vector<QuotaInSpDefiner> quotaVec = getQuotaInSpDefinersVec();
        for (int i =0;i<quotaVec.size();i++) {
            MonitorElementResultDTO elementDto = generateElementDto(quotaVec.elementAt(i),type);
            resultDto.addMonitorElementResult(elementDto);
        }
        return resultDto;
    }
    
    /**
     * Each element carries the original definer as its subject, while its statistic carries a
     * cloned info object.
     */
    private MonitorElementResultDTO generateElementDto(QuotaInSpDefiner quotaInSpDef,String type) {
        MonitorElementResultDTO elementDto =
            new MonitorElementResultDTO(SubjectType.QUOTA_IN_SP,quotaInSpDef);
        MonitorStatisticDTO statDto = generateStatDtoForQuotaInSp(quotaInSpDef, type);
        // Every element uses this same fixed start and end, given as epoch milliseconds, and
        // sample index 1, whatever the quota.
        long startTime = 1212278400000L;
        long endTime = 	1214870399000L;
        MonitorStatisticSampleDTO sampleDto = new MonitorStatisticSampleDTO(startTime, endTime, 1, statDto);
        elementDto.addMonitorStatisticSample(sampleDto);
        return elementDto;
    }
    /**
     * Builds ten quotas for the "GoldSP" plan. Before each one is created, idIndex is incremented,
     * so the daily quotas take ids 1 to 10.
     */
    private Vector<QuotaInSpDefiner> getQuotaInSpDefinersVec() {
        Vector<QuotaInSpDefiner> vec = new Vector<QuotaInSpDefiner>(); 
        int idIndex = 0;
        ServicePlanDefiner spDef = new ServicePlanDefiner(4,"GoldSP",(byte)1); 

        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"fullDayTotal","General",QuotaDirection.BOTH_BANDWIDTH,spDef));

        idIndex++;
        QuotaInSpDefiner eveningPeakDef = 
            generateQuotaInSpDefiner(idIndex,"eveningPeakDayIn","P2P Applications",QuotaDirection.IN_BANDWIDTH,spDef);
        // Turning off full period and setting the peak from 18:00 to 22:00 makes this the only
        // quota in the list with an explicit daily window.
        eveningPeakDef.getInfo().getQuotaDefiner().setFullPeriod(false);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakStartHour(18);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakEndHour(22);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakStartMin(0);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakEndMin(0);
        vec.addElement(eveningPeakDef);

        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"fullDayTotal","P2P Applications",QuotaDirection.BOTH_BANDWIDTH,spDef));

        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"peakHoursOut","CHAT",QuotaDirection.OUT_BANDWIDTH,spDef));
        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"peakHoursIn","FTP",QuotaDirection.IN_BANDWIDTH,spDef));
        
        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"morningPeakDayIn","P2P Applications",QuotaDirection.IN_BANDWIDTH,spDef));
        
        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"noonPeakOut","VoIP",QuotaDirection.OUT_BANDWIDTH,spDef));
        
        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"nightPeakOut","VoIP",QuotaDirection.OUT_BANDWIDTH,spDef));
        
        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"fullDayOut","HTTP",QuotaDirection.OUT_BANDWIDTH,spDef));
        
        idIndex++;
        // This quota is built as a daily one with id 10 but is not added yet; its info is replaced
        // below.
        QuotaInSpDefiner monthTest = generateQuotaInSpDefiner(idIndex,"peakDaysTestOut","HTTP",QuotaDirection.OUT_BANDWIDTH,spDef);
        
        // replace the daily quota of the last entry with a partial monthly one
        idIndex++;
        // idIndex moves to 11 here, so the monthly quota gets its own id, separate from the one in
        // monthTest's info.
        QuotaDefiner monthlyQuotaDef = new QuotaDefiner(idIndex,"partialMonth",
                                                        QuotaType.MONTHLY,
                                        QuotaDirection.OUT_BANDWIDTH,BigDecimal.valueOf(800000));
        // The monthly quota starts on day 3, is partial, and peaks from day 4 to day 6. It uses an
        // 800000 limit instead of the 500000000 given to daily quotas.
        monthlyQuotaDef.setMonthlyStartAt(3);
        monthlyQuotaDef.setFullPeriod(false);
        monthlyQuotaDef.setMonthlyPeakStartDay(4);
        monthlyQuotaDef.setMonthlyPeakEndDay(6);
        // The new info reuses the identifier from monthTest's original info in all four id slots
        // and keeps its service plan, so only the quota definition changes.
        int id = monthTest.getInfo().getPlan2defId();
        QuotaInSpInfo info =
            new QuotaInSpInfo(id, id, id, id, monthTest.getInfo().getServicePlanDefiner(),
                              monthlyQuotaDef);
        info.setRuleDefName("AHTTP");
        info.setRuleDefParentId(id);
        info.setRuleDefActionSpName("Block");
        monthTest.setInfo(info);
        vec.addElement(monthTest);
        
        return vec;
    }
    /**
     * Every quota made here is DAILY with a 500000000 limit, a "Block" action, and the same
     * idIndex in all four info id slots.
     */
    private QuotaInSpDefiner generateQuotaInSpDefiner(int idIndex, String quotaInSpName, String ruleDefName,
                                                    QuotaDirection quotaDirection,
                                                    ServicePlanDefiner spDef) {
        QuotaDefiner quotaDef = new QuotaDefiner(idIndex,quotaInSpName,
                                                QuotaType.DAILY,quotaDirection,BigDecimal.valueOf(500000000));

        QuotaInSpInfo quotaInSpInfo =
            new QuotaInSpInfo(idIndex,
                              idIndex,
                              idIndex,
                              idIndex,
                              spDef,
                              quotaDef);
        quotaInSpInfo.setRuleDefActionSpName("Block");
        quotaInSpInfo.setRuleDefName(ruleDefName);
        // "General" rules get a parent id of -1, and every other rule uses its own idIndex as its
        // parent, e.g. 3 for the P2P full-day quota.
        int ruleDefParentId = ruleDefName.equals("General")?-1:idIndex;
        quotaInSpInfo.setRuleDefParentId(ruleDefParentId);
        
        return new QuotaInSpDefiner(quotaInSpInfo);
    }
    private MonitorStatisticDTO generateStatDtoForQuotaInSp(QuotaInSpDefiner quotaInSpDef,String type) {
        // This comparison sits outside the try, so a null type throws a NullPointerException here
        // instead of returning null.
        if(type.equals("popularity")) {
            return generateStatDtoForQuotaInSpPopularity(quotaInSpDef,type);
        }
        try {
            MonitorStatisticDTO statDto  = new MonitorStatisticDTO();
            statDto.setSubject(SubjectType.QUOTA_IN_SP,
                               new QuotaInSpDefiner((QuotaInSpInfo)quotaInSpDef.getInfo().clone()));
            // Any type other than "usage" (and "popularity", handled above) produces volume
            // statistics.
            boolean isUsage = type.equals("usage");
            if(isUsage) {
                // All three statistics start at -1, and only the one matching the quota's
                // direction is overwritten below.
                statDto.setStatisticTypeValue(StatisticType.AVG_TOTAL_QUOTA_USAGE,-1);
                statDto.setStatisticTypeValue(StatisticType.AVG_IN_QUOTA_USAGE,-1);
                statDto.setStatisticTypeValue(StatisticType.AVG_OUT_QUOTA_USAGE,-1);
            } else {
                statDto.setStatisticTypeValue(StatisticType.AVG_TOTAL_QUOTA_VOLUME,-1);
                statDto.setStatisticTypeValue(StatisticType.AVG_IN_QUOTA_VOLUME,-1);
                statDto.setStatisticTypeValue(StatisticType.AVG_OUT_QUOTA_VOLUME,-1);
            }
            StatisticType statisticType = isUsage?StatisticType.AVG_TOTAL_QUOTA_USAGE:
                StatisticType.AVG_TOTAL_QUOTA_VOLUME;
            // A direction value of 1 selects the IN statistic and 2 selects the OUT statistic. Any
            // other value, such as the one for BOTH_BANDWIDTH, keeps the TOTAL statistic.
            if(quotaInSpDef.getInfo().getQuotaDefiner().getQuotaDirection().getValue() == 1){
                statisticType = isUsage?StatisticType.AVG_IN_QUOTA_USAGE:
                    StatisticType.AVG_IN_QUOTA_VOLUME;
            }
            if(quotaInSpDef.getInfo().getQuotaDefiner().getQuotaDirection().getValue() == 2){
                statisticType = isUsage?StatisticType.AVG_OUT_QUOTA_USAGE:
                    StatisticType.AVG_OUT_QUOTA_VOLUME;
            }
            // Usage gets 5, and volume gets 5 * 1000 * 1000 = 5000000.
            Integer val = 5;
            if(!isUsage) {
                val *= 1000*1000;
            }
            statDto.setStatisticTypeValue(statisticType,val);
            return statDto;
        }catch(Throwable t) {
            System.out.println(t.getMessage());
            return null;
        }
    }
    
    /**
     * The type argument is not read here; callers reach this method only when the type is
     * "popularity".
     */
    private MonitorStatisticDTO generateStatDtoForQuotaInSpPopularity(QuotaInSpDefiner quotaInSpDef,
                                                          String type) {
        try {
            MonitorStatisticDTO statDto  = new MonitorStatisticDTO();
            statDto.setSubject(SubjectType.QUOTA_IN_SP,
                               new QuotaInSpDefiner((QuotaInSpInfo)quotaInSpDef.getInfo().clone()));

                // The three quota subscriber counts and the registered count start at -1. The
                // count for the matching direction and the registered count are then overwritten.
                statDto.setStatisticTypeValue(StatisticType.TOTAL_QUOTA_SUBSCRIBER_COUNT,-1);
                statDto.setStatisticTypeValue(StatisticType.IN_QUOTA_SUBSCRIBER_COUNT,-1);
                statDto.setStatisticTypeValue(StatisticType.OUT_QUOTA_SUBSCRIBER_COUNT,-1);
                statDto.setStatisticTypeValue(StatisticType.SP_REGISTERED_SUBSCRIBER_COUNT,-1);
            
            StatisticType statisticType = StatisticType.TOTAL_QUOTA_SUBSCRIBER_COUNT;
            if(quotaInSpDef.getInfo().getQuotaDefiner().getQuotaDirection().getValue() == 1){
                statisticType = StatisticType.IN_QUOTA_SUBSCRIBER_COUNT;
            }
            if(quotaInSpDef.getInfo().getQuotaDefiner().getQuotaDirection().getValue() == 2){
                statisticType = StatisticType.OUT_QUOTA_SUBSCRIBER_COUNT;
            }
            Integer val = 5;
            // The matching direction's count becomes 5 * 10000 = 50000, and the registered count
            // is three times that, 150000.
            val *= 10000;
            statDto.setStatisticTypeValue(statisticType,val);
            statDto.setStatisticTypeValue(StatisticType.SP_REGISTERED_SUBSCRIBER_COUNT, (val * 3));
            
            return statDto;
        }catch(Throwable t) {
            System.out.println(t.getMessage());
            return null;
        }
    }
    
    /**
     * Builds four daily quotas for the "testVcSP" plan, all under the rule name "testVcSPvc", with
     * ids 1 to 4.
     */
    private Vector<QuotaInSpDefiner> getQuotaInSpDefinersVecForVcSP() {
        Vector<QuotaInSpDefiner> vec = new Vector<QuotaInSpDefiner>(); 
        int idIndex = 0;
        ServicePlanDefiner spDef = new ServicePlanDefiner(1,"testVcSP",(byte)2); 

        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"fullDayTotal","testVcSPvc",QuotaDirection.BOTH_BANDWIDTH,spDef));

        idIndex++;
        QuotaInSpDefiner eveningPeakDef = 
            generateQuotaInSpDefiner(idIndex,"peakIn_10-12","testVcSPvc",QuotaDirection.IN_BANDWIDTH,spDef);
        // Only this quota gets a peak window, from 10:00 to 12:00. The "peakIn_14-16" and
        // "peakOut_10-12" entries below keep the generator's defaults, whatever their names
        // suggest.
        eveningPeakDef.getInfo().getQuotaDefiner().setFullPeriod(false);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakStartHour(10);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakEndHour(12);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakStartMin(0);
        eveningPeakDef.getInfo().getQuotaDefiner().setDailyPeakEndMin(0);
        vec.addElement(eveningPeakDef);

        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"peakIn_14-16","testVcSPvc",QuotaDirection.IN_BANDWIDTH,spDef));

        idIndex++;
        vec.addElement(generateQuotaInSpDefiner(idIndex,"peakOut_10-12","testVcSPvc",QuotaDirection.OUT_BANDWIDTH,spDef));

        return vec;
    }    
    

}
