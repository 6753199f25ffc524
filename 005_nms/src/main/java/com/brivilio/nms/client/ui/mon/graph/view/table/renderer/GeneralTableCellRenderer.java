package com.brivilio.nms.client.ui.mon.graph.view.table.renderer;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the value cells of a graph table: numbers right-aligned with at most two decimals,
 * anything else (such as the empty-value mark) as its text.
 */
public class GeneralTableCellRenderer extends DefaultTableCellRenderer {

	protected final GraphTemplateName graphTemplateName;
	/**
	 * Example: 1234.567 shows as "1,234.57" and 5.0 as "5"; separators follow the default locale.
	 */
	private final DecimalFormat format = new DecimalFormat("#,##0.##");

	public GeneralTableCellRenderer(GraphTemplateName graphTemplateName) {
		this.graphTemplateName = graphTemplateName;
		// Set once here; setValue changes only the text.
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
