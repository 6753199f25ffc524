package com.brivilio.nms.configuration.management.enumeration;

/**
 * Enumeration of configuration warning types.
 * <br>
 */
public enum ConfigWarningType {

  /** NetUnitFileEmptyGroup warning type */
  NetUnitFileEmptyGroup;

}
