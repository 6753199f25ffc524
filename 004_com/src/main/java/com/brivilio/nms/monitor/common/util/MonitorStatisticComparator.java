package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Comparator for sorting MonitorStatisticDTO items using the statisticType.
 * @see MonitorStatisticDTO
 *
 */
public class MonitorStatisticComparator implements Comparator, Serializable {
	/** The statisticType. */
	private StatisticType statisticType;

	/**
	 * Instantiates a new monitor statistic comparator.
	 *
	 * @param statisticType the statistic type
	 */
	public MonitorStatisticComparator(StatisticType statisticType) {
		this.statisticType = statisticType;
	}

	/**
	 * Compare two MonitorStatisticDTO items using statisticType.
	 *
	 * @param firstStatistic the first statistic
	 * @param secondStatistic the second statistic
	 * @return the int
	 */
	@Override
	public int compare(Object firstStatistic, Object secondStatistic) {
		MonitorStatisticDTO firstStat = (MonitorStatisticDTO)firstStatistic;
		MonitorStatisticDTO secondStat = (MonitorStatisticDTO)secondStatistic;

		// Returning the extreme int values forces the "all others" entry to the end; if both are
		// "all others" the first one wins, so the ordering is not symmetric for that pair.
		if(firstStat.getSubject().getDefiner().isAllOthers()) {
			return Integer.MAX_VALUE;
		} else if(secondStat.getSubject().getDefiner().isAllOthers()) {
			return Integer.MIN_VALUE;
		} else {
			// Values are compared through their string form as BigDecimal so mixed numeric types
			// compare exactly; a null value throws here.
			BigDecimal firstNum = new BigDecimal(firstStat.getStatisticValue(statisticType).toString());
			BigDecimal secondNum = new BigDecimal(secondStat.getStatisticValue(statisticType).toString());
			return secondNum.compareTo(firstNum);
		}
	}

    @Override
    public boolean equals(Object obj) {
    	if(this == obj) {
    		return true;
    	}
    	if((obj instanceof MonitorStatisticComparator)) {
    		return true;
    	}
    	return false;
    }
}
