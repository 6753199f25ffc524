/*
 * One check on one element: it returns normally on success and throws
 * IncompatibleOutputBucketException on failure.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

interface FlatValidator<T> {
	void validate(T element) throws IncompatibleOutputBucketException;
}
