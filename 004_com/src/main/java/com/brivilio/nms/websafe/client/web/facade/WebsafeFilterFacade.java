/*
 * Exposes the websafe filter catalog as a remote-callable action, turning each filter entity into
 * a DTO that carries only its local id and name. A null or empty set from the helper yields an
 * empty list, and any failure is logged and then rethrown.
 */
package com.brivilio.nms.websafe.client.web.facade;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.client.WebsafeFilterCatalogHelper;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@DirectAction(action = "WebsafeFilterFacade")
public class WebsafeFilterFacade {
    @DirectMethod
    public List<WebsafeFilterDTO> getFilters() {
        try {
            WebsafeFilterCatalogHelper helper = new WebsafeFilterCatalogHelper();
            // A new helper is created on every call, so nothing is cached between requests.
            Set<WebsafeFilterEntity> filters = helper.get();
    
            List<WebsafeFilterDTO> result = new ArrayList<>();
            // The list follows the set's iteration order, since nothing here sorts it.
            if (CollectionUtils.isNotEmpty(filters)) {
                for (WebsafeFilterEntity filterEntity : filters) {
                    WebsafeFilterDTO dto = new WebsafeFilterDTO();
                    dto.setId(filterEntity.getLocalId());
                    dto.setName(filterEntity.getName());
                    result.add(dto);
                }
            }
    
            return result;
        } catch (Throwable t) {
            LogUtils.error(
                    getClass(),
                    "Error in getWebsafeFilters, because " + t.getMessage(),
                    t);
            // Unlike the white-list facade, this passes the original throwable on as it is, with
            // its cause chain.
            throw t;
        }
    }
}
