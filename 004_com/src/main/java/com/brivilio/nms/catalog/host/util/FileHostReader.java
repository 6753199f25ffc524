/*
 * Holds the two name checks shared by file host readers; each throws RuntimeException on failure,
 * so a caller's per-line handler can log and skip the line.
 */
package com.brivilio.nms.catalog.host.util;

import java.util.regex.Pattern;

public abstract class FileHostReader {
   
   // host names may contain only word characters, dots and hyphens
   protected static final void validateHostName(String hostName) {
      boolean valid = Pattern.matches("[\\w\\.\\-]+", hostName);
      if (!valid) {
         throw new RuntimeException("illegal host name=" + hostName);
      }
   }
   
   protected static final void validateHostEntryName(String hostEntryName) {

      boolean valid = HostItemValidator.validateHostName(hostEntryName);
      if (!valid) {
         throw new RuntimeException("illegal host entry name=" + hostEntryName);
      }
   }
   
}
