package com.brivilio.nms.configuration.management.enumeration;

/**
 * Enumeration of configuration topic types.<br>
 */
public enum ConfTopicType {

  /** General Topic type */
  General,
  /** Snmp topic type */
  Snmp,
  /** Security topic type */
  Security,
  /** IPProperties topic type */
  IPProperties,
  /** Date topic type */
  Date;

}
