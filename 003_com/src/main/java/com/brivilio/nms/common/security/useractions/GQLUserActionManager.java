/*
 * Singleton built at class load from the user-actions.json resource, keying each rule only by its
 * GQL action names instead of its action name. Rules without gqlActions are parsed but never
 * entered, so needCheck returns false for them and checkPrivileges treats them as unmapped.
 */
package com.brivilio.nms.common.security.useractions;

import com.brivilio.nms.common.logging.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class GQLUserActionManager extends BaseUserActionManager {
	private static final String CONF_FILE_NAME = "user-actions.json";
	private static GQLUserActionManager instance = null;

	static {
		InputStream in = GQLUserActionManager.class.getResourceAsStream(CONF_FILE_NAME);
		try {
			instance = new GQLUserActionManager(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				LogUtils.error(ServerUserActionManager.class, e.getMessage(), e);
			}
		}
	}

	public static GQLUserActionManager getInstance() {
		return instance;
	}

	private GQLUserActionManager(InputStream in) {
		super(in);
	}

	/**
	 * A rule listing several GQL names is stored once per name, and a name repeated across rules
	 * keeps the last rule.
	 */
	@Override
	protected void fillMap(JsonArray roleActionsArray) {
		Gson gson = new Gson();
		for (JsonElement next : roleActionsArray) {
			HashMap fromJson = gson.fromJson(next, HashMap.class);
			try {
				UserAction userAction = UserAction.createUserAction(fromJson);
				if (userAction.getGQLActions() != null) {
					for (String gqlAction : userAction.getGQLActions()) {
						userActionMap.put(gqlAction, userAction);
					}
				}
			} catch (Exception e) {
				com.brivilio.nms.common.logging.LogUtils.warn(getClass(),
						"Failed parsing element " + next.toString() + " Exception: " + e.getMessage());
			}
		}
	}
}
