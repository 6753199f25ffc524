/*
 * Decides whether a device can take a QoS definition by checking the QosEntity against device
 * capabilities read through DevicePropertyHelper, and reports one fixed message when it cannot.
 * Four built-in QoS ids pass without any lookup. For the rest, the 32-priority capability is
 * checked first. After that, the enhanced-QoS capability splits the decision by whether the QoS is
 * enhanced and whether it uses bandwidth percentages.
 */
package com.brivilio.nms.catalog.qos.validators;

import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

/**
 * This class validate enhanced qos
 */
public class EnhancedQosValidator implements CatalogValidator {
    

    private static final String msg = "Device not supported this QoS";
    /**
     * Ids 1 to 4 are accepted by validate for every device before any capability is read.
     */
    private static final Integer IGNORE_ID = 3;
    private static final Integer BOTH_LINE_ID = 4;
    private static final Integer BOTH_PIPE_ID = 2;
    private static final Integer BOTH_VC_ID = 1;

    
    @Override
    public boolean validate(Object dto, Integer deviceId) throws Exception
    {
    	if (!(dto instanceof QosEntity))
    		throw new Exception("Entered EnhancedQosValidator with wrong catalog !! "+dto.getClass());
    	QosEntity qosDto = (QosEntity)dto;
    	Integer type = qosDto.getType();
    	Integer id = qosDto.getId();
        if(IGNORE_ID.equals(id) || BOTH_LINE_ID.equals(id) || BOTH_PIPE_ID.equals(id) || BOTH_VC_ID.equals(id))
        {
            LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") supports QoS type:[" + type + "] for default QoS ID:[" + id + "]");
            return true;
        }

        DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();
        ProductCapabilityDTO prodCapDtoEQos = devicePropHelper.getProperty(deviceId, Property.enhancedQoS);
        ProductCapabilityDTO prodCapDtoBP = devicePropHelper.getProperty(deviceId, Property.bandwidthPercent);

        ProductCapabilityDTO prodCapDtoPriority32 = devicePropHelper.getProperty(deviceId, Property.aosQosPriority32);

        // Passes on if the device has the 32-priority capability (present and not FALSE), or the
        // QoS is not enhanced, or it has no priority above 4. Example: an enhanced QoS with
        // priority 10 on a device without that capability is rejected here.
        if ((prodCapDtoPriority32 != null && !prodCapDtoPriority32.getBitValue().equals(Boolean.FALSE)) || !qosDto.checkEnhanced() || !qosDto.hasPriorityMore4()){
        	// A device counts as enhanced-capable when its DTO exists and its bit is not FALSE;
        	// such a device rejects any QoS that is not enhanced.
        	if (prodCapDtoEQos != null && !prodCapDtoEQos.getBitValue().equals(Boolean.FALSE))
        	{
	            if (qosDto.checkEnhanced())
	            {
	                LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") supports QoS type:[" + type + "]");
	                // Percentage bandwidth needs the bandwidthPercent bit to be exactly TRUE; a
	                // missing DTO or a FALSE bit rejects it.
	                if (qosDto.hasBandwidthPercent()) {
	                    if (prodCapDtoBP!= null && prodCapDtoBP.getBitValue().equals(Boolean.TRUE))
	                    {
	                        LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") supports % Qos" );
	                        return true;
	                    }
	                    else
	                        return false;
	                }
	                else
	                	return true;
	            }
	            else
	            {
	                LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") doesn't supports QoS type:[" + type + "]");
	                return false;
	            }
	        }
	        else
	        {
	            // Without the enhanced capability the outcome flips: a plain QoS passes, and an
	            // enhanced one passes only when it uses bandwidth percentages and the
	            // bandwidthPercent bit is TRUE.
	            if (qosDto.checkEnhanced())
	            {
	                LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports QoS type:[" + type + "]");
	                if (qosDto.hasBandwidthPercent()) {
	                    if (prodCapDtoBP!= null && prodCapDtoBP.getBitValue().equals(Boolean.TRUE))
	                    {
	                        LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") supports % Qos" );
	                        return true;
	                    }
	                    else
	                    {
	                        LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") not supports % Qos" );
	                        return false;
	                    }
	                }
	                else
	                {
	                    LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") not supports QoS type:[" + type + "]");
	                	return false;
	                }
	            }
	            else
	            {
	                LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") supports QoS type:[" + type + "]");
	                return true;
	            }
	        }
        }
        else{
        	LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports QoS priority more than 4");
        	return false;
        }
    }

	/**
	 * Returns the same text for every rejection reason.
	 */
	@Override
	public String errorMessage() {
		return msg;
	}
}
