package com.brivilio.nms.sms.domain.ejb;

/**
 * Kinds of values a network domain key can hold.
 */
public enum ValueType {
    /**
     * A key can also hold host group values, which this enum does not list.
     */
    text, host
}
