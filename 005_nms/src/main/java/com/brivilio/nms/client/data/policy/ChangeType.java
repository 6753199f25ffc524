package com.brivilio.nms.client.data.policy;

/**
 * What a recorded policy change does to its tube on the device: insert, update, delete, or
 * leave it as it is.
 */
public enum ChangeType {
    INSERT, UPDATE, DELETE, UNCHANGED
}
