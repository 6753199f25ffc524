/*
 * Callback interface that receives the slot panel whose selection changed.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

public interface SlotSelectionListener {
	
	public void slotSelectionChanged(SlotPanel panel);

}
