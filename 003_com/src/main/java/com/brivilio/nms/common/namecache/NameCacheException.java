/*
 * Checked exception that NameCache and LocatorsHandler use to wrap locator instantiation, lookup
 * and configuration failures. It offers the standard message and cause constructors.
 */
package com.brivilio.nms.common.namecache;

public class NameCacheException  extends Exception {
    
    
    public NameCacheException() {
        super();
    }
    
    
    public NameCacheException(String message) {
        super(message);
    }
    
    
    public NameCacheException(Throwable cause) {
        super(cause);
    }
    
    public NameCacheException(String message, Throwable cause) {
        super(message, cause);
    }

}
