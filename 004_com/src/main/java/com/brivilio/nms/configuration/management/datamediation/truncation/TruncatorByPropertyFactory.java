/*
 * Maps a collection of unsupported product properties to the set of truncators that strip their
 * markup from dictionary XML. A private enum holds one truncator instance per mapped property, and
 * its static block indexes these by property. Lookups go through that map, so the same instances
 * are shared by every call, and properties with no truncator are skipped.
 */
package com.brivilio.nms.configuration.management.datamediation.truncation;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

class TruncatorByPropertyFactory {

  /**
   * Properties that have no truncator fall out at the filter. A property repeated in the input
   * yields the same instance, which the set keeps only once. An empty collection gives an empty
   * set.
   */
  public Set<TruncatorByProperty> of(Collection<Property> unsupportedProperties) {
    return unsupportedProperties.stream()
      .map(TruncatorByPropertyFactory.UnsupportedPropertyToTruncator::getTruncator)
      .filter(Optional::isPresent)
      .map(Optional::get)
      .collect(Collectors.toSet());
  }

  /**
   * Each constant ties one product property to its truncator. Adding a constant here is all it
   * takes to make the factory apply a new truncator.
   */
  private enum UnsupportedPropertyToTruncator {
    deprecatedBucketFields(
      Property.dmSupportsDeprecatedBucketFields, new IsDeprecatedAttributeTruncator()
    ),
    subscriberReports(
      Property.dmSupportsSubscriberReports, new SubscriberReportsFormatsTruncator()
    );

    static final Map<Property, TruncatorByProperty> unsupportedPropertiesToTruncators;

    static {
      // Collectors.toMap throws IllegalStateException if two constants name the same property, so
      // each property may appear in only one constant.
      unsupportedPropertiesToTruncators = EnumSet.allOf(UnsupportedPropertyToTruncator.class)
        .stream()
        .collect(Collectors.toMap(UnsupportedPropertyToTruncator::getProperty, UnsupportedPropertyToTruncator::getTruncator));
    }

    final Property property;
    final TruncatorByProperty truncator;

    UnsupportedPropertyToTruncator(Property property, TruncatorByProperty truncator) {
      this.property = property;
      this.truncator = truncator;
    }

    /**
     * Returns an empty Optional for any property missing from the map, so callers never see null.
     */
    static Optional<TruncatorByProperty> getTruncator(Property property) {
      TruncatorByProperty truncator = unsupportedPropertiesToTruncators.get(property);
      return Optional.ofNullable(truncator);
    }

    Property getProperty() {
      return property;
    }

    TruncatorByProperty getTruncator() {
      return truncator;
    }
  }

}
