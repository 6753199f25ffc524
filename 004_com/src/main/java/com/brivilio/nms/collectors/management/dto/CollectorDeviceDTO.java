package com.brivilio.nms.collectors.management.dto;

import org.apache.commons.lang.ClassUtils;

/**
 * Data Collector Device DTO
 */
public class CollectorDeviceDTO {

    /**
     * Collector mode values
     */
    public static final int COLLECTOR_MODE_NO = 0;
    /**
     * These constants are stored in the mode field; setMode accepts any int and does not check it.
     */
    public static final int COLLECTOR_MODE_RT_ONLY = 1;
    public static final int COLLECTOR_MODE_ST_ONLY = 2;
    public static final int COLLECTOR_MODE_LT_ONLY = 3;
    public static final int COLLECTOR_MODE_RT_AND_LT = 4;
    /**
     * Value 5 here means ST and LT, while in CollectorDTO the value 5 means full collection. The
     * two numbering schemes do not line up.
     */
    public static final int COLLECTOR_MODE_ST_AND_LT = 5;

    private Integer collectorId;
    private Integer id;
    private String hostName;
    private Integer ip;
    private String netAddress;
    /**
     * A primitive int, so status and mode default to 0 (COLLECTOR_MODE_NO) and cannot be null,
     * unlike CollectorStcDTO.
     */
    private int status;
    private int mode;

    /**
     * The only constructor. It fixes the parent collector id, and the other fields stay unset
     * until their setters are called.
     */
    public CollectorDeviceDTO(Integer collectorId) {
        this.collectorId = collectorId;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the ip
     */
    public Integer getIp() {
        return ip;
    }

    /**
     * @param ip
     *            the ip to set
     */
    public void setIp(Integer ip) {
        this.ip = ip;
    }

    /**
     * netAddress is exposed as NetAddr and hostName as Name, so accessor names differ from the
     * field names.
     */
    public void setNetAddr(String netAddr) {
        this.netAddress = netAddr;
    }

    public String getNetAddr() {
        return netAddress;
    }

    /**
     * @return the name
     */
    public String getName() {
        return hostName;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.hostName = name;
    }

    /**
     * @param collectorId
     *            The id of the Parent collector to set.
     */
    public void setCollectorId(Integer collectorId) {
        this.collectorId = collectorId;
    }

    /**
     * @return Returns the id of Parent collector
     */
    public Integer getCollectorId() {
        return collectorId;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * @param mode
     *            the mode to set
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        // The short class name keeps the package out of log output.
        result.append(ClassUtils.getShortClassName(getClass()));
        result.append('{');
        result.append("id=" + getId());
        result.append(" name=" + getName());
        result.append(" netAddress=" + getNetAddr());
        result.append(" ip=" + getIp());
        result.append(" mode=" + getMode());
        result.append(" status=" + getStatus());
        result.append(" collectorId=" + getCollectorId());
        result.append('}');
        return result.toString();
    }
}
