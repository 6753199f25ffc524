/*
 * Turns an audited action into an RFC 5424 syslog record and hands it to the shared syslog sender
 * through one eagerly created instance. The record's message id is the transaction mnemonic. Its
 * attributes carry the user, the group and, where they apply, the IP and action. Its text comes
 * from the handler's extractor.
 */
package com.brivilio.nms.common.enterprise.audit;

import com.brivilio.nms.common.syslog.SyslogRecordRFC5424;
import com.brivilio.nms.common.syslog.SyslogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @see Audit Log: Send log to syslog manager
 *
 */
public class ActionSyslogLogger {
	
	private static ActionSyslogLogger instance = new ActionSyslogLogger();

	private ActionSyslogLogger() {
	}
	
	public static ActionSyslogLogger getInstance() {
		return instance;
	}
	
	public void log(ActionContext context) {
		// Skips null or handler-less contexts, excluded mnemonics, and any context whose mnemonic
		// is Unknown, which includes every handler without an extractor.
		if (context == null || context.getHandler() == null || ! context.isLoggable() || context.getTransactionMnemonic() == TransactionMnemonic.Unknown) {
			return;
		}
		SyslogRecordRFC5424 logRecord = new SyslogRecordRFC5424();
		Map<String, String> attributesMap = new HashMap<String, String>();
		attributesMap.put("User", context.getUserName());
		attributesMap.put("TransactionGroup", context.getHandler().getTransactionGroup().name());
		TransactionMnemonic tr = context.getTransactionMnemonic();
		logRecord.setMessageId(tr != null ? tr.name() : TransactionMnemonic.Unknown.name());
		// The client address is recorded only for logins.
		if (tr == TransactionMnemonic.Login) {
			attributesMap.put("User IP", context.getClientIP());
		}
		ActionType type = context.getActionType();
		// A type left at Unknown adds no Action attribute.
		if (type != null && type!= ActionType.Unknown ) {
			attributesMap.put("Action", type.name());
		}
		logRecord.setAttributesMap(attributesMap);
		logRecord.setLoggingMessage(context.getHandler().extract(context, new StringFormatter()));
		attributesMap.put("User", context.getUserName());
		SyslogUtils.getInstance().log(logRecord);
		
		// For the Websafe group, the web user name stored against the current thread id is removed
		// once the record has been sent.
		if (context.getHandler() != null && TransactionGroup.Websafe.equals(context.getHandler().getTransactionGroup())) {
			Long threadId = Thread.currentThread().getId();
			ParameterHelper.getInstance().removeWebAppUserNameByThreadId(threadId);
		}
	}

}
