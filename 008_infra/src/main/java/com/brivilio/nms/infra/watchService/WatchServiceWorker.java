/*
 * Runs forever on the manager's worker thread. It blocks for the next signalled key, waits a
 * second, then drains the key's events. It dispatches each event that shouldNotify accepts,
 * choosing the listener method by event kind and the listener by file name. The key is then reset
 * so the folder keeps reporting.
 */
package com.brivilio.nms.infra.watchService;

import com.brivilio.nms.common.logging.LogUtils;

import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchEvent.Kind;
import java.nio.file.WatchKey;
import java.util.List;
import java.util.Objects;

public class WatchServiceWorker implements Runnable {

	public void run() {
		WatchKey key = null;
		while (true) {
			try {
				key = WatchServiceMgr.getInstance().getWatchService().take();
			} catch (InterruptedException ie) {
				LogUtils.error(WatchServiceWorker.class, 
						"Watch service was interrupted while waiting for key. " + ie.getMessage());
			} catch (ClosedWatchServiceException cwse) {
				LogUtils.error(WatchServiceWorker.class, 
						"watch service was closed while waiting for the next key. " + cwse.getMessage());
			}

			if (null == key) {
				continue;
			}
			
			// Pausing before pollEvents lets events raised within that second collect on the key
			// and arrive as one batch.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			Kind<?> kind = null;
			List<WatchEvent<?>> events = key.pollEvents();
			// Null if the key was unregistered after the events queued; its events are then
			// skipped.
			WatchServiceInfo wsi = WatchServiceMgr.getInstance().getWatchServiceInfoByWatchKey(key);
			for (WatchEvent<?> watchEvent : events) {
				if (null != wsi && WatchServiceMgr.getInstance().shouldNotify(watchEvent, wsi)) {
					kind = watchEvent.kind();
					Path eventDirectory = (Path) key.watchable();
					// An OVERFLOW event has no context; its path is then the folder itself.
					Path fullPath = watchEvent.context() == null ? eventDirectory : eventDirectory.resolve( (Path) watchEvent.context() );
					WatchEventContext watchEventContext = new WatchEventContext(eventDirectory, fullPath, watchEvent);
					LogUtils.info(WatchServiceWorker.class, kind.name() + " event detected, invoking listeners");
					
					if (StandardWatchEventKinds.OVERFLOW == kind) {
						// Objects.toString maps the missing OVERFLOW context to null, so the
						// lookup falls back to the folder-wide listener.
						wsi.getWatchServiceListener(Objects.toString(watchEvent.context(), null)).onOverflow(watchEventContext);
					}
					else if (StandardWatchEventKinds.ENTRY_CREATE == kind) {
						// Entry events carry a relative file name as context, for example a.txt,
						// which selects that file's listener or the folder-wide one.
						wsi.getWatchServiceListener(watchEvent.context().toString()).onCreate(watchEventContext);
					}
					else if (StandardWatchEventKinds.ENTRY_MODIFY == kind) {
						wsi.getWatchServiceListener(watchEvent.context().toString()).onModify(watchEventContext);
					}
					else if (StandardWatchEventKinds.ENTRY_DELETE == kind) {
						wsi.getWatchServiceListener(watchEvent.context().toString()).onDelete(watchEventContext);
					}
				}
			}
			// Without reset the key is never queued again; false means the key was cancelled or
			// the folder is no longer accessible.
			if (!key.reset()) {
				LogUtils.error(WatchServiceWorker.class, "Watch service key is no longer valid. Probably path deleted.");
			}
		}
	}
}
