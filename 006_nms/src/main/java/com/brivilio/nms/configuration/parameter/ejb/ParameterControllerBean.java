package com.brivilio.nms.configuration.parameter.ejb;

import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.util.DmConfigType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.keyvalue.MultiKey;

@Stateless
public class ParameterControllerBean implements ParameterController, ParameterControllerInternal {

    @EJB
    private NMSCache nmsCache;

  @PersistenceContext(unitName = "nms")
  private EntityManager manager;

   /**
   * Find all parameters from the cache.
   *@return collection of all parameters
   */
  public Collection<ParameterDTO> findAllParameters() {
     return nmsCache.getAllParameters();
  }

  /**
   * Find all  parameters. To be used by CACHE ONLY!
   *@return collection of all parameters
   */
    public Collection<ParameterDTO> findAllParametersForCache() {
      // Reads the database directly; other lookups in this bean go through the cache, which this
      // method is expected to populate.
      Query query = manager.createNamedQuery("Parameter.findAll");
      List<ParameterEntity> resultList = query.getResultList();
      Collection<ParameterDTO> retval = new ArrayList<ParameterDTO>(resultList.size());
      for (ParameterEntity local : resultList) { retval.add(convertToDto(local)); }
      return retval;
   }

    /**
     * Convert entity to dto
     * @param entity entity to convert
     * @return dto object
     */
    private ParameterDTO convertToDto(ParameterEntity entity){
        ParameterDTO dto = new ParameterDTO();
        dto.setName(entity.getName());
        dto.setSubName(entity.getSubName());
        dto.setIntVal(entity.getIntVal());
        dto.setDecVal(entity.getDecVal());
        dto.setStrVal(entity.getStrVal());
        dto.setDateVal(entity.getDateVal());
        dto.setTextVal(entity.getTextVal());
        dto.setUpdatable(entity.getUpdatable());
        dto.setDescription(entity.getDescription());
        return dto;
    }

    /**
     * Convert dto to entity
     * @param dto dto to convert
     * @return entity
     */
    private ParameterEntity convertToEntity(ParameterDTO dto){
        ParameterEntity entity = new ParameterEntity();
        entity.setName(dto.getName());
        entity.setSubName(dto.getSubName());
        entity.setIntVal(dto.getIntVal());
        entity.setDecVal(dto.getDecVal());
        entity.setStrVal(dto.getStrVal());
        entity.setDateVal(dto.getDateVal());
        entity.setTextVal(dto.getTextVal());
        entity.setUpdatable(dto.getUpdatable());
        entity.setDescription(dto.getDescription());
        return entity;
    }

    /**
   * select parameter by primary key
   * @param name the parameter name
   * @param subName the parameter subname
   * @return the parameter entity with this name and subname
   * @throws ConfigurationException on failure
   */
  private ParameterEntity findEntityByPrimaryKey(String name, String subName) throws ConfigurationException {
  	ParameterEntity result = null;
  	try {
	    Query query = manager.createNamedQuery("Parameter.findByPrimaryKey");
	    query.setParameter(1, name);
	    query.setParameter(2, subName);
	    // Any failure, including the query or the single-result lookup, is logged and rethrown as
	    // ConfigurationException with the key in the message.
	    result = EJBUtils.getSingleResult(query.getResultList(), ParameterEntity.class);
  	}
	catch(Exception e) {
		String errMsg = "failed to look up parameter for name = " + name + " subName = " + subName + ": " + e.getMessage();
        LogUtils.warn(this.getClass(), errMsg);
		throw new ConfigurationException(errMsg);
	}
    return result;
  }


    /**
     * Get parameter by primary key
     * @param name name
     * @param subName sub name
     * @return ParameterDTO
     * @throws ConfigurationException exception
     */
    public ParameterDTO findParameterByPrimaryKey(String name, String subName) throws ConfigurationException {
        return nmsCache.getParameter(name, subName);
}

