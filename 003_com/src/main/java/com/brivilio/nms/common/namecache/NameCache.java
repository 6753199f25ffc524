/*
 * Two-way cache between IDs and names, where one name can map to several IDs. idsCache maps each
 * ID to a CacheItem holding its name, and namesCache maps each name to an ordered map of its IDs,
 * each with a CacheItem holding that ID. Settings come from one locator instance at construction,
 * and the refresh and lifetime values are re-read from a fresh instance on each unknown scan. Keys
 * that fail to resolve, or whose refresh time has passed, are tracked with retry counters, and
 * locateUnknown sends them to pooled locators. All four maps are bounded LRU maps, so inserts can
 * evict old entries.
 */
package com.brivilio.nms.common.namecache;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.smf.SMFLocator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;
import org.apache.commons.lang.time.DurationFormatUtils;

public class NameCache<K, V> {

    public static final String DURATION_FORMAT_PATTERN = "H:mm:ss.SSS";
    public static final String CATEGORY = "NameCache";
    /**
     * Config key, read under CATEGORY, that gives the capacity of the two retry maps.
     */
    public static final String UNKNOWNS_CACHE_SIZE_PROPERTY = "unknownsCacheSize";
    public static final int DEFAULT_REFRESH_TIME = -1;
    public static final int DEFAULT_RESOLVED_ITEM_LIFE_TIME = -1;
    public static final int DEFAULT_CACHE_SIZE = 10000;
    

    /**
     * Milliseconds compared with the age of an item. A value of zero or less turns refresh checks
     * off, and the same holds for resolvedItemLifeTime and expiry.
     */
    private int refreshTime;
    private int resolvedItemLifeTime;
    /**
     * Starting countdown for each unknown key. Zero turns unknown tracking off entirely.
     */
    private int retries;
    /**
     * When true, a getName miss calls the locator on the calling thread. Otherwise the ID is
     * stored as its own name and queued for a background lookup.
     */
    private boolean isNameResolvingSynchronously;

    private int cacheSize;
    private int unknownsCacheSize;

    private Map<K, CacheItem> idsCache; // id -> cache item holding the resolved name

    private Map<V, Map<K, CacheItem>> namesCache; // name -> ids resolved to it, each with its cache item

    /**
     * Unknown key to remaining retry count. The keys of this map and of unknownNameRetriesCache
     * are what locateUnknown submits.
     */
    private Map<K, Integer> unknownIdRetriesCache;

    private Map<V, Integer> unknownNameRetriesCache;

    private Class locatorClass;

    /**
     * The locator class must be instantiable with no arguments. Any failure here, including the
     * config read, is wrapped in NameCacheException.
     */
    public NameCache(Class locatorClass) throws NameCacheException {

        try {

            this.locatorClass = locatorClass;

            IDLocator locator = (IDLocator) locatorClass.newInstance();
            this.retries = locator.getRetries();
            this.refreshTime = locator.getRefreshTime();
            this.resolvedItemLifeTime = locator.getResoledItemLifeTime();
            this.isNameResolvingSynchronously = locator.isNameResolvingSynchronously();

            this.cacheSize = locator.getCacheSize();
            this.unknownsCacheSize = ConfigManager.getIntProperty(UNKNOWNS_CACHE_SIZE_PROPERTY, CATEGORY);
            // Unknowns are capped at the main cache size. For example, unknownsCacheSize 20000
            // with cacheSize 10000 becomes 10000.
            if (this.unknownsCacheSize > this.cacheSize) {
                this.unknownsCacheSize = this.cacheSize;
            }
            
            // LRUMap is not thread-safe on its own, so each map is wrapped. Check-then-act
            // sequences rely on the synchronized methods of this class.
            this.idsCache = Collections.synchronizedMap(new LRUMap(cacheSize));

            this.namesCache = Collections.synchronizedMap(new LRUMap(cacheSize));

            this.unknownIdRetriesCache = Collections.synchronizedMap(new LRUMap(unknownsCacheSize));

            this.unknownNameRetriesCache = Collections.synchronizedMap(new LRUMap(unknownsCacheSize));

        } catch (Exception e) {
            throw new NameCacheException(e);
        }

    }

    protected synchronized void addUnknownId(K id) {
        addUnknown(id, unknownIdRetriesCache);
    }

    protected synchronized void addUnknownName(V name) {
        addUnknown(name, unknownNameRetriesCache);
    }

