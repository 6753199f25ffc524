package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.util.NMSUtils;

public class QuotaEventUtils {

    private static final String QUOTA_TYPE_VOLUME = "Volume";
    private static final String QUOTA_TYPE_TIMELY = "Timely";

    /**
     * Returns "" when no host catalog entry exists for the id derived from the rule. A null rule
     * id, or a null derived id, throws on unboxing.
     */
    public static String getServicePlanNameByRuleId(Integer eventRuleId) {
        Integer hostGroupId = NMSUtils.getHostGroupIdFromSmsRuleId(eventRuleId);
        CatalogEntry spHostGroup = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.HOST, hostGroupId.intValue());
        if (spHostGroup != null) {
            return spHostGroup.getName();
        }
        return "";
    }

    /**
     * Map a quota type id to a String
     *
     * @param typeId the quota type id
     * @return the quota type name, or an empty string if unknown
     */
    public static String mapQuotaType(Integer typeId) {
        switch (typeId) {
            case 1:
                return QUOTA_TYPE_VOLUME;
            case 2:
                return QUOTA_TYPE_TIMELY;
        }
        return "";
    }
}
