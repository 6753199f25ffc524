/*
 * Base for lookup tasks that each handle one item, set through setProperties either as an ID to
 * resolve to names or as a NAME to resolve to IDs. Subclasses supply locate() and the retry,
 * timing, size and synchronous-lookup settings that NameCache reads from a fresh instance.
 */
package com.brivilio.nms.common.namecache;

import java.util.Collection;

public abstract class IDLocator implements Runnable {

    protected Object itemToLocate;
    
    protected ItemType itemType;
    
    public static enum ItemType {
        ID,
        NAME
    }
    
    public void setProperties(Object itemToLocate, ItemType itemType) {
        this.itemToLocate = itemToLocate;
        this.itemType = itemType;
    }
    
    public abstract Collection<? extends Object> locate() throws Exception;
    
    public abstract int getRetries();
    
    public abstract int getRefreshTime();
    public abstract int getCacheSize();
    
    public abstract int getResoledItemLifeTime();
    
    public abstract boolean isNameResolvingSynchronously();
}
