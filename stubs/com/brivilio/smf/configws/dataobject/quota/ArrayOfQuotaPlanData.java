package com.brivilio.smf.configws.dataobject.quota;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfQuotaPlanData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfQuotaPlanData {

    protected List<QuotaPlanData> quotaPlanData;

    public List<QuotaPlanData> getQuotaPlanData() {
        if (quotaPlanData == null) {
            quotaPlanData = new ArrayList<QuotaPlanData>();
        }
        return quotaPlanData;
    }
}
