/*
 * Lists catalog types, each with a label equal to its name and an id from 1 to 13. Both fields
 * have public setters, so they act as mutable state that is shared process-wide.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum DmCatalogType {

    HOST("HOST", 1),
    HOST_GROUP("HOST_GROUP", 2),
    SERVICE("SERVICE", 3),
    CHARGING_APPLICATION("CHARGING_APPLICATION", 4),
    MONITORED_SERVICE_GROUP("MONITORED_SERVICE_GROUP", 5),
    DEVICE_NAME("DEVICE_NAME", 6),
    DEVICE_IP("DEVICE_IP", 7),
    TUBES("TUBES", 8),
    CLIENT_DEVICE_IDS("CLIENT_DEVICE_IDS", 9),
	CLIENT_DEVICE_OS_IDS("CLIENT_DEVICE_OS_IDS", 10),
	NET_AWARENESS("NET_AWARENESS", 11),
	DEVICE_IP2CONV_EXPORT_STAT("DEVICE_IP2CONV_EXPORT_STAT", 12),
	WEBSAFE_FILTERS("WEBSAFE_FILTERS", 13);

    DmCatalogType(String lable, Integer id) {
        this.lable = lable;
        this.id = id;
    }

    /**
     * These fields are neither final nor private. A setter call changes the constant for every
     * user in the JVM, and code in the same package can assign the fields directly.
     */
    String lable;
    Integer id;

    /**
     * ******************** Getters/Setters ***************************
     */
    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Because toString returns the label field, a setLable call also changes how the constant
     * prints.
     */
    public String toString() {
        return lable;
    }
}
