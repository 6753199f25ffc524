package com.brivilio.nms.events.dto;

import java.io.Serializable;

/**
 * The readable name of a MIB object, by its OID.
 */
public class MibTranslationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, exactly as read from the translations.
	 */
	private String oid;
	private String name;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
