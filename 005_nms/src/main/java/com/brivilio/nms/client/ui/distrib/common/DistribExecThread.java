/*
 * Runs one distribution in the background over the dialog's table rows. For each checked row it
 * either exports the full configuration to the row's first device at once (type 2), or gathers the
 * row's devices for a single grouped policy export from the source device after the loop (type 1).
 * Between rows it polls the manager's shared state, so an abort requested through handleAbort
 * takes effect before the next row starts. Row status, status level and the dialog's last-status
 * label are written through the table model and manager as work proceeds. The state is set back to
 * idle on completion, on a user abort, or on the first error when abort-on-first-error is set.
 */
package com.brivilio.nms.client.ui.distrib.common;

import com.brivilio.nms.client.data.distrib.Distrib;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Built with the dialog that supplies the table, manager, type and source device; run reads these
 * when it starts rather than the constructor reading them.
 */
public class DistribExecThread extends Thread {

	private DistribDlg distribDlg;

	/**
	 * Stays null unless the type is 1, so the source-device skip in run and in isSentTo applies
	 * only to policy distribution.
	 */
	private DeviceTopologyDTO sourceDeviceTopologyDTO = null;

	private DistribTable distribTable;

	private DistribMgr distribMgr;

	private DistribTableModel distribTableModel;

	/**
	 * Taken once at the start of run and reused as the bound for the loops in run and in both
	 * grouped helpers, so rows added or removed during the run do not change it.
	 */
	private int rowCount;

	/**
	 * When true, the first failed row ends the run, so later rows and the grouped export are not
	 * started.
	 */
	private boolean bAbortOnFirstError;

	public DistribExecThread(DistribDlg distribDlg, boolean bAbortOnFirstError) {
		super();
		this.distribDlg = distribDlg;
		this.bAbortOnFirstError = bAbortOnFirstError;
	}

	/**
	 * Only a user abort writes the aborted message; an error abort leaves the last status message
	 * in the label.
	 */
	private void abortSystem(boolean abortedByUser) {
		if (abortedByUser) {
			distribMgr.writeLastStatus(Msgi18n
					.getString("DistributionDialog.Status.DISTRIBUTION_ABORTED_BY_USER")); //$NON-NLS-1$
		}
		distribMgr.setSystemState(DistribMgr.SYSTEM_IDLE);
		distribMgr.killDistribThread(this);
	}

