/*
 * Ext Direct action exposing web-client configuration. getGlobalConfiguration builds a map from
 * the SMP_WEB session_timeout and auto_update values, then adds the FEATURE_TOGGLE whiteLabeling
 * flag, which defaults to 0. The basic and account configuration calls return null.
 */
package com.brivilio.nms.sms.client.web.facade;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@DirectAction(action = "ConfigurationFacade")
public class ConfigurationFacade {
	
	private static final String[] PARAM_SMP_SUB = new String[] {
		"session_timeout",
		"auto_update"
	};

	/**
	 * Maps each name in PARAM_SMP_SUB to its value; a name with no value or a failed lookup maps
	 * to null.
	 */
	private Map<String, Object> getConfigurationMap(String param, Collection<String> subParams){
		HashMap<String, Object> subParamsMap = new HashMap<String, Object>();
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
		for (String subParam : PARAM_SMP_SUB){
			subParamsMap.put(subParam, getParameter(param, subParam, parameterHelper));
		}
		return subParamsMap;
	}
	
	
	/**
	 * Reads a SMP_WEB sub-parameter and returns its first non-null value, or null if none is set.
	 */
	private Object getParameter(String parameterName, String subParamName, ParameterHelper parameterHelper) {
		Object result=null;
		try{	
			ParameterDTO parameterDTO = parameterHelper.getParameter("SMP_WEB", subParamName);
			// Types are checked in the order int, string, date, decimal, text, so a parameter
			// holding both an int and a string returns the int.
			if(parameterDTO.getIntVal()!=null){
				result = parameterDTO.getIntVal();
			}else if(parameterDTO.getStrVal()!=null){
				result = parameterDTO.getStrVal();
			}else if(parameterDTO.getDateVal()!=null){
				result = parameterDTO.getDateVal();
			}else if(parameterDTO.getDecVal()!=null){
				result = parameterDTO.getDecVal();
			}else if(parameterDTO.getTextVal()!=null){
				result = parameterDTO.getTextVal();
			}else{
				LogUtils.debug(this.getClass(),"Did not find value for " + parameterName +":"+ subParamName);
			}
		}catch(Exception e){
			// Any exception, including a null DTO from the helper, is logged and leaves the result
			// null.
			String errMsg = "Failed getting parameter "+parameterName+":"+subParamName;
            LogUtils.error(this.getClass(), errMsg,e);
		}
		return result;
	}
	
	@DirectMethod
	public Map<String, Object> getBasicConfiguration(){
		return null;	
	}
	
	@DirectMethod
	public Map<String, Object> getGlobalConfiguration(){
		Map<String, Object> map= getConfigurationMap("SMP_WEB", Arrays.asList(PARAM_SMP_SUB));
		
		String subParam = "whiteLabeling";
    	ParameterHelper parameterHelper = ParameterHelper.getInstance();
		ParameterDTO parameterDTO = parameterHelper.getParameter("FEATURE_TOGGLE", subParam);
		// whiteLabeling is 0 unless the parameter exists and has an integer value, e.g. a missing
		// parameter puts 0 in the map.
		Integer result = 0;
		if(parameterDTO!=null && parameterDTO.getIntVal()!=null){
			result = parameterDTO.getIntVal();
		}
		
		map.put(subParam, result);
		return map;	
	}
	
	@DirectMethod
	public Map<String, Object> getAccountConfiguration(){
		return null;
	}
	
	
}
