/*
 * Produces transaction ids as random type-4 UUIDs in 36-character text form.
 */
package com.brivilio.nms.gdpr.util;

import java.util.UUID;

public class GdprTransactionIdGenerator
{
   public static String generateTransactionId()
   {
      return UUID.randomUUID().toString();
   }
}
