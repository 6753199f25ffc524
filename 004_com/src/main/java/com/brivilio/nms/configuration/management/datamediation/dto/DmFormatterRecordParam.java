/*
 * Serializable bean for one formatter parameter: its label, type string, default value, mandatory
 * and visible flags, and the per-bucket exclusions that override the default.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * A parameter of an output-record formatter: its name, label and type, default value, whether it
 * must be given and is shown, and the parameters it excludes.
 */
public class DmFormatterRecordParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private String type;
	private String defaultValue;
	/**
	 * Both primitive flags default to false, so a parameter is optional and hidden unless set.
	 */
	private boolean mandatory;
	private boolean visible;
	/**
	 * This field has no initializer, so getExcludes returns null until setExcludes runs. The
	 * setter keeps the caller's collection itself, so later changes by the caller show through.
	 */
	private Collection<DmFormatterRecordParamExclude> excludes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Collection<DmFormatterRecordParamExclude> getExcludes() {
		return excludes;
	}

	public void setExcludes(Collection<DmFormatterRecordParamExclude> excludes) {
		this.excludes = excludes;
	}

}
