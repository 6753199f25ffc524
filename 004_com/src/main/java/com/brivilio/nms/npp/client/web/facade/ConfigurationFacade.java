/*
 * Serves NPP configuration values to Ext Direct clients as a map from name to value.
 * getGlobalConfiguration reads each name in PARAM_NPP_SUB under the "NPP" group from the shared
 * ParameterHelper instance, and getParameter returns whichever typed value of the ParameterDTO is
 * set. The basic and account calls return null.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.npp.exception.NppException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@DirectAction(action = "ConfigurationFacade")
public class ConfigurationFacade {

    private static final String[] PARAM_NPP_SUB = new String[]{"session_timeout",
            "policy_display_level", "policy_display_type", "max_report_elements", "auto_update"};

    private Map<String,Object> getConfigurationMap(String param, Collection<String> subParams) {
        HashMap<String,Object> subParamsMap = new HashMap<String, Object>();
        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        // Keys come from PARAM_NPP_SUB, so all five names appear in the map, with a null value
        // where no value was found. The map is a HashMap, so clients should not rely on key order.
        for (String subParam : PARAM_NPP_SUB) {
            subParamsMap.put(subParam, getParameter(param,subParam,parameterHelper));
        }
        return subParamsMap;
    }

    private Object getParameter(String parameterName, String subParamName, ParameterHelper parameterHelper) {
        try {
            ParameterDTO parameterDTO = parameterHelper.getParameter("NPP", subParamName);
            Object result;
            // Typed values are checked in a fixed order: int, then string, date, decimal and text.
            // The first non-null one wins, so a DTO holding both an int and a string yields the
            // int.
            if(parameterDTO.getIntVal() != null) {
                result = parameterDTO.getIntVal();
            }
            else if(parameterDTO.getStrVal() != null) {
                result = parameterDTO.getStrVal();
            }
            else if(parameterDTO.getDateVal() != null) {
                result = parameterDTO.getDateVal();
            }
            else if(parameterDTO.getDecVal() != null) {
                result = parameterDTO.getDecVal();
            }
            else if(parameterDTO.getTextVal() != null) {
                result = parameterDTO.getTextVal();
            }
            else {
                result = null;
                LogUtils.debug(getClass(),"Did not find value for "+parameterName+":"+subParamName);
            }
            return result;
        }
        catch(Exception e) {
            String errMsg = "Failed getting parameter "+parameterName+":"+subParamName;
            LogUtils.error(getClass(), errMsg, e);
            throw new NppException(errMsg);
        }

    }

    @DirectMethod
        public Map<String,Object> getBasicConfiguration() {
        return null;
    }

    @DirectMethod
        public Map<String,Object> getGlobalConfiguration() {
        return getConfigurationMap("NPP", Arrays.asList(PARAM_NPP_SUB));
    }

    @DirectMethod
        public Map<String,Object> getAccountConfiguration() {
        // TODO: implement
        return null;
    }
    
}
