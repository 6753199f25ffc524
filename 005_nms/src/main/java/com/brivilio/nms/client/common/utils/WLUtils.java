/*
 * Applies white labeling to text when the replacement toggle is on: it first deletes every
 * case-insensitive "Allot", then runs WLMappingEnum.processReplacement. Otherwise it returns the
 * text unchanged.
 */
package com.brivilio.nms.client.common.utils;

import java.util.regex.Pattern;

public class WLUtils {
	
	public static final String ALLOT = "Allot";
	
	public static Boolean isNewWlOn = null;
	
	public static String processWhiteLabeling(String string) {
		if (!isNewWlOn()) {
			return string;
		}
		String result = string;
		result = removeAllot(string);
		result = WLMappingEnum.processReplacement(result);
		return result;
	}
	
	private static String removeAllot(String string) {
		return string.replaceAll( "(?i)" + Pattern.quote(ALLOT), "");
	}
	
	public static boolean isNewWlOn() {
		// The toggle is read once and cached; setting the public field back to null forces a
		// re-read.
		if (isNewWlOn == null) {
			isNewWlOn = ParamCacheMGR.getInstance().isWhiteLabelingReplacementEnable();
		}
		return isNewWlOn;
	}
	
}
