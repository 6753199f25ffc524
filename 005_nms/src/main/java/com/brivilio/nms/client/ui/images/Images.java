package com.brivilio.nms.client.ui.images;

import com.brivilio.nms.common.logging.LogUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Images - loads the client's icons from the class path, by a path relative to this package
 * (e.g. "common/save16.png"), and keeps each loaded icon for later calls.
 */
public class Images {

    /**
     * Read and written only inside the synchronized getImageIcon. Only found icons are stored, so
     * a missing path is looked up, and logged, again on every call.
     */
    private static final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

    private Images() {
    }

    /**
     * Returns the icon of the given path, or null (logged as an error) when there is none.
     */
    public static ImageIcon getImageIcon(String path) {
        return getImageIcon(path, true);
    }

    /**
     * Returns the icon of the given path, or null when there is none; a missing icon is logged
     * only when logMissing is set, for callers that try another path next.
     */
    public static synchronized ImageIcon getImageIcon(String path, boolean logMissing) {
        ImageIcon icon = icons.get(path);
        if (icon == null) {
            // A relative path resolves against this class's package, a path starting with '/'
            // against the class path root.
            URL url = Images.class.getResource(path);
            if (url == null) {
                if (logMissing) {
                    LogUtils.error(Images.class, "image not found: " + path);
                }
                return null;
            }
            icon = new ImageIcon(url);
            icons.put(path, icon);
        }
        return icon;
    }
}
