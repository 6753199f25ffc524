/*
 * Serializable holder that bundles one device's DTO, network address, event counter, license
 * helper object, collector and last catalog change log id, so they can be passed around as one
 * value. Its only logic is plain getters and setters. Nothing is validated, and every field starts
 * as null until a setter is called.
 */
package com.brivilio.nms.events.scheduler;

import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;

import java.io.Serializable;

/**
 * Serializing an instance succeeds only if the class of each non-null field is itself
 * serializable. The fields are not transient.
 */
public class EventSchedulerHelperDTO implements Serializable {
    private DeviceDTO deviceDto;
    private String deviceNetAddr;
    private DeviceEventCounterDTO deviceEventCounter;
    /**
     * Set and read only through setAssist and getAssist. Nothing here fills it in.
     */
    private NetEnforcerLicenseAssist assist;
    private CollectorDTO collectorDto;
    /**
     * Boxed Integer, so it can hold null. A caller that unboxes it to an int must check for null
     * first, or it gets a NullPointerException.
     */
    private Integer lastCatalogChangeLogId;

    public Integer getLastCatalogChangeLogId() {
        return lastCatalogChangeLogId;
    }

    public void setLastCatalogChangeLogId(Integer lastCatalogChangeLogId) {
        this.lastCatalogChangeLogId = lastCatalogChangeLogId;
    }

    public CollectorDTO getCollectorDto() {
        return collectorDto;
    }

    public void setCollectorDto(CollectorDTO collectorDto) {
        this.collectorDto = collectorDto;
    }

    public String getDeviceNetAddr() {
        return deviceNetAddr;
    }

    public void setDeviceNetAddr(String deviceNetAddr) {
        this.deviceNetAddr = deviceNetAddr;
    }


    public DeviceDTO getDeviceDto() {
        return deviceDto;
    }

    public void setDeviceDto(DeviceDTO deviceDto) {
        this.deviceDto = deviceDto;
    }

    public DeviceEventCounterDTO getDeviceEventCounter() {
        return deviceEventCounter;
    }

    public void setDeviceEventCounter(DeviceEventCounterDTO deviceEventCounter) {
        this.deviceEventCounter = deviceEventCounter;
    }

    public NetEnforcerLicenseAssist getAssist() {
        return assist;
    }

    public void setAssist(NetEnforcerLicenseAssist assist) {
        this.assist = assist;
    }
}
