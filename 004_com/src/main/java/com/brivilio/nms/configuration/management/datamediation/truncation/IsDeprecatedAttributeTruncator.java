/*
 * Removes every isDeprecated attribute whose value is exactly true or false from dictionary XML.
 */
package com.brivilio.nms.configuration.management.datamediation.truncation;

class IsDeprecatedAttributeTruncator implements TruncatorByProperty {

  @Override
  public String truncate(String dataDictionaryXml) {
    // The leading \h also consumes the one space or tab before the attribute, so no double blank
    // is left inside the tag.
    final String regex = "\\h(isDeprecated=\"(true|false)\")";
    return dataDictionaryXml.replaceAll(regex, "");
  }

}
