/*
 * Deletes subscriber report markup from dictionary XML with one regex built once in the static
 * block: it removes each ",SubscriberDetail.ConsentIndication" text fragment and each
 * dmOptionalTransformMethods attribute whose whole value is one of four listed formats.
 */
package com.brivilio.nms.configuration.management.datamediation.truncation;

import java.util.Arrays;
import java.util.List;

class SubscriberReportsFormatsTruncator implements TruncatorByProperty {

  private static final String subscriberDetailRegEx = ",SubscriberDetail.ConsentIndication";
  private static final String singleFormatElementsRegEx;
  private static final String finalRegex;

  static {
    List<String> formats = Arrays.asList(
      "RadioAccessTypeName",
      "AccessPointName",
      "PGWName",
      "AccessTypeName"
    );
    String formatsOrList = String.join("|", formats);
    // The result is
    // \h(dmOptionalTransformMethods="(RadioAccessTypeName|AccessPointName|PGWName|AccessTypeName)"),
    // so an attribute listing several formats, or any other value, is left alone.
    singleFormatElementsRegEx = String.format("\\h(dmOptionalTransformMethods=\"(%s)\")", formatsOrList);

    // The alternation lets a single replaceAll pass remove both kinds of match.
    finalRegex = String.format("(%s)|(%s)", subscriberDetailRegEx, singleFormatElementsRegEx);
  }

  @Override
  public String truncate(String dataDictionaryXml) {
    return dataDictionaryXml.replaceAll(finalRegex, "");
  }

}
