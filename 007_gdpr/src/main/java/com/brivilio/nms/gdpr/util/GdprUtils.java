/*
 * Static helpers the GDPR scheduler uses to turn request entities into CS transactions of one
 * request type and to copy CS answers back onto matching entities by transaction id. The retention
 * period in days is also fixed here.
 */
package com.brivilio.nms.gdpr.util;

import com.brivilio.nms.gdpr.dto.GdprTransaction;
import com.brivilio.nms.gdpr.ejb.GdprRequestEntity;
import com.brivilio.nms.gdpr.enumeration.GdprRequestType;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class GdprUtils
{
   public static final String UNKNOWN_TRANS = "Unknown transaction";

   /**
    * Returns days, since callers subtract it with Calendar.DATE.
    */
   public static int getGdprRetentionTime()
   {
      //set as constant 7 days
      return 7;
   }
    
   /**
    * Returns null when records or type is null; otherwise returns a new set with one transaction
    * per entity of the given type, which is empty if none match.
    */
   public static Collection<GdprTransaction> convertEntities2Transactions(Collection<GdprRequestEntity> records, GdprRequestType type)
   {
      if ( records == null || type == null )
      {
         return null;
      }
      
      Collection<GdprTransaction> result = new HashSet<>();
      
      Iterator<GdprRequestEntity> iterator = records.iterator();
      while ( iterator.hasNext() )
      {
         GdprRequestEntity entity = iterator.next();
         if ( !type.equals(entity.getRequestType()) )
         {
            continue;
         }
         GdprTransaction t = new GdprTransaction(entity.getTransactionId(), entity.getSubscriberId(), 
               entity.getUpToDate(), entity.getStatus(), entity.getStatusDescription());
         result.add(t);
      }
      
      return result;
   }
   
   /**
    * Marks each record that has a CS answer with the same transaction id as sent, copies the
    * status and description, and stamps the current time; records without an answer are left out.
    * Returns null if there are no answers, so callers can skip the save; records must not be null.
    */
   public static Collection<GdprRequestEntity> prepareRecordsToUpdate(Collection<GdprRequestEntity> records, Collection<GdprTransaction> transFromCs)
   {
      if(transFromCs == null || transFromCs.isEmpty())
      {
         return null;
      }     
      Collection<GdprRequestEntity> result = new HashSet<>();
      
      Iterator<GdprRequestEntity> iterator = records.iterator();
      while ( iterator.hasNext() )
      {
         GdprRequestEntity entity = iterator.next();
         
         //find the transaction from CS with this transaction id
         GdprTransaction t = findTransByTransId(entity.getTransactionId(), transFromCs);
         //if found - update status, status description in entity
         if ( t != null )
         {
            entity.setLastChange(new Date());
            entity.setRequestSent(true);
            entity.setStatus(t.getGdprStatus());
            entity.setStatusDescription(t.getStatusDescription());
            result.add(entity);
         }
      }
      
      return result;
   }
   
   /**
    * A linear scan that returns the first match or null; each answer's transaction id must be
    * non-null, since equals is called on it.
    */
   public static GdprTransaction findTransByTransId(String transactionId, Collection<GdprTransaction> transFromCs)
   {
      if(transFromCs == null || transFromCs.isEmpty())
      {
         return null;
      }
      
      Iterator<GdprTransaction> iterator = transFromCs.iterator();
      while ( iterator.hasNext() )
      {
         GdprTransaction t = iterator.next();
         if ( t.getTransactionId().equals(transactionId) )
         {
            return t;
         }
      }
      
      return null;
   }
   
   public static GdprRequestEntity findRecordByTransId(String transactionId, Collection<GdprRequestEntity> records)
   {
      if ( records == null )
      {
         return null;
      }
      
      Iterator<GdprRequestEntity> iterator = records.iterator();
      while ( iterator.hasNext() )
      {
         GdprRequestEntity entity = iterator.next();
         // Likewise, each entity's transaction id must be non-null; a null transactionId argument
         // matches nothing.
         if ( entity.getTransactionId().equals(transactionId) )
         {
            return entity;
         }
      }
      
      return null;
   }
}
