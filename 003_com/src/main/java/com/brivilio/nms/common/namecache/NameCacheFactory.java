/*
 * Process-wide registry that creates one NameCache per locator class the first time it is
 * requested. getCache reads the synchronized map without a lock, then reads again under the
 * factory lock, so concurrent first requests for a class build only one cache. Each branch of the
 * class check builds it the same way.
 */
package com.brivilio.nms.common.namecache;

import com.brivilio.nms.common.net.dns.DNSLocator;
import com.brivilio.nms.smf.SMFLocator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NameCacheFactory {

    private static Map NameCacheMap = null;

    /**
     * Initialized after NameCacheMap in textual order, so the map assigned by the constructor is
     * the one that stays.
     */
    private static NameCacheFactory factory  = new NameCacheFactory();

    private NameCacheFactory() {
        NameCacheMap = Collections.synchronizedMap(new HashMap());
    }

    public static NameCacheFactory getInstance() {
        return factory;
    }

    public NameCache getCache(Class locator) throws IllegalArgumentException, NameCacheException {

        NameCache cache = (NameCache) NameCacheMap.get(locator);
        if (cache == null) {
            synchronized (this) {
                cache = (NameCache) NameCacheMap.get(locator);
                if (cache == null) {
                    if (locator.equals(DNSLocator.class)) {

                        cache = new NameCache(locator);
                    } else if(locator.equals(SMFLocator.class)){
                        cache = new NameCache(locator);
                        
                    }else {
                        cache = new NameCache(locator);
                    }
                    NameCacheMap.put(locator, cache);
                }
            }

        }

        return cache;

    }
}
