package com.brivilio.nms.websafe.client.web.facade;

import java.io.Serializable;

/**
 * A WebSafe filter as the web client lists it: its local id and name.
 */
public class WebsafeFilterDTO implements Serializable {

	/**
	 * Changing the fields without changing this value breaks deserialization of older serialized
	 * forms.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
