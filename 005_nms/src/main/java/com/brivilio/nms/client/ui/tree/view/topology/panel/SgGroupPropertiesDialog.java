/*
 * Dialog that pairs an SgGroupPropertiesView with an SgGroupPropertiesData for adding or editing
 * an SG group. getAndCheckData validates a proposed group and stores it in the data object only
 * when it is valid, and setOK records confirmation. Afterwards, getAddData or getUpdateData build
 * the request object from the stored group, returning null unless the dialog was confirmed.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

public class SgGroupPropertiesDialog extends JDialog{
	private SgGroupPropertiesData sgGroupPropertiesData;
	private SgGroupPropertiesView sgGroupPropertiesView;
	private HashMap<Device, VersionDTO> device2verMap = new HashMap<>();

	private boolean isOK;

	/**
	 * setDataToDialog runs last because it hands the view the data object created just above.
	 */
	private SgGroupPropertiesDialog(int action, SgGroup sgGroup, TopologyModel topologyModel) {
		sgGroupPropertiesView = new SgGroupPropertiesView(action, this);
		sgGroupPropertiesData = new SgGroupPropertiesData(sgGroup, topologyModel);
		add(sgGroupPropertiesView);
		setResizable(false);
		setTitle(sgGroupPropertiesView.getTitle());
		setDataToDialog();
	}

	// action 1: add a new group
	public static SgGroupPropertiesDialog addGroupDialog(TopologyModel topologyModel) {
		return new SgGroupPropertiesDialog(1, null, topologyModel);
	}

	// action 2: update an existing group
	public static SgGroupPropertiesDialog updateGroupDialog(SgGroup groupToUpdate, TopologyModel topologyModel) {
		return new SgGroupPropertiesDialog(2, groupToUpdate, topologyModel);
	}

	private void setDataToDialog() {
		sgGroupPropertiesView.setData(sgGroupPropertiesData);
	}

	/**
	 * Invalid input leaves the stored group and the change sets untouched; the code is returned
	 * for the caller to report.
	 */
	public SgGroupInvalidEnum getAndCheckData(SgGroup sgGroup, Map<Integer, Boolean> deletedDevices) {
		SgGroupInvalidEnum code = checkDataValidation(sgGroup);
		if (code == SgGroupInvalidEnum.GROUP_IS_VALID) {
			sgGroupPropertiesData.setSgGroupData(sgGroup, deletedDevices);
		}
		return code;
	}

	private SgGroupInvalidEnum checkDataValidation(SgGroup sgGroup) {
		return sgGroupPropertiesData.checkValidation(sgGroup);
	}

	public boolean isOK() {
		return isOK;
	}

	public void setOK(boolean OK) {
		isOK = OK;
	}

	public SGGroupState getAddData() {
		return isOK() ? sgGroupPropertiesData.getSgAddGroup(): null;
	}
	/**
	 * Added ids and the deleted map come from the last successful setSgGroupData. For a dialog
	 * opened with no group, both are empty.
	 */
	public SGGroupChanges getUpdateData() {
		if (!isOK()) {
			return null;
		}
		SGGroupChanges sgGroupChanges = new SGGroupChanges();
		sgGroupChanges.setName(sgGroupPropertiesData.getSgGroup().getName());
		sgGroupChanges.setDescription(sgGroupPropertiesData.getSgGroup().getDescription());
		sgGroupChanges.setAddedDeviceIds(sgGroupPropertiesData.getAddedDevices());
		sgGroupChanges.setDeletedDeviceIdsToRetainPolicy(sgGroupPropertiesData.getDeletedDevices());
		return sgGroupChanges;
	}

}
