/*
 * Decides whether a CocEntity's type and service type are supported by a device, using seven
 * capability lookups made up front. Only whether each record is present counts here; bit values
 * are never read. When integratedService is absent, only integrated-services CoCs are restricted.
 * They pass if their service type matches a present capability among websafe, proxy redirection,
 * URL monitoring, video class and non-transparent proxy. When integratedService is present, the
 * type is ignored. Proxy redirection, video class, non-transparent proxy and MSWE service types
 * then each need their own capability, and any other service type passes.
 */
package com.brivilio.nms.catalog.coc.validators;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

// ensure that the receiving product supports the attributes of the class
public final class CocVasTypeValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "VAS for Coc is not allowed";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {	
		if (! (dto instanceof CocEntity)) {
			throw new Exception("Entered CocVasValidator with wrong catalog !! " + dto.getClass());
		}
		
		
		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();

		// All lookups run before any decision, including those the chosen path never uses.
		ProductCapabilityDTO prodCapDtoIntegratedService = devicePropHelper.getProperty(deviceId, Property.integratedService);
		ProductCapabilityDTO prodCapDtoWS = devicePropHelper.getProperty(deviceId, Property.websafe);
		ProductCapabilityDTO prodCapDtoEnhancedRedirect = devicePropHelper.getProperty(deviceId, Property.enhancedRedirection);
		ProductCapabilityDTO prodCapDtoUrlMonitoring = devicePropHelper.getProperty(deviceId, Property.urlMonitoring);
		ProductCapabilityDTO prodCapDtoVideoClass = devicePropHelper.getProperty(deviceId, Property.neVideoClassSupport);
		ProductCapabilityDTO prodCapDtoWapGateway = devicePropHelper.getProperty(deviceId, Property.neNonTransparentProxy);
		ProductCapabilityDTO prodCapDtoMswe = devicePropHelper.getProperty(deviceId, Property.neIntegratedServiceMsweSupport);

		

		CocEntity cocDto = (CocEntity)dto;
		Integer cocType = cocDto.getType();
		LogUtils.debug(this.getClass(), "Found CoC type: " + cocType);
		// Each flag is true whenever a record exists, even if that record's bit value is false.
		boolean isWS = false;
		if (prodCapDtoWS != null) {
			isWS = true;
		}
		
		boolean isEnhRedirect = false;
		if (prodCapDtoEnhancedRedirect != null) {
			isEnhRedirect = true;
		}
		
		boolean isUrlMonitoring = false;
		if (prodCapDtoUrlMonitoring != null) {
			isUrlMonitoring = true;
		}

		boolean isVideoClass = false;
		if (prodCapDtoVideoClass != null) {
			isVideoClass = true;
		}
		boolean isWapGateway = false;
		if (prodCapDtoWapGateway != null) {
			isWapGateway = true;
		}
		boolean isMswe = false;
		if (prodCapDtoMswe != null) {
			isMswe = true;
		}


		// This branch handles a device without integratedService.
		if (prodCapDtoIntegratedService == null) { // feature is disable
			LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not support " + Property.integratedService);

			// Only integrated-services CoCs are checked on this branch; other types reach the true
			// at the end of the branch.
			if (cocType.intValue() == CocEntity.COC_TYPE_INTEGRATED_SERVICES.intValue()) {
				// The first matching pair returns true. For example, a websafe record plus the
				// websafe service type gives true. The MSWE service type is not in this chain, so
				// it falls through to false.
				if (isWS && cocDto.getServiceType().intValue() == CocEntity.COC_SERVICE_TYPE_WEBSAFE.intValue()) {
					return true;

				}
				else
					if (isEnhRedirect && cocDto.getServiceType().intValue() == CocEntity.COC_SERVICE_TYPE_PROXY_REDIRECTION.intValue()) {
						return true;
					}
					else
						if (isUrlMonitoring && cocDto.getServiceType().intValue() == CocEntity.COC_SERVICE_TYPE_URL_MONITORING.intValue()) {
							return true;
						}
						else
							if (isVideoClass && cocDto.getServiceType().intValue() == CocEntity.COC_SERVICE_TYPE_VIDEO_CLASS.intValue()) {
								return true;
							}
							else
								if (isWapGateway && cocDto.getServiceType().intValue() == CocEntity.COC_SERVICE_TYPE_NON_TRANSPARENT_PROXY.intValue()) {
									return true;
								}

				// No present capability matched the CoC's service type.
				return false;
			}
			return true;
		}
		
		// From here on integratedService is present, and only the service type decides.
		Integer service = cocDto.getServiceType();
		// A null service type skips every check and returns true at the end.
		if (service!=null && service.intValue() == CocEntity.COC_SERVICE_TYPE_PROXY_REDIRECTION.intValue()){
			if (isEnhRedirect){
				return true;
			}
			if (!isEnhRedirect){
				return false;
			}

		}
		if (service!=null && service.intValue() == CocEntity.COC_SERVICE_TYPE_VIDEO_CLASS.intValue()){
			if (isVideoClass){
				return true;
			}
			return false;
		}

		if (service!=null && service.intValue() == CocEntity.COC_SERVICE_TYPE_NON_TRANSPARENT_PROXY.intValue()){
			if (isWapGateway){
				return true;
			}
			return false;
		}
		if (service!=null && service.equals(CocEntity.COC_SERVICE_TYPE_MEDIA_SWIFT_E)) {
			if(isMswe){
				return true;
			}
			return false;
		}
		// Websafe, URL monitoring and any unlisted service type pass when integratedService is
		// present.
		return true;
	}

	

}
