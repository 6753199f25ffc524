/*
 * Exposes the Tos catalog to the web client through Ext Direct, creating a TosCatalogHelper per
 * call and passing the caller's entities straight through to it.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.tos.client.TosCatalogHelper;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.ArrayList;
import java.util.Collection;

@DirectAction(action = "ToSFacade")
public class ToSFacade {

    @DirectMethod
    public Collection getTosCatalogEntries() {
        TosCatalogHelper tosHelper = new TosCatalogHelper();
        return tosHelper.getTosCatalogEntries();
    }

    @DirectMethod
    public Collection<TosEntity> deleteTosCatalogEntries(Collection<TosEntity> dtos)
    								throws CatalogException {
        TosCatalogHelper tosHelper = new TosCatalogHelper();
		Collection<TosEntity> result = new ArrayList<TosEntity>();
		// Nothing is read back from the helper's delete call; the caller always gets an empty
		// list, and a CatalogException from the helper propagates unchanged.
		tosHelper.deleteTosCatalogEntries(dtos);
    	return result;
    }
    @DirectMethod
    public Collection<TosEntity> addTosCatalogEntries(Collection<TosEntity> dtos) throws CatalogException {
		Collection<TosEntity> result = null;
		
        TosCatalogHelper tosHelper = new TosCatalogHelper();
		try {
			result = tosHelper.addTosCatalogEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
		return result;
    }
    
    @DirectMethod
    public Collection<TosEntity> updateTosCatalogEntries(Collection<TosEntity> dtos) throws CatalogException {
		Collection<TosEntity> result = null;
    	
        TosCatalogHelper tosHelper = new TosCatalogHelper();
		try {
			result = tosHelper.updateTosCatalogEntries(dtos);
		} catch (Exception e) {
			throw new CatalogException(e);
		}
		return result;
    }
    
}
