package com.brivilio.nms.client.ui.mon.graph.view.table.renderer;

import com.brivilio.nms.common.util.time.TimeUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a sample time (a Long of UTC milliseconds) of a date list in the given date pattern.
 */
public class DateListCellRenderer extends DefaultListCellRenderer {

	private final String datePattern;

	public DateListCellRenderer(String datePattern) {
		this.datePattern = datePattern;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Object shown = value;
		// Anything other than a Long, null included, is left to the default renderer as it is.
		if (value instanceof Long) {
			shown = TimeUtil.getInstance().formatByGivenPattern(((Long)value).longValue(), datePattern);
		}
		// The default renderer still sets colors, font and selection for the formatted text.
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
