/*
 * Exposes one jconfig configuration, loaded once for the "nms" prefix, as static lookups by name
 * and category. Each typed getter delegates to that shared Configuration and passes a fixed
 * fallback for missing properties.
 */
package com.brivilio.nms.common.config;

import com.brivilio.nms.common.logging.LogUtils;

import java.util.Properties;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;

public class ConfigManager {
	private static final String CONFIG_PREFIX = "nms";
	/**
	 * Static initializers run in source order, so this load completes before the static block
	 * below inspects it.
	 */
	private static final Configuration configuration = ConfigurationManager.getConfiguration(CONFIG_PREFIX);

	static {
		// A new configuration is logged as an error, but the class still initializes and serves
		// it.
		if (configuration.isNew())
			LogUtils.error(ConfigManager.class, CONFIG_PREFIX + "_config.xml has an invalid xml structure, please fix the file.");
		else
			LogUtils.debug(ConfigManager.class, CONFIG_PREFIX + "_config.xml was loaded.");
	}

	private ConfigManager() {
		// Prevent instantiation
	}

	public static String getProperty(String name, String category) {
		return configuration.getProperty(name, null, category);
	}

	public static int getIntProperty(String name, String category) {
		// An absent property yields -1, so a stored -1 cannot be told apart from a missing one.
		return configuration.getIntProperty(name, -1, category);
	}

	public static boolean getBooleanProperty(String name, String category) {
		// An absent property reads as false.
		return configuration.getBooleanProperty(name, false, category);
	}

	public static String[] getArray(String name, String category) {
		return configuration.getArray(name, null, category);
	}

	public static String[] getCategoryNames() {
		return configuration.getCategoryNames();
	}

	public static Properties getProperties(String categoryName) {
		return configuration.getCategory(categoryName).getProperties();
	}

}
