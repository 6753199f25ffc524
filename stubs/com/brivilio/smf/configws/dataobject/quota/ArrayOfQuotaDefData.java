package com.brivilio.smf.configws.dataobject.quota;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfQuotaDefData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfQuotaDefData {

    protected List<QuotaDefData> quotaDefData;

    public List<QuotaDefData> getQuotaDefData() {
        if (quotaDefData == null) {
            quotaDefData = new ArrayList<QuotaDefData>();
        }
        return quotaDefData;
    }
}
