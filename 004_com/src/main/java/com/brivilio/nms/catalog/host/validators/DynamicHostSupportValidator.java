/*
 * Decides whether a host group can be stored for a given device. validate rejects a group only
 * when its type is 1 and the device's dynamic host group capability, read through
 * DevicePropertyHelper, is missing or off. errorMessage supplies the text for that rejection.
 */
package com.brivilio.nms.catalog.host.validators;

import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

public class DynamicHostSupportValidator implements CatalogValidator {

    @Override
    public String errorMessage() {
        return "No support in device for dynamic host group";
    }

    @Override
    public boolean validate(Object dto, Integer deviceId) throws Exception {
        if (!(dto instanceof HostGroupEntity)) {
            throw new Exception("Entered DynamicHostSupportValidator with wrong catalog !! " + dto.getClass());
        }
        HostGroupEntity hostGroupDto = (HostGroupEntity) dto;
        if (!isDeviceSupportsDynamicHostGroup(deviceId) && hostGroupDto.getType() == 1) {
            return false;
        }
        return true;
    }

    private boolean isDeviceSupportsDynamicHostGroup(Integer deviceId) {
        DevicePropertyHelper helper = new DevicePropertyHelper();
        ProductCapabilityDTO dto = helper.getProperty(deviceId, Property.dynamicHostGroup);
        // A device with no dynamic host group property is treated the same as one whose bit value
        // is false.
        if (dto == null) {
            return false;
        }
        return dto.getBitValue();
    }

}
