package com.brivilio.nms.webupdates.dto;

import com.brivilio.nms.webupdates.enumeration.WuCatalogObjType;
import java.io.Serializable;

/**
 * One operation of a protocol pack: the kind and name of the catalog object it changes, the
 * action and its description.
 */
public class PackDescDTO implements Serializable {

	/**
	 * Sent between server and clients, so every field must stay serializable.
	 */
	private static final long serialVersionUID = 1L;

	private WuCatalogObjType wuObjType;
	private String name;
	private String description;
	/**
	 * All fields start null and none is checked. The action is a plain string, not a WuAction.
	 */
	private String action;

	public WuCatalogObjType getWuObjType() {
		return wuObjType;
	}

	public void setWuObjType(WuCatalogObjType wuObjType) {
		this.wuObjType = wuObjType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
