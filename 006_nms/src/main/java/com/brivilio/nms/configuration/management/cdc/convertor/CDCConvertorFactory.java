/*
 * Routes CDC conversion calls to a convertor picked from a parameter toggle: the external
 * convertor when the external CDC toggle is on, the internal one otherwise. Each public method
 * asks for a fresh convertor and returns its result as a plain Object, so callers must cast it to
 * the type that convertor produces.
 */
package com.brivilio.nms.configuration.management.cdc.convertor;

import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.Set;

public class CDCConvertorFactory {
    
    /**
     * The toggle is read on every call and nothing is cached, so flipping the parameter affects
     * the very next conversion.
     */
    private CDCConvertorInterface<?,?> getCDCConvertor() {
        
        if (ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
            return new CDCExternalConvertor();
            
        }
        return new CDCInternalConvertor();
        
    }
    
    @SuppressWarnings("rawtypes")
    public Object convertQoeToCdcConfigInfo(EnterpriseNetAwarnessTopicDTO topic)
    {
        
        return getCDCConvertor().convertQoeToCdcConfigInfo(topic);
        
    }
    
    public Object onCsSystemChange() {
        return getCDCConvertor().onCsSystemChange();
    }
    
    public Object onNetEnforcerChange(Set<CdcDeviceDTO> cdcDeviceDtos) {
        return getCDCConvertor().onNetEnforcerChange(cdcDeviceDtos);
    }
    
}
