package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.npp.client.NppHelper;
import com.brivilio.nms.npp.exception.NppException;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is the dialog which displays Accounts properties configuration
 *
 */
public class NppPropertiesDlg extends JDialog implements ActionListener {
    //  -----------    Instance variables    ------------
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JLabel homeLabel = null; // prompt for home URL
    private JLabel headerLogoLabel = null; // prompt for header logo URL
    private JTextField headerLogoTextField = null;
    private JLabel headeImageLabel = null; // prompt for header image URL
    private JTextField headerImageTextField = null;
    private JLabel headerFillerLabel = null; // prompt for header filler URL
    private JTextField headerFillerTextField = null;
    private JTextField homeTextField = null;
    private JPanel webPanel = null;

    /**
     * <p>The constructor for the NppPropertiesDlg class.</p>
     *
     * @param parentFrame a reference to the parent frame
     */
    public NppPropertiesDlg(Frame parentFrame) {
        super(parentFrame);
        // Null layout: every component below is placed with absolute setBounds pixels, so sizes
        // and positions must be kept in step by hand.
        getContentPane().setLayout(null);
        setSize(500, 240);
        setTitle(Msgi18n.getString("Npp.NppPropertiesDlg.ACCOUNTS_PROPERTIES")); //$NON-NLS-1$
        // Fields and buttons must exist before fetchVars, which writes into the text fields.
        buildFields();
        buildButtons();
        AppUtils.centerDialog(this);
        // Modal, so a caller's setVisible(true) blocks until OK succeeds or Cancel closes the
        // dialog.
        setModal(true);
        // Loaded last, after the dialog is built; a load failure only shows a warning and leaves
        // the fields empty, so the dialog still opens.
        fetchVars();
    }

    /**
     * <p>Builds all the panel items and adds to the panel.</p>
     */
    private void buildFields() {
        this.webPanel = new JPanel();
        this.webPanel.setLayout(null);
        // The panel ends at y=168 (18 + 150), just above the buttons at y=170 inside the
        // 240-pixel-high dialog.
        this.webPanel.setBounds(12, 18, 465, 150);
        /* define border title */
        TitledBorder titleBorder = new TitledBorder(new EtchedBorder(),
                Msgi18n.getString("Npp.NppPropertiesDlg.WEB_DETAILS")); //$NON-NLS-1$
        this.webPanel.setBorder(titleBorder);
        getContentPane().add(webPanel);
        this.homeLabel = new JLabel();
        this.homeLabel.setText(Msgi18n.getString("Npp.NppPropertiesDlg.HOME_WEBSITE_URL")); //$NON-NLS-1$
        this.homeLabel.setBounds(12, 24, 280, 22);
        this.webPanel.add(homeLabel);
        this.headerLogoLabel = new JLabel();
        this.headerLogoLabel.setText(Msgi18n.getString("Npp.NppPropertiesDlg.LEFT_SIDE_HEADER_LOGO_FILE_PATH")); //$NON-NLS-1$
        this.headerLogoLabel.setBounds(12, 54, 460, 22);
        this.webPanel.add(headerLogoLabel);
        this.headeImageLabel = new JLabel();
        this.headeImageLabel.setText(Msgi18n.getString("Npp.NppPropertiesDlg.CENTER_HEADER_IMAGE_FILE_PATH")); //$NON-NLS-1$
        this.headeImageLabel.setBounds(12, 84, 460, 22);
        this.webPanel.add(headeImageLabel);
        this.headerFillerLabel = new JLabel();
        this.headerFillerLabel.setText(Msgi18n.getString("Npp.NppPropertiesDlg.RIGHT_SIDE_HEADER_FILLER_FILE_PATH")); //$NON-NLS-1$
        this.headerFillerLabel.setBounds(12, 114, 460, 22);
        this.webPanel.add(headerFillerLabel);
        this.homeTextField = new JTextField();
        // Text fields start at x=212 over labels 460 wide, so long label text runs under the
        // field.
        this.homeTextField.setBounds(212, 24, 230, 22);
        this.webPanel.add(homeTextField);
        this.headerLogoTextField = new JTextField();
        this.headerLogoTextField.setBounds(212, 54, 230, 22);
        this.webPanel.add(headerLogoTextField);
        this.headerImageTextField = new JTextField();
        this.headerImageTextField.setBounds(212, 84, 230, 22);
        this.webPanel.add(headerImageTextField);
        this.headerFillerTextField = new JTextField();
        this.headerFillerTextField.setBounds(212, 114, 230, 22);
        this.webPanel.add(headerFillerTextField);
    } // end buildFields

