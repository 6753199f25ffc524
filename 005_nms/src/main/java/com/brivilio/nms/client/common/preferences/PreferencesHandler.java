/*
 * Wraps one node of the Java Preferences user tree and offers typed get, put and remove calls for
 * named settings. The constructor builds the node path from a fixed prefix, the caller's relative
 * id and the current principal's user name (or "default"), so each user keeps separate values
 * under the same id. Every accessor catches any Throwable, prints and logs it, and each getter
 * then falls back to the default it was given; flushSavings forces pending writes to the backing
 * store.
 */
package com.brivilio.nms.client.common.preferences;

import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.prefs.Preferences;

public class PreferencesHandler {
	//-- general
	public static final String UI_MON_PREFERENCES = "ui/mon/";
	/**
	 * Relative node ids meant for appPrefId; each already ends in '/', so createPreferences
	 * appends no extra separator.
	 */
	public static final String UI_FRAME_PREFERENCES = "ui/frm/";
	public static final String UI_POLICY_PREFERENCES = "ui/policy/";
	public static final String UI_CP_PREFERENCES = "ui/cp/";
	public static final String UI_LANGUAGE_PREFERENCES = "ui.common.i18n/";

	//-- internal mem.
	private Preferences appPref = null;
	private static final String PATH_PREFIX = "/com/brivilio/nms/client/";
	private static final String USER_SUFFIX = "_user";
	private static final String DEFAULT_USER = "default";
	
	
	/**
	 * Uses the current principal's name when one is set, otherwise "default".
	 */
	public PreferencesHandler(String appPrefId) {
		createPreferences(appPrefId, false);
	}
	
	/**
	 * Passing true skips the principal lookup, so every caller with the same appPrefId shares the
	 * "default_user" node.
	 */
	public PreferencesHandler(String appPrefId, boolean bDefaultUser) {
		createPreferences(appPrefId, bDefaultUser);
	}
	
	/**
	 * The node path is PATH_PREFIX + appPrefId, a '/' if missing, then the user name plus "_user";
	 * e.g. "ui/frm" for user "bob" gives "/com/brivilio/nms/client/ui/frm/bob_user". An empty
	 * appPrefId throws on charAt and leaves appPref null.
	 */
	private void createPreferences(String appPrefId, boolean bDefaultUser) {
		try {
			String fullPrefId = PATH_PREFIX + appPrefId;
			
			//-- validate appPrefId
			if(appPrefId.charAt( appPrefId.length() - 1 ) != '/') {
				
				//-- must have '/'
				fullPrefId += "/";
			}

			//-- use default name if user hasnt been named.
			String userName = DEFAULT_USER;
			
			if (bDefaultUser == false)
				userName = findUserName();

			fullPrefId += userName + USER_SUFFIX;
			
			// node() creates the node and any missing ancestors; a path that Preferences rejects,
			// such as one containing "//", throws and is caught below.
			appPref = Preferences.userRoot().node(fullPrefId);
		}
		catch (Throwable t) {
			// On any failure appPref stays null, so each later accessor hits a
			// NullPointerException that its own catch absorbs: getters return their defaults and
			// puts store nothing.
			t.printStackTrace();
			LogUtils.error(getClass(), "problem is getting preferences for:" + appPrefId, t);
		}
	}
	
	
	public void flushSavings() {
		try
		{
			appPref.flush();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem in flushing preferences.", t);
		}
	}
	
	public void putString(String featureName, String val) {
		try
		{
			appPref.put(featureName, val);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem in saving user preferences. feature: " + featureName, t);
		}
	}

	public String getString(String featureName, String defaultVal) {
		try
		{
			// Returns defaultVal when the key is absent.
			return appPref.get(featureName, defaultVal);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem in saving user preferences. feature: " + featureName, t);
		}
		return defaultVal;
	}

	
	public void putInt(String featureName, int val) {
		try
		{
			appPref.putInt(featureName, val);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem is saving user preferences. feature: " + featureName, t);
		}
	}
	
	
	
	public int getInt(String featureName, int defaultVal) {
		try
		{
			// Preferences.getInt also returns defaultVal when the stored text does not parse as an
			// int.
			return appPref.getInt(featureName, defaultVal);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem is saving user preferences. feature: " + featureName, t);
		}
		return defaultVal;
	}
	
	public void putBoolean(String featureName, boolean val) {
		try
		{
			appPref.putBoolean(featureName, val);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem is saving  user preferences. feature: " + featureName, t);
		}
	}
	
	public void remove(String featureName) {
		try
		{
			appPref.remove(featureName);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem is removing  user preferences. feature: " + featureName, t);
		}
	}
	
	
	public boolean getBoolean(String featureName, boolean defaultVal) {
		try
		{
			// Only "true" or "false", in any case, count as stored booleans; any other stored text
			// yields defaultVal.
			return appPref.getBoolean(featureName, defaultVal);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			LogUtils.info(getClass(), "problem is saving  user preferences. feature: " + featureName, t);
		}
		return defaultVal;
	}
	
	private String findUserName() {
		
		// When no principal is set the shared default name is used, so settings land in the same
		// node as the bDefaultUser constructor.
		AppPrincipal principal = Controller.getInstance().getUserPrincipal();
		if (principal != null)
			return principal.getUserName();
		
		return DEFAULT_USER;
	}


}
