package com.brivilio.nms.client.ui.frm.login.sync;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;

import javax.swing.JFrame;

/**
 * This <code>UtcSynchronizer</code> helper class provides logic that compares the GMT UTC times between the
 * client and application server machine's and display error messages that
 * appropriately handle any anomalies found during this comparison.
 */
public class UtcSynchronizer {

	private CurrentTimeDTO clientUtcTimeDTO = null;
	private CurrentTimeDTO serverUtcTimeDTO = null;

	private long utcClientServerMaxDiff = 0;

	/**
	 * Basic constructor.
	 */
	public UtcSynchronizer() {
	}

	/**
	 * Compare the GMT UTC time between client and server (application) machine on which
	 * server resides. Displays appropriate messages if any errors are detected.
	 * 
	 * @return <code>true</code> if the client and server UTCs are within the
	 *         acceptable range for successful login, and <code>false</code>
	 *         if not.
	 */
	public boolean validateUtcsInRange() {
		// Compare client and server times

		try {
			compareUtcs();
		} catch (UtcSyncException e) {
			String sErr = "";
			int iErr = e.getId();
			switch (iErr) {
			case UtcSyncException.APP_SERVER_COMM_ERROR:
				sErr = AppMsgs.LGN_001_BAD_UTC_SYNC_COMM_ERR;
				break;
			case UtcSyncException.UTCS_OUT_OF_SYNC:
				// For the out-of-sync case, the help dialog is offered instead of the generic
				// warning, and the result is always false.
				return handleOutOfSyncFeedback();
			case UtcSyncException.UTC_THRESHOLD_PARSE_ERROR:
				sErr = AppMsgs.LGN_002_BAD_UTC_SYNC_PARSE_ERR;
				break;
			default:
				sErr = AppMsgs.LGN_003_BAD_UTC_GEN_ERR;
			}

			LogUtils.error(getClass(), sErr);
			AppUtils.showWarningMessage(new JFrame(), sErr);
			return false;
		}
		return true;
	}

	private boolean handleOutOfSyncFeedback() {
		OutOfSyncHelpDlg helpDlg;
		String sErr = AppMsgs.LGN_004_BAD_UTC_TIMES_OUT_OF_SYNC;
		sErr += Msgi18n.getString("OutOfSync.Synchronizer.Suffix.SHOW_MORE_DETAILS");
		LogUtils.error(getClass(),
				"Times of client computer and NetXplorer application server are not synchronized.");

		// This case is reached only after compareUtcs has set both DTOs and the threshold, so
		// printTimes has all its values.
		printTimes();

		if (AppUtils.showYesNoQuestionDialog(new JFrame(), sErr, AppMsgs.SYSTEM_MESSAGE)) {
			helpDlg = new OutOfSyncHelpDlg(clientUtcTimeDTO,
					serverUtcTimeDTO, utcClientServerMaxDiff);
			helpDlg.setModal(true);
			helpDlg.setVisible(true);
		}

		return false;
	}

	private void compareUtcs() throws UtcSyncException {
		// The client time is captured before the server call, so any network delay counts toward
		// the measured difference.
		clientUtcTimeDTO = new CurrentTimeDTO();

		AdminHelper userHelper = new AdminHelper();

		try {
			serverUtcTimeDTO = userHelper.getServerUtcTime();
		} catch (Exception e) {
			// Any failure in the server call, including a runtime exception, is reported as a
			// communications error, and in that case serverUtcTimeDTO is not updated.
			throw new UtcSyncException(UtcSyncException.APP_SERVER_COMM_ERROR,
					e.getMessage());
		}
		// The threshold is read again on every comparison; a missing or non-numeric setting stops
		// validation with the parse-error id.
		establishUtcDifferenceThreshold();

		printTimes();

		// The limit is applied by isSameUTC with the threshold in milliseconds; a threshold of 0
		// leaves that check to CurrentTimeDTO.
		if (!clientUtcTimeDTO.isSameUTC(serverUtcTimeDTO,
				utcClientServerMaxDiff)) {
			throw new UtcSyncException(UtcSyncException.UTCS_OUT_OF_SYNC, null);
		}
	}

	private void establishUtcDifferenceThreshold() throws UtcSyncException {
		String sMillis = ConfigManager.getProperty(
				"utcMaxDiffClientServerMillisecs", "time");
		try {
			// A null setting makes parseLong throw NumberFormatException, so it is caught here
			// like any other non-numeric value.
			utcClientServerMaxDiff = Long.parseLong(sMillis);
		} catch (Exception e) {
			LogUtils.error(
					getClass(),
					"Error parsing maximum allowed UTC time difference betweeem client and server from nms_config.xml. "
					+ e.getMessage());
			throw new UtcSyncException(
					UtcSyncException.UTC_THRESHOLD_PARSE_ERROR, e.getMessage());
		}
	}

	private void printTimes() {
		LogUtils.info(getClass(), "Client UTC=" + clientUtcTimeDTO.getCurrentUTCStr());
		LogUtils.info(getClass(), "Client local=" + clientUtcTimeDTO.getCurrentLocalStr() + " "
				+ clientUtcTimeDTO.getLocalTimezone());

		LogUtils.info(getClass(), "Server UTC=" + serverUtcTimeDTO.getCurrentUTCStr());
		LogUtils.info(getClass(), "Server local="
				+ serverUtcTimeDTO.getCurrentLocalStr() + " "
				+ serverUtcTimeDTO.getLocalTimezone());
		LogUtils.info(getClass(), "Threshold difference (millisecs)="
				+ utcClientServerMaxDiff);
	}
}
