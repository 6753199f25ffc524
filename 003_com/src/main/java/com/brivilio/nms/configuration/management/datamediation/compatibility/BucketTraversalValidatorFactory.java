/*
 * Builds a BucketTraversalValidator for a set of unsupported properties by asking the bucket and
 * field factories for the validators mapped to them. Both factories are created once per instance
 * and reused by every call to of.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.Collection;
import java.util.Set;

class BucketTraversalValidatorFactory {
	
	
	private final BucketFlatValidatorFactory bucketValidatorsFactory;
	private final FieldFlatValidatorFactory fieldValidatorsFactory;

	BucketTraversalValidatorFactory() {
		bucketValidatorsFactory = new BucketFlatValidatorFactory();
		fieldValidatorsFactory = new FieldFlatValidatorFactory();
	}
	
	BucketTraversalValidator of(Collection<Property> unsupportedProperties) {
		// Properties without a mapped validator add nothing, so an empty or unmapped input yields
		// a validator that accepts every bucket.
		Set<FlatValidator<DmOutputBucketEntity>> flatBucketValidators = bucketValidatorsFactory.of(unsupportedProperties);
		Set<FlatValidator<DmOutputFieldEntity>> flatFieldValidators = fieldValidatorsFactory.of(unsupportedProperties);
		return new BucketTraversalValidator(flatBucketValidators, flatFieldValidators);
	}
	

}
