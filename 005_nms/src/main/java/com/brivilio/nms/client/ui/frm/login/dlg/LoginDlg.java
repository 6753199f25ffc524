package com.brivilio.nms.client.ui.frm.login.dlg;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/*
 ** This Panel contains the following components: JTextField, userNameText; // text field for User Name
 ** 
 JPasswordField, passwordText; // text field for Password
 ** 
 JButton, loginButton; cancelButton
 */

public class LoginDlg extends JDialog implements ActionListener {

    /**
     * Hosts every component and paints the faked background. It is created in addPanelImage, which
     * must run before any other add method adds to it.
     */
    private ImagePagel panelImage = null;
    private JTextField userNameText = null;
    private JPasswordField passwordText = null;
    private JButton cancelButton;
    private JButton loginButton;
    /**
     * Set to true only in doLogin after validation passes, so a cancelled or otherwise closed
     * dialog reports false to the caller.
     */
    private boolean bOK = false;
    /**
     * The icon's width and height become the dialog's size in buildDlg, so the constructor must
     * choose the final icon before building.
     */
    private ImageIcon splashImageIcon = Images.getImageIcon("splash/splash.png"); // use default icon
    /**
     * Static and shared by all instances, and rebuilt by establishDefaultFont each time a dialog
     * is built.
     */
    private static Font stdFont = null;
    private static final Color grayColor = new Color(103, 101, 101);
    private static final Color lightBlueColor = new Color(207, 232, 248);
    boolean bo = true;
    boolean isWhiteLabelingEnabled = false;
    boolean isWhiteLabelingReplacementEnabled = false;
   
    private final static int heightFix = 50;
    
    /**
     * dlgUserName and dlgPassword prefill the fields, and either may be null to leave its field
     * empty.
     */
    public LoginDlg(Frame parent, String dlgUserName, char[] dlgPassword) {
        super(parent);
        
        isWhiteLabelingEnabled = ParamCacheMGR.getInstance().isWhiteLabelingEnable();
        
        isWhiteLabelingReplacementEnabled = ParamCacheMGR.getInstance().isWhiteLabelingReplacementEnable();
        
        // The replacement flag is checked first, so splashwlr wins when both flags are on.
        // ImagePagel makes the same choice on its own, so the two chains must stay in step.
        if (isWhiteLabelingReplacementEnabled) {
            splashImageIcon = Images.getImageIcon("splash/splashwlr.png");
        } else if (isWhiteLabelingEnabled) {
            splashImageIcon = Images.getImageIcon("splash/splashwl.png");
        }
        
        buildDlg(parent, dlgUserName, dlgPassword);
        
        System.setProperty("sun.awt.noerasebackground", "true");
        Toolkit.getDefaultToolkit().setDynamicLayout(true);
        // Each activation or opening recaptures the screen beneath the dialog, so the faked
        // background follows what is currently behind it.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                refreshScreen();
            }

