/*
 * Exposes the DoS catalog to Ext Direct clients. Every call creates its own DosCatalogHelper and
 * hands the work to it, and add and update wrap any helper failure in a CatalogException.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.catalog.dos.client.DosCatalogHelper;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.ArrayList;
import java.util.Collection;

@DirectAction(action = "DoSFacade")
public class DoSFacade {
    @DirectMethod
        public Collection getDosCatalogEntries() {
        return new DosCatalogHelper().getDosCatalogEntries();
    }

    @DirectMethod
        public Collection<DosEntity> deleteDosCatalogEntries(Collection<DosEntity> ddos) throws CatalogException {
        DosCatalogHelper dosHelper = new DosCatalogHelper();
        // The result list stays empty, so a successful delete always returns an empty collection;
        // a CatalogException from the helper propagates as thrown.
        Collection<DosEntity> result = new ArrayList<DosEntity>();
        dosHelper.deleteDosCatalogEntries(ddos);
        return result;        
    }

    @DirectMethod
        public Collection<DosEntity> addDosCatalogEntries(Collection<DosEntity> ddos) throws CatalogException {
        Collection<DosEntity> result = null;
        DosCatalogHelper dosHelper = new DosCatalogHelper();
        try {
            result = dosHelper.addDosCatalogEntries(ddos);
        }catch(Exception e) {
           throw new CatalogException(e);
        }
        return result;
    }

    @DirectMethod
        public Collection<DosEntity> updateDosCatalogEntries(Collection<DosEntity> ddos) throws CatalogException{
        Collection<DosEntity> result = null;
        DosCatalogHelper dosHelper = new DosCatalogHelper();
        try {
            result = dosHelper.updateDosCatalogEntries(ddos);
        }catch(Exception e) {
           throw new CatalogException(e);
        }
        return result;
    }


}
