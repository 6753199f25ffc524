/*
 * Callbacks the worker thread invokes, one per watch event kind, with that event's context.
 */
package com.brivilio.nms.infra.watchService;

public interface WatchServiceListener {
	
	void onCreate(WatchEventContext watchEventContext);
	void onModify(WatchEventContext watchEventContext);
	void onDelete(WatchEventContext watchEventContext);
	void onOverflow(WatchEventContext watchEventContext);
}
