package com.brivilio.nms.infra.watchService;

/**
 *  Adapter class/interface we provide implementations as an helper for the developer
 *
 */
public abstract class WatchServiceAdapter implements WatchServiceListener {
	
	/**
	 * No-op defaults so a listener overrides only the callbacks it needs.
	 */
	@Override
	public void onCreate(WatchEventContext watchEventContext) {}
	@Override
	public void onModify(WatchEventContext watchEventContext) {}
	@Override
	public void onDelete(WatchEventContext watchEventContext) {}
	@Override
	public void onOverflow(WatchEventContext watchEventContext) {}
}
