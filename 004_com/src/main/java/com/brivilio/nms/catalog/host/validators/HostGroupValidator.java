/*
 * Validates a host group before it is saved, in a fixed order: editability from its access right,
 * name format, name uniqueness, then description.
 */
package com.brivilio.nms.catalog.host.validators;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.validators.CommonCatalogValidator;
import com.brivilio.nms.catalog.validators.UniqueNameValidator;
import com.brivilio.nms.graphql.facade.HostCatalogFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Host group Validator
 */
public class HostGroupValidator extends CommonCatalogValidator<HostGroupEntity> {

    private UniqueNameValidator<HostCatalogFacade> uniqueNameValidator;

    /**
     * The map ties each entity class to a lookup method name on HostCatalogFacade, so the unique
     * name check is given both the group lookup and the host lookup. It is built once for each
     * validator instance.
     */
    public HostGroupValidator() {
        Map<Class<? extends CommonDTO>, String> requests = new HashMap<>();
        requests.put(HostGroupEntity.class, "findGroupByName");
        requests.put(HostEntity.class, "findHostByName");
        this.uniqueNameValidator = new UniqueNameValidator(new HostCatalogHelper(), requests);
    }

    @Override
    public void validate(HostGroupEntity hostGroup) {
        editableValidator.validate(hostGroup.getAccessRight());
        validateName(hostGroup.getName());
        uniqueNameValidator.validate(hostGroup, "Name");
        validateDescription(hostGroup.getDescription());
    }
}