    /**
     * Counts down retries per key. The first call stores retries, each later call decrements it,
     * and the call that finds 0 removes the key. With retries 2 the stored value goes 2, 1, 0 and
     * is then removed. A negative retries value is stored and left unchanged by later calls.
     */
    private synchronized void addUnknown(Object id, Map unknownMap) {

        if (this.retries != 0) {

            if (!unknownMap.containsKey(id)) {
                unknownMap.put(id, this.retries);

            } else {
                Integer tries = (Integer) unknownMap.get(id);
                if (tries.intValue() == 0) {
                    unknownMap.remove(id);
                } else if (tries.intValue() > 0) {
                    unknownMap.put(id, tries.intValue() - 1);
                }
            }
        }

    }


    private synchronized K[] getUnknownIdsArray() {

        // Generic arrays cannot be created directly, so an Object[] is cast to K[].
        K[] unknownArray = (K[]) new Object[0];

        // Scans every cached ID. An entry older than resolvedItemLifeTime since creation is
        // dropped from all four maps. A live entry not refreshed within refreshTime gets a retry
        // count or a decrement; for example, with refreshTime 60000, an entry refreshed 90 s ago
        // is queued and one refreshed 30 s ago is not.
        if (idsCache != null && !idsCache.isEmpty()) {

            try {
                // The settings are re-read each scan, so values a locator now reports are picked
                // up. If instantiation fails, the previous values stay.
                IDLocator locator = (IDLocator) locatorClass.newInstance();
                this.refreshTime = locator.getRefreshTime();
                this.resolvedItemLifeTime = locator.getResoledItemLifeTime();
            } catch (Exception e) {
            }
            // Keys are copied first because removeFromCacheMaps changes idsCache during the loop,
            // which would otherwise break iteration.
            K[] keyArrey = (K[]) idsCache.keySet().toArray(new Object[idsCache.size()]);
            for (K key : keyArrey) {
                boolean isLiveItem = true;
                CacheItem item = idsCache.get(key);

                if (this.resolvedItemLifeTime > 0 && System.currentTimeMillis() - item.getCreationTime() > this.resolvedItemLifeTime) {
                    isLiveItem = false;
                    removeFromCacheMaps(key, item.getResolvedItem());
                    removeFromUnknownMaps(key, item.getResolvedItem());
                }

                if (isLiveItem) {
                    if (this.refreshTime > 0 && System.currentTimeMillis() - item.getRefreshedTime() > this.refreshTime) {
                        addUnknown(key, unknownIdRetriesCache);
                    }
                }
            }
        }
        // Returns a snapshot of all unknown IDs, including ones added by getName or addResolved*
        // calls, or an empty array.
        if (unknownIdRetriesCache != null && unknownIdRetriesCache.size() > 0) {
                unknownArray = (K[]) unknownIdRetriesCache.keySet().toArray(new Object[unknownIdRetriesCache.size()]);
        }
        return unknownArray;

    }

    /**
     * Same scan over namesCache, checking each ID item stored under a name. Expiry removes that
     * ID-name pair, and a stale item queues the name instead of the ID.
     */
    private synchronized V[] getUnknownNamesArray() {
        V[] unknownArray = (V[]) new Object[0];
        if (namesCache != null && !namesCache.isEmpty()) {

            try {
                IDLocator locator = (IDLocator) locatorClass.newInstance();
                this.refreshTime = locator.getRefreshTime();
                this.resolvedItemLifeTime = locator.getResoledItemLifeTime();
            } catch (Exception e) {
            }
            V[] keyArrey = (V[]) namesCache.keySet().toArray(new Object[namesCache.size()]);
            for (V key : keyArrey) {

                boolean isLiveItem = true;

                Map<K, CacheItem> itemsMap = namesCache.get(key);
                // Values are copied because removeFromCacheMaps can remove entries from this same
                // itemsMap during the loop.
                Collection<CacheItem> items = new ArrayList<CacheItem>(itemsMap.values());
                for (CacheItem item : items) {
                    if (this.resolvedItemLifeTime > 0 && System.currentTimeMillis() - item.getCreationTime() > this.resolvedItemLifeTime) {
                        isLiveItem = false;
                        removeFromCacheMaps(item.getResolvedItem(), key);
                        removeFromUnknownMaps(item.getResolvedItem(), key);
                    }

                    if (isLiveItem) {
                        if (this.refreshTime > 0 && System.currentTimeMillis() - item.getRefreshedTime() > this.refreshTime) {
                            addUnknown(key, unknownNameRetriesCache);
                        }
                    }
                }
            }

        }
        if (unknownNameRetriesCache != null && unknownNameRetriesCache.size() > 0) {    
            unknownArray = (V[]) unknownNameRetriesCache.keySet().toArray(new Object[unknownNameRetriesCache.size()]);
        }
        return unknownArray;
    }

