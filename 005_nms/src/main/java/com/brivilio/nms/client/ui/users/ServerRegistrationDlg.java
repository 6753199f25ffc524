/*
 * A Swing dialog for entering, replacing or deleting the server license key and its serial number.
 * The constructors set the corrupt-key flag and then call buildDialog, which lays out the panel,
 * labels the buttons and routes their clicks to actionPerformed. Typing in either text field
 * enables the save button. Saving runs SaveLicenseRunnable on a new thread, which checks the
 * inputs, stores the key through AdminHelper and disposes the dialog; delete asks for confirmation
 * first. The license adapter la is shared: the panel builders and label setters read it, and the
 * save thread replaces it with the stored license, after which callers can read isKeyRegisteredOK.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.common.license.AttrIdName;
import com.brivilio.nms.client.ui.config.view.panels.common.license.NewLicensePanel;
import com.brivilio.nms.client.ui.config.view.panels.common.license.NewLicenseUtil;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that allows the entry of license key
 * and serial number.
 */


public class ServerRegistrationDlg extends JDialog implements ActionListener {

    /**
     * Starts disabled in buildDialog and is enabled by the first key typed in either text field;
     * clicking it starts the save thread.
     */
    private JButton okButton = new JButton();
    /**
     * Gets its label and is placed on the dialog only when the current key is not corrupt, though
     * its action listener is attached either way.
     */
    private JButton removeButton = new JButton();
    private JButton cancelButton = new JButton();

    JLabel keyPromptLabel;
    /**
     * Holds the encrypted key; it is handed to NewLicensePanel or placed by buildOldPanel, and
     * SaveLicenseRunnable reads and trims its text.
     */
    private JTextField keyTextField = new JTextField();
    JLabel serialPromptLabel;
    private JTextField serialTextField = new JTextField();

    private JLabel expirationPromptLabel;
    private JLabel expirationValueLabel;
    
    private JLabel smpPromptLabel;
    private JLabel smpValueLabel;
    
    private JLabel nppPromptLabel;
    private JLabel nppValueLabel;
    
    private JLabel countryClassPromptLabel;
    private JLabel countryClassValueLabel;
    
    private JLabel accountingPromptLabel;
    private JLabel accountingValueLabel;

    private JLabel webUpdatesPromptLabel;
    private JLabel webUpdatesValueLabel;
    
    private JLabel maxDevicesPromptLabel;
    private JLabel maxDevicesValueLabel;

    /**
     * True when the caller passes it or when reading the existing server license throws in
     * buildNewPanel; while true no delete button is shown and the label layout skips loading the
     * current key.
     */
    private boolean bCurrentKeyIsCorrupt = false;
    /**
     * Set only after setNewLicense succeeds in the save thread; read through isKeyRegisteredOK.
     */
    private boolean bKeyRegisteredOK = false;

    /**
     * Chooses the layout in buildDialog: true builds the NewLicensePanel layout, false the
     * absolutely positioned label grid.
     */
    boolean isNewLicense = true;
    /**
     * License adapter shared by the builders, the label setters and the save thread; null means no
     * license was read.
     */
    LicenseAdapter la = null;

     /**
      * Leaves bCurrentKeyIsCorrupt false, so the delete button is offered unless reading the
      * license fails.
      */
     public ServerRegistrationDlg(Frame frame) {
        super(frame);
        buildDialog();
    }
    public ServerRegistrationDlg(Frame frame,
        boolean bCurrentKeyIsCorrupt) {
        super(frame);
        // Must be assigned before buildDialog runs, because buildDialog decides from it whether to
        // show the delete button.
        this.bCurrentKeyIsCorrupt = bCurrentKeyIsCorrupt;
        buildDialog();
    }

