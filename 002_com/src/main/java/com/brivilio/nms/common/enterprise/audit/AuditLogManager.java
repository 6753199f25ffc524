/*
 * Builds, when the class loads, a table from method signature to action handler by parsing the
 * audit action XML resource with XStream. Callers look up handlers by signature here and get the
 * shared syslog logger. A missing or unparsable file leaves the table as it was, which is empty on
 * the first load.
 */
package com.brivilio.nms.common.enterprise.audit;

import com.brivilio.nms.common.logging.LogUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * @see Manager class to hold the audit log action mapping, By load method we read
 * 	audit-action-map.xml and init maps of actionMapping by signature
 *
 */
public class AuditLogManager {
	
	private static AuditLogManager instance;
	public static String AUDIT_CONF_FILE_NAME = "audit-action-map.xml";
	static {				// when called this class we create this instance 
		instance = new AuditLogManager();
	}
	
	private Hashtable<String, ActionHandler> actionMapping = new Hashtable<String, ActionHandler>();
	
	private AuditLogManager() {
		load(AUDIT_CONF_FILE_NAME);
	}

	public static AuditLogManager getInstance() {
		return instance;
	}
	
	public ActionSyslogLogger getSyslogLogger() {
		return ActionSyslogLogger.getInstance();
	}


	public ActionHandler getActionHandler(String signature) {
		return actionMapping.get(signature);
	}

	
	public void load(String configFile) {
		XStream xstream = new XStream(new StaxDriver());
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypeHierarchy(Object.class);
		// The root element becomes a List and each action element an ActionHandler; the two
		// converters build extractor objects from class names and mnemonics from text.
		xstream.alias("actions", List.class);
		xstream.alias("action", ActionHandler.class);
		xstream.registerConverter(new ParamsExtractorConverter());
		xstream.registerConverter(new TransactionMnemonicConverter());
		// Resolved relative to this class's package on the classpath.
		InputStream stream = AuditLogManager.class.getResourceAsStream(AUDIT_CONF_FILE_NAME);
		if (stream == null) {
			LogUtils.error(getClass(), "File " + AUDIT_CONF_FILE_NAME + " is not exist. Cannot load actions mapping.");
			return;
		}

		List<ActionHandler> actions = null;
		try {
			actions = (List<ActionHandler>) xstream.fromXML(stream);
		} catch (Exception e) {
			LogUtils.error(getClass(), "Cannot parse " + AUDIT_CONF_FILE_NAME + " file. Error : " + e.getCause());
		}
		updateActionsMap(actions);
	}

	private void updateActionsMap(List<ActionHandler> actions) {
		if (actions != null) {
			// The table is replaced only when parsing produced a list.
			actionMapping.clear();
			for (ActionHandler action : actions) {
				String actionPath = action.getActionMethod();
				// Keys are trimmed, a null method becomes the empty key, and a later entry with
				// the same signature replaces an earlier one.
				String fullNamePath = actionPath != null ? actionPath.trim() : "";
				actionMapping.put(fullNamePath, action);
			}
		}
	}
}
