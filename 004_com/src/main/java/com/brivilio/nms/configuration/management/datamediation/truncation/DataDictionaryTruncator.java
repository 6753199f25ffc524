/*
 * Strips from data dictionary XML the markup tied to each unsupported product property. The
 * factory maps the properties to a set of truncators, and a stream reduction passes the XML
 * through each truncator in turn, starting from the input text.
 */
package com.brivilio.nms.configuration.management.datamediation.truncation;

import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.Collection;
import java.util.Set;
import java.util.function.BinaryOperator;

public class DataDictionaryTruncator {

  private final TruncatorByPropertyFactory factory = new TruncatorByPropertyFactory();

  public String truncate(
    String dataDictionaryXml,
    Collection<Property> unsupportedProperties) {
    Set<TruncatorByProperty> truncators = factory.of(unsupportedProperties);
    // The reduce combiner is only called to merge partial results of a parallel stream; this
    // stream is sequential, so the combiner never runs.
    BinaryOperator<String> meaninglessFunction = (x, y) -> x;
    // An empty set returns the input unchanged; otherwise the truncators run in the set's
    // iteration order, each receiving the previous truncator's output.
    return truncators.stream()
      .reduce(dataDictionaryXml, this::truncate, meaninglessFunction);
  }

  private String truncate(String dataDictionaryXml, TruncatorByProperty truncator) {
    return truncator.truncate(dataDictionaryXml);
  }

}
