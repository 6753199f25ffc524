/*
 * Handles watch events for link files by scheduling work on the thread pool named "configuration"
 * instead of doing that work inside the callback. On create or modify, a path ending in
 * ".properties" is loaded through a new DeviceHelper's getLinkPropToCache. On delete, the same
 * test leads to removeLinkTranslation. Other paths are ignored. Failures inside the task and
 * failures to schedule it are caught and logged with their message only, so no callback ever
 * throws.
 */
package com.brivilio.nms.configuration.device.service;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.watchService.WatchEventContext;
import com.brivilio.nms.infra.watchService.WatchServiceAdapter;

public class LinkFileListener extends WatchServiceAdapter{
	
	@Override
	public void onModify(WatchEventContext context) {
		// The pool is fetched from the factory on every event rather than kept in a field.
		ThreadPool threadPool = ThreadPoolFactory.getInstance().getPool("configuration");
		Runnable runnable = new Runnable(){
			public void run(){
				try{
					// Inside the anonymous Runnable, getClass() returns the anonymous class, so
					// these log entries are attributed to it rather than to LinkFileListener.
					LogUtils.debug(getClass(),"LinkFileListener.onModify was called");
					String path = context.getFullPath().toString();
					if(path.endsWith(".properties")){
						DeviceHelper deviceHelper = new DeviceHelper();
						deviceHelper.getLinkPropToCache(path);
					}
				}catch(Throwable t){
					LogUtils.error(getClass(),"LinkFileListener.run() throw an Throwable:  " + t.getMessage());
				}
			}
		};
		
		try{
			threadPool.execute(runnable);
		}catch(Throwable t){
			LogUtils.error(getClass(), "problem in method [onModify] throw an Throwable: " + t.getMessage());
		}
	}
	
	@Override
	public void onCreate(WatchEventContext context) {
		ThreadPool threadPool = ThreadPoolFactory.getInstance().getPool("configuration");
		Runnable runnable = new Runnable(){
			public void run(){
				try{
					LogUtils.debug(getClass(),"LinkFileListener.onCreate was called");
					String path = context.getFullPath().toString();
					if(path.endsWith(".properties")){
						DeviceHelper deviceHelper = new DeviceHelper();
						deviceHelper.getLinkPropToCache(path);
					}
				}catch(Throwable t){
					LogUtils.error(getClass(),"LinkFileListener.run() throw an Throwable:  " + t.getMessage());
				}
			}
		};
		
		try{
			threadPool.execute(runnable);
		}catch(Throwable t){
			LogUtils.error(getClass(), "problem in method [onCreate] throw an Throwable: " + t.getMessage());
		}
	}
	
	@Override
	public void onDelete(WatchEventContext context) {
		ThreadPool threadPool = ThreadPoolFactory.getInstance().getPool("configuration");
		Runnable runnable = new Runnable(){
			public void run(){
				try{
					LogUtils.debug(getClass(),"LinkFileListener.onDelete was called");
					String path = context.getFullPath().toString();
					if(path.endsWith(".properties")){
						DeviceHelper deviceHelper = new DeviceHelper();
						// Only deletion calls removeLinkTranslation; create and modify both reload
						// through getLinkPropToCache.
						deviceHelper.removeLinkTranslation(path);
					}
				}catch(Throwable t){
					LogUtils.error(getClass(),"LinkFileListener.run() throw an Throwable:  " + t.getMessage());
				}
			}
		};
		
		try{
			threadPool.execute(runnable);
		}catch(Throwable t){
			LogUtils.error(getClass(), "problem in method [onDelete] throw an Throwable: " + t.getMessage());
		}
	}

}
