package com.brivilio.nms.configuration.management.enumeration;

/**
 * Enum defines allot devices
 */
public enum AllotAppliance {
  /**
   * Constant names are matched by their exact spelling, so renaming one changes its name() and
   * valueOf() result.
   */
  Device, ShortTermCollector, Vdc_Expansion
}
