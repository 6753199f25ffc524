/*
 * Builds a lookup from method names to UserAction rules parsed from a JSON array, then answers
 * whether a call needs a check and whether a caller's role permits it. Both constructors parse the
 * array and pass it to fillMap, which subclasses override to choose the keys. When no role is
 * passed, checkPrivileges resolves the user's role through AdminHelper.
 */
package com.brivilio.nms.common.security.useractions;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserRole;
import com.brivilio.nms.common.logging.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class BaseUserActionManager {
	protected Map<String, UserAction> userActionMap = new HashMap<String, UserAction>();

	/**
	 * Null or empty text leaves the map empty, so every lookup misses.
	 */
	public BaseUserActionManager(String jsonActionsArrayStr) {
		if (jsonActionsArrayStr != null && jsonActionsArrayStr.length() > 0) {
			JsonParser parser = new JsonParser();
			JsonElement jsonElement = parser.parse(jsonActionsArrayStr);
			fillMap(jsonElement.getAsJsonArray());
		}
	}

	public BaseUserActionManager(InputStream in) {
		InputStreamReader reader = new InputStreamReader(in);
		JsonElement jsonElement = null;
		try {
			JsonParser parser = new JsonParser();
			jsonElement = parser.parse(reader);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				LogUtils.error(getClass(), e.getMessage(), e);
			}
		}
		fillMap(jsonElement.getAsJsonArray());
	}

	/**
	 * Each action is stored under its full name and under its last dot-separated segment, e.g.
	 * a.b.insertQuota is also stored under insertQuota. Later elements with the same key overwrite
	 * earlier ones, and elements that fail to parse are logged and skipped.
	 */
	protected void fillMap(JsonArray roleActionsArray) {
		Gson gson = new Gson();
		for (JsonElement next : roleActionsArray) {
			HashMap fromJson = gson.fromJson(next, HashMap.class);
			try {
				UserAction userAction = UserAction.createUserAction(fromJson);
				userActionMap.put(userAction.getAction(), userAction);
				String[] subParts = userAction.getAction().split("\\.");
				userActionMap.put(subParts[subParts.length - 1], userAction);
			} catch (Exception e) {
				LogUtils.warn(getClass(), "Failed parsing element " + next.toString() + " Excption: " + e.getMessage());
			}
		}
	}

	/**
	 * Unmapped or ignore-check methods are allowed for any caller except one whose given role is
	 * DPO. Mapped methods need the role to be in the action's roles; a null role is first looked
	 * up from the credentials, and a missing user or a failed lookup denies.
	 */
	public boolean checkPrivileges(String username, String password, Byte userRole, String requestedMethod, String clientIP) {
		boolean authenticated = true;

		UserAction userAction = userActionMap.get(requestedMethod);
		if (userAction == null || userAction.isIgnoreUserCheck()) {
			if (userRole != null && // if defined by role (role should be provided to ignore user check)
					userRole.byteValue() == UserRole.DPO.getId().byteValue())
				authenticated = false;
		} else {
			if (userRole == null) {
				SystemUserDTO user = null;
				try {
					user = new AdminHelper().findAuthenticatedUser(username, password, false, clientIP);
					if (user != null)
						userRole = Byte.valueOf(user.getRole().byteValue());
					else {
						LogUtils.error(getClass(), "User <" + username + "> not found");
						authenticated = false;
					}
				} catch (Exception e) {
					LogUtils.error(getClass(), e.getMessage(), e);
					authenticated = false;
				}
			}
			if (userRole != null) {
				authenticated = userAction.roleExists(userRole.byteValue());
			}
		}
		return authenticated;
	}

	public boolean needCheck(String requestedMethod) {
		UserAction userAction = userActionMap.get(requestedMethod);
		return userAction != null && !userAction.isIgnoreUserCheck();
	}
}
