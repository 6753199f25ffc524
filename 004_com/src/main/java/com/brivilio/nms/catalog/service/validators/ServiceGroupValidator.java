/*
 * Validates a service group before it is accepted. It checks the access right first, then the name
 * and description formats, and last whether the name is unique. The uniqueness check is delegated
 * to a UniqueNameValidator that is built once per validator instance.
 */
package com.brivilio.nms.catalog.service.validators;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.validators.CommonCatalogValidator;
import com.brivilio.nms.catalog.validators.UniqueNameValidator;

import java.util.HashMap;
import java.util.Map;

public class ServiceGroupValidator extends CommonCatalogValidator<ServiceGroupEntity> {
    private UniqueNameValidator<ServiceCatalogHelper> uniqueNameValidator;

    public ServiceGroupValidator() {
        // The map pairs each entity class with the name of the ServiceCatalogHelper method that
        // UniqueNameValidator is given for looking up names. It lists both services and service
        // groups, so the same two lookups feed the uniqueness check.
        Map<Class<? extends CommonDTO>, String> requests = new HashMap<Class<? extends CommonDTO>, String>();
        requests.put(ServiceEntity.class, "getServiceEntityByName");
        requests.put(ServiceGroupEntity.class, "getServiceGroupEntityByName");
        this.uniqueNameValidator = new UniqueNameValidator<ServiceCatalogHelper>(new ServiceCatalogHelper(), requests);
    }

    @Override
    public void validate(ServiceGroupEntity serviceGroup) {
        // The access right is checked before any field, so a non-editable group is judged on its
        // rights first.
        editableValidator.validate(serviceGroup.getAccessRight());
        validateName(serviceGroup.getName());
        validateDescription(serviceGroup.getDescription());
        // Uniqueness is checked last here, after the cheaper local format checks on name and
        // description.
        uniqueNameValidator.validate(serviceGroup, "Name");
    }

}
