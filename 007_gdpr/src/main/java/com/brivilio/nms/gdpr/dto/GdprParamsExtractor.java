/*
 * Builds the audit text for GDPR actions, using the handler's method name as the label and listing
 * from the call parameters either subscriber ids from request params or transaction ids. Only the
 * first kind found is used: a collection of request params, then a collection of ids, then a
 * single id. If none is found, the formatter is returned unchanged.
 */
package com.brivilio.nms.gdpr.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;

import java.util.Collection;

/*
 * An audit helper class for extracting method parameter(s). 
 */

public class GdprParamsExtractor implements ParamExtractor
{
   @Override
   public String extract(ActionContext context, StringFormatter formatter)
   {
      // Keeps the text after the last dot, e.g. "x.Bean.submit" gives "submit"; with no dot,
      // lastIndexOf gives -1, so the whole name is kept.
      String methodName = context.getHandler().getActionMethod().substring(
            context.getHandler().getActionMethod().lastIndexOf(".") + 1).trim();
      
      Collection<GdprRequestParams> params = ParamsExtractorUtils.getCollectionParam(context.getParams(), GdprRequestParams.class);
      Collection<String> transIds = ParamsExtractorUtils.getCollectionParam(context.getParams(), String.class);
      String transId = ParamsExtractorUtils.getParam(context.getParams(), String.class);
      
      if ( params != null )
      {
         StringFormatter sf = new StringFormatter();
         for ( GdprRequestParams param : params )
         {
            sf.add("Subscriber Id", new String[]{param.getSubscriberId()});
         }
         formatter.addArray(methodName, sf.toString());
      } else if ( transIds != null )
      {
         StringFormatter sf = new StringFormatter();
         for ( String tid : transIds  )
         {
            sf.add("Transaction Id", new String[]{tid});
         }
         formatter.addArray(methodName, sf.toString());
      } else if ( transId != null )
      {
         StringFormatter sf = new StringFormatter();
         sf.add("Transaction Id", new String[]{transId});
         // A single id is added as a one-element value rather than through addArray as the
         // collections are.
         formatter.add(methodName, new String[]{sf.toString()});
      }
      
      return formatter.toString();
   }
   
   @Override
   public TransactionMnemonic getTransactionMnemonic(ActionContext context)
   {
      return TransactionMnemonic.GdprRequests;
   }
  
}
