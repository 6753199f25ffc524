package com.brivilio.nms.common.enterprise.audit;

/**
 *
 *	@see Interface for sub-classes to implement the extracting of parameters for actions  log.
 *
 */
public interface ParamExtractor {
	/**
	 * Returns the message text placed in the syslog record for this action.
	 */
	public String extract(ActionContext context, StringFormatter formatter);
	public TransactionMnemonic getTransactionMnemonic(ActionContext context);
}
