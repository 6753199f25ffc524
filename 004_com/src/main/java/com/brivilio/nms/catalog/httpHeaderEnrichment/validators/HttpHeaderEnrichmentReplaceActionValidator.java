/*
 * Checks a header-enrichment catalog entry against a device's replace-action capability. Devices
 * that support it accept every entry. For other devices each definition is scanned, and the first
 * one that uses the REPLACE action or MD5 encoding rejects the entry. Both features are therefore
 * gated by the same capability flag.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.validators;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderDefinitionEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

/**
 * device need support the capabilities otherwise catalog can't execute
 * 
 *
 */
public class HttpHeaderEnrichmentReplaceActionValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "HttpHeaderEnrichmentReplaceActionValidator";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {
		// A wrong catalog type throws rather than returning false, so the caller sees a misuse,
		// not a validation failure.
		if(!(dto instanceof HttpHeaderEnrichmentEntity)){
			throw new Exception("Entered HttpHeaderEnrichmentReplaceActionValidator with wrong catalog !! " + dto.getClass());
		}
		
		HttpHeaderEnrichmentEntity hheEntity = (HttpHeaderEnrichmentEntity)dto;
		//get device capabilities
		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();
        boolean  httpHeaderEnrichmentRepalceActionSupported= devicePropHelper.isSupported(deviceId, Property.httpHeaderEnrichmentReplaceAction);
        if (!httpHeaderEnrichmentRepalceActionSupported){
        		LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports " + Property.httpHeaderEnrichmentReplaceAction);
            	 for(HttpHeaderDefinitionEntity def : hheEntity.getHttpHeaderDef()){
	            	// The action is checked before the encoding, so a definition with both
	            	// features is logged as a replace-action rejection.
	            	if (def.getAction() == HttpHeaderEnrichmentActionEnum.REPLACE){
	            		LogUtils.debug(this.getClass(),"HHE catalog: [" +hheEntity.getName()+ "] Replace Action is not supported by device id [" + deviceId +"]");
	    				return false;		
	            	}
	            	
	            	// The encoding match ignores case, so "md5" is rejected too. A device without
	            	// the capability returns true for ADD definitions with other encodings, or for
	            	// no definitions at all.
	            	if(def.getEncoding().equalsIgnoreCase("MD5")){
	            		LogUtils.debug(this.getClass(),"HHE catalog: [" +hheEntity.getName()+ "] MD5 Encoding is not supported by device id [" + deviceId +"]");
	    				return false;		
	            	}
	        	}		
        }
		return true;
	}
}
