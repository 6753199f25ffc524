/*
 * Checks one output bucket against two validator sets: first each bucket validator on the bucket,
 * then each field validator on every output field in turn. The first failure stops the walk and is
 * rethrown with context appended, so a field failure reads, for example, "Unsupported format
 * 'PGWName', in output field 'apn', in output bucket 'b1'".
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;

import java.util.Collection;

class BucketTraversalValidator{

	private final Collection<FlatValidator<DmOutputBucketEntity>> bucketValidators;
	private final Collection<FlatValidator<DmOutputFieldEntity>> fieldValidators;
	
	BucketTraversalValidator(Collection<FlatValidator<DmOutputBucketEntity>> bucketValidators,
							 Collection<FlatValidator<DmOutputFieldEntity>> fieldValidators) {
		this.bucketValidators = bucketValidators;
		this.fieldValidators = fieldValidators;		
	}
	
	void validate(DmOutputBucketEntity bucket) throws IncompatibleOutputBucketException {
		validateBucket(bucket);
		validateFields(bucket);		
	}
	
	private void validateBucket(DmOutputBucketEntity bucket) throws IncompatibleOutputBucketException {
		try {
			validateElement(bucket, bucketValidators);
		} catch (IncompatibleOutputBucketException e) {
			String bucketMessage = getBucketMessage(bucket);
			throw new IncompatibleOutputBucketException(e, bucketMessage);
		}
	}
	
	private void validateFields(DmOutputBucketEntity bucket) throws IncompatibleOutputBucketException {
		// A bucket whose field collection is null skips the field checks and passes this step.
		if(bucket.getOutputFieldEntities() != null) {
			for (DmOutputFieldEntity field : bucket.getOutputFieldEntities()) {
				try {
					validateElement(field, fieldValidators);
				} catch (IncompatibleOutputBucketException e) {
					String fieldMessage = getFieldMessage(field);
					String bucketMessage = getBucketMessage(bucket);
					throw new IncompatibleOutputBucketException(e, fieldMessage, bucketMessage);
				}
			}
		}
	}
	
	/**
	 * Runs the validators in the collection's iteration order; an empty collection accepts every
	 * element.
	 */
	private <T> void validateElement(T element, Collection<FlatValidator<T>> validators) throws IncompatibleOutputBucketException {
		for(FlatValidator<T> validator: validators) {
			validator.validate(element);
		}
	}
	
	private String getBucketMessage(DmOutputBucketEntity bucket) {
		return String.format("in output bucket '%s'", bucket.getName());
	}
	
	private String getFieldMessage(DmOutputFieldEntity field) {
		return String.format("in output field '%s'", field.getName());
	}


	
	
	
}
