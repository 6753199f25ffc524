/*
 * Wraps a bucket type name taken from the first token of a bucket name, so buckets can be grouped
 * and sorted by type, with a flag callers can set to mark availability.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

public class CsAggrBucketTypeKey implements Comparable {
    String aggrBucketTypeName = null;
    boolean available = true;

    public CsAggrBucketTypeKey(String bucketType) {
        this.aggrBucketTypeName = bucketType;
    }

    public String getAggrBucketTypeName() {
        return this.aggrBucketTypeName;
    }
    
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Compares names ignoring case, so "vdr" and "VDR" give 0; the available flag is not
     * consulted.
     */
    public int compareTo(Object o) {
        if(!(o instanceof CsAggrBucketTypeKey))
            return -1;
        CsAggrBucketTypeKey thatObj = (CsAggrBucketTypeKey)o;
        return aggrBucketTypeName.compareToIgnoreCase(thatObj.aggrBucketTypeName);
    }

    @Override
    public String toString() {
        return getAggrBucketTypeName();
    }

}
