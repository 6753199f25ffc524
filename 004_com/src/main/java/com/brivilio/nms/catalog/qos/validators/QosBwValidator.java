/*
 * Rejects a QoS definition whose largest bandwidth value is too high for the device;
 * QosBwValidatorUtils takes that value from the non-deleted wires. Two limits apply in turn.
 * MAX_BW_ALLOWED applies to devices without the QoS20G capability, and MAX_BW_ALLOWED_32G applies
 * to devices without unlimited-bandwidth support.
 */
package com.brivilio.nms.catalog.qos.validators;

import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.math.BigDecimal;

public class QosBwValidator implements CatalogValidator
{
	
	/**
	 * Set only when validate returns false and never cleared, so after a later success it still
	 * holds the earlier reason; read it only after a failure.
	 */
	String errorMessage = "";

    @Override
    public boolean validate(Object dto, Integer deviceId) throws Exception
    {
    	if (!(dto instanceof QosEntity))
    		throw new Exception("Entered QosBwValidator with wrong catalog !! "+dto.getClass());
    	QosEntity qosDto = (QosEntity)dto;
    	
        QosBwValidatorUtils qosBwValidatorUtils = new QosBwValidatorUtils();

        BigDecimal maxBwInQosDto = qosBwValidatorUtils.getMaxBwInQosDto(qosDto);

        DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();
        ProductCapabilityDTO prodCapDto = devicePropHelper.getProperty(deviceId, Property.QoS20G);

        // A device passes the QoS20G check only when its DTO is present and its bit is not FALSE.
        // Such a device skips the lower limit but still faces the 32G check below.
        if (prodCapDto == null || prodCapDto.getBitValue().equals(Boolean.FALSE))
        {
            LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports " + Property.QoS20G);
            LogUtils.debug(this.getClass(), "Value that was checked for MAX_BW_ALLOWED "+ maxBwInQosDto.longValueExact());
            if (maxBwInQosDto.longValueExact() > QosEntity.MAX_BW_ALLOWED)
            {
                errorMessage = "Maximum BW allowed is " + String.valueOf(QosEntity.MAX_BW_ALLOWED);
                return false;
            }
        }

        if ((maxBwInQosDto.longValueExact() > QosEntity.MAX_BW_ALLOWED_32G) && !devicePropHelper.isSupported(deviceId, Property.neSupportUnlimittedBandwidth))
        {
            errorMessage = "Device (id " + deviceId + ") does not supports QoS bandwidth > 32G";
            return false;
        }

        return true;
    }

    @Override
    public String errorMessage() {
        return errorMessage;
    }
}
