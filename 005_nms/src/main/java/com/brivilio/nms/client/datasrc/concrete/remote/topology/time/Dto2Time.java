/*
 * Converts time-definition values read from the catalog entity into client-side forms. An integer
 * frequency code becomes a FrequencyType through a static lookup table filled once at class load,
 * and a one-based month becomes zero-based. Time2Dto performs the reverse of both conversions, so
 * the two tables must stay in step.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.time;

import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.brivilio.nms.client.data.catalogs.content.time.FrequencyType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

import java.util.HashMap;
import java.util.Map;

public class Dto2Time {
    private static Map frequencyMap = new HashMap();

    static {
        frequencyMap.put(DtoConstants.TIME_FREQUENCY_DAILY, FrequencyType.DAILY);
        frequencyMap.put(DtoConstants.TIME_FREQUENCY_MONTHLY, FrequencyType.MONTHLY);
        frequencyMap.put(DtoConstants.TIME_FREQUENCY_WEEKLY, FrequencyType.WEEKLY);
        frequencyMap.put(DtoConstants.TIME_FREQUENCY_YEARLY, FrequencyType.ANNUALLY);
    }

    /**
     * A type code with no table entry, including null, raises UnsupportedOperationException
     * carrying the entity's text.
     */
    public static FrequencyType getFrequencyType(TimeDefinitionEntity timeDefinitionDTO) {
        FrequencyType frequencyType = (FrequencyType) frequencyMap.get(timeDefinitionDTO.getType());

        if (frequencyType == null) {
            throw new UnsupportedOperationException(timeDefinitionDTO.toString());
        } // if /

        return frequencyType;
    } // getFrequencyType /


    /**
     * Example: stored month 1 gives 0 and 12 gives 11; a null month fails with
     * NullPointerException when unboxed.
     */
    public static int getMonth(Integer month) {
        return month.intValue() - 1;
    } // getMonth /
}