    /**
     * Records id to name in both maps. If the ID was cached under a different name, it keeps its
     * creation time and gets a fresh refresh time. It is also removed from the old name's ID map,
     * which is dropped once empty. For example, id 7 moving from name a to b is taken out of a's
     * map and added to b's.
     */
    protected synchronized void addItem(K id, V name) {

        CacheItem item = null;
        if (idsCache.containsKey(id)) {

            CacheItem oldItem = idsCache.get(id);
            item = new CacheItem(name, System.currentTimeMillis(), oldItem.getCreationTime());
            Object oldName = oldItem.getResolvedItem();
            if (oldName != null && !oldName.equals(name) && namesCache.containsKey(oldName)) {
                Map<K, CacheItem> oldItemsMap = namesCache.get(oldName);
                oldItemsMap.remove(id);
                if (oldItemsMap.isEmpty()) {
                    namesCache.remove(oldName);
                }
            }

        } else {
            item = new CacheItem(name);
        }
        idsCache.put(id, item);

        // check if namesCache contains the id(wrong name) remove it!
        if (namesCache.containsKey(id)) {
            namesCache.remove(id);
        }

        // Under the name, an existing ID item only has its refresh time bumped, which keeps its
        // creation time. Otherwise a new item holding the ID is added.
        Map<K, CacheItem> itemsMap = null;
        if (namesCache.containsKey(name)) {
            itemsMap = namesCache.get(name);
            if (itemsMap.containsKey(id)) {
                CacheItem oldItem = itemsMap.get(id);
                oldItem.setRefreshedTime(System.currentTimeMillis());

            } else {
                item = new CacheItem(id);
                itemsMap.put(id, item);
            }

        } else {
            item = new CacheItem(id);
            itemsMap = Collections.synchronizedMap(new LinkedHashMap<K, CacheItem>());
            itemsMap.put(id, item);
        }
        // Put even when the map was already there, which also marks the name as most recently used
        // in the LRU order.
        namesCache.put(name, itemsMap);
    }

    /**
     * Called after a successful resolution and on expiry, so these keys are no longer offered for
     * lookup.
     */
    protected synchronized void removeFromUnknownMaps(Object id, Object name) {
        if (unknownIdRetriesCache.containsKey(id)) {
            unknownIdRetriesCache.remove(id);
        }

        if (unknownNameRetriesCache.containsKey(name)) {
            unknownNameRetriesCache.remove(name);
        }
    }

    /**
     * Also removes a namesCache entry keyed by the ID, matching the cleanup in addItem. A name
     * whose ID map has at most one entry is removed whole; otherwise only this ID is taken out.
     */
    protected synchronized void removeFromCacheMaps(Object id, Object name) {

        if (idsCache.containsKey(id)) {
            idsCache.remove(id);
        }

        if (namesCache.containsKey(id)) {
            namesCache.remove(id);
        }

        if (namesCache.containsKey(name)) {
            Map<K, CacheItem> itemsMap = namesCache.get(name);
            if (itemsMap == null || itemsMap.isEmpty() || itemsMap.size() == 1) {
                namesCache.remove(name);
            } else {
                itemsMap.remove(id);
            }
        }

    }

    /**
     * Entry point for lookup results. A null on one side marks the other side unknown and advances
     * its retry count. A full pair is cached and cleared from both unknown maps.
     */
    public void addResolvedName(K id, V name) {

        if (id == null) {
            addUnknownName(name);
        } else if (name == null) {
            addUnknownId(id);
        } else {
            addItem(id, name);
            removeFromUnknownMaps(id, name);
        }
    }

    /**
     * Gives the same outcome as addResolvedName except when both arguments are null. In that case
     * the ID, not the name, is marked unknown.
     */
    public void addResolvedID(K id, V name) {
        if (name == null) {
            addUnknownId(id);
        } else if (id == null) {
            addUnknownName(name);
        } else {
            addItem(id, name);
            removeFromUnknownMaps(id, name);
        }
    }

    public boolean isContainsId(K id) {
        return idsCache.containsKey(id);
    }

