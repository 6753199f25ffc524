package com.brivilio.nms.client.ui.mon.props.elements.link.list;

import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.monitor.common.LinkDefiner;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a selected link by its name, with the icon of its innermost element: a VC, pipe, line,
 * device or the enterprise (an id of 0 means the element is not given), templates with the
 * template icons.
 */
public class LinkTableCellRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// Colors and selection come from the default renderer; only LinkDefiner values get their
		// name and an icon.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof LinkDefiner)
		{
			LinkDefiner definer = (LinkDefiner) value;
			label.setText(definer.getName());
			String icon;
			// The innermost non-zero id decides: VC before pipe before line before device; all
			// zero gives the enterprise icon.
			if (definer.getVcId() != 0)
				icon = definer.isTemplate() ? "policy/vc_template16.png" : "policy/vc16.png";
			else if (definer.getPipeId() != 0)
				icon = definer.isTemplate() ? "policy/pipe_template16.png" : "policy/pipe16.png";
			else if (definer.getLineId() != 0)
				icon = "policy/line16.png";
			else if (definer.getNetEnforcerId() != 0)
				icon = "policy/device16.png";
			else
				icon = "policy/enterprise16.png";
			label.setIcon(Images.getImageIcon(icon));
		}
		return label;
	}
}
