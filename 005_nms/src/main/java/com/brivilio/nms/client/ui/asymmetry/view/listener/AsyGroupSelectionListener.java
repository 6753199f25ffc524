/*
 * Callback contract for being told which asymmetry group is now selected.
 */
package com.brivilio.nms.client.ui.asymmetry.view.listener;

import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;

public interface AsyGroupSelectionListener {
	public abstract void setSelectedGroup(AsyGroupDef selectedGrp);
}