    /**
     * A cached non-null name is returned without a lookup. On a miss in synchronous mode, the
     * locator runs on the caller's thread while this cache's lock is held, so other synchronized
     * callers wait. If the locator returns several names, the last one is returned. Failures are
     * logged and rethrown.
     */
    public synchronized V getName(K id) throws NameCacheException {

        V name = null;

        if (idsCache.containsKey(id)) {
            CacheItem item = idsCache.get(id);
            name = (V) item.getResolvedItem();
        }

        if (name == null) {
            if (this.isNameResolvingSynchronously) {
                try {
                    IDLocator locator = (IDLocator) locatorClass.newInstance();

                    locator.setProperties(id, IDLocator.ItemType.ID);
                    Collection<? extends Object> names = locator.locate();
                    if (names != null) {
                        for (Object obj : names) {
                            name = (V) obj;
                            // Results from an SMFLocator are returned but not stored in this
                            // cache.
                            if (!((Object) locator instanceof SMFLocator)) {
                                addResolvedName(id, name);
                            }

                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(getClass(), "Failed locating id " + id, e);
                    throw new NameCacheException(e);
                }
            } else {
                // Returns the ID itself as a placeholder name, stores it so later calls hit the
                // cache, and registers the ID as unknown for locateUnknown. The placeholder also
                // creates a namesCache entry keyed by the ID, which addItem and
                // removeFromCacheMaps clear later.
                name = (V) id;
                addUnknownId(id);
                addItem(id, name);
            }
        }

        return name;
    }

    public boolean isContainsName(String name) {
        return namesCache.containsKey(name);
    }

    /**
     * Returns a copy of the cached IDs for the name. On a miss the locator is called on the
     * caller's thread whatever isNameResolvingSynchronously is set to, and each ID found is
     * cached. A failed lookup is only logged, so null can mean either that nothing was found or
     * that an error occurred.
     */
    public synchronized Collection<? extends K> getIds(V name) throws NameCacheException {

        Collection<? extends K> ids = null;

        if (namesCache.containsKey(name)) {
            Map<K, CacheItem> itemsMap = namesCache.get(name);
            ids = new ArrayList<K>(itemsMap.keySet());
        }
        if (ids == null) {
            try {
                IDLocator locator = (IDLocator) locatorClass.newInstance();
                locator.setProperties(name, IDLocator.ItemType.NAME);
                ids = (Collection<? extends K>) locator.locate();
                if (ids != null) {
                    for (K id : ids) {
                        addResolvedName(id, name);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(getClass(), "Failed locating name " + name);
            }
        }

        return ids;

    }

    /**
     * Reports current sizes against capacities, plus the settings. Durations use H:mm:ss.SSS, so a
     * refreshTime of 90500 prints 0:01:30.500.
     */
    public String getCacheInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("nameCacheSize=");
        sb.append(namesCache.size() + "/" + cacheSize);
        sb.append(", idCacheSize=");
        sb.append(idsCache.size() + "/" + cacheSize);
        sb.append(", unknownNames=");
        sb.append(unknownNameRetriesCache.size() + "/" + unknownsCacheSize);
        sb.append(", unknownIds=");
        sb.append(unknownIdRetriesCache.size() + "/" + this.unknownsCacheSize );
        sb.append(", refreshTime=");
        sb.append(DurationFormatUtils.formatDuration(refreshTime, DURATION_FORMAT_PATTERN, false));
        sb.append(", resolvedItemLifeTime=");
        sb.append(DurationFormatUtils.formatDuration(resolvedItemLifeTime, DURATION_FORMAT_PATTERN, false));
        sb.append(", retries=");
        sb.append(retries);
        sb.append(", isNameResolvingSynchronously=");
        sb.append(isNameResolvingSynchronously);
        return sb.toString();
    }

    public String toString() {
        return this.namesCache.toString();
    }

    /**
     * Runs the name scan and then the ID scan, each of which also prunes expired items and queues
     * stale ones. The resulting keys go to one handler, which submits them in shuffled order. Pool
     * errors are logged inside handler.locate; instantiation failures surface here as
     * NameCacheException.
     */
    public void locateUnknown() throws NameCacheException {
        
        try {
         
            LocatorsHandler<K,V> handler = new LocatorsHandler(locatorClass);
            handler.addNamesArray(getUnknownNamesArray());
            handler.addIDsArray(getUnknownIdsArray());
            handler.locate(true);
            
        } catch (Exception e) {
            LogUtils.error(getClass(), "name Cache failed in locateUnknown process due to: " + e.getMessage());
            throw new NameCacheException(e);
        }
    }
    
    /**
     * Replaces all four maps with new empty ones of the configured capacities. Settings and the
     * retry count are kept.
     */
    public synchronized void cleanCache() throws NameCacheException {

        this.idsCache = Collections.synchronizedMap(new LRUMap(this.cacheSize));
        this.namesCache = Collections.synchronizedMap(new LRUMap(this.cacheSize));
        this.unknownIdRetriesCache = Collections.synchronizedMap(new LRUMap(this.unknownsCacheSize));
        this.unknownNameRetriesCache = Collections.synchronizedMap(new LRUMap(this.unknownsCacheSize));
    }
}
