/*
 * Two role markers for reference types; the private constructor and the lack of an equals override
 * make comparison by identity, and only these two instances exist.
 */
package com.brivilio.nms.client.data.policy;

/**
 * Unmodifiable Type of reference Type
 *
 */
public final class RefTypeType {
    public static final RefTypeType CONDITION = new RefTypeType();
    public static final RefTypeType ACTION_ELEMENT = new RefTypeType();

    private RefTypeType() {
    }
}
