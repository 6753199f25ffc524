/*
 * Three version type constants, whose names and declared order are fixed.
 */
package com.brivilio.nms.webupdates.enumeration;

public enum VersionType {
    E, S, C
}
