/*
 * Exposes configuration values to the client as maps of sub-parameter names to values, read
 * through the ParameterHelper singleton. getGlobalConfiguration reads five sub-parameters of the
 * FEATURE_TOGGLE parameter. Each value is the first non-null typed field of its ParameterDTO.
 */
package com.brivilio.nms.websafe.client.web.facade;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@DirectAction(action = "ConfigurationFacade")
public class ConfigurationFacade {

    /**
     * Builds one map entry per sub-parameter. A sub-parameter with no value maps to null. A
     * failure on any entry throws, so no partial map is returned.
     */
    private Map<String, Object> getConfigurationMap(String param, Collection<String> subParams) {
        HashMap<String, Object> subParamsMap = new HashMap<String, Object>();

        ParameterHelper parameterHelper = ParameterHelper.getInstance();
        for (String subParam : subParams) {
            subParamsMap.put(subParam, getParameter(param, subParam, parameterHelper));
        }

        return subParamsMap;
    }

    /**
     * Checks the typed fields in a fixed order (integer, string, date, decimal, text) and returns
     * the first one that is set. For example, a DTO with an integer 5 and a string also set yields
     * 5. Any exception, including one from a null DTO, is logged and rethrown as
     * NMSServerException naming parameter:subParameter.
     */
    private Object getParameter(String parameterName, String subParamName, ParameterHelper parameterHelper) {
        Object result;

        try {
            ParameterDTO parameterDTO = parameterHelper.getParameter(parameterName, subParamName);

            if (parameterDTO.getIntVal() != null) {
                result = parameterDTO.getIntVal();
            } else if (parameterDTO.getStrVal() != null) {
                result = parameterDTO.getStrVal();
            } else if (parameterDTO.getDateVal() != null) {
                result = parameterDTO.getDateVal();
            } else if (parameterDTO.getDecVal() != null) {
                result = parameterDTO.getDecVal();
            } else if (parameterDTO.getTextVal() != null) {
                result = parameterDTO.getTextVal();
            } else {
                result = null;
                LogUtils.debug(this.getClass(), "Did not find value for " + parameterName + ":" + subParamName);
            }
        } catch (Exception e) {
            String errMsg = "Failed getting parameter " + parameterName + ":" + subParamName;
            LogUtils.error(this.getClass(), errMsg, e);
            throw new NMSServerException(errMsg);
        }

        return result;

    }

    @DirectMethod
    public Map<String, Object> getBasicConfiguration() {

        return null;
    }

    @DirectMethod
    public Map<String, Object> getGlobalConfiguration() {
        // Returns a new map on each call, with keys whiteList, exportWSfile, WS_warningPage,
        // whiteLabeling and WS_overwrite.
        return getConfigurationMap("FEATURE_TOGGLE", Arrays.asList("whiteList", "exportWSfile", "WS_warningPage", "whiteLabeling", "WS_overwrite"));
    }

    @DirectMethod
    public Map<String, Object> getAccountConfiguration() {

        return null;
    }

}
