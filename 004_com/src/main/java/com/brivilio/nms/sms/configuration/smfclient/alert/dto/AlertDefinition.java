/*
 * Maps counter ids to alarm definition types, and getByCode returns the first constant whose code
 * equals the argument.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.dto;

import java.util.Arrays;
import java.util.Objects;

public enum AlertDefinition {

    /**
     * Because its code is null, getByCode(null) matches UNDEFINED, and every unmatched code falls
     * back to it as well.
     */
    UNDEFINED(null),

    GTP_TOTAL_PARSED_RATE(18),
    GX_INCOMING_CCAI_RATE(19),
    GX_INCOMING_CCAT_RATE(20),
    GX_INCOMING_CCAU_RATE(21),

    FUP_START_RATE(22),
    FUP_STOP_RATE(23),
    FUP_UPDATE_RATE(24);

    private final Integer code;

    AlertDefinition(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }


    public static AlertDefinition getByCode(Integer code) {
        return Arrays.stream(AlertDefinition.values()).filter(it -> Objects.equals(it.getCode(), code)).findFirst().orElse(UNDEFINED);
    }
}
