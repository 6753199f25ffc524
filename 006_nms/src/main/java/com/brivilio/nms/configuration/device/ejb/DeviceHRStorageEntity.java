/*
 * Carries one hrStorageTable row as a plain bean with no JPA mapping; every field is a nullable
 * Integer or String that is filled one at a time through its setter.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;

/**
 * One row of a device's host-resources storage table (hrStorageTable), as read by SNMP.
 */
public class DeviceHRStorageEntity implements Serializable {

    private Integer storageIndex;
    private String storageType;
    private String storageDescr;
    private Integer storageAllocationUnits;
    /**
     * In hrStorageTable, size and used count allocation units, not bytes: with
     * storageAllocationUnits 4096 and storageSize 1000, capacity is 4,096,000 bytes. Multiply in
     * long, because the product of two Integer values can pass the int range.
     */
    private Integer storageSize;
    private Integer storageUsed;

    public Integer getStorageIndex() {
        return storageIndex;
    }

    public void setStorageIndex(Integer storageIndex) {
        this.storageIndex = storageIndex;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getStorageDescr() {
        return storageDescr;
    }

    public void setStorageDescr(String storageDescr) {
        this.storageDescr = storageDescr;
    }

    public Integer getStorageAllocationUnits() {
        return storageAllocationUnits;
    }

    public void setStorageAllocationUnits(Integer storageAllocationUnits) {
        this.storageAllocationUnits = storageAllocationUnits;
    }

    public Integer getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(Integer storageSize) {
        this.storageSize = storageSize;
    }

    public Integer getStorageUsed() {
        return storageUsed;
    }

    public void setStorageUsed(Integer storageUsed) {
        this.storageUsed = storageUsed;
    }
}
