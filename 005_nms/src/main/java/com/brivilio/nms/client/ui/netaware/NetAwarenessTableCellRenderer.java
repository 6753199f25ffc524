package com.brivilio.nms.client.ui.netaware;

import com.brivilio.nms.client.ui.images.Images;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the congestion columns of the cells status table, centered. The status column holds
 * 0 (not congested) or 1 (congested) and is shown as a cleared / critical icon; the rate columns
 * hold the rate as text, where a rate the device did not report ("null") is shown empty.
 */
public class NetAwarenessTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * The icons are loaded once and shared by all instances.
	 */
	static final ImageIcon congestedIcon = Images.getImageIcon("common/critical10.png");
	static final ImageIcon notCongestedIcon = Images.getImageIcon("common/cleared10.png");

	public NetAwarenessTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	protected void setValue(Object value) {
		if (value instanceof Integer) {
			setText("");
			// Any Integer other than 0 counts as congested.
			setIcon(((Integer) value).intValue() == 0 ? notCongestedIcon : congestedIcon);
			return;
		}
		// The renderer is reused across cells, so a text cell must drop an icon left over from a
		// status cell.
		setIcon(null);
		// A rate sent as the text "null" is shown empty, like a missing one.
		setText((value == null || "null".equals(value)) ? "" : value.toString());
	}
}
