package com.brivilio.nms.policy.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Policy-layer server exception (tubes, filters, actions, TCAs, policy export and distribution).
 */
public class PolicyException extends NMSServerException {

	/**
	 * Instances are serialized. Changing this value stops earlier serialized forms from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * As an NMSServerException, its error description is preferred by JsfUtil.getThrowableErrorMsg
	 * when set.
	 */
	public PolicyException() {
		super();
	}

	public PolicyException(Throwable e) {
		super(e);
	}

	public PolicyException(String message) {
		super(message);
	}

	public PolicyException(String message, Throwable e) {
		super(message, e);
	}

}