    /**
     * Check whether a parameter exists by primary key
     * @param name name
     * @param subName sub name
     * @return true if parameter exists
     */
    public boolean isParameterExistByNameAndSubname(String name, String subName){
        ParameterDTO parameter = nmsCache.getParameter(name, subName);
        if(parameter != null){
            return true;
        }
        return false;
    }

    /**
     *
     * @param parameterName sample: GDPR
     * @return map<String, ParameterDTO> : i.e Notify Period => ParameterDTO ...
     */
    public Map<String, ParameterDTO> getParameters(String parameterName){
        Collection<ParameterDTO> list = nmsCache.getAllParameters();
        HashMap<String, ParameterDTO> map = new HashMap<String, ParameterDTO>();
        for(ParameterDTO parameterDTO : list){
            // Assumes every cached parameter has a non-null name; subnames are map keys, so
            // duplicates would keep the last one seen.
            if(parameterDTO.getName().equals(parameterName) ){
                map.put(parameterDTO.getSubName(), parameterDTO);
            }
        }
        return map;
    }

  /**
   * modify single parameter value by primary key and update the cache
   * @param dto the parameter with its new values
   * @throws ConfigurationException on failure
   */
  public void modifyParameter(ParameterDTO dto) {
  	// If no row matches, entity may be null and the next lines throw NullPointerException.
  	ParameterEntity entity = findEntityByPrimaryKey(dto.getName(), dto.getSubName());
    // A null updatable flag in the request keeps the stored value instead of clearing it.
    if (dto.getUpdatable() == null) dto.setUpdatable(entity.getUpdatable());
    entity.setDateVal(dto.getDateVal());
    entity.setDescription(dto.getDescription());
    entity.setIntVal(dto.getIntVal());
    entity.setDecVal(dto.getDecVal());
    entity.setStrVal(dto.getStrVal());
    entity.setTextVal(dto.getTextVal());
    entity.setUpdatable(dto.getUpdatable());
    // Flush writes the changes before refresh, otherwise refresh would reload the old row and
    // discard the new values.
    manager.flush();
    manager.refresh(entity);
    // The cache is updated from the refreshed entity, so it holds what the database stored rather
    // than the request as sent.
    nmsCache.setParameter(convertToDto(entity));

    // Changes to this parameter must also be pushed to data mediation as global parameters.
    if("DM_ENTERPRISE_TOPIC".equals(dto.getName())){
        DmConfigHelper dmHelper = new DmConfigHelper();
        dmHelper.syncDmConfig(new DmConfigType[]{ DmConfigType.GLOBAL_PARAMS });
    }

    // Only the GDPR retention time triggers the retention change handling; other GDPR sub names do
    // not.
    if("GDPR".equals(dto.getName()) && "Retention Time".equals(dto.getSubName())){
        CsConfigHelper csh = new CsConfigHelper();
        csh.onRetentionTimeChange();
    }
  }

    public Collection<ParameterDTO> findParametersByRequest(Collection<ParameterDTO> params) {
        Collection<ParameterDTO> retval = new ArrayList<ParameterDTO>();
        // An empty request returns an empty list without reading the cache.
        if (params.size() != 0) {
            Collection<ParameterDTO> cacheList = nmsCache.getAllParameters();
            // Request keys go into a set of name/subname pairs so each cached entry is matched in
            // constant time; results keep cache order and omit keys not found.
            Set<MultiKey> set = new HashSet<MultiKey>();
            for (ParameterDTO parameterDTO : params) {
                set.add(new MultiKey(parameterDTO.getName(), parameterDTO.getSubName()));
            }
            for (ParameterDTO parameterDTO : cacheList) {
                MultiKey key = new MultiKey(parameterDTO.getName(), parameterDTO.getSubName());
                if (set.contains(key)) {
                    retval.add(parameterDTO);
                }
            }
        }
        return retval;
    }
}
