/*
 * Decides whether a header-enrichment catalog entry can be applied to a device by reading the
 * device's default-value capability flag. When the flag is missing or false, every definition's
 * value must be the subscriber-name token. When the flag is present and true, every entry passes
 * without its definitions being read.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.validators;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderDefinitionEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentValueEnum;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

/**
 * device need support the capabilities otherwise catalog can't execute
 * 
 *
 */
public class HttpHeaderEnrichmentDefSupportValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "HttpHeaderEnrichmentDefSupportValidator";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {
		// Any other catalog type is an error rather than a failed check, so the caller gets an
		// exception instead of false.
		if(!(dto instanceof HttpHeaderEnrichmentEntity)){
			throw new Exception("Entered HttpHeaderEnrichmentDefSupportValidator with wrong catalog !! " + dto.getClass());
		}
		
		HttpHeaderEnrichmentEntity obj = (HttpHeaderEnrichmentEntity)dto;
		//get device capabilities
		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();
        ProductCapabilityDTO prodCapDto = devicePropHelper.getProperty(deviceId, Property.httpHeaderEnrichmentDefValue);
        boolean httpHeaderEnrichmentDefValueSupported = true;
        // A device with no recorded capability is treated the same as one that reports false.
        if (prodCapDto == null || prodCapDto.getBitValue().equals(Boolean.FALSE)) {
        		LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports " + Property.httpHeaderEnrichmentDefValue);
        		httpHeaderEnrichmentDefValueSupported = false;
        }

        if(!httpHeaderEnrichmentDefValueSupported) {
        	  for(HttpHeaderDefinitionEntity def : obj.getHttpHeaderDef()){
            	// The comparison ignores case, so "{sub_name}" also passes. With the values
            	// "{SUB_NAME}" then "{IMSI}", the loop returns false on the second one. An empty
            	// definition list returns true.
            	if (!def.getValue().equalsIgnoreCase(HttpHeaderEnrichmentValueEnum.SUB_NAME.getLabel())){
            		LogUtils.debug(this.getClass(),"HHE catalog: [" +obj.getName()+ "] is not supported by device id [" + deviceId +"]");
    				return false;		
            	}
            }
        }        
		return true;
	}
}