            public void windowOpened(WindowEvent e) {
                refreshScreen();
            }
        });        
    }

    private void establishDefaultFont() {
        String fontName = AppLookAndFeel.getDefaultFontName();
        stdFont = new Font(fontName, Font.PLAIN, 12);
    }

    /**
     * Shrinks the dialog to 0x0 so it no longer covers the screen, grabs the area under the
     * panel's recorded bounds, then restores the saved size.
     */
    private void refreshScreen() {
        Dimension size = getSize();
        setSize(0, 0);
        panelImage.captureX();
        setSize(size);
    }    
    
    /**
     * Size and location are set before addPanelImage because the panel copies getBounds() as its
     * capture rectangle, and addCopyright reads the bounds too. The logo label is added last, and
     * a later child of a Swing container is painted beneath earlier ones, so the image stays
     * behind the fields and buttons.
     */
    private void buildDlg(Frame parent, String dlgUserName, char[] dlgPassword) {
        establishDefaultFont();
        setSize(splashImageIcon.getIconWidth(), splashImageIcon.getIconHeight());
        setLocationRelativeTo(parent);
        // Remove the title and menu bars from the dialog
        setUndecorated(true);
        setResizable(false);
        setModal(true);
        addPanelImage();
        addPromptsAndTextFields(dlgUserName, dlgPassword);
        addServer();
        addVersion();
        addButtons();
        addCopyright();
        addLogoImage();
        setupListeners();
    }

    private void addVersion() {
        JLabel versionLabel = new JLabel();
        versionLabel.setFont(stdFont);
        versionLabel.setSize(240, 22);
        versionLabel.setLocation(440, 130);
        versionLabel.setText(Msgi18n.getString("Login.LoginDlg.VERSION") + ConfigManager.getProperty("version", "product"));
        panelImage.add(versionLabel);
    }

    /**
     * Keeps the label's right edge at 425 and grows it leftward for long text. With a text width
     * of 200, delta is 30, the width is 200 and x is 225. Any width up to 170 gives a 170-wide
     * label at x 255.
     */
    private void addServer() {
        JLabel serverLabel = new JLabel();
        String srvTxt = Msgi18n.getString("Login.LoginDlg.SERVER")
                + getServerAddress();
        serverLabel.setFont(stdFont);
        int width = serverLabel.getFontMetrics(stdFont).stringWidth(srvTxt);
        int delta = 0;
        if(width > 170){
            delta = width - 170;
        }
        serverLabel.setSize(150 + delta + 20, 22);
        serverLabel.setLocation(275 - delta - 20, 130);
        serverLabel.setText(srvTxt);
        panelImage.add(serverLabel);
    }

    /**
     * A null address yields the localized N/A text. If reading the communication type throws, the
     * bare address is returned after logging. A type of HTTP turns an address such as host into
     * host (HTTP).
     */
    private String getServerAddress() {
        String sServerPrompt = null;
        sServerPrompt = Controller.fetchApplicServerAddress();

        if (sServerPrompt != null) {
            ParameterHelper ph = ParameterHelper.getInstance();
            String type = "";
            try {
                type = ph.getCommunicationType().getStrVal();
            } catch (Exception e) {
                LogUtils.error(getClass(), "Failed get parameter", e);
                return sServerPrompt;
            }

            if (type.equals("HTTP")) {
                sServerPrompt = sServerPrompt + " (HTTP)";
            }

            return sServerPrompt;

        }
        return Msgi18n.getString("Login.LoginDlg.NA");
    }

    /**
     * The caller passes the previous entries back in, so a repeated dialog shows what was typed
     * last.
     */
    private void addPromptsAndTextFields(String dlgUserName, char[] dlgPassword) {

        JLabel labelLogin = new JLabel(
                Msgi18n.getString("Login.LoginDlg.USER_NAME"));
        labelLogin.setFont(stdFont);
        labelLogin.setSize(75, 22);
        labelLogin.setFont(stdFont);
        labelLogin.setLocation(322, 200);
        panelImage.add(labelLogin);

        JLabel labelPassword = new JLabel(Msgi18n
                .getString("Login.LoginDlg.PASSWORD"));
        labelPassword.setFont(stdFont);
        labelPassword.setSize(75, 22);
        labelPassword.setFont(stdFont);
        labelPassword.setLocation(322, 230);
        panelImage.add(labelPassword);

        Border loweredBevelBorder = new BevelBorder(BevelBorder.LOWERED,
                lightBlueColor, grayColor);

        // Only the user name field gets SansSerif at stdFont's style and size, and the password
        // field keeps its default font.
        userNameText = new JTextField(16);
        userNameText.setFont(new Font("SansSerif", stdFont.getStyle(),
                stdFont.getSize()));
        userNameText.setSize(165, 23);
        userNameText.setLocation(395, 200);
        userNameText.setBorder(loweredBevelBorder);
        panelImage.add(userNameText);

        passwordText = new JPasswordField();
        passwordText.setSize(165, 23);
        passwordText.setLocation(395, 230);
        passwordText.setBorder(loweredBevelBorder);
        panelImage.add(passwordText);

        if (dlgUserName != null) {
            userNameText.setText(dlgUserName);
        }
        if (dlgPassword != null) {
            passwordText.setText(new String(dlgPassword));
        }
    }

    private void addPanelImage() {
        // getBounds() gives a snapshot, so later captures always use the rectangle the dialog had
        // at this point.
        panelImage = new ImagePagel(getBounds());
        panelImage.setLayout(null); // IMPORTANT TO KEEP FOR SETLOCATION TO WORK!
        getContentPane().add(panelImage);
    }

    private void addLogoImage() {
        JLabel imageLabel = new JLabel(splashImageIcon);
        imageLabel.setSize(splashImageIcon.getIconWidth(), splashImageIcon
                .getIconHeight());
        panelImage.add(imageLabel);
    }

    private void addButtons() {

        loginButton = new MyButton(Msgi18n.getString("Login.LoginDlg.LOG_ON"));
        loginButton.setSize(75, 23);
        loginButton.setFont(stdFont);
        loginButton.setLocation(407, 270);
        panelImage.add(loginButton);

        cancelButton = new MyButton(Msgi18n.getString("Login.LoginDlg.CANCEL"));
        cancelButton.setFont(stdFont);
        cancelButton.setSize(75, 23);
        cancelButton.setLocation(487, 270);
        panelImage.add(cancelButton);
    }

    /**
     * The year comes from the current calendar. The label is sized to its measured text plus 10
     * and placed 3 pixels from the right edge and 22 from the bottom, so a 600x400 dialog with
     * 250-pixel text gets a 260x20 label at (337, 378).
     */
    private void addCopyright() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        String allotStr;
        if (isWhiteLabelingEnabled) {
            allotStr = " ";
        } else {
            allotStr = " Example Networks Ltd. ";
        }

        JLabel label = new JLabel("\u00a9" + year + allotStr + "All rights reserved.");

        label.setForeground(Color.gray);
        label.setHorizontalAlignment(SwingConstants.RIGHT);

        Rectangle piBounds = getBounds();
        int width = label.getFontMetrics(label.getFont()).stringWidth(
                label.getText());
        label.setSize(width + 10, 20);
        label.setLocation((int) piBounds.getWidth() - label.getWidth() - 3,
                (int) piBounds.getHeight() - 22);
        panelImage.add(label);
    }

    /**
     * Pressing Enter in either text field fires an action that goes to doLogin, just like clicking
     * the Log On button.
     */
    private void setupListeners() {
        cancelButton.addActionListener(this);
        loginButton.addActionListener(this);
        userNameText.addActionListener(this);
        passwordText.addActionListener(this);
        FocusListener fl = new MyFocusAdapter();
        userNameText.addFocusListener(fl);
        passwordText.addFocusListener(fl);
        loginButton.requestFocus();
    }

    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        if (object == cancelButton) {
            doCancel();
        } else if (object == loginButton) {
            doLogin();
        } else if (object == userNameText) {
            doLogin();
        } else if (object == passwordText) {
            doLogin();
        }
    }

    private void doCancel() {
        bOK = false;
        dispose();
    }

    public boolean isOK() {
        return bOK;
    }

    /**
     * Trimmed, so surrounding spaces never reach the login module. The password is returned as the
     * field's char array.
     */
    public String getUserName() {
        return userNameText.getText().trim();
    }

    public char[] getPassword() {
        return passwordText.getPassword();
    }

    /**
     * The user name is checked before the password. Each failure shows a message, moves focus to
     * the empty field and keeps the dialog open.
     */
    private boolean validatePanel() {
        if (userNameText.getText().trim().equals("")) {
            AppUtils.showInfoMessage(this,
                            Msgi18n
                                    .getString("Login.LoginDlg.Popup.PLEASE_ENTER_USER_NAME_THEN_TRY_AGAIN"));
            userNameText.requestFocus();
            return false;
        }
        if (passwordText.getPassword().length == 0) {
            AppUtils.showInfoMessage(this,
                            Msgi18n
                                    .getString("Login.LoginDlg.Popup.PLEASE_ENTER_PASSOWRD_THEN_TRY_AGAIN"));
            passwordText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * dispose ends the modal setVisible call, so the caller resumes and reads isOK as true.
     */
    private void doLogin() {
        if (validatePanel()) {
            bo = false;
            bOK = true;
            dispose();
        }
    }

    /**
     * Selects the whole text on focus, so typing replaces a prefilled entry. JPasswordField
     * extends JTextField, so this covers both fields.
     */
    private class MyFocusAdapter extends FocusAdapter {

        public void focusGained(FocusEvent e) {
            if (e.getSource() instanceof JTextField) {
                JTextField tf = (JTextField) e.getSource();
                tf.selectAll();
            }
        }

    }

    /**
     * Goes straight to paint, without the default update step.
     */
    public void update(Graphics g) {
        // paint the whole dlg includes the background image
        paint(g);
    }

    /**
     * The content area is not filled but the button is opaque, so the light blue background shows
     * inside a raised bevel.
     */
    private static class MyButton extends JButton {

        private MyButton(String text) {
            super(text);
            setBackground(lightBlueColor);
            setContentAreaFilled(false);
            setOpaque(true);

            Border loweredBevelBorder = new BevelBorder(BevelBorder.RAISED,
                    grayColor, Color.WHITE, Color.DARK_GRAY, Color.LIGHT_GRAY);
            setBorder(loweredBevelBorder);

        }

    }

    /**
     * screenCapture holds the full-screen grab. loginImage is the off-screen buffer that graphics
     * draws into, and bounds is the screen rectangle the dialog covers.
     */
    private class ImagePagel extends JPanel {
        int paintX = 0;
        int paintY = 0;
        private BufferedImage screenCapture = null;
        private Image loginImage = null;
        private Image splashImage = null;

        private Rectangle bounds;
        private Graphics graphics = null;
        private Robot robot = null;

        /**
         * MediaTracker blocks until the splash image with ID 0 has loaded, so it can be drawn at
         * first paint. The full-screen capture is then taken while the dialog is not yet shown.
         */
        private ImagePagel(Rectangle bounds) {

            setDoubleBuffered(true);
            setOpaque(false);
            this.bounds = bounds;

            try {
                robot = new Robot();
            } catch (AWTException awe) {
                System.out.println("robot excepton occurred");
            }
            MediaTracker mediaTracker = new MediaTracker(this);
            if (isWhiteLabelingReplacementEnabled) {
                splashImage = Images.getImageIcon("splash/splashwlr.png")
                        .getImage();
            } else if (isWhiteLabelingEnabled) {
                splashImage = Images.getImageIcon("splash/splashwl.png")
                        .getImage();
            } else {
                splashImage = Images.getImageIcon("splash/splash.png")
                        .getImage();
            }
            mediaTracker.addImage(splashImage, 0);

            try {
                mediaTracker.waitForID(0);
            } catch (InterruptedException e) {
            }

            capture();
        }

        /**
         * Grabs the whole screen at its current size and replaces any earlier capture.
         */
        public void capture() {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            screenCapture = robot.createScreenCapture(new Rectangle(0, 0,
                    screenSize.width, screenSize.height));

        }

        // capture the specific background area covered by Dialog/Window
        public void captureX() {
            Thread.yield();
            Image windowCapture = robot.createScreenCapture(bounds);
            screenCapture.getGraphics().drawImage(windowCapture, bounds.x,
                    bounds.y, bounds.width, bounds.height, null);
        }

        /**
         * The off-screen buffer is created at the first paint, at the panel's size. A clip smaller
         * than the panel means a partial repaint: the panel is hidden, the screen is recaptured
         * and the panel is shown again, which asks for a full repaint. Only full-size clips reach
         * paintP.
         */
        public void paintComponent(Graphics g) {
            Rectangle rect = g.getClipBounds();

            if (loginImage == null) {
                loginImage = createImage(getWidth(), getHeight());
                graphics = loginImage.getGraphics();
            }

            if (!rect.getSize().equals(getSize())) {
                setVisible(false);

                captureX();
                setVisible(true);
            } else {
                paintP(g);
            }
        }

        /**
         * Copies the captured screen area at the bounds location into the buffer. With bounds at
         * (300,200) and a 600x400 panel, that is screen pixels (300,200) to (900,600). The splash
         * image is drawn over it at the origin, so its transparent parts show that area, and the
         * buffer is then drawn to g.
         */
        public void paintP(Graphics g) {

            graphics.drawImage(screenCapture, 0, 0, getWidth(), getHeight(),
                    bounds.getLocation().x, bounds.getLocation().y, bounds
                            .getLocation().x
                            + getWidth(), bounds.getLocation().y + getHeight(),
                    null);
            graphics.drawImage(splashImage, 0, 0, null);
            g.drawImage(loginImage, 0, 0, null);
        }
    }
}
