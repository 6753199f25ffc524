/*
 * Declares configuration reads and writes. These cover per-id topic DTOs (ports, SNMP, date,
 * product key, security and device identification), collector configuration selected by
 * ConfTopicType, and a setter taking a whole ConfigurationDTO. They also cover enterprise topics
 * that need no id, a license table, a string map and a vault lookup by key.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfBase;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;
import com.brivilio.nms.configuration.management.enumeration.ConfTopicType;

import java.util.Collection;
import java.util.Map;

public interface ConfigurationFacade {
    PortsTopicDTO getPortsTopicDTO(Integer id) throws ConfigurationException;
    SnmpTopicDTO getSnmpTopicDTO(Integer id) throws ConfigurationException;
    DateTopicDTO getDateTopicDTO(Integer id) throws ConfigurationException;
    ProductIDKeyTopicDTO getProductIDKeyTopicDTO(Integer id) throws ConfigurationException;
    SecurityTopicDTO getSecurityTopicDTO(Integer id) throws ConfigurationException;
    DeviceIdentificationTopicDTO getDeviceIdentificationTopicDTO(Integer id) throws ConfigurationException;
    CollectorConfBase getCollectorConf(Integer id, ConfTopicType confTopicType) throws ConfigurationException;
    /**
     * Writes a whole ConfigurationDTO for one id and returns nothing, so failure is signalled by
     * exception.
     */
    void setConfiguration(Integer id, ConfigurationDTO configurationDTO) throws ConfigurationException;

  /**
   * Returns a raw Collection, so its element type is unchecked by the compiler and callers must
   * cast.
   */
  Collection getNxLicenseInfoTable() throws ConfigurationException;
    /**
     * The three enterprise topics take no id, unlike the per-id topics above.
     */
    WuConfDTO getEnterpriseWuTopicDTO() throws ConfigurationException;
    EnterpriseSnmpTopicDTO getEnterpriseSnmpTopicDTO() throws ConfigurationException;
    EnterpriseServersTopicDTO getEnterpriseServersTopicDTO() throws ConfigurationException;

    Map<String, String> getConfigurationAfterAuthentication() throws ConfigurationException;

    /**
     * The only method here that declares no ConfigurationException.
     */
    String getAndDecryptValueFromVault(String Key);
}
