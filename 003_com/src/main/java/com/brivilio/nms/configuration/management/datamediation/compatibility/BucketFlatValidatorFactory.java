/*
 * Maps the unsupported subscriber-reports property to the bucket validator that rejects buckets
 * with consent fields set.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

class BucketFlatValidatorFactory
						extends FlatValidatorFactory<DmOutputBucketEntity> {
	

	BucketFlatValidatorFactory() {
		unsupportedPropertiesToValidators.put(Property.dmSupportsSubscriberReports, new SubscriberReportsFlatBucketValidator());
	}
	

}
