/*
 * Batches lookups of unresolved names and IDs. For each non-null entry it creates a new locator of
 * the configured class, tags it with the item and its type, and collects it in a synchronized
 * list. locate() then optionally shuffles that list and hands the whole batch to the thread pool
 * registered under the name-cache category. NameCache.locateUnknown creates a new handler for each
 * pass.
 */
package com.brivilio.nms.common.namecache;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocatorsHandler<K, V> {

    
    private List runnableList;
    private Class locatorClass;
    
    public LocatorsHandler(Class locatorClass) {
        this.locatorClass = locatorClass;
        this.runnableList = Collections.synchronizedList(new ArrayList());
    }
    
    /**
     * Null names are skipped silently. Instantiation failures, such as a class without an
     * accessible no-argument constructor, become NameCacheException.
     */
    private void addName(V name) throws NameCacheException {
        
        try {
            if (name != null) {
                IDLocator locator = (IDLocator) locatorClass.newInstance();
                locator.setProperties(name, IDLocator.ItemType.NAME);
                runnableList.add(locator);
            }
            
        } catch (Exception e) {
            throw new NameCacheException(e);
        }

    }
    
    /**
     * A null array adds nothing. An exception on one element stops the loop, and the locators
     * added before it stay queued.
     */
    public void addNamesArray(V[] nameArray) throws NameCacheException {
        try {
            if (nameArray != null) {
                
                for (int i = 0; i < nameArray.length; i++) {
                    addName(nameArray[i]);
                }   
            }
        } catch (Exception e) {
            throw new NameCacheException(e);
        }
    }
    
    /**
     * Mirrors addName, but tags the locator as an ID lookup.
     */
    private void addID(K id) throws NameCacheException {
        
        try {
            if (id != null) {
                IDLocator locator = (IDLocator) locatorClass.newInstance();
                locator.setProperties(id, IDLocator.ItemType.ID);
                runnableList.add(locator);
            }
            
        } catch (Exception e) {
            throw new NameCacheException(e);
        }
    }
    
    public void addIDsArray(K[] idsArray) throws NameCacheException {
        try {
            if (idsArray != null) {
               
                for (int i = 0; i < idsArray.length; i++) {
                    addID(idsArray[i]);
                }   
            }
        } catch (Exception e) {
            throw new NameCacheException(e);
        }
    }

    /**
     * An empty list submits nothing. Errors from getting the pool or from submitting to it are
     * logged and not rethrown, so the caller cannot tell whether the batch was handed over.
     */
    public void locate(boolean isRandomly) {
        try {
            if (runnableList.size() > 0) {
                if (isRandomly) {
                    Collections.shuffle(runnableList);
                }
                ThreadPoolFactory threadPoolFactory = ThreadPoolFactory.getInstance();
                ThreadPool threadPool = threadPoolFactory.getPool(NameCache.CATEGORY);
                threadPool.execute(runnableList);
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), "Thread Pool Excecution faild to Locate Unknowns process: " , e);
        }
        

    }
}
