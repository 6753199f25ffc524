/*
 * Local EJB contract for configuration parameters keyed by name and sub-name: a single lookup that
 * can fail with ConfigurationException, an existence check, a map for one name, modification, full
 * listings for a cache or general use, and a lookup driven by a collection of request DTOs.
 */
package com.brivilio.nms.configuration.parameter.ejb;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface ParameterControllerInternal {
    public ParameterDTO findParameterByPrimaryKey(String name, String subName) throws ConfigurationException;

    public boolean isParameterExistByNameAndSubname(String name, String subname);

    public Map<String, ParameterDTO> getParameters(String name);

    public void modifyParameter(ParameterDTO parameter);

    public Collection<ParameterDTO> findAllParametersForCache();

    public Collection<ParameterDTO> findAllParameters();

    public Collection<ParameterDTO> findParametersByRequest(Collection<ParameterDTO> parameterMFs) throws ConfigurationException;
}
