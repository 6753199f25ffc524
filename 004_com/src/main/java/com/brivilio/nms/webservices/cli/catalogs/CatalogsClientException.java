package com.brivilio.nms.webservices.cli.catalogs;

/**
 * Raised by the catalogs command-line clients when the given options cannot be turned into a
 * valid request (syntax, missing value, unknown name); the message is shown to the user.
 */
public class CatalogsClientException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is kept, so it has to be fit to show the user as it is.
	 */
	public CatalogsClientException(String message) {
		super(message);
	}

}
