/*
 * Wizard page that takes a patch package path on the server, finds the topology devices that
 * support web updates, and asks WuHelper to prepare redistribution to them. A document listener on
 * the text field clears dataUpdated and relabels the Next button on every edit. updateData first
 * copies the trimmed path into the wizard data. If no lookup has finished since the last edit, it
 * starts UpdateDataThread and returns false. That thread stores the device info, sets dataUpdated
 * and queues wizard.nextPhase on the event thread, so a later updateData call returns true without
 * searching again.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.exception.WuException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is a wizard phase of a WebUpdatesWizard, which asks for the patch location.
 *
 */
public class WebUpdatesChoosePatchLocationPage extends JPanel implements WizPhaseI, WebUpdatesPageI {

    /**
     * Phase ID.
     */
    public static final String ID = "Web Updates Choose Patch Location Page";

    /**
     * Title displayed in the wizard.
     */
    public static final String TITLE = Msgi18n.getString("WebUpdates.ChoosePatchLocationPage.PATCH_LOCATION");

    /**
     * Subtitle shown in the page header.
     */
    public static final String HEADER_TITLE = "Import Protocol Signatures Package";

    private JTextField filePath;

    private String filePathString;

    /**
     * Wizard whose busy state, current thread, Next label and phase changes this page drives;
     * setWizard can replace it.
     */
    private WebUpdatesWizard wizard;

    /**
     * True only after a background lookup has succeeded and no edit has happened since; updateData
     * uses it to let the wizard move on instead of starting another lookup.
     */
    private boolean dataUpdated = false;

