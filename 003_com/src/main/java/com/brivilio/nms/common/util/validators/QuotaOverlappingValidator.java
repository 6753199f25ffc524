/*
 * Checks a set of quota definitions for conflicts and returns the names of the first conflicting
 * quotas, or null when none conflict. A quota named Block or Unlimited must stand alone, so any
 * other quota next to it reports that name. Otherwise volume quotas are grouped by direction (IN,
 * OUT, then ALL) and by daily or monthly period, and timely quotas by period alone. Every pair
 * inside a group is then compared for overlapping peak windows. The first failing group in that
 * fixed order decides the result, and later groups are not examined.
 */
package com.brivilio.nms.common.util.validators;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;

// Overlapping validation
public class QuotaOverlappingValidator {

    /**
     * Returns null for an accepted set, including an empty one, a one-element array naming the
     * Block or Unlimited quota when it shares the set with others, or a two-element array naming
     * the first overlapping pair found.
     */
    public static String[] validateQuotaOverlapping(Collection<QuotaEntity> quotas) {
    	/*lets check out first block and unlimited are not together with another quotas*/
    	for (QuotaEntity quotaDto : quotas){
    		// The scan stops at the first Block or Unlimited quota in iteration order; a set whose
    		// only member is that quota is accepted.
    		if ("Block".equals(quotaDto.getName())){
    			if (quotas.size() == 1){
    				return null;
    			}
    			return new String[] {quotaDto.getName()};
    		}
    		else if ("Unlimited".equals(quotaDto.getName())){
    			if (quotas.size() == 1){
    				return null;
    			}
    			return new String[] {quotaDto.getName()};
    		}
    	}
    	
    	/* lets check In quota */
    	String[] res = validateDirection(quotas, DTOConstants.QuotaDirectionInServicePlan.IN);
        if (res != null) {
            return res;
        }    	
        /* lets check Out quota */
    	res = validateDirection(quotas, DTOConstants.QuotaDirectionInServicePlan.OUT);
        if (res != null) {
            return res;
        }
        /* lets check All quota  */
    	res = validateDirection(quotas, DTOConstants.QuotaDirectionInServicePlan.ALL);
        if (res != null) {
            return res;
        }
        /* lets check timely quota */
    	res = validateTimely(quotas);
        if (res != null) {
            return res;
        }
    	return null;
    }

    /** this method checks overlapping between the timely quotas
     * */
    private static String[] validateTimely(Collection<QuotaEntity> quotas) {
    	/*there will be only daily & monthly so far in this checks*/
        ArrayList<QuotaEntity> sameDailyTimely = new ArrayList<QuotaEntity>();
        ArrayList<QuotaEntity> sameMonthlyTimely = new ArrayList<QuotaEntity>();
        for (QuotaEntity cur : quotas){
        	/*out of condition are checked before*/
        	if (QuotaEntity.TYPE_TIMELY.equals(cur.getType())){
        		if (cur.getTimeType().equals(QuotaEntity.TIME_TYPE_DAILY)){
        			sameDailyTimely.add(cur);
        		}
        		else if (cur.getTimeType().equals(QuotaEntity.TIME_TYPE_MONTHLY)){
        			sameMonthlyTimely.add(cur);
        		}
        	}        		
        }
        // Daily and monthly timely quotas are checked as separate groups; timely quotas with any
        // other time type are not compared at all.
        String[] result = validatePeakTime(sameDailyTimely);
        if (result != null) {
        	return result;
        }
        result = validatePeakTime(sameMonthlyTimely);
        if (result != null) {
        	return result;
        }
        return null;
	}
    
    /**
     * Direction is taken from the first non-null byte limit in the order all, in, out, so a quota
     * with both an in limit and an all limit counts as ALL only.
     */
    private static DTOConstants.QuotaDirectionInServicePlan getQuotaDirection(QuotaEntity quota) {
    	if (quota.getBytesAll() != null){
    		return DTOConstants.QuotaDirectionInServicePlan.ALL;
    	}
    	if (quota.getBytesIn() != null){
    		return DTOConstants.QuotaDirectionInServicePlan.IN;
    	}
    	if (quota.getBytesOut() != null){
    		return DTOConstants.QuotaDirectionInServicePlan.OUT;
    	}
    	/* it can't be*/
        return null;
    }
    
