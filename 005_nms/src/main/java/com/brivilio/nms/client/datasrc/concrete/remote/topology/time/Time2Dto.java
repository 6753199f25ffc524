/*
 * Converts client time items into entity values, mirroring Dto2Time. A FrequencyType becomes the
 * integer code stored in the catalog, looked up in a static table filled at class load, and a
 * zero-based month becomes one-based.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.time;

import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.FrequencyType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

import java.util.HashMap;
import java.util.Map;

public class Time2Dto {
    private static Map frequencyTypeMap = new HashMap();

    static {
        frequencyTypeMap.put(FrequencyType.ANNUALLY, DtoConstants.TIME_FREQUENCY_YEARLY);
        frequencyTypeMap.put(FrequencyType.DAILY, DtoConstants.TIME_FREQUENCY_DAILY);
        frequencyTypeMap.put(FrequencyType.MONTHLY, DtoConstants.TIME_FREQUENCY_MONTHLY);
        frequencyTypeMap.put(FrequencyType.WEEKLY, DtoConstants.TIME_FREQUENCY_WEEKLY);
    }

    /**
     * A frequency type missing from the table, including null, raises
     * UnsupportedOperationException with the item's text rather than storing a null code.
     */
    public static Integer getFrequencyType(AbstractTimeItem timeItem) {
        Integer integer = (Integer) frequencyTypeMap.get(timeItem.getFrequencyType());

        if (integer == null) {
            throw new UnsupportedOperationException(timeItem.toString());
        } // if /

        return integer;
    } // getFrequencyType /


    /**
     * Example: month 0 is stored as 1 and 11 as 12, the inverse of Dto2Time.getMonth.
     */
    public static Integer getMonth(int month) {
        return new Integer(month + 1);
    } // getMonth /

}
