/*
 * A dialog that edits the attribute name, vendor id and vendor attribute of one DmInputSdrEntity.
 * The constructor builds the widgets, copies the entity's values into them and only then attaches
 * listeners, so loading does not count as an edit. The vendor fields are enabled only while the
 * attribute text equals SPECIFIC_ATTR_ID, and the OK button stays disabled until some field
 * changes. On OK the input is validated and written back into the same entity object that was
 * passed in, and isOK() then reports true. The caller reads isOK() once the dialog is disposed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InputSdrAddEditDialog extends JDialog implements ActionListener
{
    private static final int SPECIFIC_ATTR_ID   = 26; // for vendor id & attribute
    /**
     * MIN_ATTR_VALUE and MAX_ATTR_VALUE bound the accepted attribute number (1 to 256 inclusive)
     * in checkValidation, and the tooltip shows the same range.
     */
    private static final int    MAX_ATTR_VALUE   = 256;
    private static final Integer    MIN_ATTR_VALUE  = 1;

    private JLabel       attrLabel;
    private JTextField   attrTextField;
    private JLabel       attrLabelVal;
    private JLabel       vendorIdLabel;
    private JTextField   vendorIdTextField;
    private JLabel       vendorAttrLabel;
    private JTextField   vendorAttrTextField;

    private JButton okButton            = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
    private JButton closeButton         = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));

    private String          titleAdd   = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.NEW");
    private String          titleEdit  = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.UPDATE");

    private JPanel      buttonsPanel;
    private GridbagPanel mainPanel;

    /**
     * Consulted only in add mode, to reject an attribute that the parent's list already holds.
     */
    DM14SDRPanel parentPanel;

    private DmInputSdrEntity sdrEntity;
    /**
     * A value of 2 selects the edit title and any other value selects the add title;
     * isAttrAlreadyExistsInTheList runs its duplicate check only when the value is 1.
     */
    private int       action;
    /**
     * Set only after OK passes validation; closing with the close button leaves it false.
     */
    private boolean   mIsOK;

    public InputSdrAddEditDialog(DM14SDRPanel pPanel, DmInputSdrEntity sdrEntity, int action)
    {
        this.parentPanel = pPanel;
        this.sdrEntity = sdrEntity;
        this.action = action;

        setResizable(false);
        // For example, action 2 gives titleEdit, while 1 or 0 gives titleAdd.
        setTitle(action == 2 ? titleEdit : titleAdd);

        // setData must follow build because it writes into the fields that build creates, and it
        // must precede addListeners so that its setText calls do not fire setChanged and enable
        // OK.
        build();
        setData();
        addListeners();
    }

    /**
     * Sets the data in the fields
     *
     */
    private void setData()
    {
        String attrStr = sdrEntity.getAttributeName();
        // missing values are shown as a single blank
        if (attrStr == null) attrStr = " ";
        attrTextField.setText(attrStr);
        attrLabelVal.setText(attrStr);

        // A null attribute has become " " at this point, which isVendorIdAvailableToEdit treats as
        // not editable; "26" enables both vendor fields, and "27" disables them.
        vendorIdTextField.setEnabled(isVendorIdAvailableToEdit(attrStr));
        vendorAttrTextField.setEnabled(isVendorIdAvailableToEdit(attrStr));

        String vendorIdStr = sdrEntity.getVendorId();
        if (vendorIdStr == null) vendorIdStr = " ";
        vendorIdTextField.setText(vendorIdStr);

        String vendorAttrStr = sdrEntity.getVendorAttr();
        if (vendorAttrStr == null) vendorAttrStr = " ";
        vendorAttrTextField.setText(vendorAttrStr);
    }

    /**
     * Builds the dialog
     *
     */
    private void build()
    {
        createMainPanel();
        createButtonPanel();

        GridbagPanel pan = new GridbagPanel();
        pan.setInsets(new Insets(5, 5, 5, 5));
        pan.setHorizontalFill();
        pan.add(buttonsPanel, 0, 0, 1, 1, 1, 1);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(mainPanel, BorderLayout.CENTER);
        panel.add(pan, BorderLayout.SOUTH);

        this.add(panel);
    }

    private void createMainPanel()
    {
        mainPanel = new GridbagPanel();

        attrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.RADIUS_ATTR"));
        attrTextField = new JTextField(20);
        attrTextField.setDocument(DocumentsFactory.createIntDocument(MAX_ATTR_VALUE));
        attrLabelVal = new JLabel();

        vendorIdLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.RADIUS_VENDOR_ID"));
        vendorIdTextField = new JTextField(20);
        vendorIdTextField.setDocument(DocumentsFactory.createUint32Document());

        vendorAttrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.RADIUS_VENDOR_ATTR"));
        vendorAttrTextField = new JTextField(20);
        vendorAttrTextField.setDocument(DocumentsFactory.createIntDocument(MAX_ATTR_VALUE));


        int y = 0;
        mainPanel.setInsets(new Insets(10, 5, 2, 5));
        mainPanel.add(attrLabel , 0, y, 1, 1, 1, 1);
        mainPanel.add(attrTextField, 1, y, 1, 1, 1, 1);
        // attrLabelVal is added to the same grid cell as attrTextField.
        mainPanel.add(attrLabelVal, 1, y, 1, 1, 1, 1);

        y++;
        mainPanel.setInsets(new Insets(2, 5, 2, 5));
        mainPanel.add(vendorIdLabel, 0, y, 1, 1, 1, 1);
        mainPanel.add(vendorIdTextField, 1, y, 1, 1, 1, 1);

        y++;
        mainPanel.setInsets(new Insets(2, 5, 10, 5));
        mainPanel.add(vendorAttrLabel, 0, y, 1, 1, 1, 1);
        mainPanel.add(vendorAttrTextField, 1, y, 1, 1, 1, 1);

        // This is only the initial state; setData then enables or disables the field from the
        // loaded attribute.
        vendorIdTextField.setEnabled(false);

        setToolTips();

    }

    private void setToolTips()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.RADIUS_ATTR.POSSIBLE_VALUES"));
        // With the constants above the suffix reads " 1...256" after the localized prefix.
        sb.append(" " + Integer.toString(MIN_ATTR_VALUE) + "..." + Integer.toString(MAX_ATTR_VALUE));
        attrTextField.setToolTipText(sb.toString());

        StringBuilder sb1 = new StringBuilder();
        sb1.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.RADIUS_VENDOR_ID.IS_AVAILABLE_FOR_SPECIFIC_ATTR_ONLY"));
        sb1.append(" " + Integer.toString(SPECIFIC_ATTR_ID));
        vendorIdTextField.setToolTipText(sb1.toString());

    }

    private void createButtonPanel()
    {
        buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, closeButton);
        // OK stays disabled until setChanged runs after the first document edit.
        okButton.setEnabled(false);

        GuiUtils.installDefaultDialogBehavior(this, okButton);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);
    }

    /**
     * Add needed listeners
     *
     */
    private void addListeners()
    {
        okButton.addActionListener(this);
        closeButton.addActionListener(this);

        // Re-evaluates the vendor fields on every change to the attribute text, so typing "2" and
        // then "6" enables them at the second keystroke.
        attrTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                String text = attrTextField.getText();
                vendorIdTextField.setEnabled(isVendorIdAvailableToEdit(text));
                vendorAttrTextField.setEnabled(isVendorIdAvailableToEdit(text));
                setChanged();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                String text = attrTextField.getText();
                vendorIdTextField.setEnabled(isVendorIdAvailableToEdit(text));
                vendorAttrTextField.setEnabled(isVendorIdAvailableToEdit(text));
                setChanged();
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                String text = attrTextField.getText();
                vendorIdTextField.setEnabled(isVendorIdAvailableToEdit(text));
                vendorAttrTextField.setEnabled(isVendorIdAvailableToEdit(text));
                setChanged();
            }
        });

        vendorAttrTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                setChanged();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                setChanged();
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                setChanged();
            }
        });

        vendorIdTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                setChanged();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                setChanged();
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                setChanged();
            }
        });

    }

    /**
     * Once enabled, OK is never disabled again in this class, even if the text is edited back to
     * its loaded value.
     */
    protected void setChanged()
    {
        okButton.setEnabled(true);
    }

    protected boolean isVendorIdAvailableToEdit(String text)
    {

        // Empty text and the single-space placeholder that setData uses for a null value both mean
        // "no attribute", so the vendor fields stay disabled.
        if (text.isEmpty() || text.equals(" "))
            return false;

        // Integer.valueOf parses the whole string, so text such as " 26" with a space throws
        // NumberFormatException instead of being trimmed.
        int attrId = Integer.valueOf(text);
        return (attrId == SPECIFIC_ATTR_ID);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // Validation failure leaves the dialog open with the entity untouched.
            if (!checkValidation()) return;
            getDataFromDialog();
            // The entity is already updated by the time isOK() can report true.
            mIsOK = true;
            dispose();
        }
        else if (e.getSource() == closeButton)
        {
            dispose();
        }
    }

    public boolean isOK()
    {
        return mIsOK;
    }

    private void getDataFromDialog()
    {
        // The attribute is stored trimmed; the trimmed value also decides whether the vendor
        // fields are kept.
        String attr = attrTextField.getText().trim();
        sdrEntity.setAttributeName(attr);

        if (isVendorIdAvailableToEdit(attr)) {
            String vendorId = vendorIdTextField.getText().trim();
            sdrEntity.setVendorId(vendorId);
        } else {
            // For any attribute other than 26, the vendor id and vendor attribute are stored as
            // empty strings, whatever the disabled fields still show.
            sdrEntity.setVendorId("");
        }

        if (isVendorIdAvailableToEdit(attr)) {
            String vendorAttr = vendorAttrTextField.getText().trim();
            sdrEntity.setVendorAttr(vendorAttr);
        } else {
            sdrEntity.setVendorAttr("");
        }

    }

    /**
     * Validates the input data
     */
    private boolean checkValidation()
    {
        // Checks run in a fixed order, and the first failure shows its warning and stops: empty
        // attribute, then range, then duplicate, then an empty vendor id for attribute 26.
        String attr = attrTextField.getText().trim();

        String msg = AppMsgs.CFG_145_ERR_EMPTY_ATTR;
        try
        {
            if (attr.isEmpty())
            {
                AppUtils.showWarningMessage(this,msg);
                return false;
            }
        }
        catch (Exception e) {
            LogUtils.error(this.getClass(), msg, e);
            AppUtils.showWarningMessage(this,msg);
            return false;
        }

        msg = AppMsgs.CFG_146_ILLEGAL_ATTR_VALUE;
        // The parse sits outside the try below, so a NumberFormatException here propagates to the
        // caller instead of producing a warning.
        Integer attrVal = Integer.valueOf(attr);
        try
        {
            // For example, "0" and "300" are rejected, while "1" and "256" pass.
            if ((attrVal < MIN_ATTR_VALUE) || (attrVal > MAX_ATTR_VALUE))
            {
                AppUtils.showWarningMessage(this,msg);
                return false;
            }
        }
        catch (Exception e) {
            LogUtils.error(this.getClass(), msg, e);
            AppUtils.showWarningMessage(this,msg);
            return false;
        }

        // msg still holds the illegal-value message here, so a duplicate is reported with that
        // text.
        if (isAttrAlreadyExistsInTheList(attr))
        {
            AppUtils.showWarningMessage(this,msg);
            return false;
        }

        // Only attribute 26 requires a vendor id; the vendor attribute field is not checked here.
        if (attrVal == SPECIFIC_ATTR_ID) {
            String vendorIdStr = vendorIdTextField.getText().trim();
            msg = AppMsgs.CFG_147_VENDOR_ID_CANNOT_BE_EMPTY;
            try
            {
                if (vendorIdStr.isEmpty())
                {
                    AppUtils.showWarningMessage(this,msg);
                    return false;
                }
            }
            catch (Exception e) {
                LogUtils.error(this.getClass(), msg, e);
                AppUtils.showWarningMessage(this,msg);
                return false;
            }

        }

        return true;
    }

    private boolean isAttrAlreadyExistsInTheList(String attr)
    {
        // In edit mode no duplicate check is made, so an edited entry never collides with its own
        // name.
        if (action == 1)
            return parentPanel.isAttrAlreadyExistsInTheList(attr);

        return false;
    }


}