    /**
     * Validates the syntax of a URL string.
     *
     * @param urlString the URL string
     * @return true if valid, false otherwise
     */
    private boolean validateUrlString(String urlString) {
        try {
            new URL(urlString);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Validates the syntax of a file path string.
     *
     * @param filePathString the file path string
     * @return true if valid, false otherwise
     */
    private boolean validateFilePath(String filePathString) {
        // Always true, so the path warnings in setVars are never shown as things stand; only
        // emptiness and the all-or-none count take effect.
        return true; // all paths are accepted
    }

    /**
     * Fetches the variable values.
     */
    private void fetchVars() {
        // Indices 1 to 4 map to home URL, header logo, header image and header filler; setVars
        // must use the same order.
        NppHelper nppHelper = new NppHelper();
        try {
            String homeSiteUrl = nppHelper.getWebUrl(1);
            homeTextField.setText(homeSiteUrl);
            String headerLogoUrl = nppHelper.getWebUrl(2);
            headerLogoTextField.setText(headerLogoUrl);
            String headerImageUrl = nppHelper.getWebUrl(3);
            headerImageTextField.setText(headerImageUrl);
            String headerFillerUrl = nppHelper.getWebUrl(4);
            headerFillerTextField.setText(headerFillerUrl);
        } catch (NppException e) {
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.ACC_018_UNABLE_TO_INITIALIZE_PROPS_DLG, e.getMessage());
        }
    } // end fetchVars

    /**
     * Validates the entered values and stores them through
     * <code>NppHelper</code>.
     *
     * @return true if success, false otherwise
     */
    public boolean setVars() {
        // Counts the non-empty header paths; the home URL is not counted, so it may be set or
        // blank independently of them.
        int refCnt = 0;
        // Trimmed values are what get stored, so surrounding spaces never reach the helper and a
        // blank field is stored as an empty string.
        String homeSiteUrl = homeTextField.getText().trim();
        String headerLogoFilePath = headerLogoTextField.getText().trim();
        String headerImageFilePath = headerImageTextField.getText().trim();
        String headerFillerFilePath = headerFillerTextField.getText().trim();
        NppHelper nppHelper = new NppHelper();
        // validate home site URL as required
        if (homeSiteUrl.length() != 0 && !validateUrlString(homeSiteUrl)) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    AppMsgs.ACC_019_BAD_HOME_WEBSITE);
            return false;
        }
        // validate logo path
        if (headerLogoFilePath.length() != 0) {
            refCnt++;
            if (!validateFilePath(headerLogoFilePath)) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.ACC_020_BAD_HEADER_LOGO_FILE_PATH);
                return false;
            }
        }
        // validate image path
        if (headerImageFilePath.length() != 0) {
            refCnt++;
            if (!validateFilePath(headerImageFilePath)) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.ACC_021_BAD_HEADER_IMAGE_PATH);
                return false;
            }
        }
        // validate header filler path
        if (headerFillerFilePath.length() != 0) {
            refCnt++;
            if (!validateFilePath(headerFillerFilePath)) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.ACC_022_BAD_HEADER_FILLER_FILE_PATH);
                return false;
            }
        }
        // ensure all or none defined
        if ((refCnt != 0) && (refCnt != 3)) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    AppMsgs.ACC_024_FILE_PATHS_PARTIALLY_DEFINED);
            return false;
        }
        // Values are written one by one; if a later call throws, the earlier indices may already
        // be stored, so the settings can be left partly updated.
        try {
            nppHelper.setWebUrl(1, homeSiteUrl);
            nppHelper.setWebUrl(2, headerLogoFilePath);
            nppHelper.setWebUrl(3, headerImageFilePath);
            nppHelper.setWebUrl(4, headerFillerFilePath);
            return true;
        } catch (NppException e) {
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.ACC_023_UNABLE_TO_SET_DATA, e.getMessage());
            return false;
        }
    } // end setVars

    /**
     * Called when either the OK or Cancel button is pressed.
     * If the OK button is pressed then an attempt is made to
     * set the data.
     *
     * @param e the <code>ActionEvent</code> instance representing
     *          the triggered action
     */
    public void actionPerformed(ActionEvent e) {
        JComponent sourceComp = (JComponent) e.getSource();
        // Cancel closes without saving; OK closes only when setVars succeeds, so a validation or
        // store failure keeps the dialog open with the user's input.
        if (sourceComp == cancelButton) {
            dispose();
        }
        if (sourceComp == okButton) {
            if (setVars()) {
                dispose();
            }
        }
    } // end actionPerformed

    /**
     * This method creates the OK button and Cancel button
     * and registers the appropriate listener.
     */
    private void buildButtons() {
        okButton = new JButton(Msgi18n.getString("Npp.NppPropertiesDlg.OK")); //$NON-NLS-1$
        /* set bounds for button */
        okButton.setBounds(312, 170, 75, 25);
        /* add to content pane */
        getContentPane().add(okButton);
        /* create cancel button */
        cancelButton = new JButton(Msgi18n.getString("Npp.NppPropertiesDlg.CANCEL")); //$NON-NLS-1$
        /* set bounds for button */
        cancelButton.setBounds(400, 170, 75, 25);
        /* add to content pane */
        getContentPane().add(cancelButton);
        /* register for action listeners */
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Hands okButton to GuiUtils as the dialog's default button.
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    } // end buildButtons

} // end class NppPropertiesDlg
