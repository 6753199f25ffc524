/*
 * Wizard page that shows the pending changes and, when the user goes on, installs the downloads
 * held in the wizard data on the server in a background thread. updateView fills the
 * VersionDetailsPane tree from the wizard data. The first call to updateData starts
 * InstallToASThread and returns false. On success the thread sets dataUpdated and queues
 * wizard.nextPhase on the event thread, and after that updateData returns true without installing
 * again. On failure the thread shows a warning and leaves the flag false, so the install can be
 * retried.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * This class is a wizard phase of a WebUpdatesWizard.
 * 
 */
public class WebUpdatesConfirmPage extends JPanel implements WizPhaseI, WebUpdatesPageI {
	/**
	 * Phase ID.
	 */
	public static final String ID = "Web Updates Confirm Page";

	private VersionDetailsPane pane;
	private WebUpdatesWizard wizard;
	/**
	 * Set only by a successful install and never cleared in this class, so once an install
	 * succeeds this page instance does not run it again.
	 */
	private boolean dataUpdated = false;

	/**
	 * Kept as a field because the worker thread replaces its text with the UPDATING message when
	 * the install starts.
	 */
	private JLabel userMessageLabel = new JLabel(Msgi18n
			.getString("WebUpdates.WebUpdatesConfirmPage.THE_FOLLOWING_SERVICE_CATALOG_CHANGES_WILL_BE_DOWNLOADED_AND_INSTALLED"));

	/**
	 * @param wizard
	 *            wizard
	 */
	public WebUpdatesConfirmPage(WebUpdatesWizard wizard) {
		super(new BorderLayout());
		this.wizard = wizard;
		setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH,
				WebUpdatesConstants.PANEL_HEIGHT));
		HeaderPane header = new HeaderPane();
		header
				.setSubtitle(Msgi18n
						.getString("WebUpdates.WebUpdatesConfirmPage.PENDING_CHANGES"));
		add(header, BorderLayout.NORTH);

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		pane = new VersionDetailsPane();
		JScrollPane detailsPane = pane.createVersionDetailsPane();
		mainPanel.add(userMessageLabel, BorderLayout.NORTH);
		mainPanel.add(detailsPane, BorderLayout.CENTER);
		add(mainPanel, BorderLayout.CENTER);

		JPanel sep = new JPanel();
		sep.setPreferredSize(new Dimension(
				WebUpdatesConstants.PANEL_WIDTH, 2));
		sep.setBorder(new EtchedBorder());
		add(sep, BorderLayout.SOUTH);
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public String getPhaseId() {
		return ID;
	}

	@Override
	public String getPhaseTitle() {
		return Msgi18n.getString("WebUpdates.WebUpdatesConfirmPage.PENDING_CHANGES");
	}

	@Override
	public boolean updateData(WizDataI data) {

		// Nothing is copied from the view into the data here; the data already holds the downloads
		// to install.
		WebUpdatesWizData d = (WebUpdatesWizData) data;

		if (dataUpdated) {
			return true;
		}

		AppContext.getInstance().setBusy(true);
		wizard.setBusy(true);

		// Busy flags are raised before the thread starts; each exit of run lowers them and clears
		// the wizard's current thread.
		Thread thread = new Thread(new InstallToASThread(d));
		wizard.setCurThread(thread);
		thread.start();

		return false;
	}

	/**
	 * Thread installs updates to the NetXplorer
	 */
	public class InstallToASThread implements Runnable {
		private WebUpdatesWizData data;

		public InstallToASThread(WebUpdatesWizData data) {
			this.data = data;
		}

		@Override
		public void run() {

			/* Install to AS */

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			Controller
					.getInstance()
					.getStatusLine()
					.writeCell(
							0,
							Msgi18n.getString("WebUpdates.WebUpdatesConfirmPage.INSTALL_UPDATES_TO_NETXPLORER"),
							"", Images.getImageIcon("common/aniwait16.gif"));

			try {

				userMessageLabel
						.setText(Msgi18n
								.getString("WebUpdates.WebUpdatesConfirmPage.UPDATING"));
				WuHelper wuHelper = new WuHelper();

				// A non-null local file path selects the local-disk install with the same download
				// list; when it is null, installUpdatesToAS installs the downloads instead. Either
				// result is stored in the data.
				if (data.getLocalFilePath() != null) {
					data.setInstallToASresults(wuHelper
							.installUpdatesToASFromLocalDisk(data.getDownloads(), data.getLocalFilePath()));
				} else {
					data.setInstallToASresults(wuHelper
						.installUpdatesToAS(data.getDownloads()));
				}

				Controller.getInstance().clearAllStatusLines();
					Controller
							.getInstance()
							.writeStatusMessage(
									Msgi18n
									.getString("WebUpdates.WebUpdatesConfirmPage.Statusline.INSTALLATION_ON_NETXPLORER_COMPLETED"));

				AppContext.getInstance().setBusy(false);

				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				wizard.setBusy(false);
				// The flag is set before nextPhase is queued, so a later updateData call returns
				// true instead of starting a second install.
				dataUpdated = true;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						wizard.nextPhase();
					}
				});
				wizard.setCurThread(null);

			} catch (Exception e) {

				// Any exception, including one from either install call, gives the same generic
				// message; dataUpdated stays false, so pressing Next retries the install.
				AppUtils
						.showWarningMessage(Controller.getInstance()
								.getFrame(),
								AppMsgs.WUP_002_FAILED_INSTALL_TO_NETXPLORER);

				wizard.setBusy(false);
				Controller.getInstance().clearAllStatusLines();
				AppContext.getInstance().setBusy(false);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				wizard.setCurThread(null);
			}
		}
	}

	@Override
	public void updateView(WizDataI data) {
		// Rebuilds the details tree from the wizard data passed in.
		pane.createTree((WebUpdatesWizData) data);
	}

	@Override
	public void setWizard(WebUpdatesWizard wizard) {
		this.wizard = wizard;
	}
}
