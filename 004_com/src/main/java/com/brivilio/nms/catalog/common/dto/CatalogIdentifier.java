package com.brivilio.nms.catalog.common.dto;

import java.io.Serializable;

/**
 * Names one catalog entry by catalog type (a Catalogs id) and entry name; the server fills in the
 * entry id when it resolves the name, and leaves it null when no entry has that name.
 */
public class CatalogIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer catalogType;
	private String name;
	private Integer id;

	public CatalogIdentifier() {
	}

	/**
	 * The id stays null here and is set only once the server has resolved the name.
	 */
	public CatalogIdentifier(Integer catalogType, String name) {
		this.catalogType = catalogType;
		this.name = name;
	}

	public Integer getCatalogType() {
		return catalogType;
	}

	public void setCatalogType(Integer catalogType) {
		this.catalogType = catalogType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
