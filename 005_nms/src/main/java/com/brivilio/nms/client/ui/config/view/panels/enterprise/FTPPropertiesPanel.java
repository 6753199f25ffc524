/*
 * Edits the FTP settings of a push entity (user name, password, server and target path) and shows
 * a read-only URL preview built from them. setFieldsInPanel fills the fields from an entity and
 * decrypts the password. Key releases in the fields rebuild the preview and raise per-field change
 * flags. updatePushEntity later copies back only the flagged fields, encrypting the password, and
 * clearChanges empties the fields and resets every flag. validatePanel checks the fields in a
 * fixed order and reports only the first problem, and updateChangeObserver is called on typed and
 * released keys.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 Panels building for the FTP/FTPS parameters
 *
 */
public class FTPPropertiesPanel extends PushPropertiesPanel implements KeyListener
{
    // Contains all info to be edit/shown for the The FTP/FTPS push protocol for File Output
    private JLabel mServerLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_SERVER"));
    /**
     * Each setting is a label paired with an input; the inputs are read by validatePanel and
     * updatePushEntity and written by setFieldsInPanel and clearChanges.
     */
    private JTextField mServerTxtField = new JTextField();
    private JLabel mPathLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_PATH"));
    private JTextField mPathTxtField = new JTextField();
    private JLabel mUserNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_USERNAME"));
    private JTextField mUserNameTxtField = new JTextField();
    private JLabel mPasswLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_PASSW"));
    private JPasswordField mPasswField = new JPasswordField();
    private JLabel mURLLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.SFTP_URL"));
    /**
     * Replaced in buildPanel by an area preloaded with the URL prefix; it only displays the
     * composed URL and is never editable by the operator.
     */
    private JTextArea mURLStringLabel = new JTextArea();

    private String mPanelBorderStr = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FTP_PARAMETERS");

    /**
     * Start of every URL composed here; msURLStrSuffix sits between the user name and the server.
     */
    public final static String msURLStrPrefix = new String("ftp://");

    /**
     * Per-field change flags are set by keyReleased when the matching field is edited, read by
     * updatePushEntity to decide which entity values to overwrite, and reset by clearChanges.
     */
    private boolean isPathChanged = false;
    private boolean isUserNameChanged = false;
    private boolean isPasswChanged = false;
    private boolean isServerChanged = false;
    /**
     * Set on any key release in the four fields and reset by clearChanges.
     */
    private boolean bHasChanged = false;

    public FTPPropertiesPanel()
    {
        this(null);
    }    // end of Consrator

    /**
     * Stores the observer, lays out the fields, then registers this panel as key listener on the
     * four editable fields.
     */
    public FTPPropertiesPanel(ChangeObserverInterface changeObserver)
    {
        this.changeObserver = changeObserver;
        buildPanel();
        addListeners();
    }    // end of Consrator

    @Override
    protected void setToolTips()
    {
        mPathTxtField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_PUSH_TARGET"));
        mUserNameTxtField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_FTP_USER_NAME"));
        mPasswField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_FTP_PASSW"));
        mServerTxtField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_FTP_SERVER"));
    }

