/*
 * Exposes the autonomous-system catalog to Ext Direct browser clients as remote calls, each of
 * which creates a fresh AutonomousSystemCatalogHelper and hands the work to it, so no state is
 * kept between calls. Add and update wrap any failure from the helper in a CatalogException. The
 * list call passes its helper's result straight through.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.catalog.auto.system.client.AutonomousSystemCatalogHelper;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.ArrayList;
import java.util.Collection;

@DirectAction(action = "AutonomousSystemFacade")
public class AutonomousSystemFacade {
    @DirectMethod
        public Collection getAutonomousSystemCatalogEntries() {
        return new AutonomousSystemCatalogHelper().getAutonomousSystemCatalogEntries();
    }

    @DirectMethod
        public Collection<AutonomousSystemEntity> deleteAutonomousSystemCatalogEntries(Collection<AutonomousSystemEntity> asEntities) throws CatalogException{
        AutonomousSystemCatalogHelper ascHelper = new AutonomousSystemCatalogHelper();
        // This list is created empty and never filled, so a successful delete always returns an
        // empty collection; a CatalogException from the helper propagates unchanged.
        Collection<AutonomousSystemEntity> result = new ArrayList<AutonomousSystemEntity>();
        ascHelper.deleteAutonomousSystemCatalogEntries(asEntities);
        return result;        
    }

    @DirectMethod
        public Collection<AutonomousSystemEntity> addAutonomousSystemEntries(Collection<AutonomousSystemEntity> asEntities) throws CatalogException{
        Collection<AutonomousSystemEntity> result = null;
        AutonomousSystemCatalogHelper ascHelper = new AutonomousSystemCatalogHelper();
        try {
            result = ascHelper.addAutonomousSystemEntries(asEntities);
        }catch(Exception e) {
           throw new CatalogException(e);
        }
        return result;
    }

    @DirectMethod
        public Collection<AutonomousSystemEntity> updateAutonomousSystemEntries(Collection<AutonomousSystemEntity> asEntities) throws CatalogException {
        Collection<AutonomousSystemEntity> result = null;
        AutonomousSystemCatalogHelper ascHelper = new AutonomousSystemCatalogHelper();
        try {
            result = ascHelper.updateAutonomousSystemEntries(asEntities);
        }catch(Exception e) {
           throw new CatalogException(e);
        }
        return result;
    }

}
