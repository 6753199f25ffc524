/*
 * Startup singleton, created after ConfigurationInitEJBService. It registers the database-backed
 * pool loader and then pre-creates thread pools for configured categories; on shutdown it closes
 * the factory.
 */
package com.brivilio.nms.configuration.threadpool;

import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.Arrays;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
@DependsOn("ConfigurationInitEJBService")
public class ThreadPoolEJBService {

	public static final String PREALLOCATION_PROPERTY = "threadPoolPreallocation";
	public static final String HAS_SUB_CATEGORY_PROPERTY = "threadPoolHasSubCategory";
	
	
	@PostConstruct
	public void start() {
		LogUtils.debug(this.getClass(), "Thread pool service: Pre-allocating thread pools");

		try {
			Object[] categoryArray = ConfigManager.getCategoryNames();
			ThreadPoolFactory factory = ThreadPoolFactory.getInstance();
			// The loader is registered before any getPool call, so pools created below take their
			// sizes from the THREAD_POOL database parameter.
			ThreadPoolFactory.initPoolConfigLoader(new NMSConfMngPoolLoader());
			
			for (Object categoryObj : Arrays.asList(categoryArray)) {
				String category = (String) categoryObj;
				// Only categories that ask for preallocation and have no subcategories get a pool
				// now.
				if (ConfigManager.getBooleanProperty(PREALLOCATION_PROPERTY, category) &&
					!ConfigManager.getBooleanProperty(HAS_SUB_CATEGORY_PROPERTY, category)) {
					// Called only to create the pool; the returned pool is not used here.
					factory.getPool(category);
				}
			}
			
		} catch (Exception e) {
			// An exception stops preallocation of the remaining categories, but it is only logged,
			// so deployment still completes and "Started." is logged.
			LogUtils.error(this.getClass(), "Exception: " + e.getMessage(), e);
		}
		
		LogUtils.info(this.getClass(), "Started.");
	}

	@PreDestroy
	public void stop() {
		LogUtils.debug(this.getClass(), "Thread pool service. terminating all thread pools");

		try {
			ThreadPoolFactory factory = ThreadPoolFactory.getInstance();			
			// Closes the factory during container shutdown; a failure here is logged and not
			// rethrown.
			factory.close();	
			
		} catch (Exception e) {
			LogUtils.error(this.getClass(), "Exception: " + e.getMessage(), e);
		}
	}
}
