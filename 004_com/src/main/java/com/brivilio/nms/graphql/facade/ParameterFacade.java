/*
 * Gives access to configuration parameters: a lookup by category and name, a map of settings
 * fetched before authentication, and several boolean switches that declare no checked exception.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.Map;

public interface ParameterFacade {

    boolean isToggleIpv6HostnameEnabled();

    ParameterDTO getParameter(String category, String name) throws ConfigurationException;

    boolean isSecurityEnforced();

    boolean isCheckPrivileges();

    Map<String, String> getConfigurationBeforeAuthentication() throws ConfigurationException;

    boolean isSecureGQLCalls();
}
