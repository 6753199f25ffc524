/*
 * Audit extractor for filter deletions. The call parameters hold only an id or a name, so it looks
 * the filter up, preferring the Integer id and falling back to the String name, then formats it
 * through the inherited entity formatter.
 */
package com.brivilio.nms.websafe.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

public class WebsafeFilterCatalogDeleteExtractor extends WebsafeFilterCatalogExtractor{

    private static final WebsafeFilterCatalogHelper filterHelper = new WebsafeFilterCatalogHelper();

    @Override
    public String extract(ActionContext context, StringFormatter formatter){
        Object[] params = context.getParams();
        Integer id = ParamsExtractorUtils.getParam(params, Integer.class);
        String name = ParamsExtractorUtils.getParam(params, String.class);
        WebsafeFilterEntity filter = id != null ? filterHelper.get(id) : filterHelper.get(name);
        return this.extract(filter, formatter);
    }

}
