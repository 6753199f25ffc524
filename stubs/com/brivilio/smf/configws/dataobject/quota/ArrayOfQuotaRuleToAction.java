package com.brivilio.smf.configws.dataobject.quota;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfQuotaRuleToAction of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfQuotaRuleToAction {

    protected List<QuotaRuleToAction> quotaRuleToAction;

    public List<QuotaRuleToAction> getQuotaRuleToAction() {
        if (quotaRuleToAction == null) {
            quotaRuleToAction = new ArrayList<QuotaRuleToAction>();
        }
        return quotaRuleToAction;
    }
}