    /**
     * Builds the whole dialog: it chooses the layout, wires the text fields and buttons, and sets
     * the title, leaving the dialog hidden until the caller shows it.
     */
    private void buildDialog() {
        LogUtils.info(getClass(),"in Server Registration Dialog...");
        // Absolute positioning is what buildOldPanel relies on; buildNewPanel replaces it with a
        // BorderLayout through setLayout, which JDialog forwards to the content pane, and then
        // sets its own size.
        getContentPane().setLayout(null);
        setSize(913, 400);
        setVisible(false);

        if (isNewLicense)
        	buildNewPanel();
        else
        	buildOldPanel();
        
        // Any typed character enables the save button, so the button stays disabled until the user
        // edits one of the fields.
        keyTextField.addKeyListener(new TextFieldListener());
        serialTextField.addKeyListener(new TextFieldListener());

        okButton.setText(Msgi18n.getString("ServerRegistrationDialog.SAVE"));
        // The action command is localized, but actionPerformed dispatches on the event source, so
        // the command text does not affect which handler runs.
        okButton.setActionCommand(Msgi18n.getString("ServerRegistrationDialog.OK"));
        okButton.setEnabled(false);

        // Checked after the panel is built, so a failure to read the license in buildNewPanel also
        // leaves the delete button without a label.
        if (!bCurrentKeyIsCorrupt) {
            removeButton.setText(Msgi18n.getString("ServerRegistrationDialog.DELETE"));
            removeButton.setActionCommand("Delete");
        }
        cancelButton.setText(Msgi18n.getString("ServerRegistrationDialog.CANCEL"));
        cancelButton.setActionCommand("Cancel");

        // Set last, so it replaces the plain title that buildOldPanel sets; the product name comes
        // from the productname property (default product) and passes through white-labeling.
        setTitle(
            WLUtils.processWhiteLabeling(
		ConfigManager.getProperty("productname", "product") +
                Msgi18n.getString("ServerRegistrationDialog.APPLICATION_SERVER_REGISTRATION")));
           
        okButton.addActionListener(this);
        removeButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Pressing Enter in a text field reaches actionPerformed with the field as its source,
        // which matches none of the three branches there.
        keyTextField.addActionListener(this);
        serialTextField.addActionListener(this);

    }
    
	/**
	 * Reads the server license through RegistrationKeyValidator, builds a NewLicensePanel around
	 * it and the shared text fields, and puts the button row at the bottom right.
	 */
	private void buildNewPanel() {
        setLayout(new BorderLayout());
        
        ArrayList<AttrIdName> attrTypes = null;
        // Any Throwable, not only a checked exception, marks the key corrupt, so the dialog still
        // opens for entering a new license.
        try {
        	la = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
		} catch (Throwable se) {
			bCurrentKeyIsCorrupt = true;
			LogUtils.error(getClass(),
            "Problem with existing license. opening dialog for new license insertion.");
		}
		boolean isLicense = (la != null);
		if (!isLicense) {
            LogUtils.info(getClass(), "Server License do not exist; opening dialog for inserting license details.");
        } else {
        	// Attribute types come only from an existing license; when there is none,
        	// NewLicensePanel receives null.
        	attrTypes = NewLicenseUtil.getServerLicenseAttrTypes(la);
		}
        // The panel is given the dialog's own key and serial fields, so what the user enters there
        // is what SaveLicenseRunnable reads.
        JPanel licensePanel = new NewLicensePanel(attrTypes,la,keyTextField,serialTextField,null,false);
		getContentPane().add(licensePanel, BorderLayout.CENTER);
		
		JPanel utilPanel = new JPanel();
		
        utilPanel.add(okButton);
		okButton.setSize(new Dimension(95,25));
		// A corrupt key leaves the delete button out, so the row holds only save and cancel.
		if (!bCurrentKeyIsCorrupt) {
			utilPanel.add(removeButton);
			removeButton.setSize(new Dimension(95,25));
		} else {
			utilPanel.setSize(new Dimension(95,25));
		}
		utilPanel.add(cancelButton);
		cancelButton.setSize(new Dimension(95,25));

		JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(utilPanel, BorderLayout.EAST);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		
		// With a license, the width follows the panel's preferred width and the height is 600 to
		// fit the attribute list; an empty form uses 700 by 250.
		if (isLicense) {
			setSize(licensePanel.getPreferredSize().width,600);
		} else {
			setSize(700,250);
		}
	}
	
