/*
 * Decides whether a field format is invalid for a set of unsupported properties: the enum ties
 * each listed format to the property it needs, and a format is invalid only when that property is
 * in the unsupported set. Formats that no constant lists are always valid.
 */
package com.brivilio.nms.configuration.management.datamediation.compatibility;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class OutputFieldFormatCompatibilityValidator {
	
	private final Set<Property> unsupportedProperties;
	
	OutputFieldFormatCompatibilityValidator(Set<Property> unsupportedProperties) {
		this.unsupportedProperties = unsupportedProperties;
	}
	
	/**
	 * Example: PGWName needs dmSupportsSubscriberReports, so it is invalid when that property is
	 * unsupported; an unlisted format gives an empty Optional and therefore false.
	 */
	boolean isInvalid(String format) {
		return FormatsRequiredProperties.getRequiredProperty(format)
				.map(unsupportedProperties::contains)
				.orElse(false);
	}
	
	private enum FormatsRequiredProperties {
		subscriberReports(
			Property.dmSupportsSubscriberReports,
			"SubscriberDetail.ConsentIndication",
			"AccessPointName",
			"PGWName",
			"RadioAccessTypeName",
			"AccessTypeName",
			"SubscriberDetail.AccessType");

		private static final Set<FormatsRequiredProperties> propertiesSupportedFormats = EnumSet.allOf(FormatsRequiredProperties.class);
		private final Property requiredProperty;
		private final Set<String> formats;

		private FormatsRequiredProperties(Property requiredProperty, String... formats) {
			this.requiredProperty = requiredProperty;
			this.formats = new HashSet<>(Arrays.asList(formats));
		}
		
		/**
		 * Returns the property of the first constant whose set contains the format, in enum
		 * declaration order, or empty when none does.
		 */
		static Optional<Property> getRequiredProperty(String format) {
			return propertiesSupportedFormats.stream()
					.filter(propertySupportedFormats -> propertySupportedFormats.isPropertyRequired(format))
					.findFirst()
					.map(FormatsRequiredProperties::getRequiredProperty);
		}
		
		Property getRequiredProperty() {
			return requiredProperty;
		}
		
		boolean isPropertyRequired(String format) {
			return formats.contains(format);
		}
	}

}
