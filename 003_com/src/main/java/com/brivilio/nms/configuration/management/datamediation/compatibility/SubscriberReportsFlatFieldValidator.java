/*
 * Rejects an output field that uses a subscriber-report format, enables opt-out obscuring, or has
 * a multisource operator other than concat. The checks run in that order and the first failure
 * throws, so a field breaking several rules reports only the first.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.MultisourceOperator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class SubscriberReportsFlatFieldValidator implements FlatValidator<DmOutputFieldEntity> {
	
	/**
	 * Same format names as the subscriberReports constant in
	 * OutputFieldFormatCompatibilityValidator.
	 */
	private Set<String> unsupportedFormats = new HashSet<>(Arrays.asList(
			"SubscriberDetail.ConsentIndication",
			"AccessPointName",
			"PGWName",
			"RadioAccessTypeName",
			"AccessTypeName",
			"SubscriberDetail.AccessType"));
	
	@Override
	public void validate(DmOutputFieldEntity field) throws IncompatibleOutputBucketException {
		validateFormats(field);
		validateOptOutObscure(field);
		validateMultisourceOperator(field);
	}

	private void validateFormats(DmOutputFieldEntity field) throws IncompatibleOutputBucketException {
		String format = field.getFormat();
		if(unsupportedFormats.contains(format)) {
			String message = String.format("Unsupported format '%s'", format);
			throw new IncompatibleOutputBucketException(message);
		}
	}

	private void validateOptOutObscure(DmOutputFieldEntity field) throws IncompatibleOutputBucketException {
		if(field.isOptOutObscure()) {
			throw new IncompatibleOutputBucketException("Opt-out obscure not supported");
		}
	}

	private void validateMultisourceOperator(DmOutputFieldEntity field) throws IncompatibleOutputBucketException {
		MultisourceOperator operator = field.getMultisourceOperator();
		// A null operator also fails, and the message then shows null.
		if(operator != MultisourceOperator.concat) {
			String message = String.format("Unsupported multisource operator '%s'", operator);
			throw new IncompatibleOutputBucketException(message);
		}
	}

}
