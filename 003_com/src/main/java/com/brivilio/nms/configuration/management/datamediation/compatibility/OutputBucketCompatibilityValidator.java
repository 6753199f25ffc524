/*
 * Public entry point that checks output buckets against the properties a target does not support.
 * The traversal validator is built once in the constructor and reused by every validate call; a
 * collection is checked in iteration order and stops at the first incompatible bucket, whose
 * exception names it.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.Arrays;
import java.util.Collection;

public class OutputBucketCompatibilityValidator {
	
	private final BucketTraversalValidatorFactory traversalValidatorFactory;
	private final BucketTraversalValidator bucketTraversalValidator;
	
	public OutputBucketCompatibilityValidator(Property... unsupportedProperties) {
		this(Arrays.asList(unsupportedProperties));
	}
	
	public OutputBucketCompatibilityValidator(Collection<Property> unsupportedProperties) {
		traversalValidatorFactory = new BucketTraversalValidatorFactory();
		bucketTraversalValidator = traversalValidatorFactory.of(unsupportedProperties);
	}
	
	public void validate(DmOutputBucketEntity bucket) throws IncompatibleOutputBucketException {
		bucketTraversalValidator.validate(bucket);
	}
	
	public void validate(Collection<DmOutputBucketEntity> buckets) throws IncompatibleOutputBucketException {
		for(DmOutputBucketEntity bucket: buckets) {
			validate(bucket);
		}
	}
	
	

}
