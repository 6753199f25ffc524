/*
 * Validates a QosEntity by running the inherited name and description checks first. It then has
 * UniqueNameValidator look for another QoS with the same name through the facade's getQosByName
 * request. The no-argument constructor uses QosCatalogHelper as that facade.
 */
package com.brivilio.nms.catalog.qos.validators;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.validators.CommonCatalogValidator;
import com.brivilio.nms.catalog.validators.UniqueNameValidator;
import com.brivilio.nms.graphql.facade.QosCatalogFacade;

import java.util.HashMap;
import java.util.Map;

public class QosValidator extends CommonCatalogValidator<QosEntity> {

	 private UniqueNameValidator<QosCatalogFacade> uniqueNameValidator;

	    public QosValidator()
	    {
	        this(new QosCatalogHelper());
	    }

	    public QosValidator(QosCatalogFacade manager)
	    {
	        Map<Class<? extends CommonDTO>,String> requests = new HashMap<Class<? extends CommonDTO>, String>();
	        // Request names are keyed by entity class, and only QosEntity is registered here, so
	        // the uniqueness check covers QoS names alone.
	        requests.put(QosEntity.class, "getQosByName");

	        uniqueNameValidator = new UniqueNameValidator<QosCatalogFacade>(manager, requests);
	    }

	    @Override
	    public void validate(QosEntity objectToValidate)
	    {

	        validateName(objectToValidate.getName());
	        validateDescription(objectToValidate.getDescription());
	        uniqueNameValidator.validate(objectToValidate, "Name");
	    }
}
