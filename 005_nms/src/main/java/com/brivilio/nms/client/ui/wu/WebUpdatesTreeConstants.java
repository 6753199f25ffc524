/*
 * Maps each catalog object kind to the label the update details trees show for it. The map is
 * filled once, when the class is first initialised.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.webupdates.enumeration.WuCatalogObjType;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the catalog object kinds, the category nodes of the update details trees.
 */
public class WebUpdatesTreeConstants {

    /**
     * Kinds that were never put here map to null. The first three labels are looked up through
     * Msgi18n once, at class initialisation, so they keep the language that was current at that
     * moment.
     */
    public static final Map<WuCatalogObjType, String> type2stringMap = new HashMap<WuCatalogObjType, String>();

    static {
        type2stringMap.put(WuCatalogObjType.Application, Msgi18n.getString("WebUpdates.InstallSummaryTableModel.APPLICATION"));
        type2stringMap.put(WuCatalogObjType.Service, Msgi18n.getString("WebUpdates.InstallSummaryTableModel.SERVICE"));
        type2stringMap.put(WuCatalogObjType.Service_Group, Msgi18n.getString("WebUpdates.InstallSummaryTableModel.SERVICE_GROUP"));
        // The last three labels are literal English text and are not looked up through Msgi18n.
        type2stringMap.put(WuCatalogObjType.UserSpecificService, "User Specific Service");
        type2stringMap.put(WuCatalogObjType.Monitored_Service_Group, "Monitored Service Group");
        type2stringMap.put(WuCatalogObjType.ClientDevice, "Client Device");
    }
}
