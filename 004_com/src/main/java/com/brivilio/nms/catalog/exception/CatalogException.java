package com.brivilio.nms.catalog.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Catalog-layer server exception: the String constructors also fill the error description.
 */
public class CatalogException extends NMSServerException {

	/**
	 * Carries neither a message nor a cause, so no error description is filled here.
	 */
	public CatalogException() {
		super();
	}

	public CatalogException(Throwable e) {
		super(e);
	}

	public CatalogException(String message) {
		super(message);
	}

	public CatalogException(String message, Throwable e) {
		super(message, e);
	}

}
