/*
 * Carries one watch event to listeners: the watched directory, that directory resolved against the
 * event's relative name, and the event itself, whose kind getEventKind exposes.
 */
package com.brivilio.nms.infra.watchService;

import java.nio.file.Path;
import java.nio.file.WatchEvent;

public class WatchEventContext {

	private WatchEvent<?> watchEvent;
	private Path eventDirectory;
	private Path fullPath;
	
	public WatchEventContext(Path eventDirectory, Path fullPath, WatchEvent<?> watchEvent) {
		this.eventDirectory = eventDirectory;
		this.fullPath = fullPath;
		this.watchEvent = watchEvent;
	}
	public Path getEventDirectory() {
		return eventDirectory;
	}
	public Path getFullPath() {
		return fullPath;
	}
	public WatchEvent.Kind<?> getEventKind() {
		return watchEvent.kind();
	}

}