    /** this method checks overlapping between the volume quotas of the given direction.
     * */
    private static String[] validateDirection(Collection<QuotaEntity> quotas, DTOConstants.QuotaDirectionInServicePlan direction) {
    	/*there will be only daily & monthly so far in this checks*/
        ArrayList<QuotaEntity> sameDirDaily = new ArrayList<QuotaEntity>();
        ArrayList<QuotaEntity> sameDirMonthly = new ArrayList<QuotaEntity>();

        for (QuotaEntity cur : quotas){
            // Only volume quotas are grouped here; timely quotas are handled by validateTimely.
            if (QuotaEntity.TYPE_VOLUME.equals(cur.getType())){
            	/*check direction*/
            	if (getQuotaDirection(cur).equals(direction)){
            		if (cur.getTimeType().equals(QuotaEntity.TIME_TYPE_DAILY)){
            			sameDirDaily.add(cur);
            		}
            		else if (cur.getTimeType().equals(QuotaEntity.TIME_TYPE_MONTHLY)){
            			sameDirMonthly.add(cur);
            		}
            	}
            }
        }
        String[] result = validatePeakTime(sameDirDaily);
        if (result != null) {
        	return result;
        }
        result = validatePeakTime(sameDirMonthly);
        if (result != null) {
        	return result;
        }
        return null;
	}

    /**
     * Compares each unordered pair once because j starts after i, so n quotas make n*(n-1)/2
     * checks; with 3 quotas the pairs are (0,1), (0,2) and (1,2). Empty or single-element lists
     * return null.
     */
    private static String[] validatePeakTime(ArrayList<QuotaEntity> quotaDTOs) {
        for (int i = 0; i < quotaDTOs.size(); i++) {
            for (int j = i + 1; j < quotaDTOs.size(); j++) {
                if (!validatePeakTime(quotaDTOs.get(i), quotaDTOs.get(j))) {
                    return new String[] {quotaDTOs.get(i).getName(), quotaDTOs.get(j).getName()};
                }
            }
        }
        return null;
    }
     /** true means OK*/
    private static boolean validatePeakTime(QuotaEntity entry1, QuotaEntity entry2) {
		if (!entry1.getTimeType().equals(entry2.getTimeType())){
			// daily to daily, monthly to monthly
			return true;
		}
		// both of them are the same Timely or Volume type, no a mix.
		if (!entry1.getType().equals(entry2.getType())){
			return true;
		}			
		if (entry1.getTimeType().equals(QuotaEntity.TIME_TYPE_DAILY)){
			// A daily quota without a peak start hour counts as overlapping any other daily quota
			// it is compared with.
			if (entry1.getPeakStartHour() == null){
				return false;
			}
			if (entry2.getPeakStartHour() == null){
				return false;
			}

            Time start1 = getPeakTime(entry1.getPeakStartHour(), entry1.getPeakStartMinutes());
            Time end1 = getPeakTime(entry1.getPeakEndHour(), entry1.getPeakEndMinutes());
            Time start2 = getPeakTime(entry2.getPeakStartHour(), entry2.getPeakStartMinutes());
            Time end2 = getPeakTime(entry2.getPeakEndHour(), entry2.getPeakEndMinutes());
            // Windows that only touch are accepted: 08:00-12:00 and 12:00-18:00 pass because
            // start2 equals end1, while 08:00-12:00 and 10:00-14:00 fail since neither start is at
            // or after the other's end.
            boolean ok = start1.after(end2) || start1.equals(end2) || start2.after(end1) || start2.equals(end1);
            return ok;
		}
		else if (entry1.getTimeType().equals(QuotaEntity.TIME_TYPE_MONTHLY)){
			// A monthly quota without a peak start day counts as overlapping any other monthly
			// quota it is compared with.
			if (entry1.getPeakStartDay() == null){
				return false;
			}
			if (entry2.getPeakStartDay() == null){
				return false;
			}
			int start1 = entry1.getPeakStartDay();
			int end1 = entry1.getPeakEndDay();
			int start2 = entry2.getPeakStartDay();
			int end2 = entry2.getPeakEndDay();
			// The same touching rule on day numbers: days 1-10 and 10-20 pass because start2 (10)
			// is at least end1 (10), while days 1-10 and 5-15 fail.
			boolean ok = start1 >= end2 || start2 >= end1;
			return ok;
		}
		else {
			/* it can't be. For for now let say it is good*/
			return true;
		}
	}

    /**
     * Joins hour and minutes into an H:M:00 string for Time.valueOf, so seconds are always zero; a
     * null hour or null minutes gives null instead of a time.
     */
    private static Time getPeakTime(Integer peakHour, Integer peakMinutes) {
        if (peakHour == null || peakMinutes == null) {
            return null;
        }
        Time peakTime = Time.valueOf( peakHour + ":" + peakMinutes + ":00");
        return peakTime;

    }
}
