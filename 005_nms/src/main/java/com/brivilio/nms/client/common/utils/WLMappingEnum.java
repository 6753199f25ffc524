/*
 * Maps product names to white-label replacements and rewrites text with them. Each constant's
 * default replacement is overridden at class load by the NameMapping parameter named after its
 * original name, when that parameter has a string value. processReplacement applies every constant
 * in declaration order, each one working on the output of the ones before it.
 */
package com.brivilio.nms.client.common.utils;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.regex.Pattern;

public enum WLMappingEnum {
	NETENFORCER ("NetEnforcer", "Gateway", true),
	SERVICE_GATEWAY("Service Gateway", "Gateway", true),
	NETXPLORER ("NetXplorer", "GW Controller", true),
	NX ("NX","GWC", false),
	NE ("NE", "GW", false),
	SG9008s ("SG 9008", "GW-20", true),
	SG9008 ("SG9008", "GW-20", true),
	SG9100s ("SG 9100", "GW-30", true),
	SG9100 ("SG9100", "GW-30", true),
	SG9500s ("SG 9500", "GW-40", true),
	SG9500 ("SG9500", "GW-40", true),
	SG9700s ("SG 9700", "GW-50", true),
	SG9700 ("SG9700", "GW-50", true),
	SGTERA ("SG Tera", "GW-100", true),
	SGVE ("SGVE", "GW-Virtual", false),
	SSG ("SSG", "SGW", false),
	CSNA ("ClearSee Network Analytics", "GW DataReporter", true),
	CLEARSEE ("ClearSee", "GW DataReporter", true),
	CLEARSEES ("Clear See", "GW DataReporter", true),
	CS ("CS", "DR", false),
	SMARTDS ("Smart Data Source", "GW DataSource", true),
	GWMGR ("Gateway Manager", "GW Manager", true),
	SMPF ("Subscriber Management Platform", "GW SubscriberMgr", true),
	SMP ("SMP", "SMGR", false),
	STC ("STC", "GW DataExtract", false),
	DATAMEDIATOR ("Data Mediator", "GW DataTransform", true),
	DATAMEDIATION ("Data Mediation", "GW DataTransform", true),	
	DM ("DM", "DT", false),
	NETSEC ("NetworkSecure", "GW NetProtect",true),
	HOMESEC ("HomeSecure", "GW HomeProtect", true),
	ENDPOINTSEC ("EndpointSecure", "GW EndpointProtect", true),
	DDOSSEC ("DDOS Secure", "GW DDoSProtect", true),
	DSC ("DSC", "DPC", false),
	WEBSAFE ("WebSafe", "GW WebFilter", true),
	ALLOTSEC ("Allot Secure", "GW Protect", false),	;
	
	private final String origName;
	/**
	 * Not final because initReplacementFromDB may overwrite the value set by the constructor.
	 */
	private String  replacement;
	private final boolean ignoreCase;
	
	private WLMappingEnum(String origName, String replacement, boolean ignoreCase) {
		this.origName = origName;
		this.replacement = replacement;
		this.ignoreCase = ignoreCase;
		// Runs once per constant while the enum class initialises, so ParameterHelper must be
		// usable at that point, and a later parameter change is not picked up.
		initReplacementFromDB();
	}
	
	public boolean isIgnoreCase() {
		return ignoreCase;
	}
	
	private void initReplacementFromDB() {
		ParameterDTO param = ParameterHelper.getInstance().getParameter("NameMapping", getOrigName());
		if (param == null) {
			return;
		}
		String rpl = param.getStrVal();
		if (rpl == null) {
			return;
		}
		replacement = rpl;
	}
	
	public String getOrigName() {
		return origName;
	}
	
	public String getReplacement() {
		return replacement;
	}
	
	public static String processReplacement(String s) {
		String result = s;
		for (WLMappingEnum e : values()) {
			String regex = e.getOrigName();
			if (e.isIgnoreCase()) {
				// Case-insensitive entries are matched literally anywhere, so both "New
				// netenforcer" and "New NetEnforcer" become "New Gateway".
				regex = "(?i)" + Pattern.quote(e.getOrigName());
			} else {
				// Case-sensitive names are used as a raw regex and must not touch an uppercase
				// letter on either side, so "NE" changes in "NE box" but not in "NEW" or "ANE".
				regex = "(?<![A-Z])" + regex + "(?![A-Z])";
			}
			result = result.replaceAll(regex, e.getReplacement());
		}
		return result;
	}
	
	public static void main(String[] args) {
		System.out.println(processReplacement("New NetEnforcer"));
	}
}
