package com.brivilio.nms.configuration.management.datamediation.truncation;

/**
 * Some features require xml modifications, for example if property is not supported then its value in dictionary also
 * must not be.
 * Through this boundary, it should be possible to create generic pipeline.
 */
interface TruncatorByProperty {

  /**
   * Takes the whole XML text and returns it with this truncator's matches removed.
   */
  String truncate(String dataDictionaryXml);

}
