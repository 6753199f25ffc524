package com.brivilio.nms.client.ui.asymmetry.view.panels.main;

import com.brivilio.nms.client.ui.asymmetry.def.AsyDeviceMgr;
import com.brivilio.nms.client.ui.asymmetry.def.AsyRemoteLinkDef;
import com.brivilio.nms.client.ui.asymmetry.model.AsyGroupStatusModel;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a link cell of the group status table as the link's status icon (see
 * AsyDeviceMgr.getStatusImageForLink) with the matching tooltip; a cell without a link is empty.
 */
public class AsyStatusTableCellRenderer extends DefaultTableCellRenderer {

	private AsyGroupStatusModel model;

	public AsyStatusTableCellRenderer(AsyGroupStatusModel model) {
		this.model = model;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	protected void setValue(Object value) {
		// The cell shows only an icon, so any text is cleared.
		setText("");
		ImageIcon icon = null;
		if (value instanceof AsyRemoteLinkDef) {
			// The icon depends on the current group and the device versions kept by the model, not
			// on the link alone.
			icon = AsyDeviceMgr.getStatusImageForLink((AsyRemoteLinkDef) value,
					model.getCurrentGroup(), model.getDeviceVersionsMap());
		}
		setIcon(icon);
		String tip = AsyDeviceMgr.getTooltipForLinkStatus(icon);
		// An empty tooltip text becomes null so that no tooltip appears.
		setToolTipText(tip.length() == 0 ? null : tip);
	}
}