	/**
	 * Lays out prompts at x 12 and values or fields at x 272 in rows 30 pixels apart from y 24.
	 * For example, the ninth row, maximum devices, sits at 24 + 8 × 30 = 264, and the buttons sit
	 * on one row at y 324.
	 */
	private void buildOldPanel() {
		keyPromptLabel = new JLabel();
        serialPromptLabel = new JLabel();
        expirationPromptLabel = new JLabel();
        // Each value label starts as NA and is overwritten by the label setters once a license is
        // read.
        expirationValueLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        smpPromptLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        smpValueLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        nppPromptLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        nppValueLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        countryClassPromptLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        countryClassValueLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        accountingPromptLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        accountingValueLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        webUpdatesPromptLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        webUpdatesValueLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        maxDevicesPromptLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));
        maxDevicesValueLabel = new JLabel(Msgi18n.getString("ServerRegistrationDialog.NA"));

        keyPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.SERVER_REGISTRATION_KEY"));
        keyPromptLabel.setBounds(12, 24, 260, 22);
        getContentPane().add(keyPromptLabel);

        keyTextField.setBounds(272, 24, 615, 22);
        keyTextField.addKeyListener(new TextFieldListener());
        getContentPane().add(keyTextField);

        serialPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.SERIAL_NUMBER"));
        serialPromptLabel.setBounds(12, 54, 260, 22);
        getContentPane().add(serialPromptLabel);

        serialTextField.setBounds(272, 54, 615, 22);
        serialTextField.addKeyListener(new TextFieldListener());
        getContentPane().add(serialTextField);

        expirationPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.KEY_EXPIRATION_DATE"));
        expirationPromptLabel.setBounds(12, 84, 260, 22);
        getContentPane().add(expirationPromptLabel);

        expirationValueLabel.setBounds(272, 84, 110, 22);
        getContentPane().add(expirationValueLabel);

        smpPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.SMP_ENABLED"));
        smpPromptLabel.setBounds(12, 114, 260, 22);
        getContentPane().add(smpPromptLabel);

        smpValueLabel.setBounds(272, 114, 600, 22);
        getContentPane().add(smpValueLabel);
        
        nppPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NPP_ENABLED"));
        nppPromptLabel.setBounds(12, 144, 260, 22);
        getContentPane().add(nppPromptLabel);

        nppValueLabel.setBounds(272, 144, 310, 22);
        getContentPane().add(nppValueLabel);

        countryClassPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.HOST_CATALOG_COUNTRY_CLASSIFICATION_ENABLED"));
        countryClassPromptLabel.setBounds(12, 174, 260, 22);
        getContentPane().add(countryClassPromptLabel);

        countryClassValueLabel.setBounds(272, 174, 310, 22);
        getContentPane().add(countryClassValueLabel);

        accountingPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.ACCOUNTING_ENABLED"));
        accountingPromptLabel.setBounds(12, 204, 260, 22);
        getContentPane().add(accountingPromptLabel);

        accountingValueLabel.setBounds(272, 204, 310, 22);
        getContentPane().add(accountingValueLabel);

        webUpdatesPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.WEB_UPDATES_ENABLED"));
        webUpdatesPromptLabel.setBounds(12, 234, 260, 22);
        getContentPane().add(webUpdatesPromptLabel);

        webUpdatesValueLabel.setBounds(272, 234, 310, 22);
        getContentPane().add(webUpdatesValueLabel);

        maxDevicesPromptLabel.setText(Msgi18n.getString("ServerRegistrationDialog.MAXIMUM_NUMBER_OF_DEVICES_ENABLED"));
        maxDevicesPromptLabel.setBounds(12, 264, 260, 22);
        getContentPane().add(maxDevicesPromptLabel);

        maxDevicesValueLabel.setBounds(272, 264, 310, 22);
        getContentPane().add(maxDevicesValueLabel);

        getContentPane().add(okButton);
        okButton.setBounds(596, 324, 95, 25);
        // Without the delete button, save moves to x 701 beside cancel at 806, so no gap is left
        // where delete would be.
        if (!bCurrentKeyIsCorrupt) {
            getContentPane().add(removeButton);
            removeButton.setBounds(701, 324, 95, 25);
        } else {
            okButton.setBounds(701, 324, 95, 25);
        }
        getContentPane().add(cancelButton);
        cancelButton.setBounds(806, 324, 95, 25);

        setTitle(ConfigManager.getProperty("productname", "product") +
                 Msgi18n.getString("ServerRegistrationDialog.APPLICATION_SERVER_REGISTRATION"));

         // The current key is loaded only when it is not known to be corrupt.
         if (! bCurrentKeyIsCorrupt) {
             getCurrentKeyAndSerialNum();
         }
	}

    /**
     * Fills the key field, the expiration label and the serial field from the stored license, then
     * refreshes every value label; each setter shows NA, or 1 for devices, when la is null.
     */
    private void getCurrentKeyAndSerialNum()
    {
        AdminHelper adminHelper = new AdminHelper();
        try {
        	la = adminHelper.getNewLicense();
        	// With no license the key field is set to empty text.
        	String sEncryptedKey = "";
            if (la != null) {
                sEncryptedKey = la.getEncryptedKey();
            }
            keyTextField.setText(sEncryptedKey);
            // Moves the view to the start of the long key so that its beginning is visible.
            keyTextField.setCaretPosition(0);
            if (la != null) {
            	String expirDate = la.getLicenseHeader().getGlobalExpiration().toString();
            	String serialNum = la.getLicenseHeader().getSerialNumber();
            	// The serial number is shown only when an expiration is present; otherwise the
            	// serial field is cleared.
            	if (expirDate == null) {
                    expirationValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NA"));
                    serialTextField.setText("");
                } else {
                    expirationValueLabel.setText(expirDate);
                	if (serialNum == null) {
                        serialTextField.setText("");
                    } else {
                    	serialTextField.setText(serialNum);
                    }
                }
            }
            // The setters run after la is loaded and each tests it for null itself, so they work
            // whether or not a license exists.
            setSmpLabel();
            setNppLabel();
            setCountryLabel();
            setAccountingLabel();
            setWebUpdatesLabel();
            setMaxDevicesLabel();
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Error trying to fetch the application server license key", e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    "<HTML>" + AppMsgs.LIC_004_FAILED_TO_READ_LICENSE +"</HTML>",
                    e.getMessage());
        }
    }
    
    /**
     * Shows NO when the NPP attribute is inactive; otherwise shows the localized yes text followed
     * by the attribute's NumOfActiveElems limit.
     */
    private void setNppLabel() {
		if (la == null) {
			nppValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NA"));
			return;
		}
		if (!la.isActive(NMSAttrTypes.NPP.getTypeId())) {
			nppValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NO"));
		} else {
			int iNppAccountsCount = 0;
			Object obj = la.getAttributeValue(NMSAttrTypes.NPP.getTypeId(),
					LimitParamTypes.NumOfActiveElems);
			if (obj != null) {
				// The limit may arrive as Long or Integer; both are widened to long and cut to
				// int, so Integer 50 becomes 50L and then 50. A missing value shows 0.
				Long tmp = (obj instanceof Long) ? ((Long) obj).longValue()
						: ((Integer) obj).longValue();
				iNppAccountsCount = tmp.intValue();
			}

			nppValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.YES_MAXIMUM_NUMBER_OF_ACCOUNTS")
					+ iNppAccountsCount);
		}
	}
    
    /**
     * Shows YES or NO from the NMSapu attribute alone, and NA without a license.
     */
    private void setWebUpdatesLabel() {
		if (la == null) {
			webUpdatesValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NA"));
			return;
		}
		if (!la.isActive(NMSAttrTypes.NMSapu.getTypeId())) {
			webUpdatesValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NO"));
		} else {
			webUpdatesValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.YES"));
		}
	}
	
	/**
	 * Shows YES or NO from the CountryClassificationSubscr attribute, and NA without a license.
	 */
	private void setCountryLabel() {
		if (la == null) {
			countryClassValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NA"));
			return;
		}
		if (!la.isActive(NMSAttrTypes.CountryClassificationSubscr.getTypeId())) {
			countryClassValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NO"));
		} else {
			countryClassValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.YES"));
		}
	}
	
	/**
	 * Shows YES or NO from the active state of the NPP attribute, and NA without a license.
	 */
	private void setAccountingLabel() {
		if (la == null) {
			accountingValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NA"));
			return;
		}
		if (!la.isActive(NMSAttrTypes.NPP.getTypeId())) {
			accountingValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.NO"));
		} else {
			accountingValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.YES"));
		}
	}
	
	/**
	 * With no license the limit shown is 1; otherwise it is the NumOfActiveElems limit of
	 * NumOfSupportedDevices, or 0 when that value is missing.
	 */
	private void setMaxDevicesLabel() {
		if (la == null) {
			maxDevicesValueLabel.setText("1");
			return;
		}
		int iMax = 0;
		Object obj = la.getAttributeValue(NMSAttrTypes.NumOfSupportedDevices.getTypeId(),
				LimitParamTypes.NumOfActiveElems);
		if (obj != null) {
			Long tmp = (obj instanceof Long) ? ((Long) obj).longValue()
					: ((Integer) obj).longValue();
			iMax = tmp.intValue();
		}

		// Only Integer.MAX_VALUE is shown as the localized unlimited text; for example 2147483647
		// shows that text and 250 shows 250.
		if (UNLIMITED_NUM_DEVICES == iMax) {
			maxDevicesValueLabel.setText(Msgi18n.getString("ServerRegistrationDialog.UNLIMITED"));
		} else {
			maxDevicesValueLabel.setText("" + iMax);
		}
	}
    
    
    /**
     * Builds one string: NA without a license, NO when none of TieredServicesGx, TieredServices or
     * subscriberMonitoring is active, and otherwise the yes-type text, the mode name, the
     * subscriber prefix and getMaxSmpSubscribers.
     */
    private void setSmpLabel() {
		String smpEnabled = Msgi18n.getString("ServerRegistrationDialog.NA");
		if (la == null) {
			smpValueLabel.setText(smpEnabled);
			return;
		}
		if (!la.isActive(NMSAttrTypes.TieredServicesGx.getTypeId())
				&& !la.isActive(NMSAttrTypes.TieredServices.getTypeId())
				&& !la.isActive(NMSAttrTypes.subscriberMonitoring.getTypeId())) {

			smpEnabled = Msgi18n.getString("ServerRegistrationDialog.NO");
		} else {
			smpEnabled = Msgi18n.getString("ServerRegistrationDialog.YES_TYPE");
			String sType;
			Integer maxSmpSubs = null;
			// This branch runs only when one of those three attributes is active, so getSMPMode
			// returns SMP_TYPE_TIERED_SERVICE here and the tiered-service name is shown.
			switch (getSMPMode()) {
				case SMP_TYPE_MONITORING_ONLY:
					sType = Msgi18n.getString("ServerRegistrationDialog.MONITORING_ONLY");
					break;
				case SMP_TYPE_TIERED_SERVICE:
					sType = Msgi18n.getString("ServerRegistrationDialog.TIERED_SERVICE");
					break;
				case SMP_TYPEQUOTA_MANAGEMENT:
					sType = Msgi18n.getString("ServerRegistrationDialog.QUOTA_MANAGEMENT");
					break;
				default:
					sType = Msgi18n.getString("ServerRegistrationDialog.UNKNOWN");
					break;
			}
			smpEnabled += sType;
			maxSmpSubs = la.getMaxSmpSubscribers();
			smpEnabled += Msgi18n.getString("ServerRegistrationDialog.MAXIMUM_NUMBER_OF_SUBSCRIBERS")
					+ maxSmpSubs.intValue();
		}
		smpValueLabel.setText(smpEnabled);
	}
    
    /**
     * Checks TieredServices, TieredServicesGx, subscriberMonitoring and VolumeReporting in that
     * order; any active one gives SMP_TYPE_TIERED_SERVICE and none gives SMP_TYPE_UNDEFINED. The
     * caller must ensure la is non-null.
     */
    private int getSMPMode() {
		if (la.isActive(NMSAttrTypes.TieredServices.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		if (la.isActive(NMSAttrTypes.TieredServicesGx.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		if (la.isActive(NMSAttrTypes.subscriberMonitoring.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		if (la.isActive(NMSAttrTypes.VolumeReporting.getTypeId()))
			return SMP_TYPE_TIERED_SERVICE;
		return SMP_TYPE_UNDEFINED;
	}

    /**
     * Asks AdminHelper whether the serial matches the key and turns the code into a warning: -1
     * means a bad license and -2 or -3 a bad serial, each returning false. Any other code, such as
     * SERIAL_NUMBER_VALID 1, passes.
     */
    private boolean validateSerialNumber(AdminHelper adminHelper,
                                         String sEncryptedKey,
                                         String sSerialNum ){

        int iErr = adminHelper.isSerialNumberValidForEncryptedKey(sSerialNum,
                                                                  sEncryptedKey);
        switch (iErr) {
        case LICENSE_INVALID:
            AppUtils.showWarningMessage(
                            this,
                            AppMsgs.LIC_009_BAD_LICENSE_ENTERED);
            return false;
        case SERIAL_NUMBER_INVALID:
        case SERIAL_NUMBER_MISMATCHED:
            AppUtils.showWarningMessage(
                            this,
                            AppMsgs.LIC_008_BAD_SERIAL_NUM_ENTERED);
            return false;
        case -4: // marketing version of the license is not supported
            AppUtils.showWarningMessage(
                            this,
                            AppMsgs.LIC_017_INVALID_MARKETING_VERSION_ENTER_NEWER_LICENSE);
            return false;            
        default:
            return true;
        }
    }


    /**
     * Deletes the stored license only after the user confirms; on success it writes a status
     * message, resets the validator's key and closes the dialog.
     */
    public void removeButton_actionPerformed(ActionEvent event) {
        AdminHelper adminHelper = new AdminHelper();
        LogUtils.info(getClass(),
                        "in ServerRegistratonDlg: user has pressed 'delete'");

        // Answering no returns at once, leaving both the license and the dialog unchanged.
        if (!AppUtils.showYesNoQuestionDialog(
                        Controller.getInstance().getFrame(),
                        Msgi18n.getString("ServerRegistrationDialog.ARE_YOU_SURE_YOU_WANT_TO_DELETE_NETXPLORER_SERVER_LICENSE"),
                        AppMsgs.SYSTEM_MESSAGE)) {
            return;
        }

        try {
            LogUtils.info(getClass(),
                            "going to do adminHelper.removeServerLicense()");
            adminHelper.removeNewLicense();

            Controller.getInstance().writeStatusMessage(
            		Msgi18n.getString("ServerRegistrationDialog.Statusline.NETEXPLORER_SERVER_LICENSE_SUCCESSFULLY_DELETED"));
            // Reached only after removeNewLicense returns, so a failed delete leaves the
            // validator's key as it was.
            RegistrationKeyValidator.getInstance().resetKey();
            dispose();
        }
        catch (Throwable e) {
            LogUtils.error(this.getClass(), "Error trying to delete application server license key", e);
            AppUtils.showWarningWithDetails(
                            Controller.getInstance().getFrame(),
                            AppMsgs.LIC_010_FAILED_TO_DELETE_LICENSE,
                            e.getMessage());
        }
    }

    /**
     * Closes the dialog without saving; bKeyRegisteredOK keeps whatever value it had.
     */
    private void cancelButton_actionPerformed(ActionEvent event) {
        LogUtils.info(getClass(),
                        "in ServerRegistratonDlg: user has pressed 'cancel'");
        dispose();
    }

    /**
     * Only keyTyped acts, and it enables save; the other two callbacks exist because KeyListener
     * requires them.
     */
    private class TextFieldListener implements KeyListener {

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            okButton.setEnabled(true);
        }
    }

    /**
     * Dispatches by comparing the event source with each button; events from the text fields fall
     * through every branch.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        if (object == okButton) {
            saveKey();

        }

        else if (object == cancelButton) {
            cancelButton_actionPerformed(event);
        }

        else if (object == removeButton) {
            removeButton_actionPerformed(event);
        }
    }

    /**
     * The save runs on a new thread, so actionPerformed returns at once while SaveLicenseRunnable
     * works and later disposes the dialog.
     */
    private void saveKey() {
        Thread thread = new Thread(new SaveLicenseRunnable());
        thread.start();
    }

    /**
     * True only once a save has stored the key; because saving runs on another thread, the value
     * can change after the click has returned.
     */
    public boolean isKeyRegisteredOK() {
        return bKeyRegisteredOK;
    }
    
    /**
     * The device limit that setMaxDevicesLabel shows as unlimited.
     */
    public static final int UNLIMITED_NUM_DEVICES = Integer.MAX_VALUE;

	// SMP types
	public static final int SMP_TYPE_UNDEFINED = -1;
	/**
	 * Mode codes returned by getSMPMode and matched in setSmpLabel.
	 */
	public static final int SMP_TYPE_MONITORING_ONLY = 1;
	public static final int SMP_TYPE_TIERED_SERVICE  = 2;
	public static final int SMP_TYPEQUOTA_MANAGEMENT = 3;
	
	// validation results
    public static final int LICENSE_INVALID             = -1;

    /**
     * Codes compared with the result of isSerialNumberValidForEncryptedKey in
     * validateSerialNumber, where -4 is matched by its literal value.
     */
    public static final int SERIAL_NUMBER_INVALID       = -2;

    public static final int SERIAL_NUMBER_MISMATCHED    = -3;
    public static final int SERIAL_NUMBER_VALID         = 1;

    /**
     * Checks both fields, validates the pair, stores the key and reloads the license. Input
     * problems return before the try and keep the dialog open, while success or failure of the
     * store disposes the dialog in finally.
     */
    private class SaveLicenseRunnable implements Runnable {
        public void run() {
            AdminHelper adminHelper = new AdminHelper();

            LogUtils.info(getClass(),"in attemptToSaveKey at ServerRegistrationDlg");
            String sEncryptedKey = keyTextField.getText().trim();
            String sSerialNum = serialTextField.getText().trim();

            // The text is trimmed, so a field holding only spaces counts as empty.
            if(sEncryptedKey.length() == 0) {
                AppUtils.showWarningMessage(
					ServerRegistrationDlg.this,
					AppMsgs.LIC_002_NO_LICENSE_ENTERED);
                return;
            }
            if (sSerialNum.length() == 0) {
                AppUtils.showWarningMessage(
					ServerRegistrationDlg.this,
					AppMsgs.LIC_007_NO_SERIAL_NUM_ENTERED);
                return;
            }
            if (! validateSerialNumber(adminHelper, sEncryptedKey, sSerialNum)) {
                return;
            }
            try {
                // Marks the application busy and shows a progress cell with an animated icon at
                // index 0 while the key is stored.
                AppContext.getInstance().setBusy(true);
                Controller.getInstance().getStatusLine().
                    writeCell(0,
				Msgi18n.getString("Configuration.Statusline.SETTING_NET_EXPLORER_LICENSE"),
				"",
                Images.getImageIcon("common/aniwait16.gif"));

                // Only the key is stored; the serial number is used only by validateSerialNumber.
                adminHelper.setNewLicense(sEncryptedKey);
                // Reset after the new key is stored, and la is reloaded from AdminHelper so the
                // expiration check below uses what was actually saved.
                RegistrationKeyValidator.getInstance().resetKey();
            	la = adminHelper.getNewLicense();
            	// An expired license is still kept as registered; the user only gets a warning.
            	if (la != null && la.isExpired()) {
            		AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                            AppMsgs.LIC_005_LICENSE_HAS_EXPIRED);
            	}
                // This check has its own try block, so an error while checking SMP group
                // definitions is reported but does not count as a failed registration.
                try {
					if (!TopologyUtils.validateSmpGroupsDefs()) {
						AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
								AppMsgs.NET_038_MISSING_SMP_GROUP_DEFINITIONS);
					}
				} catch (Throwable t) {
					LogUtils.error(getClass(), "Error on validation of smp groups definitions", t);
		            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
		            		"Error on validation of smp groups definitions", t.getMessage());
				}
				
                LogUtils.info(getClass(),"in attemptToSaveKey:, bKeyRegisteredOK = true");
                bKeyRegisteredOK = true;
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(
				Msgi18n.getString("ServerRegistrationDialog.Statusline.NETEXPLORER_SERVER_LICENSE_SUCCESSFULLY_REGISTERED"));
                AppContext.getInstance().setBusy(false);
            }
            catch (Throwable e) {
                LogUtils.error(this.getClass(), "Error trying to write the application server license key", e);
                AppUtils.showWarningWithDetails(
                    Controller.getInstance().getFrame(),
                    AppMsgs.LIC_003_FAILED_TO_REGISTER_LICENSE,
                    e.getMessage());
                // The return still runs the finally block, which clears the busy state and closes
                // the dialog.
                return;
            }
            finally {
                // Runs on every path out of the try, so the busy state never stays set and the
                // dialog closes whether or not the key was stored.
                AppContext.getInstance().setBusy(false);
                ServerRegistrationDlg.this.dispose();
            }
        }
    }
    
}
