/*
 * Owns one WatchService and the thread draining it, and maps each WatchKey to the WatchServiceInfo
 * for its folder. register and unregister edit that map from callers' threads while the worker
 * reads it through getWatchServiceInfoByWatchKey and shouldNotify. Registering a file watches its
 * parent folder and ties the listener to the file name.
 */
package com.brivilio.nms.infra.watchService;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class WatchServiceMgr {
	private String LS = System.getProperty("line.separator");
	
	private static WatchServiceMgr instance = null;
	private WatchService service = null;
	private Map<WatchKey, WatchServiceInfo> key2WatchServiceInfo = new ConcurrentHashMap<>(); 
	private Thread WatchServiceWorkerThread = null;

	/**
	 * If the watch service cannot be created, the error is only logged, service stays null and no
	 * worker thread starts.
	 */
	protected WatchServiceMgr() {
		try {
			service = FileSystems.getDefault().newWatchService();
			WatchServiceWorkerThread = new Thread(new WatchServiceWorker(), "WatchServiceWorkerThread");
			WatchServiceWorkerThread.start();
		} catch (IOException e) {
			LogUtils.error(WatchServiceMgr.class, "Cannot initialize watch service " + e.getMessage());
		}
	}
	
	public static WatchServiceMgr getInstance() {
		if (instance == null) {
			synchronized (WatchServiceMgr.class) {
				if (instance == null)
					instance = new WatchServiceMgr();
			}
		}

		return instance;
	}
	
	public WatchService getWatchService() {
		return service;
	}
	
	public WatchServiceInfo getWatchServiceInfoByWatchKey(WatchKey key) {
		return key2WatchServiceInfo.get(key);
	}

	public void register(Path path, WatchServiceListener wsListener) throws IOException {
		Path folder = WatchServiceUtils.getFolderPathFromFullPath(path);
		// Registering a folder the service already watches returns the same key, which is how a
		// second file in that folder reaches the existing info.
		WatchKey key = folder.register(service, WatchServiceUtils.events);
		WatchServiceInfo wsInfo = key2WatchServiceInfo.get(key);
		if (wsInfo == null) {
			wsInfo = new WatchServiceInfo(path, wsListener);
			key2WatchServiceInfo.put(key, wsInfo);
		}
		else {
			wsInfo.updatePathAndListeners(path, wsListener);
		}
		LogUtils.info(WatchServiceMgr.class, "Registering watch service... " + LS + wsInfo.toString());
		key2WatchServiceInfo.put(key, wsInfo);
	}

	public void unregister(Path path, WatchServiceListener wsListener) {
		Path folder = WatchServiceUtils.getFolderPathFromFullPath(path);
		WatchServiceInfo wsInfo = null;
		for (WatchServiceInfo wsi : key2WatchServiceInfo.values()) {
			// Folders are matched by their string form, so the path must be spelled as it was at
			// registration.
			if (StringUtils.equals(wsi.getFolderPath().toString(), folder.toString())) {
				wsInfo = wsi;
				break;
			}
		}
		if (wsInfo != null) {
			boolean removeWsInfo = false;
			// Removing a file keeps the key while other file names remain, and removing a folder
			// drops the whole info. For example, with a and b registered, unregistering a leaves b
			// watched.
			if (path.toFile().isFile()) {
				wsInfo.getFileName2WatchServiceListener().remove(path.getFileName().toString());
				if (wsInfo.getFileName2WatchServiceListener().size() == 0) {
					removeWsInfo = true;
				}
			}
			else {
				removeWsInfo = true;
			}
			if (removeWsInfo) {
				WatchKey key = getKeyByValue(key2WatchServiceInfo, wsInfo);
				if (key != null) {
					key2WatchServiceInfo.remove(key);
					// Cancelling stops the service queueing events for this folder.
					key.cancel();
				}
			}
			
			LogUtils.info(WatchServiceMgr.class, "Unregistering path: " + path + LS);
		}
	}
	
	public void unregisterAll() {
		for (WatchServiceInfo wsi : key2WatchServiceInfo.values()) {
			WatchKey key = getKeyByValue(key2WatchServiceInfo, wsi);
			key2WatchServiceInfo.remove(key);
			key.cancel();
		}
		LogUtils.info(WatchServiceMgr.class, "Unregistering all paths");
	}
	
	/**
	 * A folder-wide entry lets every event through; otherwise the event's relative file name must
	 * be registered. OVERFLOW events have no context, so they pass only for folder-wide infos.
	 */
	public boolean shouldNotify (WatchEvent<?> watchEvent, WatchServiceInfo wsInfo) {
		if (wsInfo.getFileName2WatchServiceListener().containsKey(WatchServiceUtils.ALL_FILES_IN_FOLDER)) {
			return true;
		}
		if (watchEvent.context() != null && wsInfo.getFileName2WatchServiceListener().containsKey(watchEvent.context().toString())) {
			return true;
		}
		return false;
	}
	
	
	private <T, E> T getKeyByValue(Map<T, E> map, E value) {
		  for (Map.Entry<T, E> entry : map.entrySet()) 
		  {
		    if (Objects.equals(value, entry.getValue())) 
		    {
		      return entry.getKey();
		    }
		  }
		  return null;
	}
}
