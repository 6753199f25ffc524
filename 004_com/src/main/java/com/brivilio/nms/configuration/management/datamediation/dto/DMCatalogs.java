/*
 * Holds the catalogs of a data mediation configuration as Gson reads them from or writes them to
 * JSON, with each field's JSON key fixed by its SerializedName annotation. Most catalogs map an
 * integer id to a label. Tubes, device IPs and device conv exports use string keys, and the two
 * client device entries are XML text strings rather than maps. The copy constructor, getters and
 * setters all pass the same map and string references around, so an object built from another
 * shares its maps.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class DMCatalogs implements Serializable {

  /**
   * Fixes the Java serialization stream version, so changing it makes previously serialized
   * instances unreadable into this class.
   */
  private static final long serialVersionUID = 7990472821474056715L;

  @SerializedName("MonitoredServiceGroups")
  private Map<Integer, String> monitoredServiceGroups;

  @SerializedName("ChargingApplications")
  private Map<Integer, String> chargingApplications;

  @SerializedName("Services")
  private Map<Integer, String> services;

  @SerializedName("HostGroups")
  private Map<Integer, String> hostGroups;

  @SerializedName("Hosts")
  private Map<Integer, String> hosts;

  @SerializedName("Tubes")
  private Map<String, String> tubes;

  @SerializedName("DeviceIDs")
  private Map<Integer, String> deviceIDs;

  @SerializedName("DeviceIPs")
  private Map<String, String> deviceIPs;

  /**
   * Values are Boolean objects, so a key present with a null value is distinct from an absent key.
   */
  @SerializedName("DeviceConvExports")
  private Map<String, Boolean> deviceConvExports;

  /**
   * The JSON key is NetUnits, not the field name, so renaming the key would stop Gson from filling
   * this field.
   */
  @SerializedName("NetUnits")
  private Map<Integer, String> netUnitLabels;

  /**
   * Unlike the maps, these two entries carry XML as one string each, and parsing is left to
   * whoever reads them.
   */
  @SerializedName("ClientDeviceIDs")
  private String clientDeviceIDsXmlText;

  @SerializedName("ClientDeviceOsIDs")
  private String clientDeviceOsIDsXmlText;

  /**
   * DMCatalogsConfigDTO in this package has no field for these filters.
   */
  @SerializedName("WebSafeFilters")
  private Map<Integer, String> websafeFilters;

  public DMCatalogs() {
    super();
  }

  /**
   * Shallow copy: each field takes the reference the getter returns, so a map changed through
   * either object changes for both. A null argument throws NullPointerException on the first
   * getter call.
   */
  public DMCatalogs(DMCatalogs dmCatalogs) {
    this.monitoredServiceGroups = dmCatalogs.getMonitoredServiceGroups();
    this.chargingApplications = dmCatalogs.getChargingApplications();
    this.services = dmCatalogs.getServices();
    this.hostGroups = dmCatalogs.getHostGroups();
    this.hosts = dmCatalogs.getHosts();
    this.tubes = dmCatalogs.getTubes();
    this.deviceIDs = dmCatalogs.getDeviceIDs();
    this.deviceIPs = dmCatalogs.getDeviceIPs();
    this.deviceConvExports = dmCatalogs.getDeviceConvExports();
    this.netUnitLabels = dmCatalogs.getNetUnitLabels();
    this.clientDeviceIDsXmlText = dmCatalogs.getClientDeviceIDsXmlText();
    this.clientDeviceOsIDsXmlText = dmCatalogs.getClientDeviceOsIDsXmlText();
    this.websafeFilters = dmCatalogs.getWebsafeFilters();
  }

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

  public Map<Integer, String> getNetUnitLabels() {
    return netUnitLabels;
  }

  public void setNetUnitLabels(Map<Integer, String> netUnitLabels) {
    this.netUnitLabels = netUnitLabels;
  }

  public String getClientDeviceIDsXmlText() {
    return clientDeviceIDsXmlText;
  }

  public void setClientDeviceIDsXmlText(String clientDeviceIDsXmlText) {
    this.clientDeviceIDsXmlText = clientDeviceIDsXmlText;
  }

  public String getClientDeviceOsIDsXmlText() {
    return clientDeviceOsIDsXmlText;
  }

  public void setClientDeviceOsIDsXmlText(String clientDeviceOsIDsXmlText) {
    this.clientDeviceOsIDsXmlText = clientDeviceOsIDsXmlText;
  }

  public Map<Integer, String> getWebsafeFilters() {
    return websafeFilters;
  }

  public void setWebsafeFilters(Map<Integer, String> websafeFilters) {
    this.websafeFilters = websafeFilters;
  }

}
