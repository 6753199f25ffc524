/*
 * Keeps a single selection among slot panels and tells registered listeners when it changes; slots
 * are found by their id.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.configuration.device.dto.BoardDTO;

import java.util.ArrayList;

public class SlotGroup {

	private ArrayList<SlotPanel> slots = new ArrayList<SlotPanel>();
	private SlotPanel selectedSlot = null;
	private ArrayList<SlotSelectionListener> listeners = new ArrayList<SlotSelectionListener>();

	public void addSlot(SlotPanel slot) {
		slots.add(slot);
		slot.setGroup(this);
	}

	public void clear() {
		slots.clear();
		selectedSlot = null;
		listeners.clear();
	}

	/**
	 * Deselects the current slot first; if no slot has the id, the group is left with no selection
	 * and listeners are not called.
	 */
	public void ajustSelection(int curSelected) {
		if (selectedSlot != null)
			selectedSlot.setSelected(false);
		selectedSlot = findSlot(curSelected);
		if (selectedSlot == null)
			return;
		selectedSlot.setSelected(true);

		for (SlotSelectionListener listener : listeners) {
			listener.slotSelectionChanged(selectedSlot);
		}
	}

	/**
	 * Compares with equals, so the int id is boxed to Integer before matching.
	 */
	private SlotPanel findSlot(Integer id) {
		for (SlotPanel cur : slots) {
			if (cur.getId().equals(id)) {
				return cur;
			}
		}
		return null;
	}

	public SlotPanel getSelectedSlot() {
		return selectedSlot;
	}

	public void addSlotSelectionListener(SlotSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeSlotSelectionListener(SlotSelectionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Finds the slot by the board's id and updates its status; unknown boards are ignored.
	 */
	public void refreshSlot(BoardDTO board) {
		SlotPanel sp = findSlot(board.getBoardId());
		if (sp != null) {
			sp.refreshStatus(board);
		}
	}

}