	/**
	 * run - execute the distribution
	 */
	public void run() {
		// Read once so that the per-row switch and the later type check see the same value for the
		// whole run.
		int iDistribType = distribDlg.getDistributionType();

		DeviceTopologyDTO targetDeviceDTO;

		LogUtils.info(getClass(), "Entered distribution thread run function."); //$NON-NLS-1$

		// Created before the loop but used only by the grouped policy export after it.
		PolicyHelper policyHelper = new PolicyHelper();

		distribTable = distribDlg.getDistribTable();
		distribMgr = distribDlg.getDistribMgr();
		distribTableModel = (DistribTableModel) distribTable.getModel();
		
		rowCount = distribTable.getRowCount();
		// 1 = policy distribution
		if (distribDlg.getDistributionType() == 1) {
			sourceDeviceTopologyDTO = distribDlg.getSourceDeviceTopologyDTO();
		}

		// Gathers every device of each policy row so that one export call covers them all; stays
		// empty for full export.
		List<DeviceTopologyDTO> listToDistrib = new ArrayList<DeviceTopologyDTO>();

		for (int i = 0; i < rowCount; i++) {
			String sMessage;
			boolean bSuccess;

			// The distribution can only be aborted between successive devices
			if (distribMgr.getSystemState() == DistribMgr.SYSTEM_ABORTING) {
				LogUtils
						.info(getClass(), "Aborting policy distribtuion."); //$NON-NLS-1$
				abortSystem(true);
				return;
			}

			Distrib distribTarget = distribTableModel
					.getDistribObj(i);

			// Unchecked rows are passed over with no status change.
			if (distribTarget.getDistribution()) {
				List<DeviceTopologyDTO> targetDeviceDTOList = distribTarget
						.getGroupOfDeviceObj();
				// Only the group's first device is compared with the source and, for full export,
				// exported; policy distribution collects the whole group.
				targetDeviceDTO = targetDeviceDTOList.get(0);

				// Skip the source device itself
				if ((targetDeviceDTO != null)
						&& (sourceDeviceTopologyDTO != null)
						&& targetDeviceDTO.getUiName().equals(
								sourceDeviceTopologyDTO.getUiName())) {
					continue;
				}
				// Each row starts as a success; only a caught exception clears the flag and
				// replaces the message.
				bSuccess = true;
				sMessage = Msgi18n
						.getString("DistributionDialog.Status.SUCCESS"); //$NON-NLS-1$

				// Disable abort for the last single target
				if ((i + 1 == rowCount) && distribTarget.isSingle()) {
					// The last row gets no later abort check, so the button is disabled once a
					// single-target last row begins.
					distribDlg.abortButton.setEnabled(false);
				}

				try {

					// Shows the starting message on the row and in the label before the possibly
					// slow export call.
					updateRowStatus(i, distribTarget, Msgi18n
							.getString("DistributionDialog.Status.Prefix.STARTING_DISTRIBUTION_TO") //$NON-NLS-1$
							+ distribTarget.getName() + "..."); //$NON-NLS-1$

					LogUtils.info(getClass(), "About to distribute to:" //$NON-NLS-1$
							+ distribTarget.getName());

					switch (iDistribType) {
					case 2:

						// do full export
						fullExportToDevice(targetDeviceDTO);
						LogUtils.info(getClass(), "Distribution to:" //$NON-NLS-1$
								+ targetDeviceDTO.getUiName() + "succeeded"); //$NON-NLS-1$
						break;

					case 1:

						// collect policy targets; they are sent together after the loop
						listToDistrib.addAll(targetDeviceDTOList);
						break;

					default:
						break;
					}
				} catch (PolicyException e) {
					bSuccess = false;
					e.printStackTrace();
					sMessage = "Policy distribution failed. Details: " //$NON-NLS-1$
							+ e.getErrorDescription();
					LogUtils.error(getClass(), sMessage);
				} catch (TopologyException e) {
					bSuccess = false;
					e.printStackTrace();
					sMessage = "Full export failed. Details: " //$NON-NLS-1$
							+ e.getErrorDescription();
					LogUtils.error(getClass(), sMessage);
				}

				// Only full export records a per-row result here; policy rows keep their starting
				// message until the grouped update after the loop.
				if (iDistribType == 2) {
					updateTable(i, distribTarget, bSuccess, sMessage);
				}

				// For example, with five checked rows and the third failing, rows four and five
				// are never started and keep their previous status.
				if (!bSuccess && bAbortOnFirstError) {
					LogUtils.info(getClass(),
							"System aborting on first error");
					abortSystem(false);
					return;
				}
			}
		}

		// Reached only when neither an abort nor a first error returned early; an empty list, as
		// with full export, skips the grouped export.
		if (!listToDistrib.isEmpty()) {
			boolean bSuccess = true;
			String sMessage = Msgi18n
					.getString("DistributionDialog.Status.SUCCESS"); //$NON-NLS-1$
			
			try {
				// The single grouped call below cannot be stopped by the per-row abort check, so
				// the button is turned off first.
				distribDlg.abortButton.setEnabled(false);
				// Marks as starting every row that isSentTo selects, using the same filter as the
				// loop.
				updateRowStatus(Msgi18n
						.getString("DistributionDialog.Status.Prefix.STARTING_DISTRIBUTION_TO")); //$NON-NLS-1$
				
				LogUtils.info(getClass(), "About to distribute to devices"); //$NON-NLS-1$
				distribPolicyToGroup(policyHelper, sourceDeviceTopologyDTO, listToDistrib);
				LogUtils.info(getClass(), "Distribution to devices succeeded"); //$NON-NLS-1$
			} catch (PolicyException e) {
				bSuccess = false;
				e.printStackTrace();
				sMessage = "Policy distribution failed. Details: " //$NON-NLS-1$
						+ e.getErrorDescription();
				LogUtils.error(getClass(), sMessage);
			}
			
			// Applies one shared result to every row that was sent to, because the group call
			// gives no per-device outcome.
			updateTable(bSuccess, sMessage);
		}

		// Setting the state also refreshes the dialog through updateContext in the manager.
		distribMgr.setSystemState(DistribMgr.SYSTEM_IDLE);
		distribMgr.writeLastStatus(Msgi18n
				.getString("DistributionDialog.Status.DISTRIBUTION_COMPLETED")); //$NON-NLS-1$
		LogUtils.info(getClass(),
				"Distribution thread run function completed."); //$NON-NLS-1$

	}

