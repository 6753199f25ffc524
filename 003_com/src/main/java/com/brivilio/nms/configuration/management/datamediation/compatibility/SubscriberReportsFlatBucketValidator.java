/*
 * Rejects an output bucket when either consent field is non-null; a bucket with both null passes.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;

class SubscriberReportsFlatBucketValidator implements FlatValidator<DmOutputBucketEntity> {

	@Override
	public void validate(DmOutputBucketEntity bucket) throws IncompatibleOutputBucketException {
		validateConsentFields(bucket);
	}

	private void validateConsentFields(DmOutputBucketEntity bucket) throws IncompatibleOutputBucketException {
		if(bucket.getConsentField1() != null || bucket.getConsentField2() != null) {
			throw new IncompatibleOutputBucketException("Consent fields are not supported");
		}
	}

}
