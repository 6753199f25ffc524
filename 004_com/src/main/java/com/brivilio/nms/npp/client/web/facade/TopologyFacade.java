/*
 * Declares the TopologyFacade Ext Direct action, which exposes no methods.
 */
package com.brivilio.nms.npp.client.web.facade;

import com.softwarementors.extjs.djn.config.annotations.DirectAction;

@DirectAction(action = "TopologyFacade")
public class TopologyFacade {
}
