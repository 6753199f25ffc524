package com.brivilio.nms.configuration.management.enumeration;

/**
 * Enumeration of Java types.<br>
 */
public enum JavaTypes {

  /** Long java type */
  Long,
  /** Integer java type */
  Integer
}
