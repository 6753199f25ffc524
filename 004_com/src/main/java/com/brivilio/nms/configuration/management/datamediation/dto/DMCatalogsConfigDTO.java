/*
 * Carries the same catalog maps as DMCatalogs for Java serialization, without Gson key
 * annotations. It differs in three ways: the two client device XML entries are byte arrays instead
 * of strings, there is no websafe filter map, and tokensMap adds string-keyed Long values of the
 * same type as in DMCatalogsConfigRequestDTO. Every accessor returns or stores the reference it is
 * given, with no copying.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;
import java.util.Map;

public class DMCatalogsConfigDTO implements Serializable {

    /**
     * Holds the same number as DMCatalogs.serialVersionUID; the two classes serialize separately,
     * so this value only has to stay fixed for this class's own stream compatibility.
     */
    private static final long serialVersionUID = 7990472821474056715L;

    private Map<Integer, String> monitoredServiceGroups;
    private Map<Integer, String> chargingApplications;
    private Map<Integer, String> services;
    private Map<Integer, String> hostGroups;
    private Map<Integer, String> hosts;
    private Map<String, String> tubes;
    private Map<Integer, String> deviceIDs;
    private Map<String, String> deviceIPs;
    private Map<String, Boolean> deviceConvExports;
    private Map<Integer, String> netUnitLabels;
    /**
     * Stored as raw bytes; the character encoding used to turn them into or out of XML text is
     * decided outside this class.
     */
    private byte[] clientDeviceIDsXmlText;
    private byte[] clientDeviceOsIDsXmlText;
    /**
     * Long values keyed by string, matching the map a DMCatalogsConfigRequestDTO can carry.
     */
    private Map<String, Long> tokensMap;


    public Map<Integer, String> getMonitoredServiceGroups() {
        return monitoredServiceGroups;
    }

    public void setMonitoredServiceGroups(Map<Integer, String> monitoredServiceGroups) {
        this.monitoredServiceGroups = monitoredServiceGroups;
    }

    public Map<Integer, String> getChargingApplications() {
        return chargingApplications;
    }

    public void setChargingApplications(Map<Integer, String> chargingApplications) {
        this.chargingApplications = chargingApplications;
    }

    public Map<Integer, String> getServices() {
        return services;
    }

    public void setServices(Map<Integer, String> services) {
        this.services = services;
    }

    public Map<Integer, String> getHostGroups() {
        return hostGroups;
    }

    public void setHostGroups(Map<Integer, String> hostGroups) {
        this.hostGroups = hostGroups;
    }

    public Map<Integer, String> getHosts() {
        return hosts;
    }

    public void setHosts(Map<Integer, String> hosts) {
        this.hosts = hosts;
    }

    public Map<String, String> getTubes() {
        return tubes;
    }

    public void setTubes(Map<String, String> tubes) {
        this.tubes = tubes;
    }

    public Map<Integer, String> getDeviceIDs() {
        return deviceIDs;
    }

    public void setDeviceIDs(Map<Integer, String> deviceIDs) {
        this.deviceIDs = deviceIDs;
    }

    public Map<String, String> getDeviceIPs() {
        return deviceIPs;
    }

    public void setDeviceIPs(Map<String, String> deviceIPs) {
        this.deviceIPs = deviceIPs;
    }

    public Map<String, Boolean> getDeviceConvExports() {
        return deviceConvExports;
    }

    public void setDeviceConvExports(Map<String, Boolean> deviceConvExports) {
        this.deviceConvExports = deviceConvExports;
    }

    /**
     * Returns the array itself, so writing into it alters the bytes this DTO holds.
     */
    public byte[] getClientDeviceIDsXmlText() {
        return clientDeviceIDsXmlText;
    }

    public void setClientDeviceIDsXmlText(byte[] clientDeviceIDsXmlText) {
        this.clientDeviceIDsXmlText = clientDeviceIDsXmlText;
    }

    public byte[] getClientDeviceOsIDsXmlText() {
        return clientDeviceOsIDsXmlText;
    }

    public void setClientDeviceOsIDsXmlText(byte[] clientDeviceOsIDsXmlText) {
        this.clientDeviceOsIDsXmlText = clientDeviceOsIDsXmlText;
    }

    public Map<String, Long> getTokensMap() {
        return this.tokensMap;
    }

    public void setTokensMap(Map<String, Long> tokensMap) {
        this.tokensMap = tokensMap;
    }

    /**
     * Net unit labels are keyed by integer id, as in DMCatalogs, where the JSON key is NetUnits.
     */
    public Map<Integer, String> getNetUnitLabels() {
        return netUnitLabels;
    }

    public void setNetUnitLabels(Map<Integer, String> netUnitLabels) {
        this.netUnitLabels = netUnitLabels;
    }

}
