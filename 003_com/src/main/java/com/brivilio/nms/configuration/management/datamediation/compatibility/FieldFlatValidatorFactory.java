/*
 * Maps the unsupported subscriber-reports property to the field validator that rejects
 * subscriber-report formats, opt-out obscuring and multisource operators other than concat.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

class FieldFlatValidatorFactory
						extends FlatValidatorFactory<DmOutputFieldEntity> {

	FieldFlatValidatorFactory() {
		unsupportedPropertiesToValidators.put(Property.dmSupportsSubscriberReports, new SubscriberReportsFlatFieldValidator());
	}

}