	private void distribPolicyToDevice(PolicyHelper policyHelper,
			DeviceTopologyDTO sourceDeviceTopologyDTO,
			DeviceTopologyDTO targetDeviceDTO) throws PolicyException {
		policyHelper.exportPolicy(sourceDeviceTopologyDTO, targetDeviceDTO);
	}

	private void distribPolicyToGroup(PolicyHelper policyHelper,
			DeviceTopologyDTO sourceDeviceTopologyDTO,
			List<DeviceTopologyDTO> targetDeviceDTOList) throws PolicyException {
		policyHelper.exportPolicy(sourceDeviceTopologyDTO, targetDeviceDTOList);
	}

	/**
	 * @param targetDeviceDTO
	 * @throws TopologyException
	 */
	private void fullExportToDevice(DeviceTopologyDTO targetDeviceDTO)
			throws TopologyException {
		// A new helper per call; only the device id is handed to the export.
		TopologyHelper topologyHelper = new TopologyHelper();
		topologyHelper.fullExport(targetDeviceDTO.getId());
	}

	/**
	 * updateRowStatus - updates the status of a row
	 * 
	 * @param index
	 * @param distribTarget
	 * @param message
	 */
	private void updateRowStatus(int index, Distrib distribTarget,
			String message) {
		// Besides the row, writes the message to the status label and scrolls the row into view at
		// column 0.
		distribTarget.setStatusMessage(message);
		distribMgr.writeLastStatus(message);
		distribTarget.setStatusTime(new Date());
		distribTableModel.updateDistribObj(index, distribTarget);
		distribTable.scrollToVisible(index, 0);
	}

	/**
	 * @param message
	 */
	private void updateRowStatus(String message) {
		// Each sent row gets the prefix followed by its own name and an ellipsis, while the label
		// gets only the bare prefix.
		for (int i = 0; i < rowCount; i++) {
			Distrib distribTarget = distribTableModel
					.getDistribObj(i);
			if (!isSentTo(distribTarget)) {
				continue;
			}
			distribTarget.setStatusMessage(message + distribTarget.getName()
					+ "...");
			distribTarget.setStatusTime(new Date());
			distribTableModel.updateDistribObj(i, distribTarget);
			distribTable.scrollToVisible(i, 0);
		}
		distribMgr.writeLastStatus(message);
	}

	/**
	 * @param index
	 * @param distribTarget
	 * @param bSuccess
	 * @param message
	 */
	private void updateTable(int index, Distrib distribTarget,
			boolean bSuccess, String message) {
		// Level 0 records success and 1 failure.
		if (bSuccess) {
			distribTarget.setStatusLevel(0);
		} else {
			distribTarget.setStatusLevel(1);
		}
		distribTarget.setStatusMessage(message);
		distribMgr.writeLastStatus(message);
		distribTarget.setStatusTime(new Date());
		distribTableModel.updateDistribObj(index, distribTarget);
		distribTable.scrollToVisible(index, 0);
	}

	/**
	 * Repeats the loop's filter in run: a checked row counts unless its first device has the same
	 * UI name as the source; it must stay in step with run, or the grouped updates would mark rows
	 * that were not exported.
	 */
	private boolean isSentTo(Distrib distribTarget) {
		if (!distribTarget.getDistribution()) {
			return false;
		}
		// Expects a non-empty group, as run does with get(0).
		DeviceTopologyDTO firstDTO = distribTarget.getGroupOfDeviceObj().get(0);
		return !((firstDTO != null) && (sourceDeviceTopologyDTO != null)
				&& firstDTO.getUiName().equals(sourceDeviceTopologyDTO.getUiName()));
	}

	private void updateTable(boolean bSuccess, String message) {
		// Every row passing isSentTo gets the same level and message, and the label is written
		// once after the loop.
		for (int i = 0; i < rowCount; i++) {
			Distrib distribTarget = distribTableModel
					.getDistribObj(i);
			if (!isSentTo(distribTarget)) {
				continue;
			}
			if (bSuccess) {
				distribTarget.setStatusLevel(0);
			} else {
				distribTarget.setStatusLevel(1);
			}
			distribTarget.setStatusMessage(message);
			distribTarget.setStatusTime(new Date());
			distribTableModel.updateDistribObj(i, distribTarget);
			distribTable.scrollToVisible(i, 0);
		}
		distribMgr.writeLastStatus(message);
	}

}
