/*
 * Narrows an array of COC catalog entries to those the context device can use, keeping their
 * order. filter first reads the device's COC topic settings to decide whether integrated-service
 * dynamic grouping is on, then keeps each entry for which canAdd returns true. canAdd dispatches
 * on the entry's data class or COC type and mostly answers with a device capability check. The
 * grouping flag is instance state, so when no topic settings are found it keeps its value from the
 * previous call.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvGrData;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.UrData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanRedirData;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;

final class CocEntriesFilter implements EntriesFilterI {

    /**
     * Set by filter and read by canAdd for integrated-service group entries.
     */
    private boolean isDynamicGroup = false;

    public CocEntriesFilter() {
    }

    public CatalogEntry[] filter(CatalogEntry[] catalogEntries, RefType refType, Context context) {

        ConfigurationHelper ch = new ConfigurationHelper();
        DeviceCOCTopicDTO dto = ch.getDeviceCOCTopicDTO(context.getDevice().getDeviceId());
        if (dto != null) {
            // Only the value 1 turns grouping on; null or any other value turns it off.
            isDynamicGroup = (dto.getIntegratedServiceDynamicGroupingEnable() != null) &&
                    (dto.getIntegratedServiceDynamicGroupingEnable().intValue() == 1);
        }

        ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>();
        for (int i = 0; i < catalogEntries.length; i++) {
            CatalogEntry catalogEntry = catalogEntries[i];
            if (canAdd(catalogEntry, context)) {
                list.add(catalogEntry);
            }
        }
        CatalogEntry[] entries = new CatalogEntry[list.size()];
        list.toArray(entries);

        return entries;
    }


    /**
     * The policy model load is repeated for every entry; if it fails, the error is logged and the
     * entry is kept without further checks.
     */
    private boolean canAdd(CatalogEntry catalogEntry, Context context) {

        // if the device's policy model can't be loaded, every entry is allowed
        try {
            DataController.getInstance().getPolicyModel(context.getDevice().getDeviceId() + "");
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "unable to load policy  model", e);
            return true;
        }


        // Integrated services pass only when they are URL monitoring and the device supports it.
        if (catalogEntry.getData() instanceof IntSrvData) {
            IntSrvData d = (IntSrvData) catalogEntry.getData();
            if (d.getSrvType().equals(ServiceType.URLMonitoring)) {
                return context.getDevice().isCapabilitySupported(Property.urlMonitoring);
            }
            return false;
        } else if (catalogEntry.getData() instanceof VirtSrvData) {
            return context.getDevice().isCapabilitySupported(Property.integratedService);
        } else if (catalogEntry.getData() instanceof IntSrvGrData) {
            // Without the dynamic-group capability, dynamic groups are rejected. Otherwise
            // grouping on keeps only dynamic groups and grouping off keeps only chain groups; for
            // example, with grouping off, a dynamic group is rejected.
            if (context.getDevice().isCapabilitySupported(Property.integratedService)) {
                IntSrvGrData d = (IntSrvGrData) catalogEntry.getData();
                Integer type = d.getType();
                //check if device supports DynamicIntegratedServiceGroup
				if (!context.getDevice().isCapabilitySupported(Property.DynamicIntegratedServiceGroup) &&
                	CocGroupEntity.DYNAMIC_GROUP_TYPE.equals(type)) {
                	return false;
                }
                if (isDynamicGroup && CocGroupEntity.DYNAMIC_GROUP_TYPE.equals(type)) {
                    return true;
                } else if (!isDynamicGroup && CocGroupEntity.CHAIN_TYPE.equals(type)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } else if (catalogEntry.getData() instanceof VlanRedirData) {
            return context.getDevice().isCapabilitySupported(Property.cocVlanRedirection);
        } else if (catalogEntry.getData() instanceof WsSrvData) {
            WsSrvData d = (WsSrvData) catalogEntry.getData();
            // Default websafe entries need the websafe capability; all others need
            // multiple-blacklist support.
            if (d.isDefault()) {
                return context.getDevice().isCapabilitySupported(Property.websafe);
            }
            return context.getDevice().isCapabilitySupported(Property.neSupportMultipleBlacklist);
        } else if (((CocDataI) catalogEntry.getData()).getCocType() == CocType.PORT_REDIRECTION) {
            return context.getDevice().isCapabilitySupported(Property.portRedirection);
        } else if (((CocDataI) catalogEntry.getData()).getCocType() == CocType.URL_REDIRECTION) {
            UrData d = (UrData) catalogEntry.getData();
            // Only the first server's protocol is checked, by exact match, so the server array
            // must be non-empty.
            boolean isHTTPS = d.getServers()[0].getPortalRedirProtocol().equals("HTTPS");
            boolean supportsCaptivePortalHttps = context.getDevice().isCapabilitySupported(Property.captivePortalIpv6Support);
            if (!supportsCaptivePortalHttps && isHTTPS)
                return false;

            if (!context.getDevice().isCapabilitySupported(Property.httpRedirectEnabled))
                return false;

        }

        // Entry types without a rule above, and URL redirections that pass both checks, are kept.
        return true;
    }
}
