package com.brivilio.nms.monitor.common;

import java.io.Serializable;

/**
 * Common base of the monitor definers: an element a monitor request selects (a link, host,
 * protocol...), or the "all others" element standing for every element not named.
 * Two definers are equal when their classes and comparison strings are equal.
 */
public abstract class MonitorDefiner implements Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as both name and pathName of the "all others" element.
	 */
	public static final String ALL_OTHERS = "All Others";

	protected String name = "";
	protected String pathName = "";
	protected boolean allOthers = false;
	private boolean nameModified = false;
	private boolean pathNameModified = false;

	/**
	 * The string that identifies the element; equal elements give equal strings.
	 */
	public abstract String getComparisonStr();

	/**
	 * Copies the content of the given definer into this one.
	 */
	public abstract void setContent(MonitorDefiner definer);

	/**
	 * Turns this definer into the "all others" element.
	 */
	protected void initAllOthers() {
		// Assigns the fields directly, so the modified flags stay false.
		allOthers = true;
		name = ALL_OTHERS;
		pathName = ALL_OTHERS;
	}

	public boolean isAllOthers() {
		return allOthers;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Unlike initAllOthers, these setters mark the field as modified.
		this.name = name;
		this.nameModified = true;
	}

	public boolean isNameModified() {
		return nameModified;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
		this.pathNameModified = true;
	}

	public boolean isPathNameModified() {
		return pathNameModified;
	}

	/**
	 * Whether the given definer stands for the same element as this one.
	 */
	public boolean isSameAs(MonitorDefiner other) {
		return equals(other);
	}

	/**
	 * Orders by comparison string only, without the class or allOthers that equals also checks. A
	 * non-MonitorDefiner argument throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		return getComparisonStr().compareTo(((MonitorDefiner) obj).getComparisonStr());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		MonitorDefiner that = (MonitorDefiner) obj;
		// Definers of different subclasses are never equal, even when their comparison strings
		// match.
		return allOthers == that.allOthers && getComparisonStr().equals(that.getComparisonStr());
	}

	@Override
	public int hashCode() {
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false. The hash uses
		// the same fields as equals.
		return 37 * getComparisonStr().hashCode() + (allOthers ? 1231 : 1237);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy. The String fields are immutable, so sharing them is harmless.
		return super.clone();
	}
}
