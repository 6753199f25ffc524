/*
 * Caches a fixed set of configuration parameters for the client and answers feature-flag and limit
 * queries from that cache. The single instance is built eagerly in a static block. Its constructor
 * lists name/subName pairs, fetches them in one ParameterHelper batch and stores the results in a
 * map keyed by the name followed directly by the subName. Getters read through getCacheParam, so a
 * parameter that was never requested or failed to load reads as absent, while a few toggles bypass
 * the cache and ask ParameterHelper on every call.
 */
package com.brivilio.nms.client.common.utils;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParamCacheMGR
{

	private static ParamCacheMGR paramMgr = null;	
	/**
	 * The key is name + subName with no separator, for example "Policy" +
	 * "OrthogonalPolicyEnabled"; the map is filled by the constructor, putInMap and init.
	 */
	private Map<String, ParameterDTO> paramMap = new HashMap<String,ParameterDTO>();
	/**
	 * Used to build the batch request in the constructor; each entry carries only a name and a
	 * subName.
	 */
	private ArrayList<ParameterDTO> reqParamList = new ArrayList<ParameterDTO>();
	
	static{
		paramMgr = new ParamCacheMGR();
	}
	
	private ParamCacheMGR (){	
	addToRequiredList ("SMF", "PCC_Policy_Base");
	addToRequiredList ("DM_ENTERPRISE_TOPIC", "binaryCdrEnabled");
	addToRequiredList ("HTTP_PERSISTENT", "Enable");
	addToRequiredList ("Policy", "OrthogonalPolicyEnabled");
	addToRequiredList ("Policy", "user_specific_cat_enabled");
	addToRequiredList ("Policy", "reporting_action_enabled");
	addToRequiredList ("Asymmetry", "max_devices_in_asymmetry_group");
	addToRequiredList ("Network Awareness", "Enable_1st_Layer_Only");	
	addToRequiredList ("MONITORING_GRAPHS", "dataRequestTimeout");
	addToRequiredList ("GUI_MONITORING_GRAPHS", "Max_days_for_conversation_graphs");	
	addToRequiredList ("GUI_MONITORING_GRAPHS", "Max_days_for_other_graphs");
	addToRequiredList ("GUI_MONITORING_GRAPHS", "Max_days_for_mobile_online_graph");	
	addToRequiredList ("PDPI", "Hide");	
	addToRequiredList ("PCMM", "enable");	
	addToRequiredList ("SDX", "enable");
	addToRequiredList ("SMF", "PCC_Dynamic_Rule");
	addToRequiredList ("AUDIT", "sys_log_enabled");
	addToRequiredList ("MONITOR", "KILO_VALUE");
	addToRequiredList ("COLLECTION_MODE", "cs_mng_enable");
	addToRequiredList ("Catalog_entries_limit", "qoe_rule");
	addToRequiredList ("DM", "defaultUser");
	addToRequiredList ("DM", "defaultPassword");
	addToRequiredList ("Catalog_entries_limit", "servers_per_service");
	addToRequiredList ("Catalog_entries_limit", "members_per_chain");

	// Any failure, including an Error, is logged and swallowed, leaving the cache empty so each
	// cache-backed getter falls back to its default.
	try
	{
		Collection<ParameterDTO> resultList = ParameterHelper.getInstance().findParametersByRequest(reqParamList);
		putListInMap (resultList);
	}catch (Throwable t)
		{
			LogUtils.error(getClass(),"error in getting required params list from helper, because " + t.getLocalizedMessage(), t);
		}
	}// ctor
	
	
	private void addToRequiredList (String paramName, String paramSubName){
		ParameterDTO dto = new ParameterDTO();
		dto.setName(paramName);
		dto.setSubName(paramSubName);
		this.reqParamList.add(dto);		
	}
	
	private void putListInMap (Collection<ParameterDTO> resultList){			
	try{
		Iterator<ParameterDTO> paramIt = resultList.iterator();		
		while (paramIt.hasNext()){
			// The per-item try lets one bad DTO be skipped without losing the rest of the batch.
			try{
				ParameterDTO dto = paramIt.next();
				// Uses the same key scheme as getCacheParam, so lookups hit only on an exact name
				// and subName match; a later DTO with the same key replaces the earlier one.
				String key = dto.getName() + dto.getSubName();
				this.paramMap.put(key,dto);			
			}catch(Throwable t){
				LogUtils.error(getClass(),"could not put parameter in map, because " + t.getMessage());
			}
		}
	}catch(Throwable t){
		LogUtils.error(getClass(),"could not put resultList in map, because " + t.getMessage());
	
	}
}

	
	/**
	 * The caller chooses the key, and getCacheParam finds the entry only if that key equals
	 * paramName + paramSubname; helper errors are logged and leave the map unchanged.
	 */
	public void putInMap (String key, String paramName, String paramSubname){
		try{
			ParameterHelper paramHelper = ParameterHelper.getInstance();
			this.paramMap.put(key, paramHelper.getParameter(paramName,paramSubname));
		}catch(Throwable t){
		    LogUtils.error(getClass(),"could not put parameter in map, because " + t.getMessage());		
	    }
			
	}
	
	public static ParamCacheMGR getInstance(){
		return paramMgr;
	}
	
	
	public ParameterDTO getCacheParam (String name, String subName){
		// Returns a new ParameterDTO built from the cached entry, or null when the key is absent.
		ParameterDTO paramDTO = this.paramMap.get(name + subName);
		ParameterDTO resultDTO = null;
		if (paramDTO!=null)
			resultDTO = new ParameterDTO (paramDTO);
		return resultDTO;			
	}		
	
	
	public void init(String name, String subName){
		
		// Refreshes only parameters that are already cached; a name/subName pair that is absent
		// stays absent.
		if (getCacheParam(name, subName) != null){
			ParameterHelper paramHelper = ParameterHelper.getInstance();
			this.paramMap.put(name + subName, paramHelper.getParameter(name,subName));		
		}			
	}
	
	

/** 
 * Get client's mode - session or subscriber. 
 */
	public boolean isSessionMode (){

		return true;
	}
	
	
	
	
/** 
 * Get the "BDR enabled" Parameter. 
 */
	public boolean isBDREnabled (){

		boolean result = false;
		try{
			ParameterDTO paramDTO = getCacheParam ("DM_ENTERPRISE_TOPIC", "binaryCdrEnabled");

			// True only when the parameter is cached and its intVal is 1; a null intVal throws on
			// unboxing and is caught below, which also yields false, and the other flag getters
			// follow the same pattern.
			if ((paramDTO != null) && (paramDTO.getIntVal().intValue() == 1)) {
				result = true;
			}
			else
			{				
				result=false;
			}
		}
		catch(Exception e)
		{
			LogUtils.error(this.getClass(),"Exception in getting BDR Enable",e);
		}
		return result;
		
	}
	
	
	
	public boolean isHttpPersistentConnectionEnable(){
		
		boolean result = false;
		try
		{
			ParameterDTO paramDTO = getCacheParam ("HTTP_PERSISTENT","Enable");

			if ((paramDTO != null) && (paramDTO.getIntVal().intValue() == 1)) {
				result = true;
			}
			else
			{				
				result=false;
			}
		}
		catch(Exception e)
		{
			LogUtils.error(this.getClass(),"Exception in getting HTTP_PERSISTENT_CONNECTION Enable",e);
		}
		
		return result;		
		
		
	}
	
/**
 * Unlike the cache-backed flags, these toggles query ParameterHelper on each call.
 */
public boolean isSelectiveSteeringEnable() {
		return ParameterHelper.getInstance().isToggleUpstreamSelectiveSteeringEnabled();
	}

	public boolean isWhiteLabelingEnable() {
		return ParameterHelper.getInstance().isToggleWhiteLabelingEnabled();
	}

	public boolean isWhiteLabelingReplacementEnable() {
		return ParameterHelper.getInstance().isToggleWhiteLabelingReplacementEnabled();
	}
	
	public boolean isSgGroupingEnabled() {
		return ParameterHelper.getInstance().isSgGroupingEnabled();
	}
	
	public boolean isOrthogonalPolicyEnabled (){

		boolean result = false;
		try
		{
			ParameterDTO paramDTO = getCacheParam ("Policy","OrthogonalPolicyEnabled");

			if ((paramDTO != null) && (paramDTO.getIntVal().intValue() == 1)) {
				result = true;
			}
			else
			{
				result=false;
			}
		}
		catch(Exception e)
		{
			LogUtils.error(this.getClass(),"Exception in getting ORTHOGONAL_POLICY_ENABLE",e);
		}

		return result;

	}
	
	
	public int getMaxDevicesInAsymGroup() {	
		// Default used when the parameter is missing or reading it throws.
		int maxDevices = 32;

		try {
			ParameterDTO paramDTO = getCacheParam ("Asymmetry","max_devices_in_asymmetry_group");		
			if (paramDTO != null) {
				// A null intVal throws on unboxing here and falls through to the catch, which
				// returns 32.
				maxDevices = paramDTO.getIntVal();
			}
			else {
				LogUtils.info(this.getClass(),"could not find param of max-devices-in-asymmetry-group; returning default value");
			}
			return maxDevices;
		}
		catch (Exception e) {
			LogUtils.error(this.getClass(),"Exception in getting max allowed devices in asymmetry group. returning default value",e);
			return maxDevices;
		}		
	}

	
	public ParameterDTO getParameter (String paramName, String paramSubName) throws ConfigurationException{
		
		LogUtils.info(getClass(),"in getParameter: name=" + paramName + ", subName=" + paramSubName);
		try
		{
			// Returns null, not an exception, for a parameter that is not cached.
			return getCacheParam (paramName,paramSubName);
		} 
		catch (Throwable e)
		{
			LogUtils.info(getClass(),"in getParameter: could not get parameter, because " + e.getMessage());
			// Exceptions are kept as the cause, while Errors are passed on by message only.
			if (e instanceof Exception)
				throw new ConfigurationException(e);
			else
				throw new ConfigurationException(e.getMessage());

		}
	
	
	}
	
	public boolean isSyslogEnabled() {
		boolean result = false;
		try
		{
			ParameterDTO paramDTO = getCacheParam ("AUDIT","sys_log_enabled");
			if ((paramDTO != null) && (paramDTO.getIntVal().intValue() == 1)) {
				result = true;
			}
			else
			{
				result=false;
			}
		}
		catch(Exception e)
		{
			LogUtils.error(this.getClass(),"Exception in getting SysLog Enable",e);
		}

		return result;
	}
		
}
