/*
 * Maps a numeric CDR file format id to its enum constant by linear search; CSV, id 0, is the only
 * format, and an unmatched or null id yields null.
 */
package com.brivilio.nms.configuration.management.enumeration;

/**
 * Enum defines file formats of CDR.<br>
 */
public enum CDRFileFormat {
  CSV(0);

  private Integer format;

  private CDRFileFormat(Integer format) {
    this.format = format;
  }

  public static CDRFileFormat valueOfFileFormatId(Integer format) {
    for (CDRFileFormat fileFormat : CDRFileFormat.values()) {
      if (fileFormat.format.equals(format)) {
        return fileFormat;
      }
    }
    return null;
  }
}
