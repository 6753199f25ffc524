/*
 * Records, for one watched folder, which listener handles which file name, with a folder-wide
 * entry as fallback. The constructor and the manager's later registrations on the same folder both
 * go through updatePathAndListeners. That method fixes the folder once, then either adds a
 * per-file listener or replaces all entries with a single folder-wide one. The worker calls
 * getWatchServiceListener to pick the target of each event.
 */
package com.brivilio.nms.infra.watchService;

import java.nio.file.Path;
import java.nio.file.WatchEvent.Kind;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class WatchServiceInfo {

	private final String LS = System.getProperty("line.separator");
	private Path folderPath;
	// filename -> listener 
	private Map<String, WatchServiceListener> fileName2WatchServiceListener = new HashMap<>();
	private Kind<?>[] events;
	
	public WatchServiceInfo(Path path, WatchServiceListener wsListener) {
		events = WatchServiceUtils.events;
		updatePathAndListeners(path, wsListener);
	}
	
	public void updatePathAndListeners(Path path, WatchServiceListener wsListener) {
		// The folder is set only by the first call; later calls never change it.
		if (this.folderPath == null) {
			this.folderPath = WatchServiceUtils.getFolderPathFromFullPath(path);
		}
		// Registering a file drops the folder-wide entry, so events then reach only the registered
		// file names. Registering a folder clears every per-file entry.
		if (path.toFile().isFile()) {
			this.fileName2WatchServiceListener.remove(WatchServiceUtils.ALL_FILES_IN_FOLDER);
			this.fileName2WatchServiceListener.put(path.getFileName().toString(), wsListener);
		}
		else {
			this.fileName2WatchServiceListener.clear();
			this.fileName2WatchServiceListener.put(WatchServiceUtils.ALL_FILES_IN_FOLDER, wsListener);
		}
	}
	
	public Map<String, WatchServiceListener> getFileName2WatchServiceListener() {
		return fileName2WatchServiceListener;
	}
	public Path getFolderPath() {
		return folderPath;
	}
	
	/**
	 * Returns the listener registered for the given file name,
	 * or the folder-wide listener if none is registered for it.
	 * 
	 * @param fileName
	 * @return
	 */
	public WatchServiceListener getWatchServiceListener(String fileName) {
		// Yields null when neither an exact file entry nor a folder-wide entry exists.
		WatchServiceListener wsl = fileName2WatchServiceListener.get(fileName);
		if (wsl == null) {
			wsl = fileName2WatchServiceListener.get(WatchServiceUtils.ALL_FILES_IN_FOLDER);
		}
		return wsl;
	}

	public Kind<?>[] getEvents() {
		return events;
	}

	@Override
	public String toString() {
		String eventsString = "";
		String files = "";
		String separator = "; ";
		for (Kind<?> event : events) {
			eventsString += event.name() + separator; 
		}
		for (String file : fileName2WatchServiceListener.keySet()) {
			files += file + separator;
		}
		// When the key list renders as just the separator, it is shown as ALL.
		if (StringUtils.equals(files, separator)) {
			files = "ALL";
		}
		return "WatchService path: " + getFolderPath().toString() + LS +
			   "Files under path: " + files + LS +
			   "WatchService events: " + eventsString; 
	}
	
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}
	
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
