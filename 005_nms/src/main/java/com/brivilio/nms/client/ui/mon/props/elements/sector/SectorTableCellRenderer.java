package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.monitor.common.SectorDefiner;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a sector of the sector selection table: by its name when only the first layer of the
 * cell topology is in use, otherwise by its path (when it has one).
 */
public class SectorTableCellRenderer extends DefaultTableCellRenderer {

	private final boolean isFirstLayerOnly;

	public SectorTableCellRenderer(boolean isFirstLayerOnly) {
		this.isFirstLayerOnly = isFirstLayerOnly;
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof SectorDefiner) {
			SectorDefiner sector = (SectorDefiner)value;
			String path = sector.getPathName();
			// A null or empty path falls back to the name even when more than the first layer is
			// in use.
			boolean showPath = !isFirstLayerOnly && path != null && path.length() != 0;
			setText(showPath ? path : sector.getName());
		} else {
			super.setValue(value);
		}
	}
}
