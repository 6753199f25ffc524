/*
 * Maps catalog severity codes to severities, and getByCode returns UNKNOWN for a null or unmatched
 * code.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.dto;

import java.util.Arrays;
import java.util.Objects;

public enum AlertSeverity {

    /**
     * Declaration order is not code order: CRITICAL is declared last but has code 3, so ordinal()
     * does not follow the code.
     */
    UNKNOWN(0),
    WARNING(6),
    MINOR(5),
    MAJOR(4),
    CRITICAL(3);

    private final Integer code;

    AlertSeverity(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public static AlertSeverity getByCode(Integer code) {
        return Arrays.stream(AlertSeverity.values()).filter(it -> Objects.equals(it.getCode(), code)).findFirst().orElse(UNKNOWN);
    }
}
