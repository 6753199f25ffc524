/*
 * Builds a license key from a chosen SMP version, application, subscriber tier, serial number and
 * expiration date, then shows it DES-encrypted and Base64-encoded in a read-only field. main
 * creates a parent frame, then centers the modal dialog and shows it. The constructor positions
 * the field-initialized components, fills the combo boxes and registers itself as the window
 * listener. Pressing Encrypt checks the date twice, once with SimpleDateFormat and once with
 * isDateOK, and then checks the serial. It joins the five values with semicolons and passes the
 * result to the static encrypt method. Both the Close button and the window close box end the
 * whole JVM.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.security.utils.EncryptionUtils;
import com.sun.crypto.provider.SunJCE;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.Security;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import sun.misc.BASE64Encoder;

public class SmsLicensingKeyGenDlg extends JDialog implements ActionListener , WindowListener{
    /**
     * Shown for every date failure; isDateOK adds a suffix naming the part that failed, such as
     * "(Problem with month)".
     */
    private static final String CONVERT_DATE_ERR_MSG = "Could not convert to date. Format must be 'yyyy-MM-dd'. Please adjust, then try again.";
    //-------------------------------------------------------------//
    // ----------------------  Components ---------------------------//
    //-------------------------------------------------------------//
    JButton encryptButton    = new JButton();
    JButton closeButton      = new JButton();

    /**
     * Filled by initModels; the selected items of these three boxes give the first three fields of
     * the key string.
     */
    JComboBox smeVersion     = new JComboBox();
    JComboBox smeApplication = new JComboBox();
    JComboBox subscribers    = new JComboBox();

    /**
     * The trimmed expiration date text goes into the key exactly as typed, not as the parsed Date.
     */
    JTextField expirDateTextField= new JTextField();
    JTextField serialTextField   = new JTextField();
    JTextField encryptionTextField = new JTextField();

    JLabel smeVersionLabel         = new JLabel("SMP Version:");
    JLabel smeApplicationLabel     = new JLabel("SMP Application:");
    JLabel subscribersLabel        = new JLabel("Number of Subscribers:");
    JLabel epirDatePromptLabel     = new JLabel("Expiration Date:");
    JLabel serialPromptLabel       = new JLabel("Allot Serial Number:");
    JLabel formatLabel             = new JLabel("(Expiration date format must be:YYYY-mm-dd. Example: 2008-12-31 )");
    JLabel encryptionLabel         = new JLabel("Encrypted Key:");

    JPanel sepPanel          = new JPanel();
    /**
     * Encoded key material: encrypt passes it through EncryptionUtils.decrypt on every call, and
     * the bytes of that result build the DES key.
     */
    private static String encKey = "6D7OQoGzsD/j/qVhMEW9hA==";
    //-------------------------------------------------------------//
    // ----------------------  Main ---------------------------//
    //-------------------------------------------------------------//

    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        Image iconImage = null;
        // The window icon is loaded from the classpath and set on the frame that becomes the
        // dialog's parent.
        ImageIcon imageIcon = new ImageIcon(ClassLoader.getSystemResource("com/brivilio/nms/client/ui/images/common/allotFrameIcon16.png"));
        if (imageIcon != null) {
            iconImage = imageIcon.getImage();
            frame.setIconImage(iconImage);
        }
        SmsLicensingKeyGenDlg dlg = new SmsLicensingKeyGenDlg(frame);
        // A modal dialog makes show() block until the dialog is hidden.
        dlg.setModal(true);
        Dimension SS = dlg.getToolkit().getScreenSize();
        Dimension ES = dlg.getSize();
        // Centers the dialog using the size set in buildDlg: on a 1920x1080 screen, (1920-600)/2 =
        // 660 and (1080-335)/2 = 372 with integer division.
        dlg.setLocation((SS.width - ES.width) / 2, (SS.height - ES.height) / 2 );
        dlg.show();
    }

    //-------------------------------------------------------------//
    // ----------------------  Constructors ------------------------//
    //-------------------------------------------------------------//

    public SmsLicensingKeyGenDlg(Frame parent)
    {
        super(parent);

        // buildDlg positions the components and wires the buttons, initModels fills the three
        // combo boxes, and the window listener makes the close box exit.
        buildDlg();
        initModels();
        addWindowListener(this);
    }

    private void buildDlg()
    {
        // With a null layout, every component needs explicit setBounds; rows start at y=24 and are
        // 30 px apart, and a component without bounds would have zero size.
        getContentPane().setLayout(null);
        setSize(600, 335);

        //sme version
        smeVersionLabel.setBounds(12,24,140,25);
        getContentPane().add(smeVersionLabel);
        smeVersion.setBounds(150,24,140,25);
        getContentPane().add(smeVersion);

        //application
        smeApplicationLabel.setBounds(12,54,140,25);
        getContentPane().add(smeApplicationLabel);
        smeApplication.setBounds(150,54,140,25);
        getContentPane().add(smeApplication);

        //subscribers
        subscribersLabel.setBounds(12,84,140,25);
        getContentPane().add(subscribersLabel);
        subscribers.setBounds(150,84,140,25);
        getContentPane().add(subscribers);

        //expiration date
        epirDatePromptLabel.setBounds(12,114,140,25);
        getContentPane().add(epirDatePromptLabel);
        expirDateTextField.setBounds(150,114,400,25);
        getContentPane().add(expirDateTextField);

        //expiration format
        formatLabel.setBounds(150,144,440,25);
        getContentPane().add(formatLabel);

        //serial number
        serialPromptLabel.setBounds(12,184,140,25);
        getContentPane().add(serialPromptLabel);
        serialTextField.setBounds(150,184,400,25);
        getContentPane().add(serialTextField);

        //separator
        sepPanel.setBounds(12,220,538,3);
        sepPanel.setBorder(new EtchedBorder());
        getContentPane().add(sepPanel);

        //encryption Key
        encryptionLabel.setBounds(12,235,140,25);
        getContentPane().add(encryptionLabel);
        encryptionTextField.setBounds(150,235,400,25);
        getContentPane().add(encryptionTextField);
        // Read-only, so the field only ever shows what encrypt returned.
        encryptionTextField.setEditable(false);

        closeButton.setText("Close");
        closeButton.setBounds(455,265,95,25);
        getContentPane().add(closeButton);

        encryptButton.setText("Encrypt");
        encryptButton.setBounds(355,265,95,25);
        getContentPane().add(encryptButton);


        //set ui parameters
        setTitle("SMP License Generator Utility");

        // Both buttons share this one listener; actionPerformed tells them apart by comparing the
        // event source.
        closeButton.addActionListener(this);
        encryptButton.addActionListener(this);
    }//end. buildDlg()

    private void initModels() {
        // The version is put into the key as this literal text.
        smeVersion.setModel(new DefaultComboBoxModel(new String[] { "7.3.0","8.1.0" }));

        // For the application and subscriber boxes, the key gets each element's number, not its
        // label; for example, choosing "250K" contributes 3.
        smeApplication.setModel(new DefaultComboBoxModel(new SmsLicensingComboElement[] {
                new SmsLicensingComboElement("Monitoring Only",1),
                new SmsLicensingComboElement("Tiered services", 2),
                new SmsLicensingComboElement("Quota Management", 3)   }
        ));

        subscribers.setModel(new DefaultComboBoxModel(new SmsLicensingComboElement[] {
                new SmsLicensingComboElement("50K", 1),
                new SmsLicensingComboElement("100K", 2),
                new SmsLicensingComboElement("250K", 3),
                new SmsLicensingComboElement("500K", 4),
                new SmsLicensingComboElement("1M", 5)     }
        ));
    }
    //-------------------------------------------------------------//
    // -------------------  Methods  ------------------------------//
    //-------------------------------------------------------------//
    private boolean isDateOK(String sDate) {
        // StringTokenizer splits on '-' and requires exactly three tokens. Each check that fails
        // shows its own message and returns false, so at most one message appears per call.
        StringTokenizer strTok = new StringTokenizer(sDate,"-");
        int iTokCnt = strTok.countTokens();
        if(iTokCnt!=3)
        {
            JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG,
                    "System Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        //check year
        String token = strTok.nextToken();
        try
        {
            // A non-numeric part such as "20a8" throws NumberFormatException and is reported by
            // the catch below, the same as an out-of-range year.
            int year = Integer.parseInt(token);
            if (year < 1900 || year > 3000)
            {
                JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG+"(Problem with year)",
                        "System Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        catch(NumberFormatException e1)
        {
            JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG+"(Problem with year)",
                    "System Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        //check month
        token = strTok.nextToken();
        try
        {
            int month = Integer.parseInt(token);
            if (month > 12 || month < 1)
            {
                JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG+"(Problem with month)",
                        "System Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        catch(NumberFormatException e1)
        {
            JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG+"(Problem with month)",
                    "System Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        //check day
        token = strTok.nextToken();
        try
        {
            int day = Integer.parseInt(token);
            // Days are checked only against 1..31, not against the length of the month.
            if (day > 31 || day < 1)
            {
                JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG+"(Problem with day)",
                        "System Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        catch(NumberFormatException e1)
        {
            JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG+"(Problem with day)",
                    "System Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        //no problem
        return true;
    }
    //-------------------------------------------------------------//
    // ---------------------  Action Listener ---------------------//
    //-------------------------------------------------------------//
    public void actionPerformed(ActionEvent event)
    {
        // Sources are compared by identity against the two button fields.
        Object object = event.getSource();
        if (object == closeButton) {
            // System.exit ends the whole JVM, not just this dialog.
            dispose();
            System.exit(0);
        } else if (object == encryptButton) {
            //expiration date
            String sDate = expirDateTextField.getText().trim();

            //sme version
            String smeVerEnum = smeVersion.getSelectedItem().toString();

            //sme application
            int smeAppEnum = ((SmsLicensingComboElement)smeApplication.getSelectedItem()).enumuration;

            //subscribers
            int subscribersEnum = ((SmsLicensingComboElement)subscribers.getSelectedItem()).enumuration;

            //date
            if(sDate.trim().equals(""))
            {
                // The text was already trimmed, so input made only of spaces also reaches this
                // message.
                JOptionPane.showMessageDialog(this, "Please enter expiration date, then try again",
                        "System Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // SimpleDateFormat is lenient by default, so "2008-13-01" parses and rolls over into
            // January 2009; isDateOK below rejects such out-of-range parts.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");//"yyyy-MM-dd" is the date pattern
            Date expirationDate = null;

            try
            {
                expirationDate = formatter.parse(sDate);
                if(expirationDate == null)
                {
                    JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG,
                            "System Message", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }
            catch(ParseException e)
            {
                // Text that cannot be parsed at all, such as "next year", ends up here.
                JOptionPane.showMessageDialog(this, CONVERT_DATE_ERR_MSG,
                        "System Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            //double check we have valid date, by own code
            if(!isDateOK(sDate))
                return;

            // serial number
            String sSerialNum = serialTextField.getText().trim();
            // A non-empty serial is the only rule; any other text is copied into the key
            // unchanged.
            if(sSerialNum.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, "Please enter serial number, then try again",
                        "System Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            //key construction sme version;sme application;subscribers;Allot serial number;expire date
            String sKeyInput = smeVerEnum+";"+smeAppEnum+";"+
                    subscribersEnum+";"+sSerialNum+";"+sDate;

            //encyrpt the key and show it
            String sEncrypt = encrypt(sKeyInput);
            // encrypt returns null when it fails, and setText(null) leaves the field empty; the
            // stack trace goes to standard error.
            encryptionTextField.setText(sEncrypt);
        }
    }

    @Deprecated
    public static String encrypt(String data) {
        // Uses DES in ECB mode with PKCS5 padding, UTF-8 input and Base64 output. For example,
        // "8.1.0;2;3;ABC123;2009-12-31" is 27 bytes, which is padded to 32 bytes of ciphertext and
        // gives 44 Base64 characters. ECB means the same five inputs always produce the same key.
        try {
            // Security.addProvider returns -1 and does nothing if SunJCE is already installed, so
            // repeated calls do not stack providers.
            Security.addProvider(new SunJCE());
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses the first 8 bytes of the decrypted string, taken in the platform
            // default charset; fewer than 8 bytes throws InvalidKeyException, which the catch
            // below handles.
            DESKeySpec keyspec = new DESKeySpec(EncryptionUtils.decrypt(encKey).getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyfactory.generateSecret(keyspec);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return new BASE64Encoder().encode(cipher.doFinal(data.getBytes("UTF8")));
        } catch (Exception e) {
            // Every failure, whether in the key setup, the cipher or the encoding, is printed and
            // turned into a null result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * WindowListener requires all seven methods; only windowClosing does anything.
     */
    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowClosing(WindowEvent e) {
        // JDialog's default close operation only hides the window; exiting here makes the close
        // box end the program, like the Close button.
        System.exit(0);
    }

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}


}//close class
