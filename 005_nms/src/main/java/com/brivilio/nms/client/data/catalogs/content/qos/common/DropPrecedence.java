/*
 * Drop precedence levels, each paired with a display label.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

public enum DropPrecedence {
	NoBuffering("No Buffering"), Low("Low"), Medium("Medium"), High("High"), AppBased(
			"Application Based");
	private final String label;

	DropPrecedence(String sLabel) {
		label = sLabel;
	}

	public String getLabel() {
		return label;
	}

	@Override
    public String toString() {
		// Returns the label rather than the constant name, so concatenation shows text such as
		// "Application Based".
		return label;
	}
}
