/*
 * Holds one resolved value of the name cache together with two epoch-millisecond timestamps.
 * NameCache uses the creation time to expire an entry once its lifetime has passed, and the
 * refreshed time to decide when the value should be looked up again. Only the refreshed time can
 * change after construction.
 */
package com.brivilio.nms.common.namecache;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class CacheItem {


    private Object resolvedItem;

    private long refreshedTime;

    private long creationTime;
    
    
    /**
     * Each timestamp comes from its own clock read, so the two can differ by a millisecond.
     */
    public CacheItem(Object resolvedItem) {
        this.resolvedItem = resolvedItem;
        this.refreshedTime = System.currentTimeMillis();
        this.creationTime = System.currentTimeMillis(); 
    }
    
    /**
     * Used when an existing entry is re-resolved, so its original creation time carries over while
     * the refresh time is reset.
     */
    public CacheItem(Object resolvedItem, long refreshedTime, long creationTime) {
        this.resolvedItem = resolvedItem;
        this.refreshedTime = refreshedTime;
        this.creationTime = creationTime; 
    }

    public Object getResolvedItem() {
        return resolvedItem;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getRefreshedTime() {
        return refreshedTime;
    }

    public void setRefreshedTime(long refreshedTime) {
        this.refreshedTime = refreshedTime;
    }
    
    
    @Override
    public String toString() {
        
        String shortName = ClassUtils.getShortClassName(getClass());
        StringBuffer sb = new StringBuffer(shortName);
        sb.append("{resolvedItem=" + resolvedItem);
        sb.append(" refreshedTime=" + DateFormatUtils.format(refreshedTime, "dd-MM-yyyy HH:mm:ss"));
        sb.append(" creationTime=" + DateFormatUtils.format(creationTime, "dd-MM-yyyy HH:mm:ss"));
        sb.append("}");
        return sb.toString();
    }
}
