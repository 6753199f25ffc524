/*
 * Exposes an account's hosts to Ext Direct clients: it lists them, and it passes a changed host
 * collection with its account id to a new NppHelper, returning that helper's result unchanged.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.npp.client.NppHelper;
import com.brivilio.nms.npp.exception.NppException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.Collection;

@DirectAction(action = "HostsFacade")
public class HostsFacade {

    @DirectMethod
        public Collection getAccountHosts(Integer accountId) {
        return new NppHelper().getAccountHosts(accountId);
    }

    @DirectMethod
        public Collection<HostEntity> handleAccountHosts(Integer accountId,Collection<HostEntity> hosts) throws NppException {
        return new NppHelper().handleAccountHosts(accountId,hosts);
    }
}
