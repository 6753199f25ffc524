/*
 * Package-private checked exception that carries no message or cause.
 */
package com.brivilio.nms.sms.serviceplan.utils.mediator;

class MediatorConnectionException extends Exception {
	private static final long serialVersionUID = -4759645192159987231L;
}
