/*
 * Singleton built once at class load from the user-actions.json resource beside this class, using
 * the base mapping by full and short action names. getInstance returns that shared instance.
 */
package com.brivilio.nms.common.security.useractions;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class ServerUserActionManager extends BaseUserActionManager {
	private static String CONF_FILE_NAME = "user-actions.json";
	private static ServerUserActionManager instance = null;

	static {
		InputStream in = ServerUserActionManager.class.getResourceAsStream(CONF_FILE_NAME);
		try {
			instance = new ServerUserActionManager(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				LogUtils.error(ServerUserActionManager.class, e.getMessage(), e);
			}
		}
	}

	public static ServerUserActionManager getInstance() {
		return instance;
	}

	private ServerUserActionManager(InputStream in) {
		super(in);
	}
}
