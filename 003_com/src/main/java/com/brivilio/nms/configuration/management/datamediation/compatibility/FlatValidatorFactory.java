/*
 * Subclasses fill the property-to-validator map in their constructors; of looks up each given
 * property, drops those without a validator and returns the distinct validators found, so a
 * property listed twice yields one validator.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

abstract class FlatValidatorFactory<T> {
	
	protected final Map<Property, FlatValidator<T>> unsupportedPropertiesToValidators = new EnumMap<>(Property.class);
	
	
	Set<FlatValidator<T>> of(Collection<Property> unsupportedProperties) {
		return unsupportedProperties.stream()
		   .map(unsupportedPropertiesToValidators::get)
		   .filter(Objects::nonNull)
		   .collect(Collectors.toSet());
	}
	
}