    @Override
    public void buildPanel()
    {
        // Two titled borders that differ only in title colour, black and gray; setPushPanelEnabled
        // swaps between them, and the panel starts with the enabled one.
        @SuppressWarnings("all")
        TitledBorder borderEnabled = BorderFactory.createTitledBorder(new EtchedBorder(), mPanelBorderStr,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
        @SuppressWarnings("all")
        TitledBorder borderDisabled = BorderFactory.createTitledBorder(new EtchedBorder(), mPanelBorderStr,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.GRAY);
        setEnabledBorder(borderEnabled);
        setDisabledBorder(borderDisabled);
        setBorder(borderEnabled);
        setLayout(new BorderLayout());

        GridbagPanel tempFTPPanel = new GridbagPanel();

        // Labels go in column 0 and inputs in column 1, one row per setting starting at row 1:
        // user name, password, server, path, then URL.
        int y_pos = 1;
        int x_pos1 = 0;
        int x_pos2 = 1;
        // FTP user name
        tempFTPPanel.add(mUserNameLabel, x_pos1, y_pos, 1, 1, 1, 1);
        mUserNameTxtField.setDocument(DocumentsFactory.createTextDocument());
        mUserNameTxtField.setPreferredSize(new Dimension(216,20));
        tempFTPPanel.add(mUserNameTxtField, x_pos2, y_pos, 1, 1, 1, 1);
        y_pos++;
        // FTP password
        tempFTPPanel.add(mPasswLabel, x_pos1, y_pos, 1, 1, 1, 1);
        mPasswField.setPreferredSize(new Dimension(216,20));
        tempFTPPanel.add(mPasswField, x_pos2, y_pos, 1, 1, 1, 1);
        y_pos++;
        // FTP server
        tempFTPPanel.add(mServerLabel, x_pos1, y_pos, 1, 1, 1, 1);
        mServerTxtField.setDocument(DocumentsFactory.createTextDocument());
        mServerTxtField.setPreferredSize(new Dimension(216,20));
        tempFTPPanel.add(mServerTxtField, x_pos2, y_pos, 1, 1, 1, 1);
        y_pos++;
        // FTP target path
        tempFTPPanel.add(mPathLabel, x_pos1, y_pos, 1, 1, 1, 1);
        mPathTxtField.setDocument(DocumentsFactory.createTextDocument());
        mPathTxtField.setPreferredSize(new Dimension(216,20));
        tempFTPPanel.add(mPathTxtField, x_pos2, y_pos, 1, 1, 1, 1);
        y_pos++;
        // URL to FTP push target and path
        tempFTPPanel.add(mURLLabel, x_pos1, y_pos, 1, 1, 1, 1);
        // Replaces the area created at field initialization, so the preview shows just the prefix
        // until the fields are filled.
        mURLStringLabel = new JTextArea(msURLStrPrefix);
        mURLStringLabel.setEditable(false);
        mURLStringLabel.setOpaque(false);
        mURLStringLabel.setLineWrap(true);
        mURLStringLabel.setPreferredSize(new Dimension(216,20));
        tempFTPPanel.add(mURLStringLabel, x_pos2, y_pos, 1, 1, 1, 1);

        // Placing the grid at NORTH keeps the rows at their preferred height at the top instead of
        // stretching them over the panel.
        add(tempFTPPanel, BorderLayout.NORTH);                

        setToolTips();

       }

    @Override
    protected void addListeners()
    {
        mPathTxtField.addKeyListener(this);
        mUserNameTxtField.addKeyListener(this);
        mServerTxtField.addKeyListener(this);
        mPasswField.addKeyListener(this);
    }

    @Override
    public void setFieldsInPanel(DmProfilePushEntity pushData)
    {
        // A null entity leaves the fields as they are, without clearing them.
        if (pushData == null)
            return;  // THe push Entity was not provided
        mUserNameTxtField.setText(pushData.getUserName());
        // The entity holds the password encrypted; it is decrypted here for display, and
        // updatePushEntity encrypts it again on the way back.
        mPasswField.setText(SecurityUtils.getClientSecurityManager().decrypt(pushData.getPassw()));
        mServerTxtField.setText(pushData.getServer());
        mPathTxtField.setText(pushData.getPath());
        // Compose and set the URL string from the user name, server and path
        StringBuffer urlStr= new StringBuffer(msURLStrPrefix).append(pushData.getUserName()).append(msURLStrSuffix).append(pushData.getServer()).append(pushData.getPath());
        String urlStrToDisplay = null;
        // Long URLs are cut for display: a 40-character URL shows its first 29 characters plus
        // three dots, 32 in all, while a 30-character URL is shown whole; the tooltip always
        // carries the full URL.
        if (urlStr.length() > 30 )
        {
            int lastInd = 29;
            String urlStrUpd = urlStr.substring(0,lastInd);
            urlStrToDisplay = urlStrUpd + "...";
        }
        else
        {
            urlStrToDisplay = urlStr.toString();
        }
        mURLStringLabel.setVisible(true);
        mURLStringLabel.setText(urlStrToDisplay);
        mURLStringLabel.setToolTipText(urlStr.toString());
    }
    /*
     * Update the Push Entity object upon changes made by the operator while weithin the panel
     */
    @Override
    protected void updatePushEntity(DmProfilePushEntity entity)
    {
        // Only fields the operator edited are written, so an entity value whose field was never
        // touched keeps its loaded value.
        if (isUserNameChanged)
            entity.setUserName(mUserNameTxtField.getText());
        if (isPasswChanged)
            {
            String passw = new String(mPasswField.getPassword());
            // An empty password is stored as an empty string rather than encrypted.
            String encryptedStr= passw.equals("") ? "" :SecurityUtils.getClientSecurityManager().encrypt(passw);
            entity.setPassw(encryptedStr);
            }
        if (isServerChanged)
            entity.setServer(mServerTxtField.getText());
        if (isPathChanged)
            entity.setPath(mPathTxtField.getText());
    }    // end of updatePushData
    
    @Override
    public void clearChanges()
    {
       // The preview is cleared to a single space, not to the prefix, and all flags are dropped so
       // a later updatePushEntity writes nothing until new edits arrive.
       mServerTxtField.setText("");
       mPathTxtField.setText("");
       mUserNameTxtField.setText("");
       mPasswField.setText("");
       mURLStringLabel.setText(" ");
       isUserNameChanged    = false;
       isPasswChanged        = false;
       isServerChanged     = false;
       isPathChanged       = false;
       bHasChanged       = false;
    }

    /**
     Verifies if the fields within the panel satisfy the mandatory conditions
     * @return empty String ("") if all is OK. Otherwise the String containing the appropriate info message is returned
     */
    @Override
    public String validatePanel()
    {
        // Checks run in the order user name, password, server, path and return at the first
        // failure, so only one message is reported; an empty result means all passed.
        StringBuilder mess = new StringBuilder();

       String userNameStr = mUserNameTxtField.getText();
       // Emptiness is tested before length, so an empty user name gets the must-be-provided
       // message, while a 3-character name fails the 4 to 100 range and gets the length message
       // with those bounds.
       if (userNameStr.isEmpty())
       {
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.USER_NAME_MUST_BE_PROVIDED"));
            return mess.toString();
       }
       if(userNameStr.length() < 4 || userNameStr.length() > 100)
       {
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_USER_NAME_LENGTH"));
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.MUST_BE_FROM"));
            mess.append(" ");
            mess.append(Integer.toString(4));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.TO"));
            mess.append(" ");
            mess.append(Integer.toString(100));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.CHARACTERS"));
            return mess.toString();
       }

       // The password is read as a char array and must be 4 to 32 characters long, so 32 passes
       // and 33 fails.
       char[] passwArr = mPasswField.getPassword();
       if (passwArr.length == 0)
       {
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.PASSW_MUST_BE_PROVIDED"));
            return mess.toString();
       }
       if(passwArr.length > 32 || passwArr.length < 4)
       {
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_PAASWORD_LENGTH"));
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.MUST_BE_FROM"));
            mess.append(" ");
            mess.append(Integer.toString(4));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.TO"));
            mess.append(" ");
            mess.append(Integer.toString(32));
            mess.append(" ");
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.CHARACTERS"));
            return mess.toString();
       }

       String serverStr = mServerTxtField.getText();
       // Server and path only need to be non-empty; no length or format check applies to them.
       if (serverStr.isEmpty())
       {
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.SERVER_MUST_BE_PROVIDED"));
            return mess.toString();
       }

       String pathStr = mPathTxtField.getText();
       if (pathStr.isEmpty())
       {
            mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.FTP_PATH_MUST_BE_PROVIDED"));
            return mess.toString();
       }
       return mess.toString();
    }
/**
 * Enables or disables every label and input, including the URL preview, and swaps in the matching
 * border built in buildPanel.
 */
@Override
public void setPushPanelEnabled(boolean isEnable)     
{
     // ******************* THe FTP Panel ********************/
     // Set the border
     setBorder(isEnable ? getEnabledBorder() : getDisabledBorder());
  
     mPasswLabel.setEnabled(isEnable);
     mPasswField.setEnabled(isEnable);   
  
     mUserNameLabel.setEnabled(isEnable);
     mUserNameTxtField.setEnabled(isEnable);

     mServerLabel.setEnabled(isEnable);
     mServerTxtField.setEnabled(isEnable);

     mPathLabel.setEnabled(isEnable);
     mPathTxtField.setEnabled(isEnable);

     mURLLabel.setEnabled(isEnable);
     mURLStringLabel.setEnabled(isEnable);

}    // end of setPushPanelEnabled
 /**
  * Each typed key notifies through updateChangeObserver; keyReleased follows for the same key and
  * calls it again after recording which field changed.
  */
 @Override
 public void keyTyped( KeyEvent e)
{
  updateChangeObserver();

}  
 @Override
public void keyPressed( KeyEvent e)
{

}
 /**
  * Rebuilds the full, untruncated preview from the current field text whenever the user name,
  * server or path changes; a key in the password field only raises the password flag.
  */
 @Override
 public void keyReleased( KeyEvent e)     
{
    bHasChanged = true;
    StringBuffer strBufToUpdate = null;

    if( e.getSource() == mUserNameTxtField ||
        e.getSource() == mServerTxtField ||
        e.getSource() == mPathTxtField 
     )
    {
        String userName = mUserNameTxtField.getText();
        String server     = mServerTxtField.getText();
        String path       = mPathTxtField.getText();

        strBufToUpdate = new StringBuffer(msURLStrPrefix);
        strBufToUpdate.append(userName);
        strBufToUpdate.append(msURLStrSuffix);
        strBufToUpdate.append(server);
        strBufToUpdate.append(path);

        String urlStr = strBufToUpdate.toString();
        mURLStringLabel.setVisible(true);
        mURLStringLabel.setText(urlStr);
        mURLStringLabel.setToolTipText(urlStr);
        
    }
    else if( e.getSource() == mPasswField )
    {
        isPasswChanged = true;
    }

    // Mark that one of the FTP panel's field has been changed
    JTextField source = (JTextField) e.getSource();
    // The cast to JTextField holds for all four sources because JPasswordField extends JTextField;
    // these flags decide what updatePushEntity writes back.
    if ( source == mUserNameTxtField)
            isUserNameChanged    = true;
    if ( source == mServerTxtField)
            isServerChanged    = true;
    if ( source == mPathTxtField)
            isPathChanged    = true;
    updateChangeObserver();

}

/**
 * Enables the same components as setPushPanelEnabled but leaves the current border unchanged.
 */
@Override
public void setEditable(boolean b)
{
    mServerLabel.setEnabled(b);
    mServerTxtField.setEnabled(b);
    mPathLabel.setEnabled(b);
    mPathTxtField.setEnabled(b);
    mUserNameLabel.setEnabled(b);
    mUserNameTxtField.setEnabled(b);
    mPasswLabel.setEnabled(b);
    mPasswField.setEnabled(b);
    mURLLabel.setEnabled(b);
    mURLStringLabel.setEnabled(b);
}

} // End of FTPPropertiesPanel class
