package com.brivilio.nms.collectors.management.dto;

import org.apache.commons.lang.ClassUtils;

/**
 * STC DTO
 */
public class CollectorStcDTO {

    /**
     * Same shape as CollectorDeviceDTO, but status and mode are Integer here, so they can be null
     * and print as "null".
     */
    private Integer collectorId;
    private Integer id;
    private String hostName;
    private Integer ip;
    private String netAddress;
    private Integer status;
    private Integer mode;

    /**
     * The only constructor. Callers must supply the parent collector id, which may be null.
     */
    public CollectorStcDTO(Integer collectorId) {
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
     * The accessor pair is named NetAddr over the netAddress field. toString reads fields through
     * the getters, so renaming a getter changes the log output.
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
    public Integer getStatus() {
        // May return null, so unboxing this into an int throws NullPointerException.
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return the mode
     */
    public Integer getMode() {
        return mode;
    }

    /**
     * @param mode
     *            the mode to set
     */
    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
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
