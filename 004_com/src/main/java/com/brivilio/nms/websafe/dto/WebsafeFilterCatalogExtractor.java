/*
 * Turns a WebSafe filter into audit text and tags every audit entry with the WebsafeFilter
 * transaction mnemonic. The context variant pulls the filter entity from the call parameters and
 * delegates to the entity variant, which subclasses also reuse.
 */
package com.brivilio.nms.websafe.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.util.Optional;

public class WebsafeFilterCatalogExtractor implements ParamExtractor {

    @Override
    public String extract(ActionContext context, StringFormatter formatter){
        return extract(ParamsExtractorUtils.getParam(context.getParams(), WebsafeFilterEntity.class), formatter);
    }

    /**
     * Adds name, description and action every time, and Captive Portal only when non-null; a null
     * filter throws NullPointerException at the first getter.
     */
    public String extract(WebsafeFilterEntity filter, StringFormatter formatter){
        formatter.add("Name", filter.getName());
        formatter.add("Description", filter.getDescription());
        formatter.add("Action", filter.getAction().toString());
        Optional.ofNullable(filter.getCaptivePortal()).ifPresent(captivePortal -> formatter.add("Captive Portal", captivePortal));
        return formatter.toString();
    }
    
    @Override
    public TransactionMnemonic getTransactionMnemonic(ActionContext context){
        return TransactionMnemonic.WebsafeFilter;
    }

}
