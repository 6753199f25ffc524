package com.brivilio.nms.client.ui.mon.graph.view.table.renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the quota limit column of a quota graph table: numbers right-aligned with at most two
 * decimals, anything else as its text.
 */
public class QuotaTableCellRenderer extends DefaultTableCellRenderer {

	protected final String graphTemplateLabel;
	/**
	 * Example: 1500.456 shows as "1,500.46", 20.0 as "20".
	 */
	private final DecimalFormat format = new DecimalFormat("#,##0.##");

	public QuotaTableCellRenderer(String graphTemplateLabel) {
		this.graphTemplateLabel = graphTemplateLabel;
		// Right alignment is kept for non-numbers too.
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			setText(format.format(((Number)value).doubleValue()));
		} else {
			super.setValue(value);
		}
	}
}
