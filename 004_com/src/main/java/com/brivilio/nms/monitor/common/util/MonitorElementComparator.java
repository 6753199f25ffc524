/*
 * Orders monitor element results by one statistic, largest value first, and always moves the
 * all-others element to the end.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Raw Comparator: its arguments are cast to MonitorElementResultDTO, so any other object type
 * throws ClassCastException.
 */
public class MonitorElementComparator implements Comparator
{
    private StatisticType statisticType;

    public MonitorElementComparator(StatisticType statisticType)
    {
        this.statisticType = statisticType;
    }

    @Override
    public int compare(Object obj0, Object obj1)
    {
        MonitorElementResultDTO md0 = (MonitorElementResultDTO) obj0;
        MonitorElementResultDTO md1 = (MonitorElementResultDTO)obj1;

        // Checked before the values; two all-others elements compare as MAX_VALUE, not zero.
        if (md0.getSubject().getDefiner().isAllOthers())
        {
            return Integer.MAX_VALUE;
        }

        if (md1.getSubject().getDefiner().isAllOthers())
        {
            return Integer.MIN_VALUE;
        }

        // descending order by statistic value
        BigDecimal bd0 = new BigDecimal(md0.getStatisticValue(statisticType).toString());
        // Going through toString lets values of any numeric type compare exactly; values 5 and 12
        // give a positive result, placing 12 first.
        BigDecimal bd1 = new BigDecimal(md1.getStatisticValue(statisticType).toString());
        
        return bd1.compareTo(bd0);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj instanceof MonitorElementComparator)
        {
            MonitorElementComparator comp = (MonitorElementComparator)obj;
            // Two comparators are equal when they sort by the same statistic type.
            return statisticType == comp.statisticType;
        }

        return false;
    }
}
