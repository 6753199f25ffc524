package com.brivilio.smf.configws.dataobject.quota;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfQuotaRuleData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfQuotaRuleData {

    protected List<QuotaRuleData> quotaRuleData;

    public List<QuotaRuleData> getQuotaRuleData() {
        if (quotaRuleData == null) {
            quotaRuleData = new ArrayList<QuotaRuleData>();
        }
        return quotaRuleData;
    }
}
