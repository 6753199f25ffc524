/*
 * Carries the user, client address, call arguments and matched handler for one audited action, and
 * passes logging decisions on to that handler. The action type is copied from the handler once, at
 * construction. The transaction mnemonic and loggability are asked of the handler's extractor each
 * time they are read.
 */
package com.brivilio.nms.common.enterprise.audit;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

/**
 * 
 * @see Action context object per action's chain.
 *
 */
public class ActionContext {
	private ActionHandler handler;
	private String userName;
	private Object[] params;
	private String clientIP;
	private ActionType actionType = ActionType.Unknown; // default action, need to set by constructor from handler, if actionType not 
	// define at audit-action-map.xml, default is Unknown.

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	/**
	 * True for a null status or any status other than deleted, so deleted entries are left out of
	 * logging.
	 */
	public static boolean isLoggableStatus(Integer status) {
		// Check changeStatus for exclude objects that are not actual change. 
		return status == null || !DTOConstants.CHANGE_STATUS_DELETED.equals(status);
	}
	
	/**
	 * Needs a non-null handler; with no extractor configured the mnemonic is Unknown.
	 */
	public TransactionMnemonic getTransactionMnemonic() {
		return handler.getParamsExtractor() != null ? handler.getParamsExtractor().getTransactionMnemonic(this) : TransactionMnemonic.Unknown;
	}
	
	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ActionHandler getHandler() {
		return handler;
	}

	public void setHandler(ActionHandler handler) {
		this.handler = handler;
	}

	public Object[] getParams() {
		return params;
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	public ActionContext(String userName, String clientIP, ActionHandler handler, Object[] params) {
		this.handler = handler;
		this.params = params;
		this.userName = userName;
		this.clientIP = clientIP;
		// A later setHandler call does not refresh this value, so actionType stays tied to the
		// handler given here.
		this.actionType = handler != null ? handler.getActionType() : this.actionType;
	}

	public boolean isLoggable() {
		if (handler != null) {
			return handler.isLoggable(this);
		} else {
			return false;
		}
	}
	
}
