/*
 * Holds the event kinds every registration uses, the folder-wide listener key, and a
 * file-to-folder path helper.
 */
package com.brivilio.nms.infra.watchService;

import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent.Kind;

public class WatchServiceUtils {
	public static final String ALL_FILES_IN_FOLDER = "";
	
	public static Kind<?>[] events = {StandardWatchEventKinds.ENTRY_CREATE,
									  StandardWatchEventKinds.ENTRY_DELETE,
									  StandardWatchEventKinds.ENTRY_MODIFY,
									  StandardWatchEventKinds.OVERFLOW};

	
	/**
	 * Existing regular files map to their parent; directories and missing paths come back
	 * unchanged.
	 */
	public static Path getFolderPathFromFullPath(Path fullPath) {
		if (fullPath.toFile().isFile()) {
			return fullPath.getParent();
		}
		else {
			return fullPath;
		}
	}
}
