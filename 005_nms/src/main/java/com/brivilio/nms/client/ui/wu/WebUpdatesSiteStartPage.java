/*
 * Checks the web site for new updates and downloads them when Next is pressed, and keeps the page
 * with a notice when there are none. updateData starts CheckForUpdatesThread unless an earlier run
 * succeeded; the thread asks WuHelper for the list of updates, downloads them, stores both in the
 * wizard data and sets dataUpdated before queuing nextPhase. The busy state, wait cursor and
 * status line are set at the start of the thread and reset in its finally block on every outcome.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * First page of an update from the web site: Next checks the site for new updates and downloads
 * them (on a background thread), then moves on to the confirmation of their installation.
 */
public class WebUpdatesSiteStartPage extends JPanel implements WizPhaseI, WebUpdatesPageI {

    public static final String ID = "Web Updates Site Start Page";

    private WebUpdatesWizard wizard;
    /**
     * Its text is replaced by the nothing-to-update notice when the site has no new updates.
     */
    private JLabel messageLabel = new JLabel("Press the button below to check the web site for new updates.", SwingConstants.LEFT);
    /**
     * Set only when updates were found and downloaded, and never reset, so later updateData calls
     * return true without checking the site again.
     */
    private boolean dataUpdated = false;

    public WebUpdatesSiteStartPage(WebUpdatesWizard wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, WebUpdatesConstants.PANEL_HEIGHT));

        HeaderPane header = new HeaderPane();
        header.setSubtitle(getPhaseTitle());
        add(header, BorderLayout.NORTH);

        messageLabel.setVerticalAlignment(SwingConstants.TOP);
        messageLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(messageLabel, BorderLayout.CENTER);

        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return ID;
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("WebUpdates.ChooseLocationPage.UPDATE_FROM_ALLOTS_WEB_SITE");
    }

    /**
     * The first call starts the check on a thread and stays on the page; the thread moves the
     * wizard on when updates were downloaded, and the next call returns true.
     */
    public boolean updateData(WizDataI data) {
        if (dataUpdated) {
            return true;
        }
        AppContext.getInstance().setBusy(true);
        wizard.setBusy(true);
        Thread thread = new Thread(new CheckForUpdatesThread((WebUpdatesWizData) data));
        wizard.setCurThread(thread);
        thread.start();
        return false;
    }

    /**
     * Nothing to refresh: the label keeps whatever the last check wrote into it.
     */
    public void updateView(WizDataI data) {
    }

    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
    }

    private class CheckForUpdatesThread implements Runnable {
        private WebUpdatesWizData data;

        CheckForUpdatesThread(WebUpdatesWizData data) {
            this.data = data;
        }

        public void run() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Frame.Tools.WebUpdates.CHECK_FOR_UPDATES"), "",
                    Images.getImageIcon("common/aniwait16.gif"));
            try {
                WuHelper wuHelper = new WuHelper();
                List<String> updates = wuHelper.checkForUpdates();
                // A null or empty list leaves dataUpdated false, so the page stays and the next
                // press of Next checks the site again.
                if (updates == null || updates.isEmpty()) {
                    messageLabel.setText(WebUpdatesLastPage.NOTHING_TO_UPDATE);
                } else {
                    // The list is stored before the download, so if the download throws, the
                    // wizard data already holds it while dataUpdated stays false.
                    data.setUpdates(updates);
                    data.setDownloads(wuHelper.downloadNewUpdates(updates));
                    dataUpdated = true;
                }
            } catch (Exception e) {
                // A failed check or download is shown with the exception message as details, and
                // the page stays so Next can try again.
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        "Failed to check for or download the updates.", e.getMessage());
            } finally {
                Controller.getInstance().clearAllStatusLines();
                AppContext.getInstance().setBusy(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                wizard.setBusy(false);
                wizard.setCurThread(null);
            }
            // Checked after the finally block, so the wizard is no longer busy when nextPhase runs
            // on the event dispatch thread.
            if (dataUpdated) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        wizard.nextPhase();
                    }
                });
            }
        }
    }
}
