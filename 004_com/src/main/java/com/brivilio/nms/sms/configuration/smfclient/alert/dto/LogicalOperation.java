/*
 * Maps relation codes to the comparison operators used in alert rules.
 */
package com.brivilio.nms.sms.configuration.smfclient.alert.dto;

import java.util.Arrays;
import java.util.Objects;

public enum LogicalOperation {
    EQUALS_TO(0),

    GREATER_THAN(1),

    LESS_THAN(2),

    NOT_EQUALS_TO(3),
    LESS_OR_EQUALS_TO(4);

    private final Integer code;

    LogicalOperation(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public static LogicalOperation getByCode(Integer code) {
        // Unlike the other code enums, this one has no default, so a null or unmatched code throws
        // IllegalArgumentException.
        return Arrays.stream(LogicalOperation.values()).filter(it -> Objects.equals(it.getCode(), code)).findFirst().orElseThrow(IllegalArgumentException::new);
    }
}
