package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.ui.common.ImagesConsts;
import com.brivilio.nms.client.ui.images.Images;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the DWs / DMs / External DMs columns of the ETL groups table: TRUE (the group has
 * such members) as the "exist" icon, FALSE as the "not exist" icon.
 */
public class CsEtlStatusTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Loaded once and shared by every instance.
	 */
	static final ImageIcon existIcon = Images.getImageIcon(ImagesConsts.CS_EXIST);
	static final ImageIcon notExistIcon = Images.getImageIcon(ImagesConsts.CS_NOT_EXIST);

	public CsEtlStatusTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	protected void setValue(Object value) {
		// The text is always cleared so that only the icon shows. Any value that is not a Boolean,
		// null included, clears the icon left by the previous cell.
		setText("");
		if (value instanceof Boolean) {
			setIcon(((Boolean) value).booleanValue() ? existIcon : notExistIcon);
		} else {
			setIcon(null);
		}
	}
}