    /**
     * @param wizard wizard
     */
    public WebUpdatesChoosePatchLocationPage(WebUpdatesWizard wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        this.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, WebUpdatesConstants.PANEL_HEIGHT));
        HeaderPane header = new HeaderPane();
        header.setSubtitle(HEADER_TITLE);
        add(header, BorderLayout.NORTH);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel l; // general use label
        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.constraints.fill = GridBagConstraints.HORIZONTAL;

        l = new JLabel("This Wizard will import Protocol Signatures from a local Package and/or redistrbute to Devices");
        l.setPreferredSize(new Dimension(530, 20));
        mainPanel.add(l, 0, 0, 1, 1, 0, 0);

        l = new JLabel("");
        mainPanel.add(l, 0, 2, 1, 1, 0, 0);

        l = new JLabel("Protocol Signatures Package Location on the NetXplorer Server:");
        mainPanel.add(l, 0, 3, 1, 1, 0, 0);

        filePath = new JTextField(); // text field for a certain file path
        filePath.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                updateButton();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateButton();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateButton();
            }

            // Any edit voids the earlier lookup, because its device info was built for the old
            // path. Trimming means a field of only spaces, such as "   ", counts as empty and gets
            // the PATCH_LOC label, while "/tmp/p.zip" gets the NEXT label.
            private void updateButton() {
                dataUpdated = false;
                if (filePath.getText().trim().equals("")) {
                    WebUpdatesChoosePatchLocationPage.this.wizard.setNextButtonLabel(Msgi18n
                            .getString("Frame.Tools.WebUpdates.PATCH_LOC")); // change NEXT button to
                    // PATCH_LOC
                } else {// patch location not empty - change NEXT button label
                    WebUpdatesChoosePatchLocationPage.this.wizard.setNextButtonLabel(Msgi18n
                            .getString("Frame.Tools.WebUpdates.NEXT"));
                }
            }
        });

        JPanel pp = new JPanel(new BorderLayout(5, 5));
        pp.add(filePath, BorderLayout.CENTER);
        mainPanel.add(pp, 0, 4, 1, 1, 0, 0);

        p.add(mainPanel);
        add(p, BorderLayout.CENTER);// panel added to the page

        JPanel sep = new JPanel();// separator panel at the bottom of the page
        sep.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, 2));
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
        return TITLE;// title of the page
    }

    @Override
    public boolean updateData(WizDataI data) {
        WebUpdatesWizData d = (WebUpdatesWizData) data;
        // The path is stored before the flag check, so the data holds the current text on both
        // paths. An empty field is stored as "" here and replaced by null in the worker thread.
        d.setPatchPath(filePath.getText().trim());
        if (dataUpdated) {
            return true;
        }

        // Busy flags go on before the thread starts, and each exit of UpdateDataThread.run clears
        // them again. Returning false keeps the wizard on this page while the lookup runs.
        AppContext.getInstance().setBusy(true);
        wizard.setBusy(true);

        // The thread is registered as the wizard's current thread; both outcomes of run set it
        // back to null.
        Thread thread = new Thread(new UpdateDataThread(d));
        wizard.setCurThread(thread);
        thread.start();

        return false;
    }

    @Override
    public void updateView(WizDataI data) {
    }

    @Override
    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
    }

    /**
     * Worker that runs the device lookup off the calling thread; it reads the text field again
     * instead of relying on the value updateData stored.
     */
    public class UpdateDataThread implements Runnable {
        private WebUpdatesWizData data;

        public UpdateDataThread(WebUpdatesWizData data) {
            this.data = data;

        }

        @Override
        public void run() {
            // Display searching message
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Controller.getInstance()
                    .getStatusLine()
                    .writeCell(
                            0,
                            Msgi18n
                                    .getString("WebUpdates.WebUpdatesLocalStartPage.Statusline.SEARCH_FOR_UPDATE_PACKAGE"), "",
                            Images.getImageIcon("common/aniwait16.gif"));

            try {

                WuHelper wuHelper = new WuHelper();
                // Only devices whose capabilities include webUpdates go into the id list; if no
                // device qualifies, the empty list is still passed to prepareToRedistribute.
                Device[] devices = DataController.getInstance().getTopologyModel().getDevices();
                List<Integer> deviceId = new ArrayList<Integer>();
                for (int i = 0; i < devices.length; i++) {
                    boolean isWuSupported = (devices[i]).isCapabilitySupported(Property.webUpdates);
                    if (isWuSupported) {
                        deviceId.add(devices[i].getDeviceId());
                    }
                }
                // Blank text becomes null, so prepareToRedistribute receives null rather than an
                // empty string when no package path was given.
                if (filePath.getText().trim().equals("")) {
                    data.setPatchPath(null);
                } else {
                    data.setPatchPath(filePath.getText().trim());
                }

                List<WuDeviceInfoDTO> deviceInfo = wuHelper.prepareToRedistribute(data.getPatchPath(), deviceId);
                data.setSelectedDevicesInfo(deviceInfo);

                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance()
                        .writeStatusMessage(
                                Msgi18n.getString("WebUpdates.WebUpdatesLocalStartPage.Statusline.SEARCH_FOR_UPDATE_PACKAGE_COMPLETED"));

                // On success the busy flags and cursor are cleared first, then dataUpdated is set,
                // and only then is nextPhase queued on the event thread, so a later updateData
                // call sees the flag and returns true.
                AppContext.getInstance().setBusy(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                wizard.setBusy(false);
                dataUpdated = true;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        wizard.nextPhase();
                    }
                });
                // The thread is unregistered before the wizard moves on, which happens later on the
                // event thread.
                wizard.setCurThread(null);

            } catch (WuException wue) {
                // A WuException carries an error description, which is shown as details;
                // dataUpdated stays false, so pressing Next again repeats the lookup.
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.WUP_005_INVALID_UPDATE_PACKAGE, wue.getErrorDescription());
                wizard.setBusy(false);

                Controller.getInstance().clearAllStatusLines();
                AppContext.getInstance().setBusy(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                wizard.setCurThread(null);

            } catch (Exception e) {

                // Any other exception gives the same message without details and the same cleanup
                // as the WuException branch.
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.WUP_005_INVALID_UPDATE_PACKAGE);
                wizard.setBusy(false);

                Controller.getInstance().clearAllStatusLines();
                AppContext.getInstance().setBusy(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                wizard.setCurThread(null);
            }

        }

    }
}
