/*
 * Holds one entry of the audit action mapping: the method signature it is keyed by, its action
 * type, its transaction group and a pluggable parameter extractor. The log text and the exclusion
 * check both go through the extractor. A handler without one logs an empty message and never
 * excludes anything.
 */
package com.brivilio.nms.common.enterprise.audit;

import java.util.HashSet;

/**
 * 
 * @see Hold the action's method signature and its logging method parameter
 *      extractor
 * 
 * 
 */
public class ActionHandler {

	private ActionType actionType = ActionType.Unknown; // default action
	private String actionMethod;
	private HashSet excludeTransactionMnemonic;   // transaction mnemonics excluded from logging for this handler
	private ParamExtractor paramsExtractor;
	private TransactionGroup transactionGroup = TransactionGroup.Unknown;
	private boolean excludeWebServices;

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public String getActionMethod() {
		return actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}

	public ParamExtractor getParamsExtractor() {
		return paramsExtractor;
	}

	public void setParamsExtractor(ParamExtractor paramsExtractor) {
		this.paramsExtractor = paramsExtractor;
	}

	public TransactionGroup getTransactionGroup() {
		return transactionGroup;
	}

	public void setTransactionGroup(TransactionGroup transactionGroup) {
		this.transactionGroup = transactionGroup;
	}

	public boolean isExcludeWebServices() {
		return excludeWebServices;
	}

	public void setExcludeWebServices(boolean excludeWebServices) {
		this.excludeWebServices = excludeWebServices;
	}

	// Call for paramsExtractor, for implementation
	public String extract(ActionContext context, StringFormatter formater) {
		// With no extractor, the message is the empty string instead of a call on null.
		return paramsExtractor != null ? paramsExtractor.extract(context, formater) : "";
	}

	// Check if the current mnemonic is excluded
	public boolean isLoggable(ActionContext actionContext) {
		// Excludes only when both the set and an extractor exist and the extractor's mnemonic for
		// this context is in the set; a handler with a null set logs every mnemonic.
		if (excludeTransactionMnemonic != null && paramsExtractor != null) {
			return !excludeTransactionMnemonic.contains(paramsExtractor.getTransactionMnemonic(actionContext));
		} else {
			return true;
		}
	}
}
