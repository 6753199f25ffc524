/*
 * Orders MonitorStatisticSampleDTO objects ascending by sample index, boxing each index as a Long
 * and comparing with compareTo. An argument that is not such a DTO fails its cast with a
 * ClassCastException.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;

import java.io.Serializable;
import java.util.Comparator;

public class MonitorStatisticSampleComparator implements Comparator, Serializable {

    public int compare(Object o1, Object o2) {
        MonitorStatisticSampleDTO sample1 = (MonitorStatisticSampleDTO)o1;
        MonitorStatisticSampleDTO sample2 = (MonitorStatisticSampleDTO)o2;

        Long time1 = new Long(sample1.getSampleIndex());
        Long time2 = new Long(sample2.getSampleIndex());

        return time1.compareTo(time2);
    }

    /**
     * The comparator holds no state, so any two instances of this class compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MonitorStatisticSampleComparator) {
            return true;
        }
        return false;
    }

}
