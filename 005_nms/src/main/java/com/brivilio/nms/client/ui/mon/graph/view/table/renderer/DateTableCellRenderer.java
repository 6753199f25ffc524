package com.brivilio.nms.client.ui.mon.graph.view.table.renderer;

import com.brivilio.nms.common.util.time.TimeUtil;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a sample time (a Long of UTC milliseconds) in the given date pattern.
 */
public class DateTableCellRenderer extends DefaultTableCellRenderer {

	private final String datePattern;

	public DateTableCellRenderer(String datePattern) {
		this.datePattern = datePattern;
	}

	@Override
	protected void setValue(Object value) {
		// Non-Long values, null included, are shown by the default renderer.
		if (value instanceof Long) {
			setText(TimeUtil.getInstance().formatByGivenPattern(((Long)value).longValue(), datePattern));
		} else {
			super.setValue(value);
		}
	}
}
